package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the programs offered for adding to the home grid for chair variant 628X_8598.
 */
public class Add_628X_8598 extends AddProgramRow {
}
