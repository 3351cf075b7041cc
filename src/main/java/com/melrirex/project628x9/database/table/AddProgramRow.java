/*
 * Extends the shared program row with four extra columns by appending them after the parent's. It
 * does this both when binding an insert or update statement and when reading a cursor row.
 */
package com.melrirex.project628x9.database.table;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Row of the Add_* program tables: the ProgramRow columns plus the program type and the
 * add-selection flag (15 columns, in ProgramRowDao.ADD order).
 */
public class AddProgramRow extends ProgramRow {
    private int programTypeId;
    private String programTypeName;
    private String programTypeIcon;
    private boolean isSelect;

    @Override
    void bind(DatabaseStatement stmt) {
        // The parent binds first, so its columns keep positions 1 to 11 and these four take 12 to
        // 15.
        super.bind(stmt);
        stmt.bindLong(12, programTypeId);
        bindString(stmt, 13, programTypeName);
        bindString(stmt, 14, programTypeIcon);
        // Stored as an integer, 1 for true and 0 for false. read treats any nonzero value as true.
        stmt.bindLong(15, isSelect ? 1L : 0L);
    }

    @Override
    void read(Cursor cursor, int offset) {
        super.read(cursor, offset);
        // Cursor columns are zero-based and shifted by offset, so offset + 11 is the same column
        // as statement index 12.
        programTypeId = cursor.getInt(offset + 11);
        programTypeName = readString(cursor, offset + 12);
        programTypeIcon = readString(cursor, offset + 13);
        isSelect = cursor.getShort(offset + 14) != 0;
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

    public String getProgramTypeIcon() {
        return programTypeIcon;
    }

    public void setProgramTypeIcon(String programTypeIcon) {
        this.programTypeIcon = programTypeIcon;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
