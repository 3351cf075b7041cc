package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the cached "more" page for chair variant 628R.
 */
public class More_628R extends MoreProgramRow {
}
