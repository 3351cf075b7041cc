package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the catalogue of the chair model ("all" table) for chair variant 628X_Vietnam.
 */
public class All_628X_Vietnam extends ProgramRow {
}
