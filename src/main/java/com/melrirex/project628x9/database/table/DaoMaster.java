/*
 * Drives every program table from one array of DAO classes, which it uses for table creation,
 * table removal and DAO registration. The master hands the registered configurations to each new
 * session. DevOpenHelper connects these steps to Android's database open callbacks under the
 * single schema version.
 */
package com.melrirex.project628x9.database.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO master of the program database: knows the schema version and every table's DAO,
 * creates sessions, and creates or drops all tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to DevOpenHelper. Raising it makes an existing database go
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Twenty-eight DAOs, seven chair variants in each of four table groups. A table missing here
     * is never created, dropped or given a session DAO.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[]{
            All_628DDao.class,
            All_628RDao.class,
            All_628X_7598CDao.class,
            All_628X_8598Dao.class,
            All_628X_ForeignDao.class,
            All_628X_VietnamDao.class,
            All_628X9_ForeignDao.class,
            Home_628DDao.class,
            Home_628RDao.class,
            Home_628X_7598CDao.class,
            Home_628X_8598Dao.class,
            Home_628X_ForeignDao.class,
            Home_628X_VietnamDao.class,
            Home_628X9_ForeignDao.class,
            More_628DDao.class,
            More_628RDao.class,
            More_628X_7598CDao.class,
            More_628X_8598Dao.class,
            More_628X_ForeignDao.class,
            More_628X_VietnamDao.class,
            More_628X9_ForeignDao.class,
            Add_628DDao.class,
            Add_628RDao.class,
            Add_628X_7598CDao.class,
            Add_628X_8598Dao.class,
            Add_628X_ForeignDao.class,
            Add_628X_VietnamDao.class,
            Add_628X9_ForeignDao.class};

    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // Builds a throwaway DaoConfig per class only to hand its table name and columns to
            // the shared create helper.
            ProgramRowDao.createTable(db, new DaoConfig(db, daoClass), ifNotExists);
        }
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            ProgramRowDao.dropTable(db, new DaoConfig(db, daoClass), ifExists);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // Registration fills daoConfigMap, which newSession passes on, so a session sees only
            // the DAOs registered here.
            registerDaoClass(daoClass);
        }
    }

    @Override
    public DaoSession newSession() {
        // Session scope by default, so within one session, loading the same key twice can give
        // back the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database, creating all tables for a new file; on a schema version change it drops
     * every table and creates them again, so stored rows are lost.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs for a new file or right after onUpgrade has dropped every table, so no IF NOT
            // EXISTS is requested.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops before recreating, so onCreate's plain create statements meet no existing
            // tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
