/*
 * Holds one program row in memory and copies it to and from SQLite by position, in the column
 * order that ProgramRowDao.ALL declares. ProgramRowDao calls bind before each insert or update and
 * read for each cursor row. Subclasses call these first and then handle their own extra columns.
 * Null strings and a null key are left unbound rather than bound as NULL, which relies on the DAO
 * clearing the statement's bindings beforehand.
 */
package com.melrirex.project628x9.database.table;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Row of the All_* and Home_* program tables (11 columns, in ProgramRowDao.ALL order). programId
 * is the key: null until SQLite assigns one on insert. The More_* and Add_* rows add their own
 * columns after these.
 */
public class ProgramRow {
    /**
     * Set from the insert's row id by ProgramRowDao.updateKeyAfterInsert; hasKey checks it to tell
     * inserted rows from new ones.
     */
    private Long programId;
    private int id;
    private String name;
    private String status;
    private String remarks;
    private String command;
    private int bluetooth;
    private int intensity;
    private int type;
    private String icon;
    private int isNewCommand;

    /** Binds this row's columns (1-based) to an insert or update statement. */
    void bind(DatabaseStatement stmt) {
        // Left unbound when null, so the AUTOINCREMENT key column receives NULL and SQLite picks
        // the key.
        if (programId != null) {
            stmt.bindLong(1, programId);
        }
        // Index n here matches property ordinal n-1 and cursor position offset+n-1. For example,
        // name binds at index 3, has ordinal 2 and is read at offset+2.
        stmt.bindLong(2, id);
        bindString(stmt, 3, name);
        bindString(stmt, 4, status);
        bindString(stmt, 5, remarks);
        bindString(stmt, 6, command);
        stmt.bindLong(7, bluetooth);
        stmt.bindLong(8, intensity);
        stmt.bindLong(9, type);
        bindString(stmt, 10, icon);
        stmt.bindLong(11, isNewCommand);
    }

    /** Reads this row's columns from a cursor whose first column is at offset. */
    void read(Cursor cursor, int offset) {
        // The key is the only nullable number, because createTable declares the int columns NOT
        // NULL, so getInt reads them directly.
        programId = cursor.isNull(offset) ? null : cursor.getLong(offset);
        id = cursor.getInt(offset + 1);
        name = readString(cursor, offset + 2);
        status = readString(cursor, offset + 3);
        remarks = readString(cursor, offset + 4);
        command = readString(cursor, offset + 5);
        bluetooth = cursor.getInt(offset + 6);
        intensity = cursor.getInt(offset + 7);
        type = cursor.getInt(offset + 8);
        icon = readString(cursor, offset + 9);
        isNewCommand = cursor.getInt(offset + 10);
    }

    /**
     * Skips null instead of binding it, so the column ends up NULL only because bindValues cleared
     * the statement first.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * Checks isNull first so that a NULL text column comes back as null.
     */
    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    public Long getProgramId() {
        return programId;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsNewCommand() {
        return isNewCommand;
    }

    public void setIsNewCommand(int isNewCommand) {
        this.isNewCommand = isNewCommand;
    }
}
