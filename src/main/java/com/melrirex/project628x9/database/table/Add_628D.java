package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the programs offered for adding to the home grid for chair variant 628D.
 */
public class Add_628D extends AddProgramRow {
}
