package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the home grid for chair variant 628R.
 */
public class Home_628R extends ProgramRow {
}
