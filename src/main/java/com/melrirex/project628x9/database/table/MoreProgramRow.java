/*
 * Adds three columns after the eleven of ProgramRow. It always binds and reads the parent's
 * columns first, so the new ones follow them by position.
 */
package com.melrirex.project628x9.database.table;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Row of the More_* program tables: the ProgramRow columns plus the program type and the grid's
 * click flag (14 columns, in ProgramRowDao.MORE order).
 */
public class MoreProgramRow extends ProgramRow {
    private int programTypeId;
    private String programTypeName;
    private boolean isClick;

    @Override
    void bind(DatabaseStatement stmt) {
        // Statement indexes are 1-based: programTypeId is property ordinal 11, so it binds at
        // index 12.
        super.bind(stmt);
        stmt.bindLong(12, programTypeId);
        // A null name is left unbound, and because ProgramRowDao calls clearBindings first, the
        // column stores NULL.
        bindString(stmt, 13, programTypeName);
        stmt.bindLong(14, isClick ? 1L : 0L);
    }

    @Override
    void read(Cursor cursor, int offset) {
        super.read(cursor, offset);
        programTypeId = cursor.getInt(offset + 11);
        programTypeName = readString(cursor, offset + 12);
        // isClick is stored as 1 or 0, and any nonzero value reads back as true.
        isClick = cursor.getShort(offset + 13) != 0;
    }

    public int getProgramTypeId() {
        return programTypeId;
    }

    public void setProgramTypeId(int programTypeId) {
        this.programTypeId = programTypeId;
    }

    public String getProgramTypeName() {
        return programTypeName;
    }

    public void setProgramTypeName(String programTypeName) {
        this.programTypeName = programTypeName;
    }

    public boolean getIsClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }
}
