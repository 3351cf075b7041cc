package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the cached "more" page for chair variant 628X_7598C.
 */
public class More_628X_7598C extends MoreProgramRow {
}
