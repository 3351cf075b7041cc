package com.melrirex.project628x9.database.table;

/**
 * greenDAO entity: a row of the catalogue of the chair model ("all" table) for chair variant 628X9_Foreign.
 */
public class All_628X9_Foreign extends ProgramRow {
}
