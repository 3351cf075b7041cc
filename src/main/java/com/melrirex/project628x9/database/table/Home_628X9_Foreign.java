package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the home grid for chair variant 628X9_Foreign.
 */
public class Home_628X9_Foreign extends ProgramRow {
}
