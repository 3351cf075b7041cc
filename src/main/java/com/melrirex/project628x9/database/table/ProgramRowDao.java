/*
 * Implements the greenDAO DAO logic for every program table, so a table's DAO adds only a table
 * name, a Properties class and newEntity. Writes pass through bindValues, which clears the
 * statement and has the entity bind itself. Loads pass through readEntity, which takes a blank
 * entity from newEntity and has it read itself. The key is the nullable programId at column 0,
 * copied back after insert by updateKeyAfterInsert, and createTable builds each schema from the
 * table's Properties.
 */
package com.melrirex.project628x9.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Arrays;

/**
 * greenDAO DAO shared by the 28 program tables. Each table's DAO names its TABLENAME, lists its
 * columns in a nested Properties class (one of the shapes ALL, MORE, ADD below, as greenDAO's
 * DaoConfig reads them) and creates its entity; the row classes bind and read their columns.
 */
public abstract class ProgramRowDao<E extends ProgramRow> extends AbstractDao<E, Long> {
    /** Columns of the All_* and Home_* tables. */
    static final Property[] ALL = {
            new Property(0, Long.class, "programId", true, "PROGRAM_ID"),
            new Property(1, int.class, "id", false, "ID"),
            new Property(2, String.class, "name", false, "NAME"),
            new Property(3, String.class, "status", false, "STATUS"),
            new Property(4, String.class, "remarks", false, "REMARKS"),
            new Property(5, String.class, "command", false, "COMMAND"),
            new Property(6, int.class, "bluetooth", false, "BLUETOOTH"),
            new Property(7, int.class, "intensity", false, "INTENSITY"),
            new Property(8, int.class, "type", false, "TYPE"),
            new Property(9, String.class, "icon", false, "ICON"),
            new Property(10, int.class, "isNewCommand", false, "IS_NEW_COMMAND")};
    /** Columns of the More_* tables. */
    static final Property[] MORE = extend(
            new Property(11, int.class, "programTypeId", false, "PROGRAM_TYPE_ID"),
            new Property(12, String.class, "programTypeName", false, "PROGRAM_TYPE_NAME"),
            new Property(13, boolean.class, "isClick", false, "IS_CLICK"));
    /** Columns of the Add_* tables. */
    static final Property[] ADD = extend(MORE[11], MORE[12],
            new Property(13, String.class, "programTypeIcon", false, "PROGRAM_TYPE_ICON"),
            new Property(14, boolean.class, "isSelect", false, "IS_SELECT"));

    /**
     * Returns ALL followed by the given properties, so MORE has 11 + 3 = 14 entries. Static fields
     * initialise in order, so ALL must stay declared above MORE and ADD, and MORE above ADD.
     */
    private static Property[] extend(Property... more) {
        Property[] all = Arrays.copyOf(ALL, ALL.length + more.length);
        System.arraycopy(more, 0, all, ALL.length, more.length);
        return all;
    }

    ProgramRowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    abstract E newEntity();

    /** Creates the table of the DAO behind config, from its columns. */
    static void createTable(Database db, DaoConfig config, boolean ifNotExists) {
        // Example for HOME_628D: CREATE TABLE IF NOT EXISTS "HOME_628D" ("PROGRAM_ID" INTEGER
        // PRIMARY KEY AUTOINCREMENT,"ID" INTEGER NOT NULL,"NAME" TEXT, ...);
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        // The comma test assumes the ordinal-0 property comes first, which holds because DaoConfig
        // orders properties by ordinal.
        for (Property property : config.properties) {
            // Only String columns may be NULL; int, Long and boolean non-key columns all become
            // INTEGER NOT NULL.
            sql.append(property.ordinal == 0 ? "" : ",").append('"').append(property.columnName).append('"')
                    .append(property.primaryKey ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                            : property.type == String.class ? " TEXT" : " INTEGER NOT NULL");
        }
        db.execSQL(sql.append(");").toString());
    }

    static void dropTable(Database db, DaoConfig config, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + config.tablename + "\"");
    }

    @Override
    protected E readEntity(Cursor cursor, int offset) {
        E entity = newEntity();
        entity.read(cursor, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, E entity, int offset) {
        entity.read(cursor, offset);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, E entity) {
        // Clearing is needed because bind skips null values; without it, a reused statement would
        // keep the previous row's value in those columns.
        stmt.clearBindings();
        entity.bind(stmt);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, E entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(E entity, long rowId) {
        // For a single INTEGER PRIMARY KEY column, SQLite's row id is the key itself, so the
        // entity now carries its stored id.
        entity.setProgramId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(E entity) {
        return entity != null ? entity.getProgramId() : null;
    }

    @Override
    protected boolean hasKey(E entity) {
        return entity.getProgramId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells greenDAO it may write into entities, such as setting the key after an insert.
        return true;
    }
}
