package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the home grid for chair variant 628X_8598.
 */
public class Home_628X_8598 extends ProgramRow {
}
