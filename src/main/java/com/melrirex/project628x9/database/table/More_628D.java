package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the cached "more" page for chair variant 628D.
 */
public class More_628D extends MoreProgramRow {
}
