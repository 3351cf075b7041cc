package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the cached "more" page for chair variant 628X9_Foreign.
 */
public class More_628X9_Foreign extends MoreProgramRow {
}
