/*
 * Keeps one greenDAO session over the ProjectSixTwoEight.db file and moves program data between
 * beans and four table families, all, home, more and add, each split into variant tables. Each
 * data method returns early on a null or empty table name, then switches on it to reach one
 * variant's private helper; an unmatched name does no work. Writes run inside DaoSession.runInTx
 * and return a success flag, while reads, updates and deletes load a whole table and filter rows
 * in Java. Helpers copy fields one by one, so a new bean field is stored only once every copy loop
 * sets it.
 */
package com.melrirex.project628x9.database;

import android.content.Context;
import android.text.TextUtils;

import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.ProgramTypeListBean;
import com.melrirex.project628x9.database.table.Add_628D;
import com.melrirex.project628x9.database.table.Add_628DDao;
import com.melrirex.project628x9.database.table.Add_628R;
import com.melrirex.project628x9.database.table.Add_628RDao;
import com.melrirex.project628x9.database.table.Add_628X9_Foreign;
import com.melrirex.project628x9.database.table.Add_628X9_ForeignDao;
import com.melrirex.project628x9.database.table.Add_628X_7598C;
import com.melrirex.project628x9.database.table.Add_628X_7598CDao;
import com.melrirex.project628x9.database.table.Add_628X_8598;
import com.melrirex.project628x9.database.table.Add_628X_8598Dao;
import com.melrirex.project628x9.database.table.Add_628X_Foreign;
import com.melrirex.project628x9.database.table.Add_628X_ForeignDao;
import com.melrirex.project628x9.database.table.Add_628X_Vietnam;
import com.melrirex.project628x9.database.table.Add_628X_VietnamDao;
import com.melrirex.project628x9.database.table.All_628D;
import com.melrirex.project628x9.database.table.All_628DDao;
import com.melrirex.project628x9.database.table.All_628R;
import com.melrirex.project628x9.database.table.All_628RDao;
import com.melrirex.project628x9.database.table.All_628X9_Foreign;
import com.melrirex.project628x9.database.table.All_628X9_ForeignDao;
import com.melrirex.project628x9.database.table.All_628X_7598C;
import com.melrirex.project628x9.database.table.All_628X_7598CDao;
import com.melrirex.project628x9.database.table.All_628X_8598;
import com.melrirex.project628x9.database.table.All_628X_8598Dao;
import com.melrirex.project628x9.database.table.All_628X_Foreign;
import com.melrirex.project628x9.database.table.All_628X_ForeignDao;
import com.melrirex.project628x9.database.table.All_628X_Vietnam;
import com.melrirex.project628x9.database.table.All_628X_VietnamDao;
import com.melrirex.project628x9.database.table.DaoMaster;
import com.melrirex.project628x9.database.table.DaoSession;
import com.melrirex.project628x9.database.table.Home_628D;
import com.melrirex.project628x9.database.table.Home_628DDao;
import com.melrirex.project628x9.database.table.Home_628R;
import com.melrirex.project628x9.database.table.Home_628RDao;
import com.melrirex.project628x9.database.table.Home_628X9_Foreign;
import com.melrirex.project628x9.database.table.Home_628X9_ForeignDao;
import com.melrirex.project628x9.database.table.Home_628X_7598C;
import com.melrirex.project628x9.database.table.Home_628X_7598CDao;
import com.melrirex.project628x9.database.table.Home_628X_8598;
import com.melrirex.project628x9.database.table.Home_628X_8598Dao;
import com.melrirex.project628x9.database.table.Home_628X_Foreign;
import com.melrirex.project628x9.database.table.Home_628X_ForeignDao;
import com.melrirex.project628x9.database.table.Home_628X_Vietnam;
import com.melrirex.project628x9.database.table.Home_628X_VietnamDao;
import com.melrirex.project628x9.database.table.More_628D;
import com.melrirex.project628x9.database.table.More_628DDao;
import com.melrirex.project628x9.database.table.More_628R;
import com.melrirex.project628x9.database.table.More_628RDao;
import com.melrirex.project628x9.database.table.More_628X9_Foreign;
import com.melrirex.project628x9.database.table.More_628X9_ForeignDao;
import com.melrirex.project628x9.database.table.More_628X_7598C;
import com.melrirex.project628x9.database.table.More_628X_7598CDao;
import com.melrirex.project628x9.database.table.More_628X_8598;
import com.melrirex.project628x9.database.table.More_628X_8598Dao;
import com.melrirex.project628x9.database.table.More_628X_Foreign;
import com.melrirex.project628x9.database.table.More_628X_ForeignDao;
import com.melrirex.project628x9.database.table.More_628X_Vietnam;
import com.melrirex.project628x9.database.table.More_628X_VietnamDao;
import com.melrirex.project628x9.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The constructor is private, so instances come only from getInstance. The manager holds no table
 * data of its own, just the context, the master and the session, and it opens the database only
 * when a method first needs it.
 */
public class DaoManager {
    /**
     * Tag given to every LogUtil call in this class, so all of its output can be filtered under
     * one name.
     */
    private static final String TAG = "DaoManager";
    /**
     * File name passed to DaoMaster.DevOpenHelper in getDaoMaster. Being public and static, other
     * classes can read it; giving it another value makes the helper open or create a different
     * file, and rows stored under the old name are not carried over to it.
     */
    public  final static String DB_NAME = "ProjectSixTwoEight.db";
    /**
     * Declared volatile so the double-checked locking in getInstance holds: a thread that reads a
     * non-null reference outside the lock also sees the fields the constructor wrote before the
     * reference was published.
     */
    private static volatile DaoManager daoManager;
    /**
     * Context from the getInstance call that built the manager. It is read only once, when
     * getDaoMaster creates the open helper, so contexts passed to later getInstance calls are
     * never used.
     */
    private Context mContext;
    /**
     * Null until getDaoMaster first succeeds, then reused for the life of the manager; it wraps
     * the one writable database opened for DB_NAME.
     */
    private DaoMaster mDaoMaster;
    /**
     * The one session every helper takes its DAO objects from, so all reads and writes in this
     * class share its database connection and can join a single runInTx transaction. Created on
     * first use by getDaoSession.
     */
    private DaoSession mDaoSession;

    /**
     * Opens nothing: it stores the context and turns on greenDAO query logging, so building the
     * manager does no disk work and cannot fail on I/O. The database is opened later by the first
     * getDaoSession call.
     */
    private DaoManager(Context context) {
        this.mContext = context;

        //日志
        QueryBuilder.LOG_SQL = true;
        // With LOG_SQL set just above, makes greenDAO's QueryBuilder log each generated statement
        // and its bound values. Both are static flags, so once the manager is built they stay on
        // for every QueryBuilder in the process, not only for this class.
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * Double-checked locking: the first null test skips the class lock once the manager exists,
     * and the second test inside the lock stops two threads that both saw null from building two
     * managers. Only the call that creates the instance uses its context argument; every later
     * call returns the existing manager and ignores the context it was given.
     */
    public static DaoManager getInstance(Context context) {
        if (daoManager == null) {
            synchronized (DaoManager.class) {
                if (daoManager == null) {
                    daoManager = new DaoManager(context);
                }
            }
        }
        return daoManager;
    }

    /**
     * Synchronized on the manager so two threads cannot open the database at once. The first call
     * builds an open helper for DB_NAME and wraps its writable database in a DaoMaster; later
     * calls return the cached master. The opening runs on the calling thread, so that first call
     * does disk work there.
     */
    public synchronized DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            // The helper is a local and is not kept; only the database it opens is handed on to
            // the master.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
            // getWritableDatabase creates the file on first run. If it throws, mDaoMaster stays
            // null and the exception reaches the caller, so the next call tries to open the
            // database again rather than reusing a half-built master.
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    /**
     * Synchronized like getDaoMaster, which it calls while already holding the same monitor; Java
     * monitors are reentrant, so this does not deadlock. The session is made once and cached, so
     * every helper below works through the same session object.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // getDaoMaster runs first, so the first session request is what opens the database; if
            // opening fails, mDaoSession stays null and the exception reaches whoever asked for
            // the session.
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    /***************************table_628x_all***************************/

    public boolean insertAllProgram(String tableName, List<ProgramListBean> programLists) {
        // Writes programLists into the 'all' table named by tableName, in a single transaction. A
        // null or empty name returns false before any logging or database access. Example:
        // tableName all_628d with three beans inserts or replaces three All_628D rows and returns
        // true.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }

        LogUtil.i(TAG, "insertAllProgram --- tableName = " + tableName);
        // Stays false unless runInTx returns normally, so any exception from a helper, for example
        // a null programLists failing at its for loop, makes the method return false.
        boolean flag = false;
        try {
            // runInTx wraps the whole switch in one database transaction: if a helper throws, the
            // transaction ends without being marked successful, rows already written in this call
            // are rolled back, and the exception propagates into the catch below.
            getDaoSession().runInTx(() -> {
                // Names are matched exactly and case-sensitively; a name matching no case leaves
                // the database untouched, and the method still returns true.
                switch (tableName) {
                    // all_628x9_foreign and all_628x_foreign fall through to the same helper, so
                    // both names read and write the All_628X_Foreign table.
                    case "all_628x9_foreign":
                    case "all_628x_foreign":
                        insert_All_628X_Foreign(programLists);
                        break;
                    case "all_628x_8598":
                        insert_All_628X_8598(programLists);
                        break;
                    case "all_628x_7598c":
                        insert_All_628X_7598C(programLists);
                        break;
                    case "all_628d":
                        insert_All_628D(programLists);
                        break;
                    case "all_628r":
                        insert_All_628R(programLists);
                        break;
                    case "all_628x_vietnam":
                        insert_All_628X_Vietnam(programLists);
                        break;

                }
            });
            // Reached only after the transaction commits; true does not say how many rows were
            // written or whether the name was recognised.
            flag = true;
        } catch (Exception e) {
            // The exception is printed and logged, then swallowed, so callers learn of a failure
            // only through the false return value.
            e.printStackTrace();
            LogUtil.i(TAG, "insertAllProgram --- e.getMessage() = " + e.getMessage());
        }
        return flag;
    }
   
    /**
     * Returns the rows of the chosen 'all' table whose isNewCommand equals the argument, as new
     * ProgramListBean objects. A null or empty name gives null, while an unrecognised name gives
     * the empty list made below, so callers must allow for both. Reads are not wrapped in try, so
     * a database error propagates to the caller.
     */
    public List<ProgramListBean> queryAllProgram(String tableName, int isNewCommand) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        LogUtil.i(TAG, "queryAllProgram --- tableName = " + tableName);
        LogUtil.i(TAG, "queryAllProgram --- isNewCommand = " + isNewCommand);
        // Default result for names the switch does not match; each case replaces it with the list
        // its helper builds.
        List<ProgramListBean> programs = new ArrayList<>();

        // Accepts the same names as insertAllProgram, so a name used to write reads back the table
        // that write reached.
        switch (tableName) {
            case "all_628x9_foreign":
            case "all_628x_foreign":
                programs = query_All_628X_Foreign(isNewCommand);
                break;
            case "all_628x_8598":
                programs = query_All_628X_8598(isNewCommand);
                break;
            case "all_628x_7598c":
                programs = query_All_628X_7598C(isNewCommand);
                break;
            case "all_628d":
                programs = query_All_628D(isNewCommand);
                break;
            case "all_628r":
                programs = query_All_628R(isNewCommand);
                break;
            case "all_628x_vietnam":
                programs = query_All_628X_Vietnam(isNewCommand);
                break;
        }
        return programs;
    }
    /**
     * Fetches one program from the chosen 'all' table by bluetooth, type and isNewCommand
     * together. There are three outcomes: null for a null or empty name, null when a known table
     * has no matching row, and the empty bean created below when the name matches no case.
     * Example: all_628r with bluetooth 5, type 2 and isNewCommand 1 returns the first All_628R row
     * holding all three values, or null.
     */
    public ProgramListBean queryAllProgramByBluetoothAndType(String tableName, int bluetooth, int type, int isNewCommand) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        LogUtil.i(TAG, "queryAllProgramByBluetoothAndType --- tableName = " + tableName);
        LogUtil.i(TAG, "queryAllProgramByBluetoothAndType --- bluetooth = " + bluetooth);
        LogUtil.i(TAG, "queryAllProgramByBluetoothAndType --- type = " + type);
        LogUtil.i(TAG, "queryAllProgramByBluetoothAndType --- isNewCommand = " + isNewCommand);
        // Returned only when the switch matches no case; a matching case overwrites it with its
        // helper's result, which is null when no row fits.
        ProgramListBean programs = new ProgramListBean();

        // Same name set as queryAllProgram, and both foreign names search All_628X_Foreign.
        switch (tableName) {
            case "all_628x9_foreign":
            case "all_628x_foreign":
                programs = query_All_628X_Foreign_ByBluetoothAndType(bluetooth,type,isNewCommand);
                break;
            case "all_628x_8598":
                programs = query_All_628X_8598_ByBluetoothAndType(bluetooth,type,isNewCommand);
                break;
            case "all_628x_7598c":
                programs = query_All_628X_7598C_ByBluetoothAndType(bluetooth,type,isNewCommand);
                break;
            case "all_628d":
                programs = query_All_628D_ByBluetoothAndType(bluetooth,type,isNewCommand);
                break;
            case "all_628r":
                programs = query_All_628R_ByBluetoothAndType(bluetooth,type,isNewCommand);
                break;
            case "all_628x_vietnam":
                programs = query_All_628X_Vietnam_ByBluetoothAndType(bluetooth,type,isNewCommand);
                break;
        }
        return programs;
    }
    /**
     * Overwrites the first row in the chosen "all" table whose stored name equals programName with
     * every field of programListBean but the key, inside one transaction. Returns true also when no row
     * matched or the name is unrecognised, because neither case throws.
     */
    public boolean updateAllProgramByProgramName(String tableName, String programName, ProgramListBean programListBean) {
        // Neither programName nor programListBean is checked here. A null programListBean only
        // fails once a row matches, because the helper reads its getters inside the match; that
        // exception rolls back the transaction and turns into false.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        LogUtil.i(TAG, "updateAllProgramByProgramName --- tableName = " + tableName);
        LogUtil.i(TAG, "updateAllProgramByProgramName --- programName = " + programName);

        boolean flag = false;
        try {
            // The helper's updateInTx opens a transaction nested in this one; Android commits
            // nested work only when the outermost transaction succeeds, so the row change and this
            // call's result stand or fall together.
            getDaoSession().runInTx(() -> {
                // Each helper stops at the first row whose name matches; later rows that share the
                // name are left unchanged by this call.
                switch (tableName){
                    case "all_628x9_foreign":
                    case "all_628x_foreign":
                        // As in insertAllProgram, both foreign names update rows of the
                        // All_628X_Foreign table.
                        update_All_628X_Foreign_ByProgramName(programName, programListBean);
                        break;
                    case "all_628x_8598":
                        update_All_628X_8598_ByProgramName(programName, programListBean);
                        break;
                    case "all_628x_7598c":
                        update_All_628X_7598C_ByProgramName(programName, programListBean);
                        break;
                    case "all_628d":
                        update_All_628D_ByProgramName(programName, programListBean);
                        break;
                    case "all_628r":
                        update_All_628R_ByProgramName(programName, programListBean);
                        break;
                    case "all_628x_vietnam":
                        update_All_628X_Vietnam_ByProgramName(programName, programListBean);
                        break;
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "insertAllProgram --- e.getMessage() = " + e.getMessage());
        }
        return flag;
    }

    /**
     * Turns each bean into an All_628X9_Foreign entity carrying the same eleven fields the other
     * 'all' insert helpers copy, then inserts or replaces it through All_628X9_ForeignDao. The
     * rows go to the All_628X9_Foreign table, not to All_628X_Foreign.
     */
    private void insert_All_628X9_Foreign(List<ProgramListBean> programLists){
        // All conversion finishes before the first write, so a bean whose getter throws stops the
        // method before any row reaches the table.
        List<All_628X9_Foreign> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            All_628X9_Foreign all_628X9_Foreign = new All_628X9_Foreign();
            all_628X9_Foreign.setProgramId(programListBean.getProgramId());
            all_628X9_Foreign.setId(programListBean.getId());
            all_628X9_Foreign.setName(programListBean.getName());
            all_628X9_Foreign.setStatus(programListBean.getStatus());
            all_628X9_Foreign.setRemarks(programListBean.getRemarks());
            all_628X9_Foreign.setCommand(programListBean.getCommand());
            all_628X9_Foreign.setBluetooth(programListBean.getBluetooth());
            all_628X9_Foreign.setIntensity(programListBean.getIntensity());
            all_628X9_Foreign.setType(programListBean.getType());
            all_628X9_Foreign.setIcon(programListBean.getIcon());
            all_628X9_Foreign.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(all_628X9_Foreign);
        }
        for (All_628X9_Foreign all_628X9_Foreign : datas) {
            LogUtil.i(TAG, "insert_All_628X_Foreign --- all_628X_foreign = " + all_628X9_Foreign);
            // insertOrReplace turns a key clash into an overwrite: a bean whose key is already
            // stored replaces that row instead of raising a constraint error.
            getDaoSession().getAll_628X9_ForeignDao().insertOrReplace(all_628X9_Foreign);
        }
    }

    /**
     * Called only from insertAllProgram, for both foreign names, and only inside its runInTx, so
     * its writes commit or roll back with that transaction. Each bean yields one All_628X_Foreign
     * entity with eleven copied fields: programId, id, name, status, remarks, command, bluetooth,
     * intensity, type, icon and isNewCommand.
     */
    private void insert_All_628X_Foreign(List<ProgramListBean> programLists){
        List<All_628X_Foreign> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            // A new entity per bean, so later changes to a bean's fields do not reach the table
            // unless the bean is inserted again.
            All_628X_Foreign all_628X_foreign = new All_628X_Foreign();
            all_628X_foreign.setProgramId(programListBean.getProgramId());
            all_628X_foreign.setId(programListBean.getId());
            all_628X_foreign.setName(programListBean.getName());
            all_628X_foreign.setStatus(programListBean.getStatus());
            all_628X_foreign.setRemarks(programListBean.getRemarks());
            all_628X_foreign.setCommand(programListBean.getCommand());
            all_628X_foreign.setBluetooth(programListBean.getBluetooth());
            all_628X_foreign.setIntensity(programListBean.getIntensity());
            all_628X_foreign.setType(programListBean.getType());
            all_628X_foreign.setIcon(programListBean.getIcon());
            all_628X_foreign.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(all_628X_foreign);
        }
        for (All_628X_Foreign all_628X_foreign : datas) {
            LogUtil.i(TAG, "insert_All_628X_Foreign --- all_628X_foreign = " + all_628X_foreign);
            // Two beans in one list with the same key leave only the later one stored, because the
            // second insertOrReplace overwrites the first. Rows of the table not named in the list
            // are left as they were, so this never shrinks the table.
            getDaoSession().getAll_628X_ForeignDao().insertOrReplace(all_628X_foreign);
        }
    }

    /**
     * Same mapping into All_628X_8598 through its own DAO. An empty list writes nothing and
     * insertAllProgram still returns true; a null list throws at the for loop, which rolls back
     * and yields false.
     */
    private void insert_All_628X_8598(List<ProgramListBean> programLists){
        List<All_628X_8598> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            All_628X_8598 all_628X_8598 = new All_628X_8598();
            all_628X_8598.setProgramId(programListBean.getProgramId());
            all_628X_8598.setId(programListBean.getId());
            all_628X_8598.setName(programListBean.getName());
            all_628X_8598.setStatus(programListBean.getStatus());
            all_628X_8598.setRemarks(programListBean.getRemarks());
            all_628X_8598.setCommand(programListBean.getCommand());
            all_628X_8598.setBluetooth(programListBean.getBluetooth());
            all_628X_8598.setIntensity(programListBean.getIntensity());
            all_628X_8598.setType(programListBean.getType());
            all_628X_8598.setIcon(programListBean.getIcon());
            all_628X_8598.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(all_628X_8598);
        }
        for (All_628X_8598 all_628X_8598 : datas) {
            LogUtil.i(TAG, "insert_All_628X_8598 --- all_628X_8598 = " + all_628X_8598);
            // getDaoSession is called once per entity; after the first call it returns the cached
            // session, so the cost is one synchronized method call per row.
            getDaoSession().getAll_628X_8598Dao().insertOrReplace(all_628X_8598);
        }
    }

    /**
     * Converts each bean into an All_628X_7598C row with the eleven setters shown. Bean fields
     * beyond these, such as programTypeId or the click and select flags, are not stored in the
     * 'all' tables by this helper, so they read back as a new bean's starting values.
     */
    private void insert_All_628X_7598C(List<ProgramListBean> programLists){
        List<All_628X_7598C> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            All_628X_7598C all_628X_7598C = new All_628X_7598C();
            all_628X_7598C.setProgramId(programListBean.getProgramId());
            all_628X_7598C.setId(programListBean.getId());
            all_628X_7598C.setName(programListBean.getName());
            all_628X_7598C.setStatus(programListBean.getStatus());
            all_628X_7598C.setRemarks(programListBean.getRemarks());
            all_628X_7598C.setCommand(programListBean.getCommand());
            all_628X_7598C.setBluetooth(programListBean.getBluetooth());
            all_628X_7598C.setIntensity(programListBean.getIntensity());
            all_628X_7598C.setType(programListBean.getType());
            all_628X_7598C.setIcon(programListBean.getIcon());
            all_628X_7598C.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(all_628X_7598C);
        }
        for (All_628X_7598C all_628X_7598C : datas) {
            LogUtil.i(TAG, "insert_All_628X_7598C --- all_628X_7598C = " + all_628X_7598C);
            getDaoSession().getAll_628X_7598CDao().insertOrReplace(all_628X_7598C);
        }
    }

    /**
     * Writes each bean as an All_628X_Vietnam row; re-sending a bean whose key is stored replaces
     * that row. The log line in the writing loop runs once per entity, so a long list produces one
     * log entry per row.
     */
    private void insert_All_628X_Vietnam(List<ProgramListBean> programLists){
        List<All_628X_Vietnam> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            All_628X_Vietnam all_628X_vietnam = new All_628X_Vietnam();
            all_628X_vietnam.setProgramId(programListBean.getProgramId());
            all_628X_vietnam.setId(programListBean.getId());
            all_628X_vietnam.setName(programListBean.getName());
            all_628X_vietnam.setStatus(programListBean.getStatus());
            all_628X_vietnam.setRemarks(programListBean.getRemarks());
            all_628X_vietnam.setCommand(programListBean.getCommand());
            all_628X_vietnam.setBluetooth(programListBean.getBluetooth());
            all_628X_vietnam.setIntensity(programListBean.getIntensity());
            all_628X_vietnam.setType(programListBean.getType());
            all_628X_vietnam.setIcon(programListBean.getIcon());
            all_628X_vietnam.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(all_628X_vietnam);
        }
        for (All_628X_Vietnam all_628X_vietnam : datas) {
            LogUtil.i(TAG, "insert_All_628X_Vietnam --- all_628X_vietnam = " + all_628X_vietnam);
            getDaoSession().getAll_628X_VietnamDao().insertOrReplace(all_628X_vietnam);
        }
    }

    /**
     * Worked example: with beans whose keys are 7 and 8 and a table already holding key 7, row 7
     * takes the new values, row 8 is added, and the table grows by one row. Runs only within
     * insertAllProgram's transaction.
     */
    private void insert_All_628R(List<ProgramListBean> programLists){
        List<All_628R> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            All_628R all_628R = new All_628R();
            all_628R.setProgramId(programListBean.getProgramId());
            all_628R.setId(programListBean.getId());
            all_628R.setName(programListBean.getName());
            all_628R.setStatus(programListBean.getStatus());
            all_628R.setRemarks(programListBean.getRemarks());
            all_628R.setCommand(programListBean.getCommand());
            all_628R.setBluetooth(programListBean.getBluetooth());
            all_628R.setIntensity(programListBean.getIntensity());
            all_628R.setType(programListBean.getType());
            all_628R.setIcon(programListBean.getIcon());
            all_628R.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(all_628R);
        }
        for (All_628R all_628R : datas) {
            LogUtil.i(TAG, "insert_All_628R --- all_628R = " + all_628R);
            getDaoSession().getAll_628RDao().insertOrReplace(all_628R);
        }
    }

    /**
     * Same two-pass pattern for All_628D: entities are gathered in datas first, then written one
     * by one with insertOrReplace, so the order of writes follows the order of programLists.
     */
    private void insert_All_628D(List<ProgramListBean> programLists){
        List<All_628D> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            All_628D all_628D = new All_628D();
            all_628D.setProgramId(programListBean.getProgramId());
            all_628D.setId(programListBean.getId());
            all_628D.setName(programListBean.getName());
            all_628D.setStatus(programListBean.getStatus());
            all_628D.setRemarks(programListBean.getRemarks());
            all_628D.setCommand(programListBean.getCommand());
            all_628D.setBluetooth(programListBean.getBluetooth());
            all_628D.setIntensity(programListBean.getIntensity());
            all_628D.setType(programListBean.getType());
            all_628D.setIcon(programListBean.getIcon());
            all_628D.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(all_628D);
        }
        for (All_628D all_628D : datas) {
            LogUtil.i(TAG, "insert_All_628D --- all_628D = " + all_628D);
            getDaoSession().getAll_628DDao().insertOrReplace(all_628D);
        }
    }

    /**
     * Filters the All_628X9_Foreign table by isNewCommand into new beans, reading the X9 table
     * rather than All_628X_Foreign. The result list is fresh, so changing it or its beans does not
     * change stored rows.
     */
    private List<ProgramListBean> query_All_628X9_Foreign(int isNewCommand){
        All_628X9_ForeignDao all_628X9_ForeignDao = getDaoSession().getAll_628X9_ForeignDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (All_628X9_Foreign all_628X9_foreign : all_628X9_ForeignDao.loadAll()) {
            // The filter runs in Java after loadAll, so the whole table is read even when few rows
            // match. Example: stored isNewCommand values 0, 1, 1 and argument 1 give two beans.
            if(all_628X9_foreign.getIsNewCommand() == isNewCommand){
                LogUtil.i(TAG, "query_All_628X_Foreign --- all_628X_foreign = " + all_628X9_foreign);
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X9_foreign.getProgramId());
                program.setId(all_628X9_foreign.getId());
                program.setName(all_628X9_foreign.getName());
                program.setStatus(all_628X9_foreign.getStatus());
                program.setRemarks(all_628X9_foreign.getRemarks());
                program.setCommand(all_628X9_foreign.getCommand());
                program.setBluetooth(all_628X9_foreign.getBluetooth());
                program.setIntensity(all_628X9_foreign.getIntensity());
                program.setType(all_628X9_foreign.getType());
                program.setIcon(all_628X9_foreign.getIcon());
                program.setIsNewCommand(all_628X9_foreign.getIsNewCommand());
                programs.add(program);
                LogUtil.i(TAG, "query_All_628X_Foreign --- program = " + program);
            }
        }
        // Logged whether or not anything matched; when nothing does, the returned list is empty,
        // never null.
        LogUtil.i(TAG, "query_All_628X_Foreign --- null");
        return programs;
    }

    /**
     * Serves both foreign names in queryAllProgram. Results keep the order loadAll returns, since
     * no sorting is applied here; callers needing a stable order must sort the list themselves.
     */
    private List<ProgramListBean> query_All_628X_Foreign(int isNewCommand){
        All_628X_ForeignDao all_628X_ForeignDao = getDaoSession().getAll_628X_ForeignDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (All_628X_Foreign all_628X_foreign : all_628X_ForeignDao.loadAll()) {
            if(all_628X_foreign.getIsNewCommand() == isNewCommand){
                LogUtil.i(TAG, "query_All_628X_Foreign --- all_628X_foreign = " + all_628X_foreign);
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X_foreign.getProgramId());
                program.setId(all_628X_foreign.getId());
                program.setName(all_628X_foreign.getName());
                program.setStatus(all_628X_foreign.getStatus());
                program.setRemarks(all_628X_foreign.getRemarks());
                program.setCommand(all_628X_foreign.getCommand());
                program.setBluetooth(all_628X_foreign.getBluetooth());
                program.setIntensity(all_628X_foreign.getIntensity());
                program.setType(all_628X_foreign.getType());
                program.setIcon(all_628X_foreign.getIcon());
                program.setIsNewCommand(all_628X_foreign.getIsNewCommand());
                programs.add(program);
                LogUtil.i(TAG, "query_All_628X_Foreign --- program = " + program);
            }
        }
        LogUtil.i(TAG, "query_All_628X_Foreign --- null");
        return programs;
    }

    /**
     * loadAll turns every All_628X_8598 row into an entity before the filter runs, so time and
     * memory grow with the table's size rather than with the number of matches.
     */
    private List<ProgramListBean> query_All_628X_8598(int isNewCommand){
        All_628X_8598Dao all_628X_8598Dao = getDaoSession().getAll_628X_8598Dao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (All_628X_8598 all_628X_8598 : all_628X_8598Dao.loadAll()) {
            // A row is kept only when its stored isNewCommand equals the argument exactly; passing
            // a value no row holds returns an empty list, not null.
            if(all_628X_8598.getIsNewCommand() == isNewCommand) {
                LogUtil.i(TAG, "query_All_628X_8598 --- all_628X_8598 = " + all_628X_8598);
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X_8598.getProgramId());
                program.setId(all_628X_8598.getId());
                program.setName(all_628X_8598.getName());
                program.setStatus(all_628X_8598.getStatus());
                program.setRemarks(all_628X_8598.getRemarks());
                program.setCommand(all_628X_8598.getCommand());
                program.setBluetooth(all_628X_8598.getBluetooth());
                program.setIntensity(all_628X_8598.getIntensity());
                program.setType(all_628X_8598.getType());
                program.setIcon(all_628X_8598.getIcon());
                program.setIsNewCommand(all_628X_8598.getIsNewCommand());
                programs.add(program);
                LogUtil.i(TAG, "query_All_628X_8598 --- program = " + program);
            }
        }
        LogUtil.i(TAG, "query_All_628X_8598 --- null");
        return programs;
    }

    /**
     * Each returned bean mirrors one All_628X_7598C row; bean fields the 'all' tables do not hold,
     * such as programTypeId, keep whatever a new ProgramListBean starts with.
     */
    private List<ProgramListBean> query_All_628X_7598C(int isNewCommand){
        All_628X_7598CDao all_628X_7598CDao = getDaoSession().getAll_628X_7598CDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (All_628X_7598C all_628X_7598C : all_628X_7598CDao.loadAll()) {
            if(all_628X_7598C.getIsNewCommand() == isNewCommand) {
                LogUtil.i(TAG, "query_All_628X_7598C --- all_628X_7598C = " + all_628X_7598C);
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X_7598C.getProgramId());
                program.setId(all_628X_7598C.getId());
                program.setName(all_628X_7598C.getName());
                program.setStatus(all_628X_7598C.getStatus());
                program.setRemarks(all_628X_7598C.getRemarks());
                program.setCommand(all_628X_7598C.getCommand());
                program.setBluetooth(all_628X_7598C.getBluetooth());
                program.setIntensity(all_628X_7598C.getIntensity());
                program.setType(all_628X_7598C.getType());
                program.setIcon(all_628X_7598C.getIcon());
                program.setIsNewCommand(all_628X_7598C.getIsNewCommand());
                programs.add(program);
                LogUtil.i(TAG, "query_All_628X_7598C --- program = " + program);
            }
        }
        LogUtil.i(TAG, "query_All_628X_7598C --- null");
        return programs;
    }

    /**
     * Logs every loaded row before testing isNewCommand, unlike the foreign, 8598 and 7598C
     * queries, which log only rows that pass, so this log shows the whole table on each call.
     */
    private List<ProgramListBean> query_All_628X_Vietnam(int isNewCommand){
        All_628X_VietnamDao all_628X_VietnamDao = getDaoSession().getAll_628X_VietnamDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (All_628X_Vietnam all_628X_vietnam : all_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628X_Vietnam --- all_628X_vietnam = " + all_628X_vietnam);
            if(all_628X_vietnam.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X_vietnam.getProgramId());
                program.setId(all_628X_vietnam.getId());
                program.setName(all_628X_vietnam.getName());
                program.setStatus(all_628X_vietnam.getStatus());
                program.setRemarks(all_628X_vietnam.getRemarks());
                program.setCommand(all_628X_vietnam.getCommand());
                program.setBluetooth(all_628X_vietnam.getBluetooth());
                program.setIntensity(all_628X_vietnam.getIntensity());
                program.setType(all_628X_vietnam.getType());
                program.setIcon(all_628X_vietnam.getIcon());
                program.setIsNewCommand(all_628X_vietnam.getIsNewCommand());
                programs.add(program);
                LogUtil.i(TAG, "query_All_628X_Vietnam --- program = " + program);
            }
        }
        LogUtil.i(TAG, "query_All_628X_Vietnam --- null");
        return programs;
    }

    /**
     * Worked example: four All_628R rows with isNewCommand 1, 0, 1, 1 and argument 1 give three
     * beans, in the order loadAll returned those rows.
     */
    private List<ProgramListBean> query_All_628R(int isNewCommand){
        All_628RDao all_628RDao = getDaoSession().getAll_628RDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (All_628R all_628R : all_628RDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628R --- all_628R = " + all_628R);
            if(all_628R.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628R.getProgramId());
                program.setId(all_628R.getId());
                program.setName(all_628R.getName());
                program.setStatus(all_628R.getStatus());
                program.setRemarks(all_628R.getRemarks());
                program.setCommand(all_628R.getCommand());
                program.setBluetooth(all_628R.getBluetooth());
                program.setIntensity(all_628R.getIntensity());
                program.setType(all_628R.getType());
                program.setIcon(all_628R.getIcon());
                program.setIsNewCommand(all_628R.getIsNewCommand());
                programs.add(program);
                LogUtil.i(TAG, "query_All_628R --- program = " + program);
            }
        }
        LogUtil.i(TAG, "query_All_628R --- null");
        return programs;
    }

    /**
     * No exception handling here or in queryAllProgram, so a database error while loading All_628D
     * reaches the caller of queryAllProgram as an exception rather than as an empty list.
     */
    private List<ProgramListBean> query_All_628D(int isNewCommand){
        All_628DDao all_628DDao = getDaoSession().getAll_628DDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (All_628D all_628D : all_628DDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628D --- all_628D = " + all_628D);
            if(all_628D.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628D.getProgramId());
                program.setId(all_628D.getId());
                program.setName(all_628D.getName());
                program.setStatus(all_628D.getStatus());
                program.setRemarks(all_628D.getRemarks());
                program.setCommand(all_628D.getCommand());
                program.setBluetooth(all_628D.getBluetooth());
                program.setIntensity(all_628D.getIntensity());
                program.setType(all_628D.getType());
                program.setIcon(all_628D.getIcon());
                program.setIsNewCommand(all_628D.getIsNewCommand());
                programs.add(program);
                LogUtil.i(TAG, "query_All_628D --- program = " + program);
            }
        }
        LogUtil.i(TAG, "query_All_628D --- null");
        return programs;
    }




    /**
     * Scans All_628X9_Foreign for the first row whose bluetooth, type and isNewCommand all equal
     * the arguments and returns it as a new bean; with no match it logs the three values and
     * returns null.
     */
    private ProgramListBean query_All_628X9_Foreign_ByBluetoothAndType(int bluetooth, int type, int isNewCommand){
        All_628X9_ForeignDao all_628X9_ForeignDao = getDaoSession().getAll_628X9_ForeignDao();
        for (All_628X9_Foreign all_628X9_foreign : all_628X9_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628X_Foreign_ByBluetoothAndType --- all_628X_foreign = " + all_628X9_foreign);
            // All three tests must hold: a row with the right bluetooth and type but the other
            // isNewCommand value is skipped.
            if(all_628X9_foreign.getBluetooth() == bluetooth && all_628X9_foreign.getType() == type && all_628X9_foreign.getIsNewCommand() == isNewCommand){
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X9_foreign.getProgramId());
                program.setId(all_628X9_foreign.getId());
                program.setName(all_628X9_foreign.getName());
                program.setStatus(all_628X9_foreign.getStatus());
                program.setRemarks(all_628X9_foreign.getRemarks());
                program.setCommand(all_628X9_foreign.getCommand());
                program.setBluetooth(all_628X9_foreign.getBluetooth());
                program.setIntensity(all_628X9_foreign.getIntensity());
                program.setType(all_628X9_foreign.getType());
                program.setIcon(all_628X9_foreign.getIcon());
                program.setIsNewCommand(all_628X9_foreign.getIsNewCommand());
                LogUtil.i(TAG, "query_All_628X_Foreign_ByBluetoothAndType --- program = " + program);
                return program;
            }
        }
        LogUtil.i(TAG, "query_All_628X_Foreign_ByBluetoothAndType --- bluetooth = " + bluetooth
                + ", type = " + type + ", isNewCommand = " + isNewCommand);
        return null;
    }

    /**
     * Serves both foreign names. The first match in loadAll order wins, so when two rows share the
     * same three values the later one is never returned by this method.
     */
    private ProgramListBean query_All_628X_Foreign_ByBluetoothAndType(int bluetooth, int type, int isNewCommand){
        All_628X_ForeignDao all_628X_ForeignDao = getDaoSession().getAll_628X_ForeignDao();
        for (All_628X_Foreign all_628X_foreign : all_628X_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628X_Foreign_ByBluetoothAndType --- all_628X_foreign = " + all_628X_foreign);
            if(all_628X_foreign.getBluetooth() == bluetooth && all_628X_foreign.getType() == type && all_628X_foreign.getIsNewCommand() == isNewCommand){
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X_foreign.getProgramId());
                program.setId(all_628X_foreign.getId());
                program.setName(all_628X_foreign.getName());
                program.setStatus(all_628X_foreign.getStatus());
                program.setRemarks(all_628X_foreign.getRemarks());
                program.setCommand(all_628X_foreign.getCommand());
                program.setBluetooth(all_628X_foreign.getBluetooth());
                program.setIntensity(all_628X_foreign.getIntensity());
                program.setType(all_628X_foreign.getType());
                program.setIcon(all_628X_foreign.getIcon());
                program.setIsNewCommand(all_628X_foreign.getIsNewCommand());
                LogUtil.i(TAG, "query_All_628X_Foreign_ByBluetoothAndType --- program = " + program);
                // Returning inside the loop ends the scan at the first match; rows after it are
                // not examined.
                return program;
            }
        }
        // Reached only when no row matched; the log records the three search values so a miss can
        // be traced.
        LogUtil.i(TAG, "query_All_628X_Foreign_ByBluetoothAndType --- bluetooth = " + bluetooth
                + ", type = " + type + ", isNewCommand = " + isNewCommand);
        return null;
    }

    /**
     * Worked example: called with bluetooth 3, type 1 and isNewCommand 0 over rows holding (3, 1,
     * 1) then (3, 1, 0), the first row fails on isNewCommand and the second row is returned.
     */
    private ProgramListBean query_All_628X_8598_ByBluetoothAndType(int bluetooth, int type, int isNewCommand){
        All_628X_8598Dao all_628X_8598Dao = getDaoSession().getAll_628X_8598Dao();
        for (All_628X_8598 all_628X_8598 : all_628X_8598Dao.loadAll()) {
            LogUtil.i(TAG, "query_All_628X_8598_ByBluetoothAndType --- all_628X_8598 = " + all_628X_8598);
            if(all_628X_8598.getBluetooth() == bluetooth && all_628X_8598.getType() == type && all_628X_8598.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X_8598.getProgramId());
                program.setId(all_628X_8598.getId());
                program.setName(all_628X_8598.getName());
                program.setStatus(all_628X_8598.getStatus());
                program.setRemarks(all_628X_8598.getRemarks());
                program.setCommand(all_628X_8598.getCommand());
                program.setBluetooth(all_628X_8598.getBluetooth());
                program.setIntensity(all_628X_8598.getIntensity());
                program.setType(all_628X_8598.getType());
                program.setIcon(all_628X_8598.getIcon());
                program.setIsNewCommand(all_628X_8598.getIsNewCommand());
                LogUtil.i(TAG, "query_All_628X_8598_ByBluetoothAndType --- program = " + program);
                return program;
            }
        }
        LogUtil.i(TAG, "query_All_628X_8598_ByBluetoothAndType --- bluetooth = " + bluetooth
                + ", type = " + type + ", isNewCommand = " + isNewCommand);
        return null;
    }

    /**
     * A miss gives null, not an empty bean, so callers must null-check the result even when the
     * table name was valid.
     */
    private ProgramListBean query_All_628X_7598C_ByBluetoothAndType(int bluetooth, int type, int isNewCommand){
        All_628X_7598CDao all_628X_7598CDao = getDaoSession().getAll_628X_7598CDao();
        for (All_628X_7598C all_628X_7598C : all_628X_7598CDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628X_7598C_ByBluetoothAndType --- all_628X_7598C = " + all_628X_7598C);
            if(all_628X_7598C.getBluetooth() == bluetooth && all_628X_7598C.getType() == type && all_628X_7598C.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X_7598C.getProgramId());
                program.setId(all_628X_7598C.getId());
                program.setName(all_628X_7598C.getName());
                program.setStatus(all_628X_7598C.getStatus());
                program.setRemarks(all_628X_7598C.getRemarks());
                program.setCommand(all_628X_7598C.getCommand());
                program.setBluetooth(all_628X_7598C.getBluetooth());
                program.setIntensity(all_628X_7598C.getIntensity());
                program.setType(all_628X_7598C.getType());
                program.setIcon(all_628X_7598C.getIcon());
                program.setIsNewCommand(all_628X_7598C.getIsNewCommand());
                LogUtil.i(TAG, "query_All_628X_7598C_ByBluetoothAndType --- program = " + program);
                return program;
            }
        }
        LogUtil.i(TAG, "query_All_628X_7598C_ByBluetoothAndType --- bluetooth = " + bluetooth
                + ", type = " + type + ", isNewCommand = " + isNewCommand);
        return null;
    }

    /**
     * Every row visited before a match is logged, so a miss writes the whole All_628X_Vietnam
     * table to the log before the closing summary line.
     */
    private ProgramListBean query_All_628X_Vietnam_ByBluetoothAndType(int bluetooth, int type, int isNewCommand){
        All_628X_VietnamDao all_628X_VietnamDao = getDaoSession().getAll_628X_VietnamDao();
        for (All_628X_Vietnam all_628X_vietnam : all_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628X_Vietnam_ByBluetoothAndType --- all_628X_vietnam = " + all_628X_vietnam);
            if(all_628X_vietnam.getBluetooth() == bluetooth && all_628X_vietnam.getType() == type && all_628X_vietnam.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628X_vietnam.getProgramId());
                program.setId(all_628X_vietnam.getId());
                program.setName(all_628X_vietnam.getName());
                program.setStatus(all_628X_vietnam.getStatus());
                program.setRemarks(all_628X_vietnam.getRemarks());
                program.setCommand(all_628X_vietnam.getCommand());
                program.setBluetooth(all_628X_vietnam.getBluetooth());
                program.setIntensity(all_628X_vietnam.getIntensity());
                program.setType(all_628X_vietnam.getType());
                program.setIcon(all_628X_vietnam.getIcon());
                program.setIsNewCommand(all_628X_vietnam.getIsNewCommand());
                LogUtil.i(TAG, "query_All_628X_Vietnam_ByBluetoothAndType --- program = " + program);
                return program;
            }
        }
        LogUtil.i(TAG, "query_All_628X_Vietnam_ByBluetoothAndType --- bluetooth = " + bluetooth
                + ", type = " + type + ", isNewCommand = " + isNewCommand);
        return null;
    }

    /**
     * Matching is exact equality on each of the three values; there is no range, wildcard or
     * partial match, so all three must be known before calling.
     */
    private ProgramListBean query_All_628R_ByBluetoothAndType(int bluetooth, int type, int isNewCommand){
        All_628RDao all_628RDao = getDaoSession().getAll_628RDao();
        for (All_628R all_628R : all_628RDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628R_ByBluetoothAndType --- all_628R = " + all_628R);
            if(all_628R.getBluetooth() == bluetooth && all_628R.getType() == type && all_628R.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628R.getProgramId());
                program.setId(all_628R.getId());
                program.setName(all_628R.getName());
                program.setStatus(all_628R.getStatus());
                program.setRemarks(all_628R.getRemarks());
                program.setCommand(all_628R.getCommand());
                program.setBluetooth(all_628R.getBluetooth());
                program.setIntensity(all_628R.getIntensity());
                program.setType(all_628R.getType());
                program.setIcon(all_628R.getIcon());
                program.setIsNewCommand(all_628R.getIsNewCommand());
                LogUtil.i(TAG, "query_All_628R_ByBluetoothAndType --- program = " + program);
                return program;
            }
        }
        LogUtil.i(TAG, "query_All_628R_ByBluetoothAndType --- bluetooth = " + bluetooth
                + ", type = " + type + ", isNewCommand = " + isNewCommand);
        return null;
    }

    /**
     * Each call reads the whole All_628D table once, so looking up many bluetooth and type pairs
     * one call at a time reads the table once per pair.
     */
    private ProgramListBean query_All_628D_ByBluetoothAndType(int bluetooth, int type, int isNewCommand){
        All_628DDao all_628DDao = getDaoSession().getAll_628DDao();
        for (All_628D all_628D : all_628DDao.loadAll()) {
            LogUtil.i(TAG, "query_All_628D_ByBluetoothAndType --- all_628D = " + all_628D);
            if(all_628D.getBluetooth() == bluetooth && all_628D.getType() == type && all_628D.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(all_628D.getProgramId());
                program.setId(all_628D.getId());
                program.setName(all_628D.getName());
                program.setStatus(all_628D.getStatus());
                program.setRemarks(all_628D.getRemarks());
                program.setCommand(all_628D.getCommand());
                program.setBluetooth(all_628D.getBluetooth());
                program.setIntensity(all_628D.getIntensity());
                program.setType(all_628D.getType());
                program.setIcon(all_628D.getIcon());
                program.setIsNewCommand(all_628D.getIsNewCommand());
                LogUtil.i(TAG, "query_All_628D_ByBluetoothAndType --- program = " + program);
                return program;
            }
        }
        LogUtil.i(TAG, "query_All_628D_ByBluetoothAndType --- bluetooth = " + bluetooth
                + ", type = " + type + ", isNewCommand = " + isNewCommand);
        return null;
    }




    /**
     * Finds the first All_628X9_Foreign row whose stored name equals programName and overwrites
     * every field but programId from program, writing that row alone. When no row matches, only a
     * log line is written.
     */
    private void update_All_628X9_Foreign_ByProgramName(String programName, ProgramListBean program){
        LogUtil.i(TAG, "update_All_628X_Foreign_ByProgramName --- programName = " + programName);
        All_628X9_ForeignDao all_628X9_ForeignDao = getDaoSession().getAll_628X9_ForeignDao();
        for (All_628X9_Foreign all_628X9_foreign : all_628X9_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "update_All_628X_Foreign_ByProgramName --- all_628X_foreign = " + all_628X9_foreign);
            // equals is called on the stored name, so a null programName never matches, while a
            // stored row whose name is null throws NullPointerException, which ends the caller's
            // transaction without committing.
            if(all_628X9_foreign.getName().equals(programName)){
                all_628X9_foreign.setId(program.getId());
                all_628X9_foreign.setName(program.getName());
                all_628X9_foreign.setStatus(program.getStatus());
                all_628X9_foreign.setRemarks(program.getRemarks());
                all_628X9_foreign.setCommand(program.getCommand());
                all_628X9_foreign.setBluetooth(program.getBluetooth());
                all_628X9_foreign.setIntensity(program.getIntensity());
                all_628X9_foreign.setType(program.getType());
                all_628X9_foreign.setIcon(program.getIcon());
                all_628X9_foreign.setIsNewCommand(program.getIsNewCommand());
                LogUtil.i(TAG, "update_All_628X_Foreign_ByProgramName --- program = " + program);
                // updateInTx writes only this entity; programId is the one field not taken from
                // program.
                all_628X9_ForeignDao.updateInTx(all_628X9_foreign);
                return;
            }
        }
        LogUtil.i(TAG, "update_All_628X_Foreign_ByProgramName --- null");
    }

    /**
     * Scans All_628X_Foreign for the first row whose stored name equals programName and copies
     * every field of program but the key into it, the name included. After the call the row may carry a
     * different name, so a second call with the old name no longer finds it.
     */
    private void update_All_628X_Foreign_ByProgramName(String programName, ProgramListBean program){
        // The log calls at entry and in the loop record the search name and each visited row, so a
        // failed match leaves every compared name in the log.
        LogUtil.i(TAG, "update_All_628X_Foreign_ByProgramName --- programName = " + programName);
        All_628X_ForeignDao all_628X_ForeignDao = getDaoSession().getAll_628X_ForeignDao();
        for (All_628X_Foreign all_628X_foreign : all_628X_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "update_All_628X_Foreign_ByProgramName --- all_628X_foreign = " + all_628X_foreign);
            // Exact, case-sensitive comparison: a row named A is not found by the name a, and
            // extra surrounding spaces also prevent a match.
            if(all_628X_foreign.getName().equals(programName)){
                all_628X_foreign.setId(program.getId());
                all_628X_foreign.setName(program.getName());
                all_628X_foreign.setStatus(program.getStatus());
                all_628X_foreign.setRemarks(program.getRemarks());
                all_628X_foreign.setCommand(program.getCommand());
                all_628X_foreign.setBluetooth(program.getBluetooth());
                all_628X_foreign.setIntensity(program.getIntensity());
                all_628X_foreign.setType(program.getType());
                all_628X_foreign.setIcon(program.getIcon());
                all_628X_foreign.setIsNewCommand(program.getIsNewCommand());
                LogUtil.i(TAG, "update_All_628X_Foreign_ByProgramName --- program = " + program);
                // The row keeps its own key, so updateInTx writes the row that matched by name.
                all_628X_ForeignDao.updateInTx(all_628X_foreign);
                return;
            }
        }
        LogUtil.i(TAG, "update_All_628X_Foreign_ByProgramName --- null");
    }

    /**
     * Same first-match overwrite for All_628X_8598. program is read only after a name matches, so
     * a null program with no matching name completes without error and the caller returns true.
     */
    private void update_All_628X_8598_ByProgramName(String programName, ProgramListBean program){
        LogUtil.i(TAG, "update_All_628X_8598_ByProgramName --- programN|ame = " + programName);
        All_628X_8598Dao all_628X_8598Dao = getDaoSession().getAll_628X_8598Dao();
        for (All_628X_8598 all_628X_8598 : all_628X_8598Dao.loadAll()) {
            LogUtil.i(TAG, "update_All_628X_8598_ByProgramName --- all_628X_8598 = " + all_628X_8598);
            if(all_628X_8598.getName().equals(programName)){
                all_628X_8598.setId(program.getId());
                all_628X_8598.setName(program.getName());
                all_628X_8598.setStatus(program.getStatus());
                all_628X_8598.setRemarks(program.getRemarks());
                all_628X_8598.setCommand(program.getCommand());
                all_628X_8598.setBluetooth(program.getBluetooth());
                all_628X_8598.setIntensity(program.getIntensity());
                all_628X_8598.setType(program.getType());
                all_628X_8598.setIcon(program.getIcon());
                all_628X_8598.setIsNewCommand(program.getIsNewCommand());
                LogUtil.i(TAG, "update_All_628X_8598_ByProgramName --- program = " + program);
                // updateInTx wraps this one entity in its own transaction, nested inside
                // updateAllProgramByProgramName's runInTx, so it commits only when that outer
                // transaction does.
                all_628X_8598Dao.updateInTx(all_628X_8598);
                return;
            }
        }
        LogUtil.i(TAG, "update_All_628X_8598_ByProgramName --- null");
    }

    /**
     * Overwrites the id column along with the other fields, so after the call a lookup by the old
     * id value no longer finds this All_628X_7598C row.
     */
    private void update_All_628X_7598C_ByProgramName(String programName, ProgramListBean program){
        LogUtil.i(TAG, "update_All_628X_7598C_ByProgramName --- programName = " + programName);
        All_628X_7598CDao all_628X_7598CDao = getDaoSession().getAll_628X_7598CDao();
        for (All_628X_7598C all_628X_7598C : all_628X_7598CDao.loadAll()) {
            LogUtil.i(TAG, "update_All_628X_7598C_ByProgramName --- all_628X_7598C = " + all_628X_7598C);
            if(all_628X_7598C.getName().equals(programName)){
                all_628X_7598C.setId(program.getId());
                all_628X_7598C.setName(program.getName());
                all_628X_7598C.setStatus(program.getStatus());
                all_628X_7598C.setRemarks(program.getRemarks());
                all_628X_7598C.setCommand(program.getCommand());
                all_628X_7598C.setBluetooth(program.getBluetooth());
                all_628X_7598C.setIntensity(program.getIntensity());
                all_628X_7598C.setType(program.getType());
                all_628X_7598C.setIcon(program.getIcon());
                all_628X_7598C.setIsNewCommand(program.getIsNewCommand());
                LogUtil.i(TAG, "update_All_628X_7598C_ByProgramName --- program = " + program);
                all_628X_7598CDao.updateInTx(all_628X_7598C);
                return;
            }
        }
        LogUtil.i(TAG, "update_All_628X_7598C_ByProgramName --- null");
    }

    /**
     * Stops at the first name match: if two All_628X_Vietnam rows share a name, only the first in
     * loadAll order changes, and a second call with the same name reaches the second row only when
     * the first row's name was changed.
     */
    private void update_All_628X_Vietnam_ByProgramName(String programName, ProgramListBean program){
        LogUtil.i(TAG, "update_All_628X_Vietnam_ByProgramName --- programName = " + programName);
        All_628X_VietnamDao all_628X_VietnamDao = getDaoSession().getAll_628X_VietnamDao();
        for (All_628X_Vietnam all_628X_vietnam : all_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "update_All_628X_Vietnam_ByProgramName --- all_628X_vietnam = " + all_628X_vietnam);
            if(all_628X_vietnam.getName().equals(programName)){
                all_628X_vietnam.setId(program.getId());
                all_628X_vietnam.setName(program.getName());
                all_628X_vietnam.setStatus(program.getStatus());
                all_628X_vietnam.setRemarks(program.getRemarks());
                all_628X_vietnam.setCommand(program.getCommand());
                all_628X_vietnam.setBluetooth(program.getBluetooth());
                all_628X_vietnam.setIntensity(program.getIntensity());
                all_628X_vietnam.setType(program.getType());
                all_628X_vietnam.setIcon(program.getIcon());
                all_628X_vietnam.setIsNewCommand(program.getIsNewCommand());
                LogUtil.i(TAG, "update_All_628X_Vietnam_ByProgramName --- program = " + program);
                all_628X_VietnamDao.updateInTx(all_628X_vietnam);
                return;
            }
        }
        LogUtil.i(TAG, "update_All_628X_Vietnam_ByProgramName --- null");
    }

    /**
     * Worked example: rows named A and B, called with B and a program named C. Row B becomes C
     * with all of the program's other values; a second call with B then matches nothing and only
     * logs.
     */
    private void update_All_628R_ByProgramName(String programName, ProgramListBean program){
        LogUtil.i(TAG, "update_All_628R_ByProgramName --- programName = " + programName);
        All_628RDao all_628RDao = getDaoSession().getAll_628RDao();
        for (All_628R all_628R : all_628RDao.loadAll()) {
            LogUtil.i(TAG, "update_All_628R_ByProgramName --- all_628R = " + all_628R);
            if(all_628R.getName().equals(programName)){
                all_628R.setId(program.getId());
                all_628R.setName(program.getName());
                all_628R.setStatus(program.getStatus());
                all_628R.setRemarks(program.getRemarks());
                all_628R.setCommand(program.getCommand());
                all_628R.setBluetooth(program.getBluetooth());
                all_628R.setIntensity(program.getIntensity());
                all_628R.setType(program.getType());
                all_628R.setIcon(program.getIcon());
                all_628R.setIsNewCommand(program.getIsNewCommand());
                LogUtil.i(TAG, "update_All_628R_ByProgramName --- program = " + program);
                all_628RDao.updateInTx(all_628R);
                return;
            }
        }
        LogUtil.i(TAG, "update_All_628R_ByProgramName --- null");
    }

    /**
     * Here the row is written before the log line, so the logged program has already been stored
     * when the message appears.
     */
    private void update_All_628D_ByProgramName(String programName, ProgramListBean program){
        LogUtil.i(TAG, "update_All_628D_ByProgramName --- programName = " + programName);
        All_628DDao all_628DDao = getDaoSession().getAll_628DDao();
        for (All_628D all_628D : all_628DDao.loadAll()) {
            LogUtil.i(TAG, "update_All_628D_ByProgramName --- all_628D = " + all_628D);
            if(all_628D.getName().equals(programName)){
                all_628D.setId(program.getId());
                all_628D.setName(program.getName());
                all_628D.setStatus(program.getStatus());
                all_628D.setRemarks(program.getRemarks());
                all_628D.setCommand(program.getCommand());
                all_628D.setBluetooth(program.getBluetooth());
                all_628D.setIntensity(program.getIntensity());
                all_628D.setType(program.getType());
                all_628D.setIcon(program.getIcon());
                all_628D.setIsNewCommand(program.getIsNewCommand());
                all_628DDao.updateInTx(all_628D);
                LogUtil.i(TAG, "update_All_628D_ByProgramName --- program = " + program);
                return;
            }
        }
        LogUtil.i(TAG, "update_All_628D_ByProgramName --- null");
    }

    /***************************table_628x_all***************************/




    /***************************table_628x_home***************************/

    public boolean insertHomeProgram(String tableName, List<ProgramListBean> programLists) {
        // Writes programLists into the home table chosen by tableName, in one transaction; a null
        // or empty name returns false at once. home_628x9_res and home_628x_foreign both reach the
        // Home_628X_Foreign helper.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        LogUtil.i(TAG, "insertHomeProgram --- tableName = " + tableName);

        boolean flag = false;
        try {
            // runInTx undoes every row of this call if any insert throws, so a failed list leaves
            // the home table as it was before the call.
            getDaoSession().runInTx(() -> {
                switch (tableName) {
                    case "home_628x9_res":
                    case "home_628x_foreign":
                        insert_Home_628X_Foreign(programLists);
                        break;
                    case "home_628x_8598":
                        insert_Home_628X_8598(programLists);
                        break;
                    case "home_628x_7598c":
                        insert_Home_628X_7598C(programLists);
                        break;
                    case "home_628x_vietnam":
                        insert_Home_628X_Vietnam(programLists);
                        break;
                    case "home_628d":
                        insert_Home_628D(programLists);
                        break;
                    case "home_628r":
                        insert_Home_628R(programLists);
                        break;

                }
            });
            // true only means nothing threw; a name matching no case also ends here with nothing
            // written.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "insertHomeProgram --- e.getMessage() = " + e.getMessage());
        }
        return flag;
    }

    /**
     * Removes from the chosen home table the first row whose id equals programListBean's id,
     * inside one transaction. Only the id is used. A null bean throws inside the transaction and
     * returns false; an id held by no row still returns true.
     */
    public boolean deleteHomeProgram(String tableName, ProgramListBean programListBean) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        LogUtil.i(TAG, "deleteHomeProgram --- tableName = " + tableName);

        boolean flag = false;
        try {
            // One transaction holds the delete, so the row is either removed and the call returns
            // true, or kept and the call returns false.
            getDaoSession().runInTx(() -> {
                switch (tableName) {
                    // home_628x9_res and home_628x_foreign both delete from Home_628X_Foreign,
                    // matching the routing of insertHomeProgram and queryHomeProgram.
                    case "home_628x9_res":
                    case "home_628x_foreign":
                        delete_Home_628X_Foreign(programListBean);
                        break;
                    case "home_628x_8598":
                        delete_Home_628X_8598(programListBean);
                        break;
                    case "home_628x_7598c":
                        delete_Home_628X_7598C(programListBean);
                        break;
                    case "home_628x_vietnam":
                        delete_Home_628X_Vietnam(programListBean);
                        break;
                    case "home_628d":
                        delete_Home_628D(programListBean);
                        break;
                    case "home_628r":
                        delete_Home_628R(programListBean);
                        break;

                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "insertHomeProgram --- e.getMessage() = " + e.getMessage());
        }
        return flag;
    }

    /**
     * Returns new beans for the home rows whose isNewCommand equals the argument. Null for a null
     * or empty name, the empty list below for an unrecognised name, and exceptions from the reads
     * pass through to the caller.
     */
    public List<ProgramListBean> queryHomeProgram(String tableName, int isNewCommand) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        LogUtil.i(TAG, "queryHomeProgram --- tableName = " + tableName);
        LogUtil.i(TAG, "queryHomeProgram --- isNewCommand = " + isNewCommand);
        List<ProgramListBean> programListBeans = new ArrayList<>();
        // Uses the same names as insertHomeProgram and deleteHomeProgram, so rows written under
        // one name are read back and deleted under that name.
        switch (tableName) {
            case "home_628x9_res":
            case "home_628x_foreign":
                programListBeans = query_Home_628X_Foreign(isNewCommand);
                break;
            case "home_628x_8598":
                programListBeans = query_Home_628X_8598(isNewCommand);
                break;
            case "home_628x_7598c":
                programListBeans = query_Home_628X_7598C(isNewCommand);
                break;
            case "home_628x_vietnam":
                programListBeans = query_Home_628X_Vietnam(isNewCommand);
                break;
            case "home_628d":
                programListBeans = query_Home_628D(isNewCommand);
                break;
            case "home_628r":
                programListBeans = query_Home_628R(isNewCommand);
                break;
        }
        return programListBeans;
    }

    /**
     * Copies the eleven shared fields of each bean into a Home_628X9_Foreign entity and inserts or
     * replaces it in that table, which is separate from Home_628X_Foreign.
     */
    private void insert_Home_628X9_Foreign(List<ProgramListBean> programListBeans){
        List<Home_628X9_Foreign> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programListBeans) {
            Home_628X9_Foreign home_628X9_foreign = new Home_628X9_Foreign();
            home_628X9_foreign.setProgramId(programListBean.getProgramId());
            home_628X9_foreign.setId(programListBean.getId());
            home_628X9_foreign.setName(programListBean.getName());
            home_628X9_foreign.setStatus(programListBean.getStatus());
            home_628X9_foreign.setRemarks(programListBean.getRemarks());
            home_628X9_foreign.setCommand(programListBean.getCommand());
            home_628X9_foreign.setBluetooth(programListBean.getBluetooth());
            home_628X9_foreign.setIntensity(programListBean.getIntensity());
            home_628X9_foreign.setType(programListBean.getType());
            home_628X9_foreign.setIcon(programListBean.getIcon());
            home_628X9_foreign.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(home_628X9_foreign);
        }
        for (Home_628X9_Foreign home_628X9_foreign : datas) {
            LogUtil.i(TAG, "insert_Home_628X_Foreign --- home_628X_foreign = " + home_628X9_foreign);
            getDaoSession().getHome_628X9_ForeignDao().insertOrReplace(home_628X9_foreign);
        }
    }

    /**
     * Reached for both home foreign names. Beans are added or replace rows with the same key; rows
     * absent from the list stay in the table, so this never shrinks it.
     */
    private void insert_Home_628X_Foreign(List<ProgramListBean> programListBeans){
        List<Home_628X_Foreign> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programListBeans) {
            Home_628X_Foreign home_628X_foreign = new Home_628X_Foreign();
            home_628X_foreign.setProgramId(programListBean.getProgramId());
            home_628X_foreign.setId(programListBean.getId());
            home_628X_foreign.setName(programListBean.getName());
            home_628X_foreign.setStatus(programListBean.getStatus());
            home_628X_foreign.setRemarks(programListBean.getRemarks());
            home_628X_foreign.setCommand(programListBean.getCommand());
            home_628X_foreign.setBluetooth(programListBean.getBluetooth());
            home_628X_foreign.setIntensity(programListBean.getIntensity());
            home_628X_foreign.setType(programListBean.getType());
            home_628X_foreign.setIcon(programListBean.getIcon());
            home_628X_foreign.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(home_628X_foreign);
        }
        for (Home_628X_Foreign home_628X_foreign : datas) {
            LogUtil.i(TAG, "insert_Home_628X_Foreign --- home_628X_foreign = " + home_628X_foreign);
            getDaoSession().getHome_628X_ForeignDao().insertOrReplace(home_628X_foreign);
        }
    }

    /**
     * An insert never removes rows from Home_628X_8598: to take a program out, deleteHomeProgram
     * must be called with its id.
     */
    private void insert_Home_628X_8598(List<ProgramListBean> programListBeans){
        List<Home_628X_8598> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programListBeans) {
            Home_628X_8598 home_628X_8598 = new Home_628X_8598();
            home_628X_8598.setProgramId(programListBean.getProgramId());
            home_628X_8598.setId(programListBean.getId());
            home_628X_8598.setName(programListBean.getName());
            home_628X_8598.setStatus(programListBean.getStatus());
            home_628X_8598.setRemarks(programListBean.getRemarks());
            home_628X_8598.setCommand(programListBean.getCommand());
            home_628X_8598.setBluetooth(programListBean.getBluetooth());
            home_628X_8598.setIntensity(programListBean.getIntensity());
            home_628X_8598.setType(programListBean.getType());
            home_628X_8598.setIcon(programListBean.getIcon());
            home_628X_8598.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(home_628X_8598);
        }
        for (Home_628X_8598 home_628X_8598 : datas) {
            LogUtil.i(TAG, "insert_Home_628X_8598 --- home_628X_8598 = " + home_628X_8598);
            getDaoSession().getHome_628X_8598Dao().insertOrReplace(home_628X_8598);
        }
    }

    /**
     * Worked example: with Home_628X_7598C holding keys 1 and 2 and a list with keys 2 and 3, the
     * table ends with 1 unchanged, 2 overwritten and 3 added.
     */
    private void insert_Home_628X_7598C(List<ProgramListBean> programListBeans){
        List<Home_628X_7598C> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programListBeans) {
            Home_628X_7598C home_628X_7598C = new Home_628X_7598C();
            home_628X_7598C.setProgramId(programListBean.getProgramId());
            home_628X_7598C.setId(programListBean.getId());
            home_628X_7598C.setName(programListBean.getName());
            home_628X_7598C.setStatus(programListBean.getStatus());
            home_628X_7598C.setRemarks(programListBean.getRemarks());
            home_628X_7598C.setCommand(programListBean.getCommand());
            home_628X_7598C.setBluetooth(programListBean.getBluetooth());
            home_628X_7598C.setIntensity(programListBean.getIntensity());
            home_628X_7598C.setType(programListBean.getType());
            home_628X_7598C.setIcon(programListBean.getIcon());
            home_628X_7598C.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(home_628X_7598C);
        }
        for (Home_628X_7598C home_628X_7598C : datas) {
            LogUtil.i(TAG, "insert_Home_628X_7598C --- home_628X_7598C = " + home_628X_7598C);
            getDaoSession().getHome_628X_7598CDao().insertOrReplace(home_628X_7598C);
        }
    }

    /**
     * Builds the whole entity list before writing, so a bean whose getter throws stops the call
     * before its first insert; the caller's transaction would undo earlier writes anyway.
     */
    private void insert_Home_628X_Vietnam(List<ProgramListBean> programListBeans){
        List<Home_628X_Vietnam> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programListBeans) {
            Home_628X_Vietnam home_628X_vietnam = new Home_628X_Vietnam();
            home_628X_vietnam.setProgramId(programListBean.getProgramId());
            home_628X_vietnam.setId(programListBean.getId());
            home_628X_vietnam.setName(programListBean.getName());
            home_628X_vietnam.setStatus(programListBean.getStatus());
            home_628X_vietnam.setRemarks(programListBean.getRemarks());
            home_628X_vietnam.setCommand(programListBean.getCommand());
            home_628X_vietnam.setBluetooth(programListBean.getBluetooth());
            home_628X_vietnam.setIntensity(programListBean.getIntensity());
            home_628X_vietnam.setType(programListBean.getType());
            home_628X_vietnam.setIcon(programListBean.getIcon());
            home_628X_vietnam.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(home_628X_vietnam);
        }
        for (Home_628X_Vietnam home_628X_vietnam : datas) {
            LogUtil.i(TAG, "insert_Home_628X_Vietnam --- home_628X_vietnam = " + home_628X_vietnam);
            getDaoSession().getHome_628X_VietnamDao().insertOrReplace(home_628X_vietnam);
        }
    }

    /**
     * Only the eleven fields set below are stored for Home_628R; bean fields such as
     * programTypeName or the click flag are not written to home tables by this helper.
     */
    private void insert_Home_628R(List<ProgramListBean> programListBeans){
        List<Home_628R> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programListBeans) {
            Home_628R home_628R = new Home_628R();
            home_628R.setProgramId(programListBean.getProgramId());
            home_628R.setId(programListBean.getId());
            home_628R.setName(programListBean.getName());
            home_628R.setStatus(programListBean.getStatus());
            home_628R.setRemarks(programListBean.getRemarks());
            home_628R.setCommand(programListBean.getCommand());
            home_628R.setBluetooth(programListBean.getBluetooth());
            home_628R.setIntensity(programListBean.getIntensity());
            home_628R.setType(programListBean.getType());
            home_628R.setIcon(programListBean.getIcon());
            home_628R.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(home_628R);
        }
        for (Home_628R home_628R : datas) {
            LogUtil.i(TAG, "insert_Home_628R --- home_628R = " + home_628R);
            getDaoSession().getHome_628RDao().insertOrReplace(home_628R);
        }
    }

    /**
     * Each insertOrReplace for Home_628D goes through getDaoSession, which returns the cached
     * session after the first call, so all rows use one session inside insertHomeProgram's
     * transaction.
     */
    private void insert_Home_628D(List<ProgramListBean> programListBeans){
        List<Home_628D> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programListBeans) {
            Home_628D home_628D = new Home_628D();
            home_628D.setProgramId(programListBean.getProgramId());
            home_628D.setId(programListBean.getId());
            home_628D.setName(programListBean.getName());
            home_628D.setStatus(programListBean.getStatus());
            home_628D.setRemarks(programListBean.getRemarks());
            home_628D.setCommand(programListBean.getCommand());
            home_628D.setBluetooth(programListBean.getBluetooth());
            home_628D.setIntensity(programListBean.getIntensity());
            home_628D.setType(programListBean.getType());
            home_628D.setIcon(programListBean.getIcon());
            home_628D.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(home_628D);
        }
        for (Home_628D home_628D : datas) {
            LogUtil.i(TAG, "insert_Home_628D --- home_628D = " + home_628D);
            getDaoSession().getHome_628DDao().insertOrReplace(home_628D);
        }
    }

    /**
     * Scans Home_628X9_Foreign for the first row whose id equals program.getId() and deletes it;
     * no other field of program plays a part.
     */
    private void delete_Home_628X9_Foreign(ProgramListBean program){
        LogUtil.i(TAG, "delete_Home_628X_Foreign --- program.getId() = " + program.getId());
        Home_628X9_ForeignDao home_628X9_ForeignDao = getDaoSession().getHome_628X9_ForeignDao();
        for (Home_628X9_Foreign home_628X9_foreign : home_628X9_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "delete_Home_628X_Foreign --- home_628X_foreign = " + home_628X9_foreign);
            if(home_628X9_foreign.getId() == program.getId()){
                LogUtil.i(TAG, "delete_Home_628X_Foreign --- program = " + program);
                // deleteInTx removes this entity by its key in a nested transaction, so the delete
                // becomes permanent only when an enclosing transaction, if any, also commits.
                home_628X9_ForeignDao.deleteInTx(home_628X9_foreign);
                return;
            }
        }
        LogUtil.i(TAG, "delete_Home_628X_Foreign --- null");
        return;
    }

    /**
     * Used for both home foreign names. Deletes at most one row per call; a second row with the
     * same id needs another call.
     */
    private void delete_Home_628X_Foreign(ProgramListBean program){
        LogUtil.i(TAG, "delete_Home_628X_Foreign --- program.getId() = " + program.getId());
        Home_628X_ForeignDao home_628X_ForeignDao = getDaoSession().getHome_628X_ForeignDao();
        for (Home_628X_Foreign home_628X_foreign : home_628X_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "delete_Home_628X_Foreign --- home_628X_foreign = " + home_628X_foreign);
            if(home_628X_foreign.getId() == program.getId()){
                LogUtil.i(TAG, "delete_Home_628X_Foreign --- program = " + program);
                // deleteInTx runs nested inside deleteHomeProgram's runInTx, so the removal
                // commits only with that outer transaction.
                home_628X_ForeignDao.deleteInTx(home_628X_foreign);
                return;
            }
        }
        LogUtil.i(TAG, "delete_Home_628X_Foreign --- null");
        return;
    }

    /**
     * program.getId() is read for the first log line before the table is loaded, so a null program
     * throws at once and deleteHomeProgram returns false.
     */
    private void delete_Home_628X_8598(ProgramListBean program){
        LogUtil.i(TAG, "delete_Home_628X_8598 --- program.getId() = " + program.getId());
        Home_628X_8598Dao home_628X_8598Dao = getDaoSession().getHome_628X_8598Dao();
        for (Home_628X_8598 home_628X_8598 : home_628X_8598Dao.loadAll()) {
            LogUtil.i(TAG, "delete_Home_628X_8598 --- home_628X_8598 = " + home_628X_8598);
            if(home_628X_8598.getId() == program.getId()){
                LogUtil.i(TAG, "delete_Home_628X_8598 --- program = " + program);
                home_628X_8598Dao.deleteInTx(home_628X_8598);
                return;
            }
        }
        LogUtil.i(TAG, "delete_Home_628X_8598 --- null");
        return;
    }

    /**
     * Worked example: Home_628X_7598C rows with ids 4, 9 and 9 and a program with id 9: the first
     * id-9 row in loadAll order is deleted and one id-9 row remains.
     */
    private void delete_Home_628X_7598C(ProgramListBean program){
        LogUtil.i(TAG, "delete_Home_628X_7598C --- program.getId() = " + program.getId());
        Home_628X_7598CDao home_628X_7598CDao = getDaoSession().getHome_628X_7598CDao();
        for (Home_628X_7598C home_628X_7598C : home_628X_7598CDao.loadAll()) {
            LogUtil.i(TAG, "delete_Home_628X_7598C --- home_628X_7598C = " + home_628X_7598C);
            if(home_628X_7598C.getId() == program.getId()){
                LogUtil.i(TAG, "delete_Home_628X_7598C --- program = " + program);
                home_628X_7598CDao.deleteInTx(home_628X_7598C);
                return;
            }
        }
        LogUtil.i(TAG, "delete_Home_628X_7598C --- null");
        return;
    }

    /**
     * A miss only logs and returns; no exception or flag tells deleteHomeProgram that the id was
     * absent, so it still reports true.
     */
    private void delete_Home_628X_Vietnam(ProgramListBean program){
        LogUtil.i(TAG, "delete_Home_628X_Vietnam --- program.getId() = " + program.getId());
        Home_628X_VietnamDao home_628X_VietnamDao = getDaoSession().getHome_628X_VietnamDao();
        for (Home_628X_Vietnam home_628X_vietnam : home_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "delete_Home_628X_Vietnam --- home_628X_vietnam = " + home_628X_vietnam);
            if(home_628X_vietnam.getId() == program.getId()){
                LogUtil.i(TAG, "delete_Home_628X_Vietnam --- program = " + program);
                home_628X_VietnamDao.deleteInTx(home_628X_vietnam);
                return;
            }
        }
        LogUtil.i(TAG, "delete_Home_628X_Vietnam --- null");
        return;
    }

    /**
     * Matches on the id field the bean carries, not on programId, so the id must be the one stored
     * when the row was inserted.
     */
    private void delete_Home_628R(ProgramListBean program){
        LogUtil.i(TAG, "delete_Home_628R --- program.getId() = " + program.getId());
        Home_628RDao home_628RDao = getDaoSession().getHome_628RDao();
        for (Home_628R home_628R : home_628RDao.loadAll()) {
            LogUtil.i(TAG, "delete_Home_628R --- home_628R = " + home_628R);
            if(home_628R.getId() == program.getId()){
                LogUtil.i(TAG, "delete_Home_628R --- program = " + program);
                home_628RDao.deleteInTx(home_628R);
                return;
            }
        }
        LogUtil.i(TAG, "delete_Home_628R --- null");
        return;
    }

    /**
     * The loop loads every Home_628D row before finding the target, so deleting one program costs
     * a full table read.
     */
    private void delete_Home_628D(ProgramListBean program){
        LogUtil.i(TAG, "delete_Home_628D --- program.getId() = " + program.getId());
        Home_628DDao home_628DDao = getDaoSession().getHome_628DDao();
        for (Home_628D home_628D : home_628DDao.loadAll()) {
            LogUtil.i(TAG, "delete_Home_628D --- home_628D = " + home_628D);
            if(home_628D.getId() == program.getId()){
                LogUtil.i(TAG, "delete_Home_628D --- program = " + program);
                home_628DDao.deleteInTx(home_628D);
                return;
            }
        }
        LogUtil.i(TAG, "delete_Home_628D --- null");
        return;
    }

    /**
     * Used for both home foreign names. Returns new beans for rows whose isNewCommand equals the
     * argument; every visited row is logged, and the closing log line repeats the argument, not a
     * count.
     */
    private List<ProgramListBean> query_Home_628X_Foreign(int isNewCommand){
        Home_628X_ForeignDao home_628X_ForeignDao = getDaoSession().getHome_628X_ForeignDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Home_628X_Foreign home_628X_foreign : home_628X_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "query_Home_628X_Foreign --- home_628X_foreign = " + home_628X_foreign);
            if(home_628X_foreign.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(home_628X_foreign.getProgramId());
                program.setId(home_628X_foreign.getId());
                program.setName(home_628X_foreign.getName());
                program.setStatus(home_628X_foreign.getStatus());
                program.setRemarks(home_628X_foreign.getRemarks());
                program.setCommand(home_628X_foreign.getCommand());
                program.setBluetooth(home_628X_foreign.getBluetooth());
                program.setIntensity(home_628X_foreign.getIntensity());
                program.setType(home_628X_foreign.getType());
                program.setIcon(home_628X_foreign.getIcon());
                program.setIsNewCommand(home_628X_foreign.getIsNewCommand());
                LogUtil.i(TAG, "query_Home_628X_Foreign --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Home_628X_Foreign --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * Same filter over Home_628X9_Foreign, a table separate from Home_628X_Foreign, copying the
     * eleven home fields into each new bean.
     */
    private List<ProgramListBean> query_Home_628X9_Foreign(int isNewCommand){
        Home_628X9_ForeignDao home_628X9_ForeignDao = getDaoSession().getHome_628X9_ForeignDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Home_628X9_Foreign home_628X9_foreign : home_628X9_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "query_Home_628X_Foreign --- home_628X_foreign = " + home_628X9_foreign);
            if(home_628X9_foreign.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(home_628X9_foreign.getProgramId());
                program.setId(home_628X9_foreign.getId());
                program.setName(home_628X9_foreign.getName());
                program.setStatus(home_628X9_foreign.getStatus());
                program.setRemarks(home_628X9_foreign.getRemarks());
                program.setCommand(home_628X9_foreign.getCommand());
                program.setBluetooth(home_628X9_foreign.getBluetooth());
                program.setIntensity(home_628X9_foreign.getIntensity());
                program.setType(home_628X9_foreign.getType());
                program.setIcon(home_628X9_foreign.getIcon());
                program.setIsNewCommand(home_628X9_foreign.getIsNewCommand());
                LogUtil.i(TAG, "query_Home_628X_Foreign --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Home_628X_Foreign --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * Worked example: Home_628X_8598 rows with isNewCommand 0, 0 and 1 and argument 0 give two
     * beans; argument 2 gives an empty list.
     */
    private List<ProgramListBean> query_Home_628X_8598(int isNewCommand){
        Home_628X_8598Dao home_628X_8598Dao = getDaoSession().getHome_628X_8598Dao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Home_628X_8598 home_628X_8598 : home_628X_8598Dao.loadAll()) {
            LogUtil.i(TAG, "query_Home_628X_8598 --- home_628X_8598 = " + home_628X_8598);
            if(home_628X_8598.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(home_628X_8598.getProgramId());
                program.setId(home_628X_8598.getId());
                program.setName(home_628X_8598.getName());
                program.setStatus(home_628X_8598.getStatus());
                program.setRemarks(home_628X_8598.getRemarks());
                program.setCommand(home_628X_8598.getCommand());
                program.setBluetooth(home_628X_8598.getBluetooth());
                program.setIntensity(home_628X_8598.getIntensity());
                program.setType(home_628X_8598.getType());
                program.setIcon(home_628X_8598.getIcon());
                program.setIsNewCommand(home_628X_8598.getIsNewCommand());
                LogUtil.i(TAG, "query_Home_628X_8598 --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Home_628X_8598 --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * Returned beans are new objects, so editing them does not change Home_628X_7598C; persisting
     * a change takes another insertHomeProgram call with the edited beans.
     */
    private List<ProgramListBean> query_Home_628X_7598C(int isNewCommand){
        Home_628X_7598CDao home_628X_7598CDao = getDaoSession().getHome_628X_7598CDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Home_628X_7598C home_628X_7598C : home_628X_7598CDao.loadAll()) {
            LogUtil.i(TAG, "query_Home_628X_7598C --- home_628X_7598C = " + home_628X_7598C);
            if(home_628X_7598C.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(home_628X_7598C.getProgramId());
                program.setId(home_628X_7598C.getId());
                program.setName(home_628X_7598C.getName());
                program.setStatus(home_628X_7598C.getStatus());
                program.setRemarks(home_628X_7598C.getRemarks());
                program.setCommand(home_628X_7598C.getCommand());
                program.setBluetooth(home_628X_7598C.getBluetooth());
                program.setIntensity(home_628X_7598C.getIntensity());
                program.setType(home_628X_7598C.getType());
                program.setIcon(home_628X_7598C.getIcon());
                program.setIsNewCommand(home_628X_7598C.getIsNewCommand());
                LogUtil.i(TAG, "query_Home_628X_7598C --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Home_628X_7598C --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * The whole Home_628X_Vietnam table is read on each call; the isNewCommand test then keeps
     * matching rows in loadAll order.
     */
    private List<ProgramListBean> query_Home_628X_Vietnam(int isNewCommand){
        Home_628X_VietnamDao home_628X_VietnamDao = getDaoSession().getHome_628X_VietnamDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Home_628X_Vietnam home_628X_vietnam : home_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "query_Home_628X_Vietnam --- home_628X_vietnam = " + home_628X_vietnam);
            if(home_628X_vietnam.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(home_628X_vietnam.getProgramId());
                program.setId(home_628X_vietnam.getId());
                program.setName(home_628X_vietnam.getName());
                program.setStatus(home_628X_vietnam.getStatus());
                program.setRemarks(home_628X_vietnam.getRemarks());
                program.setCommand(home_628X_vietnam.getCommand());
                program.setBluetooth(home_628X_vietnam.getBluetooth());
                program.setIntensity(home_628X_vietnam.getIntensity());
                program.setType(home_628X_vietnam.getType());
                program.setIcon(home_628X_vietnam.getIcon());
                program.setIsNewCommand(home_628X_vietnam.getIsNewCommand());
                LogUtil.i(TAG, "query_Home_628X_Vietnam --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Home_628X_Vietnam --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * Beans returned from Home_628R carry only the eleven home fields; fields such as
     * programTypeId or the click flag keep a new bean's starting values.
     */
    private List<ProgramListBean> query_Home_628R(int isNewCommand){
        Home_628RDao home_628RDao = getDaoSession().getHome_628RDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Home_628R home_628R : home_628RDao.loadAll()) {
            LogUtil.i(TAG, "query_Home_628R --- home_628R = " + home_628R);
            if(home_628R.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(home_628R.getProgramId());
                program.setId(home_628R.getId());
                program.setName(home_628R.getName());
                program.setStatus(home_628R.getStatus());
                program.setRemarks(home_628R.getRemarks());
                program.setCommand(home_628R.getCommand());
                program.setBluetooth(home_628R.getBluetooth());
                program.setIntensity(home_628R.getIntensity());
                program.setType(home_628R.getType());
                program.setIcon(home_628R.getIcon());
                program.setIsNewCommand(home_628R.getIsNewCommand());
                LogUtil.i(TAG, "query_Home_628R --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Home_628R --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * Reads are not guarded here or in queryHomeProgram, so an error while loading Home_628D
     * reaches the caller as an exception rather than as an empty list.
     */
    private List<ProgramListBean> query_Home_628D(int isNewCommand){
        Home_628DDao home_628DDao = getDaoSession().getHome_628DDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Home_628D home_628D : home_628DDao.loadAll()) {
            LogUtil.i(TAG, "query_Home_628D --- home_628D = " + home_628D);
            if(home_628D.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(home_628D.getProgramId());
                program.setId(home_628D.getId());
                program.setName(home_628D.getName());
                program.setStatus(home_628D.getStatus());
                program.setRemarks(home_628D.getRemarks());
                program.setCommand(home_628D.getCommand());
                program.setBluetooth(home_628D.getBluetooth());
                program.setIntensity(home_628D.getIntensity());
                program.setType(home_628D.getType());
                program.setIcon(home_628D.getIcon());
                program.setIsNewCommand(home_628D.getIsNewCommand());
                LogUtil.i(TAG, "query_Home_628D --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Home_628D --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /***************************table_628x_home***************************/




    /***************************table_628x_more***************************/

    public boolean insertMoreProgram(String tableName, List<ProgramListBean> programLists) {
        // Writes programLists into the chosen more table in one transaction. More rows also keep
        // each bean's programTypeId, programTypeName and click flag. Returns false for a null or
        // empty name or when a helper throws, and true otherwise, unrecognised names included.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        
        LogUtil.i(TAG, "insertMoreProgram --- tableName = " + tableName);
        boolean flag = false;
        try {
            // All inserts of this call share one transaction, so a failure part way through leaves
            // the more table exactly as it was.
            getDaoSession().runInTx(() -> {
                switch (tableName) {
                    // more_628x9_foreign and more_628x_foreign both write the More_628X_Foreign
                    // table, and queryMoreProgram reads both names from it too.
                    case "more_628x9_foreign":
                    case "more_628x_foreign":
                        insert_More_628X_Foreign(programLists);
                        break;
                    case "more_628x_vietnam":
                        insert_More_628X_Vietnam(programLists);
                        break;
                    case "more_628x_7598c":
                        insert_More_628X_7598C(programLists);
                        break;
                    case "more_628x_8598":
                        insert_More_628X_8598(programLists);
                        break;
                    case "more_628d":
                        insert_More_628D(programLists);
                        break;
                    case "more_628r":
                        insert_More_628R(programLists);
                        break;
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "insertMoreProgram --- e.getMessage() = " + e.getMessage());
        }
        return flag;
    }

    /**
     * Returns new beans for the more rows whose isNewCommand equals the argument, including
     * programTypeId, programTypeName and the click flag. Null for a null or empty name, the empty
     * list below for an unrecognised one.
     */
    public List<ProgramListBean> queryMoreProgram(String tableName, int isNewCommand) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        LogUtil.i(TAG, "queryMoreProgram --- tableName = " + tableName);
        LogUtil.i(TAG, "queryMoreProgram --- isNewCommand = " + isNewCommand);
        List<ProgramListBean> programs = new ArrayList<>();
        // Same name set as insertMoreProgram, so each name reads back the table it wrote.
        switch (tableName) {
            case "more_628x9_foreign":
            case "more_628x_foreign":
                programs = query_More_628X_Foreign(isNewCommand);
                break;
            case "more_628x_vietnam":
                programs = query_More_628X_Vietnam(isNewCommand);
                break;
            case "more_628x_7598c":
                programs = query_More_628X_7598C(isNewCommand);
                break;
            case "more_628x_8598":
                programs = query_More_628X_8598(isNewCommand);
                break;
            case "more_628d":
                programs = query_More_628D(isNewCommand);
                break;
            case "more_628r":
                programs = query_More_628R(isNewCommand);
                break;
        }
        return programs;
    }

    /**
     * Copies fourteen fields of each bean into a More_628X9_Foreign entity, the eleven every table
     * family shares plus programTypeId, programTypeName and the click flag, then inserts or
     * replaces each one.
     */
    private void insert_More_628X9_Foreign(List<ProgramListBean> programLists){
        List<More_628X9_Foreign> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            More_628X9_Foreign more_628X9_foreign = new More_628X9_Foreign();
            more_628X9_foreign.setProgramId(programListBean.getProgramId());
            more_628X9_foreign.setId(programListBean.getId());
            more_628X9_foreign.setName(programListBean.getName());
            more_628X9_foreign.setStatus(programListBean.getStatus());
            more_628X9_foreign.setRemarks(programListBean.getRemarks());
            more_628X9_foreign.setCommand(programListBean.getCommand());
            more_628X9_foreign.setBluetooth(programListBean.getBluetooth());
            more_628X9_foreign.setIntensity(programListBean.getIntensity());
            more_628X9_foreign.setType(programListBean.getType());
            more_628X9_foreign.setIcon(programListBean.getIcon());
            more_628X9_foreign.setProgramTypeId(programListBean.getProgramTypeId());
            more_628X9_foreign.setProgramTypeName(programListBean.getProgramTypeName());
            // The bean's isClick() getter feeds the entity's isClick column; the query helpers
            // reverse this with getIsClick and the bean's setClick.
            more_628X9_foreign.setIsClick(programListBean.isClick());
            more_628X9_foreign.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(more_628X9_foreign);
        }
        for (More_628X9_Foreign more_628X9_foreign : datas) {
            LogUtil.i(TAG, "insert_More_628X_Foreign --- more_628X_foreign = " + more_628X9_foreign);
            getDaoSession().getMore_628X9_ForeignDao().insertOrReplace(more_628X9_foreign);
        }
    }

    /**
     * Reached for both more foreign names inside insertMoreProgram's transaction; rows whose keys
     * are already stored are overwritten, so re-sending a list refreshes the click flags stored
     * for those rows.
     */
    private void insert_More_628X_Foreign(List<ProgramListBean> programLists){
        List<More_628X_Foreign> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            More_628X_Foreign more_628X_foreign = new More_628X_Foreign();
            more_628X_foreign.setProgramId(programListBean.getProgramId());
            more_628X_foreign.setId(programListBean.getId());
            more_628X_foreign.setName(programListBean.getName());
            more_628X_foreign.setStatus(programListBean.getStatus());
            more_628X_foreign.setRemarks(programListBean.getRemarks());
            more_628X_foreign.setCommand(programListBean.getCommand());
            more_628X_foreign.setBluetooth(programListBean.getBluetooth());
            more_628X_foreign.setIntensity(programListBean.getIntensity());
            more_628X_foreign.setType(programListBean.getType());
            more_628X_foreign.setIcon(programListBean.getIcon());
            more_628X_foreign.setProgramTypeId(programListBean.getProgramTypeId());
            more_628X_foreign.setProgramTypeName(programListBean.getProgramTypeName());
            more_628X_foreign.setIsClick(programListBean.isClick());
            more_628X_foreign.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(more_628X_foreign);
        }
        for (More_628X_Foreign more_628X_foreign : datas) {
            LogUtil.i(TAG, "insert_More_628X_Foreign --- more_628X_foreign = " + more_628X_foreign);
            getDaoSession().getMore_628X_ForeignDao().insertOrReplace(more_628X_foreign);
        }
    }

    /**
     * Same fourteen-field copy into More_628X_8598. An empty list writes nothing and the caller
     * still returns true.
     */
    private void insert_More_628X_8598(List<ProgramListBean> programLists){
        List<More_628X_8598> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            More_628X_8598 more_628X_8598 = new More_628X_8598();
            more_628X_8598.setProgramId(programListBean.getProgramId());
            more_628X_8598.setId(programListBean.getId());
            more_628X_8598.setName(programListBean.getName());
            more_628X_8598.setStatus(programListBean.getStatus());
            more_628X_8598.setRemarks(programListBean.getRemarks());
            more_628X_8598.setCommand(programListBean.getCommand());
            more_628X_8598.setBluetooth(programListBean.getBluetooth());
            more_628X_8598.setIntensity(programListBean.getIntensity());
            more_628X_8598.setType(programListBean.getType());
            more_628X_8598.setIcon(programListBean.getIcon());
            more_628X_8598.setProgramTypeId(programListBean.getProgramTypeId());
            more_628X_8598.setProgramTypeName(programListBean.getProgramTypeName());
            more_628X_8598.setIsClick(programListBean.isClick());
            more_628X_8598.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(more_628X_8598);
        }
        for (More_628X_8598 more_628X_8598 : datas) {
            LogUtil.i(TAG, "insert_More_628X_8598 --- more_628X_8598 = " + more_628X_8598);
            getDaoSession().getMore_628X_8598Dao().insertOrReplace(more_628X_8598);
        }
    }

    /**
     * Worked example: two beans for one programTypeId with click flags false and true become two
     * More_628X_7598C rows that each keep the type id, type name and their own flag.
     */
    private void insert_More_628X_7598C(List<ProgramListBean> programLists){
        List<More_628X_7598C> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            More_628X_7598C more_628X_7598C = new More_628X_7598C();
            more_628X_7598C.setProgramId(programListBean.getProgramId());
            more_628X_7598C.setId(programListBean.getId());
            more_628X_7598C.setName(programListBean.getName());
            more_628X_7598C.setStatus(programListBean.getStatus());
            more_628X_7598C.setRemarks(programListBean.getRemarks());
            more_628X_7598C.setCommand(programListBean.getCommand());
            more_628X_7598C.setBluetooth(programListBean.getBluetooth());
            more_628X_7598C.setIntensity(programListBean.getIntensity());
            more_628X_7598C.setType(programListBean.getType());
            more_628X_7598C.setIcon(programListBean.getIcon());
            more_628X_7598C.setProgramTypeId(programListBean.getProgramTypeId());
            more_628X_7598C.setProgramTypeName(programListBean.getProgramTypeName());
            more_628X_7598C.setIsClick(programListBean.isClick());
            more_628X_7598C.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(more_628X_7598C);
        }
        for (More_628X_7598C more_628X_7598C : datas) {
            LogUtil.i(TAG, "insert_More_628X_7598C --- more_628X_7598C = " + more_628X_7598C);
            getDaoSession().getMore_628X_7598CDao().insertOrReplace(more_628X_7598C);
        }
    }

    /**
     * Conversion finishes before the first write, then each More_628X_Vietnam entity is logged and
     * written in list order.
     */
    private void insert_More_628X_Vietnam(List<ProgramListBean> programLists){
        List<More_628X_Vietnam> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            More_628X_Vietnam more_628X_vietnam = new More_628X_Vietnam();
            more_628X_vietnam.setProgramId(programListBean.getProgramId());
            more_628X_vietnam.setId(programListBean.getId());
            more_628X_vietnam.setName(programListBean.getName());
            more_628X_vietnam.setStatus(programListBean.getStatus());
            more_628X_vietnam.setRemarks(programListBean.getRemarks());
            more_628X_vietnam.setCommand(programListBean.getCommand());
            more_628X_vietnam.setBluetooth(programListBean.getBluetooth());
            more_628X_vietnam.setIntensity(programListBean.getIntensity());
            more_628X_vietnam.setType(programListBean.getType());
            more_628X_vietnam.setIcon(programListBean.getIcon());
            more_628X_vietnam.setProgramTypeId(programListBean.getProgramTypeId());
            more_628X_vietnam.setProgramTypeName(programListBean.getProgramTypeName());
            more_628X_vietnam.setIsClick(programListBean.isClick());
            more_628X_vietnam.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(more_628X_vietnam);
        }
        for (More_628X_Vietnam more_628X_vietnam : datas) {
            LogUtil.i(TAG, "insert_More_628X_Vietnam --- more_628X_vietnam = " + more_628X_vietnam);
            getDaoSession().getMore_628X_VietnamDao().insertOrReplace(more_628X_vietnam);
        }
    }

    /**
     * A null programLists throws at the first for loop, inside insertMoreProgram's transaction,
     * which turns the failure into a false result with nothing written.
     */
    private void insert_More_628R(List<ProgramListBean> programLists){
        List<More_628R> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            More_628R more_628R = new More_628R();
            more_628R.setProgramId(programListBean.getProgramId());
            more_628R.setId(programListBean.getId());
            more_628R.setName(programListBean.getName());
            more_628R.setStatus(programListBean.getStatus());
            more_628R.setRemarks(programListBean.getRemarks());
            more_628R.setCommand(programListBean.getCommand());
            more_628R.setBluetooth(programListBean.getBluetooth());
            more_628R.setIntensity(programListBean.getIntensity());
            more_628R.setType(programListBean.getType());
            more_628R.setIcon(programListBean.getIcon());
            more_628R.setProgramTypeId(programListBean.getProgramTypeId());
            more_628R.setProgramTypeName(programListBean.getProgramTypeName());
            more_628R.setIsClick(programListBean.isClick());
            more_628R.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(more_628R);
        }
        for (More_628R more_628R : datas) {
            LogUtil.i(TAG, "insert_More_628R --- more_628R = " + more_628R);
            getDaoSession().getMore_628RDao().insertOrReplace(more_628R);
        }
    }

    /**
     * Same pattern for More_628D; a key already in the table makes insertOrReplace overwrite that
     * row with all fourteen new values.
     */
    private void insert_More_628D(List<ProgramListBean> programLists){
        List<More_628D> datas = new ArrayList<>();
        for (ProgramListBean programListBean : programLists) {
            More_628D more_628D = new More_628D();
            more_628D.setProgramId(programListBean.getProgramId());
            more_628D.setId(programListBean.getId());
            more_628D.setName(programListBean.getName());
            more_628D.setStatus(programListBean.getStatus());
            more_628D.setRemarks(programListBean.getRemarks());
            more_628D.setCommand(programListBean.getCommand());
            more_628D.setBluetooth(programListBean.getBluetooth());
            more_628D.setIntensity(programListBean.getIntensity());
            more_628D.setType(programListBean.getType());
            more_628D.setIcon(programListBean.getIcon());
            more_628D.setProgramTypeId(programListBean.getProgramTypeId());
            more_628D.setProgramTypeName(programListBean.getProgramTypeName());
            more_628D.setIsClick(programListBean.isClick());
            more_628D.setIsNewCommand(programListBean.getIsNewCommand());
            datas.add(more_628D);
        }
        for (More_628D more_628D : datas) {
            LogUtil.i(TAG, "insert_More_628D --- more_628D = " + more_628D);
            getDaoSession().getMore_628DDao().insertOrReplace(more_628D);
        }
    }

    /**
     * Used for both more foreign names. Keeps rows whose isNewCommand equals the argument and
     * copies fourteen fields back, so each bean gets its programTypeId, programTypeName and click
     * flag.
     */
    private List<ProgramListBean> query_More_628X_Foreign(int isNewCommand){
        More_628X_ForeignDao more_628X_ForeignDao = getDaoSession().getMore_628X_ForeignDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (More_628X_Foreign more_628X_foreign : more_628X_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "query_More_628X_Foreign --- more_628X_foreign = " + more_628X_foreign);
            if(more_628X_foreign.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(more_628X_foreign.getProgramId());
                program.setId(more_628X_foreign.getId());
                program.setName(more_628X_foreign.getName());
                program.setStatus(more_628X_foreign.getStatus());
                program.setRemarks(more_628X_foreign.getRemarks());
                program.setCommand(more_628X_foreign.getCommand());
                program.setBluetooth(more_628X_foreign.getBluetooth());
                program.setIntensity(more_628X_foreign.getIntensity());
                program.setType(more_628X_foreign.getType());
                program.setIcon(more_628X_foreign.getIcon());
                program.setProgramTypeId(more_628X_foreign.getProgramTypeId());
                program.setProgramTypeName(more_628X_foreign.getProgramTypeName());
                // setClick is fed from the stored isClick column, the inverse of the isClick() to
                // setIsClick copy in the insert helpers.
                program.setClick(more_628X_foreign.getIsClick());
                program.setIsNewCommand(more_628X_foreign.getIsNewCommand());
                LogUtil.i(TAG, "query_More_628X_Foreign --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_More_628X_Foreign --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * Same fourteen-field read over More_628X9_Foreign, a table separate from More_628X_Foreign.
     */
    private List<ProgramListBean> query_More_628X9_Foreign(int isNewCommand){
        More_628X9_ForeignDao more_628X9_ForeignDao = getDaoSession().getMore_628X9_ForeignDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (More_628X9_Foreign more_628X9_foreign : more_628X9_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "query_More_628X_Foreign --- more_628X_foreign = " + more_628X9_foreign);
            if(more_628X9_foreign.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(more_628X9_foreign.getProgramId());
                program.setId(more_628X9_foreign.getId());
                program.setName(more_628X9_foreign.getName());
                program.setStatus(more_628X9_foreign.getStatus());
                program.setRemarks(more_628X9_foreign.getRemarks());
                program.setCommand(more_628X9_foreign.getCommand());
                program.setBluetooth(more_628X9_foreign.getBluetooth());
                program.setIntensity(more_628X9_foreign.getIntensity());
                program.setType(more_628X9_foreign.getType());
                program.setIcon(more_628X9_foreign.getIcon());
                program.setProgramTypeId(more_628X9_foreign.getProgramTypeId());
                program.setProgramTypeName(more_628X9_foreign.getProgramTypeName());
                program.setClick(more_628X9_foreign.getIsClick());
                program.setIsNewCommand(more_628X9_foreign.getIsNewCommand());
                LogUtil.i(TAG, "query_More_628X_Foreign --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_More_628X_Foreign --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * Worked example: More_628X_8598 rows with isNewCommand 1, 1 and 0, the first clicked, and
     * argument 1 give two beans, the first with its click flag set.
     */
    private List<ProgramListBean> query_More_628X_8598(int isNewCommand){
        More_628X_8598Dao more_628X_8598Dao = getDaoSession().getMore_628X_8598Dao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (More_628X_8598 more_628X_8598 : more_628X_8598Dao.loadAll()) {
            LogUtil.i(TAG, "query_More_628X_8598 --- more_628X_8598 = " + more_628X_8598);
            if(more_628X_8598.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(more_628X_8598.getProgramId());
                program.setId(more_628X_8598.getId());
                program.setName(more_628X_8598.getName());
                program.setStatus(more_628X_8598.getStatus());
                program.setRemarks(more_628X_8598.getRemarks());
                program.setCommand(more_628X_8598.getCommand());
                program.setBluetooth(more_628X_8598.getBluetooth());
                program.setIntensity(more_628X_8598.getIntensity());
                program.setType(more_628X_8598.getType());
                program.setIcon(more_628X_8598.getIcon());
                program.setProgramTypeId(more_628X_8598.getProgramTypeId());
                program.setProgramTypeName(more_628X_8598.getProgramTypeName());
                program.setClick(more_628X_8598.getIsClick());
                program.setIsNewCommand(more_628X_8598.getIsNewCommand());
                LogUtil.i(TAG, "query_More_628X_8598 --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_More_628X_8598 --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * Beans come back flat, one per row; grouping them by program type, if wanted, must be done by
     * the caller from each bean's programTypeId.
     */
    private List<ProgramListBean> query_More_628X_7598C(int isNewCommand){
        More_628X_7598CDao more_628X_7598CDao = getDaoSession().getMore_628X_7598CDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (More_628X_7598C more_628X_7598C : more_628X_7598CDao.loadAll()) {
            LogUtil.i(TAG, "query_More_628X_7598C --- more_628X_7598C = " + more_628X_7598C);
            if(more_628X_7598C.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(more_628X_7598C.getProgramId());
                program.setId(more_628X_7598C.getId());
                program.setName(more_628X_7598C.getName());
                program.setStatus(more_628X_7598C.getStatus());
                program.setRemarks(more_628X_7598C.getRemarks());
                program.setCommand(more_628X_7598C.getCommand());
                program.setBluetooth(more_628X_7598C.getBluetooth());
                program.setIntensity(more_628X_7598C.getIntensity());
                program.setType(more_628X_7598C.getType());
                program.setIcon(more_628X_7598C.getIcon());
                program.setProgramTypeId(more_628X_7598C.getProgramTypeId());
                program.setProgramTypeName(more_628X_7598C.getProgramTypeName());
                program.setClick(more_628X_7598C.getIsClick());
                program.setIsNewCommand(more_628X_7598C.getIsNewCommand());
                LogUtil.i(TAG, "query_More_628X_7598C --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_More_628X_7598C --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * The whole More_628X_Vietnam table is read and logged row by row on each call, so call cost
     * grows with table size.
     */
    private List<ProgramListBean> query_More_628X_Vietnam(int isNewCommand){
        More_628X_VietnamDao more_628X_VietnamDao = getDaoSession().getMore_628X_VietnamDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (More_628X_Vietnam more_628X_vietnam : more_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "query_More_628X_Vietnam --- more_628X_vietnam = " + more_628X_vietnam);
            if(more_628X_vietnam.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(more_628X_vietnam.getProgramId());
                program.setId(more_628X_vietnam.getId());
                program.setName(more_628X_vietnam.getName());
                program.setStatus(more_628X_vietnam.getStatus());
                program.setRemarks(more_628X_vietnam.getRemarks());
                program.setCommand(more_628X_vietnam.getCommand());
                program.setBluetooth(more_628X_vietnam.getBluetooth());
                program.setIntensity(more_628X_vietnam.getIntensity());
                program.setType(more_628X_vietnam.getType());
                program.setIcon(more_628X_vietnam.getIcon());
                program.setProgramTypeId(more_628X_vietnam.getProgramTypeId());
                program.setProgramTypeName(more_628X_vietnam.getProgramTypeName());
                program.setClick(more_628X_vietnam.getIsClick());
                program.setIsNewCommand(more_628X_vietnam.getIsNewCommand());
                LogUtil.i(TAG, "query_More_628X_Vietnam --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_More_628X_Vietnam --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * The closing log line shows only the argument; how many More_628R rows matched is the size of
     * the returned list.
     */
    private List<ProgramListBean> query_More_628R(int isNewCommand){
        More_628RDao more_628RDao = getDaoSession().getMore_628RDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (More_628R more_628R : more_628RDao.loadAll()) {
            LogUtil.i(TAG, "query_More_628R --- more_628R = " + more_628R);
            if(more_628R.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(more_628R.getProgramId());
                program.setId(more_628R.getId());
                program.setName(more_628R.getName());
                program.setStatus(more_628R.getStatus());
                program.setRemarks(more_628R.getRemarks());
                program.setCommand(more_628R.getCommand());
                program.setBluetooth(more_628R.getBluetooth());
                program.setIntensity(more_628R.getIntensity());
                program.setType(more_628R.getType());
                program.setIcon(more_628R.getIcon());
                program.setProgramTypeId(more_628R.getProgramTypeId());
                program.setProgramTypeName(more_628R.getProgramTypeName());
                program.setClick(more_628R.getIsClick());
                program.setIsNewCommand(more_628R.getIsNewCommand());
                LogUtil.i(TAG, "query_More_628R --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_More_628R --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /**
     * No exception handling here or in queryMoreProgram, so an error while loading More_628D
     * reaches the caller as an exception.
     */
    private List<ProgramListBean> query_More_628D(int isNewCommand){
        More_628DDao more_628DDao = getDaoSession().getMore_628DDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (More_628D more_628D : more_628DDao.loadAll()) {
            LogUtil.i(TAG, "query_More_628D --- more_628D = " + more_628D);
            if(more_628D.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(more_628D.getProgramId());
                program.setId(more_628D.getId());
                program.setName(more_628D.getName());
                program.setStatus(more_628D.getStatus());
                program.setRemarks(more_628D.getRemarks());
                program.setCommand(more_628D.getCommand());
                program.setBluetooth(more_628D.getBluetooth());
                program.setIntensity(more_628D.getIntensity());
                program.setType(more_628D.getType());
                program.setIcon(more_628D.getIcon());
                program.setProgramTypeId(more_628D.getProgramTypeId());
                program.setProgramTypeName(more_628D.getProgramTypeName());
                program.setClick(more_628D.getIsClick());
                program.setIsNewCommand(more_628D.getIsNewCommand());
                LogUtil.i(TAG, "query_More_628D --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_More_628D --- isNewCommand = " + isNewCommand);
        return programs;
    }

    /***************************table_628x_more***************************/




    /***************************table_628x_add***************************/

    public boolean insertAddProgram(String tableName, List<ProgramTypeListBean> programTypeLists) {
        // Stores every program of every type bean in programTypeLists into the chosen add table,
        // in one transaction. The grouping is flattened: each row keeps its program type fields,
        // but no row stands for a type itself. Returns false for a null or empty name or when a
        // helper throws.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        LogUtil.i(TAG, "insertAddProgram --- tableName = " + tableName);

        boolean flag = false;
        try {
            // One transaction covers the whole nested list, so a type with a bad program list also
            // undoes the rows of types written before it.
            getDaoSession().runInTx(() -> {
                switch (tableName) {
                    // add_628x9_foreign and add_628x_foreign both reach Add_628X_Foreign, as do
                    // their clear, select and query counterparts below.
                    case "add_628x9_foreign":
                    case "add_628x_foreign":
                        insert_Add_628X_Foreign(programTypeLists);
                        break;
                    case "add_628x_8598":
                        insert_Add_628X_8598(programTypeLists);
                        break;
                    case "add_628x_7598c":
                        insert_Add_628X_7598C(programTypeLists);
                        break;
                    case "add_628x_vietnam":
                        insert_Add_628X_Vietnam(programTypeLists);
                        break;
                    case "add_628d":
                        insert_Add_628D(programTypeLists);
                        break;
                    case "add_628r":
                        insert_Add_628R(programTypeLists);
                        break;

                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "insertAddProgram --- e.getMessage() = " + e.getMessage());
        }
        return flag;
    }

    /**
     * Sets isSelect to false on every selected row of the chosen add table, in one transaction.
     * Returns false for a null or empty name or on an exception; an unrecognised name changes
     * nothing and returns true.
     */
    public boolean clearAddProgramSelect(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        LogUtil.i(TAG, "clearAddProgramSelect --- tableName = " + tableName);
        boolean flag = false;
        try {
            // Each cleared row is written by its own nested updateInTx, but all of them commit
            // together when this runInTx ends, so a failure leaves every flag as it was.
            getDaoSession().runInTx(() -> {
                switch (tableName) {
                    case "add_628x9_foreign":
                    case "add_628x_foreign":
                        update_Add_628X_Foreign_ClearSelect();
                        break;
                    case "add_628x_8598":
                        update_Add_628X_8598_ClearSelect();
                        break;
                    case "add_628x_7598c":
                        update_Add_628X_7598C_ClearSelect();
                        break;
                    case "add_628x_vietnam":
                        update_Add_628X_Vietnam_ClearSelect();
                        break;
                    case "add_628d":
                        update_Add_628D_ClearSelect();
                        break;
                    case "add_628r":
                        update_Add_628R_ClearSelect();
                        break;

                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "insertAddProgram --- e.getMessage() = " + e.getMessage());
        }
        return flag;
    }

    /**
     * Sets isSelect to true on each row of the chosen add table whose id equals the argument,
     * without clearing other rows. Calling clearAddProgramSelect first and then this leaves one
     * selected id, but the two calls run in separate transactions, so a failure in the second
     * leaves nothing selected.
     */
    public boolean updateAddProgramSelect(String tableName, int id) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        LogUtil.i(TAG, "updateAddProgramSelect --- tableName = " + tableName);
        LogUtil.i(TAG, "updateAddProgramSelect --- id = " + id);
        boolean flag = false;
        try {
            getDaoSession().runInTx(() -> {
                // Same name set as clearAddProgramSelect, so a clear and a select under one name
                // touch the same table.
                switch (tableName) {
                    case "add_628x9_foreign":
                    case "add_628x_foreign":
                        update_Add_628X_Foreign_AddSelect(id);
                        break;
                    case "add_628x_8598":
                        update_Add_628X_8598_AddSelect(id);
                        break;
                    case "add_628x_7598c":
                        update_Add_628X_7598C_AddSelect(id);
                        break;
                    case "add_628x_vietnam":
                        update_Add_628X_Vietnam_AddSelect(id);
                        break;
                    case "add_628d":
                        update_Add_628D_AddSelect(id);
                        break;
                    case "add_628r":
                        update_Add_628R_AddSelect(id);
                        break;

                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "insertAddProgram --- e.getMessage() = " + e.getMessage());
        }
        return flag;
    }

    /**
     * Returns new beans for the add rows whose isNewCommand equals the argument, flat rather than
     * grouped by type, each carrying programTypeId, programTypeName, programTypeIcon and its
     * select flag. Null for a null or empty name, the empty list below for an unrecognised one.
     */
    public List<ProgramListBean> queryAddProgram(String tableName, int isNewCommand) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        LogUtil.i(TAG, "queryAddProgram --- tableName = " + tableName);
        LogUtil.i(TAG, "queryAddProgram --- isNewCommand = " + isNewCommand);
        List<ProgramListBean> programListBeans = new ArrayList<>();
        // Same names as insertAddProgram, so each name reads back the rows that insert wrote
        // there.
        switch (tableName) {
            case "add_628x9_foreign":
            case "add_628x_foreign":
                programListBeans = query_Add_628X_Foreign(isNewCommand);
                break;
            case "add_628x_8598":
                programListBeans = query_Add_628X_8598(isNewCommand);
                break;
            case "add_628x_7598c":
                programListBeans = query_Add_628X_7598C(isNewCommand);
                break;
            case "add_628x_vietnam":
                programListBeans = query_Add_628X_Vietnam(isNewCommand);
                break;
            case "add_628d":
                programListBeans = query_Add_628D(isNewCommand);
                break;
            case "add_628r":
                programListBeans = query_Add_628R(isNewCommand);
                break;
        }
        return programListBeans;
    }

    /**
     * Flattens the type beans into Add_628X9_Foreign entities, one per program, copying fifteen
     * fields, then inserts or replaces each in that table.
     */
    private void insert_Add_628X9_Foreign(List<ProgramTypeListBean> programTypeLists){
        List<Add_628X9_Foreign> datas = new ArrayList<>();
        for (ProgramTypeListBean programTypeListBean : programTypeLists) {
            // The outer bean only supplies its program list; every stored value is read from the
            // inner program beans.
            for (ProgramListBean programListBean : programTypeListBean.getProgramList()) {
                Add_628X9_Foreign add_628X9_foreign = new Add_628X9_Foreign();
                add_628X9_foreign.setProgramId(programListBean.getProgramId());
                add_628X9_foreign.setId(programListBean.getId());
                add_628X9_foreign.setName(programListBean.getName());
                add_628X9_foreign.setStatus(programListBean.getStatus());
                add_628X9_foreign.setRemarks(programListBean.getRemarks());
                add_628X9_foreign.setCommand(programListBean.getCommand());
                add_628X9_foreign.setBluetooth(programListBean.getBluetooth());
                add_628X9_foreign.setIntensity(programListBean.getIntensity());
                add_628X9_foreign.setType(programListBean.getType());
                add_628X9_foreign.setIcon(programListBean.getIcon());
                add_628X9_foreign.setProgramTypeId(programListBean.getProgramTypeId());
                add_628X9_foreign.setProgramTypeName(programListBean.getProgramTypeName());
                // programTypeId, programTypeName and programTypeIcon are read from each program
                // bean, not from the enclosing type bean, so rows carry only the type values the
                // program beans themselves hold.
                add_628X9_foreign.setProgramTypeIcon(programListBean.getProgramTypeIcon());
                add_628X9_foreign.setIsSelect(programListBean.isSelect());
                add_628X9_foreign.setIsNewCommand(programListBean.getIsNewCommand());
                datas.add(add_628X9_foreign);
            }
        }
        for (Add_628X9_Foreign add_628X9_foreign : datas) {
            LogUtil.i(TAG, "insert_Add_628X_Foreign --- add_628X_foreign = " + add_628X9_foreign);
            getDaoSession().getAdd_628X9_ForeignDao().insertOrReplace(add_628X9_foreign);
        }
    }

    /**
     * Reached for both add foreign names. Fifteen fields per row: the eleven shared ones plus
     * programTypeId, programTypeName, programTypeIcon and the select flag taken from isSelect().
     */
    private void insert_Add_628X_Foreign(List<ProgramTypeListBean> programTypeLists){
        List<Add_628X_Foreign> datas = new ArrayList<>();
        for (ProgramTypeListBean programTypeListBean : programTypeLists) {
            // Worked example: two type beans holding 3 and 2 programs yield 5 rows. A type bean
            // whose getProgramList returns null throws here, which rolls back the whole
            // insertAddProgram call.
            for (ProgramListBean programListBean : programTypeListBean.getProgramList()) {
                Add_628X_Foreign add_628X_foreign = new Add_628X_Foreign();
                add_628X_foreign.setProgramId(programListBean.getProgramId());
                add_628X_foreign.setId(programListBean.getId());
                add_628X_foreign.setName(programListBean.getName());
                add_628X_foreign.setStatus(programListBean.getStatus());
                add_628X_foreign.setRemarks(programListBean.getRemarks());
                add_628X_foreign.setCommand(programListBean.getCommand());
                add_628X_foreign.setBluetooth(programListBean.getBluetooth());
                add_628X_foreign.setIntensity(programListBean.getIntensity());
                add_628X_foreign.setType(programListBean.getType());
                add_628X_foreign.setIcon(programListBean.getIcon());
                add_628X_foreign.setProgramTypeId(programListBean.getProgramTypeId());
                add_628X_foreign.setProgramTypeName(programListBean.getProgramTypeName());
                add_628X_foreign.setProgramTypeIcon(programListBean.getProgramTypeIcon());
                // The bean's select flag is stored as given, so re-inserting a list overwrites
                // selections made by updateAddProgramSelect for rows with the same keys.
                add_628X_foreign.setIsSelect(programListBean.isSelect());
                add_628X_foreign.setIsNewCommand(programListBean.getIsNewCommand());
                datas.add(add_628X_foreign);
            }
        }
        for (Add_628X_Foreign add_628X_foreign : datas) {
            LogUtil.i(TAG, "insert_Add_628X_Foreign --- add_628X_foreign = " + add_628X_foreign);
            getDaoSession().getAdd_628X_ForeignDao().insertOrReplace(add_628X_foreign);
        }
    }

    /**
     * Same flattening into Add_628X_8598. An empty type list, or type beans with empty program
     * lists, write nothing and the caller returns true.
     */
    private void insert_Add_628X_8598(List<ProgramTypeListBean> programTypeLists){
        List<Add_628X_8598> datas = new ArrayList<>();
        for (ProgramTypeListBean programTypeListBean : programTypeLists) {
            for (ProgramListBean programListBean : programTypeListBean.getProgramList()) {
                Add_628X_8598 add_628X_8598 = new Add_628X_8598();
                add_628X_8598.setProgramId(programListBean.getProgramId());
                add_628X_8598.setId(programListBean.getId());
                add_628X_8598.setName(programListBean.getName());
                add_628X_8598.setStatus(programListBean.getStatus());
                add_628X_8598.setRemarks(programListBean.getRemarks());
                add_628X_8598.setCommand(programListBean.getCommand());
                add_628X_8598.setBluetooth(programListBean.getBluetooth());
                add_628X_8598.setIntensity(programListBean.getIntensity());
                add_628X_8598.setType(programListBean.getType());
                add_628X_8598.setIcon(programListBean.getIcon());
                add_628X_8598.setProgramTypeId(programListBean.getProgramTypeId());
                add_628X_8598.setProgramTypeName(programListBean.getProgramTypeName());
                add_628X_8598.setProgramTypeIcon(programListBean.getProgramTypeIcon());
                add_628X_8598.setIsSelect(programListBean.isSelect());
                add_628X_8598.setIsNewCommand(programListBean.getIsNewCommand());
                datas.add(add_628X_8598);
            }
        }
        for (Add_628X_8598 add_628X_8598 : datas) {
            LogUtil.i(TAG, "insert_Add_628X_8598 --- add_628X_8598 = " + add_628X_8598);
            getDaoSession().getAdd_628X_8598Dao().insertOrReplace(add_628X_8598);
        }
    }

    /**
     * Entities from all type beans go into one datas list before writing, so rows are written in
     * type order and, within each type, in program order.
     */
    private void insert_Add_628X_7598C(List<ProgramTypeListBean> programTypeLists){
        List<Add_628X_7598C> datas = new ArrayList<>();
        for (ProgramTypeListBean programTypeListBean : programTypeLists) {
            for (ProgramListBean programListBean : programTypeListBean.getProgramList()) {
                Add_628X_7598C add_628X_7598C = new Add_628X_7598C();
                add_628X_7598C.setProgramId(programListBean.getProgramId());
                add_628X_7598C.setId(programListBean.getId());
                add_628X_7598C.setName(programListBean.getName());
                add_628X_7598C.setStatus(programListBean.getStatus());
                add_628X_7598C.setRemarks(programListBean.getRemarks());
                add_628X_7598C.setCommand(programListBean.getCommand());
                add_628X_7598C.setBluetooth(programListBean.getBluetooth());
                add_628X_7598C.setIntensity(programListBean.getIntensity());
                add_628X_7598C.setType(programListBean.getType());
                add_628X_7598C.setIcon(programListBean.getIcon());
                add_628X_7598C.setProgramTypeId(programListBean.getProgramTypeId());
                add_628X_7598C.setProgramTypeName(programListBean.getProgramTypeName());
                add_628X_7598C.setProgramTypeIcon(programListBean.getProgramTypeIcon());
                add_628X_7598C.setIsSelect(programListBean.isSelect());
                add_628X_7598C.setIsNewCommand(programListBean.getIsNewCommand());
                datas.add(add_628X_7598C);
            }
        }
        for (Add_628X_7598C add_628X_7598C : datas) {
            LogUtil.i(TAG, "insert_Add_628X_7598C --- add_628X_7598C = " + add_628X_7598C);
            getDaoSession().getAdd_628X_7598CDao().insertOrReplace(add_628X_7598C);
        }
    }

    /**
     * Worked example: one type bean holding programs whose keys are 10 and 11, with key 10 already
     * stored in Add_628X_Vietnam, overwrites row 10 and adds row 11.
     */
    private void insert_Add_628X_Vietnam(List<ProgramTypeListBean> programTypeLists){
        List<Add_628X_Vietnam> datas = new ArrayList<>();
        for (ProgramTypeListBean programTypeListBean : programTypeLists) {
            for (ProgramListBean programListBean : programTypeListBean.getProgramList()) {
                Add_628X_Vietnam add_628X_vietnam = new Add_628X_Vietnam();
                add_628X_vietnam.setProgramId(programListBean.getProgramId());
                add_628X_vietnam.setId(programListBean.getId());
                add_628X_vietnam.setName(programListBean.getName());
                add_628X_vietnam.setStatus(programListBean.getStatus());
                add_628X_vietnam.setRemarks(programListBean.getRemarks());
                add_628X_vietnam.setCommand(programListBean.getCommand());
                add_628X_vietnam.setBluetooth(programListBean.getBluetooth());
                add_628X_vietnam.setIntensity(programListBean.getIntensity());
                add_628X_vietnam.setType(programListBean.getType());
                add_628X_vietnam.setIcon(programListBean.getIcon());
                add_628X_vietnam.setProgramTypeId(programListBean.getProgramTypeId());
                add_628X_vietnam.setProgramTypeName(programListBean.getProgramTypeName());
                add_628X_vietnam.setProgramTypeIcon(programListBean.getProgramTypeIcon());
                add_628X_vietnam.setIsSelect(programListBean.isSelect());
                add_628X_vietnam.setIsNewCommand(programListBean.getIsNewCommand());
                datas.add(add_628X_vietnam);
            }
        }
        for (Add_628X_Vietnam add_628X_vietnam : datas) {
            LogUtil.i(TAG, "insert_Add_628X_Vietnam --- add_628X_vietnam = " + add_628X_vietnam);
            getDaoSession().getAdd_628X_VietnamDao().insertOrReplace(add_628X_vietnam);
        }
    }

    /**
     * Rows already in Add_628R but missing from the list are kept, so inserting a smaller list
     * does not remove programs from the add table.
     */
    private void insert_Add_628R(List<ProgramTypeListBean> programTypeLists){
        List<Add_628R> datas = new ArrayList<>();
        for (ProgramTypeListBean programTypeListBean : programTypeLists) {
            for (ProgramListBean programListBean : programTypeListBean.getProgramList()) {
                Add_628R add_628R = new Add_628R();
                add_628R.setProgramId(programListBean.getProgramId());
                add_628R.setId(programListBean.getId());
                add_628R.setName(programListBean.getName());
                add_628R.setStatus(programListBean.getStatus());
                add_628R.setRemarks(programListBean.getRemarks());
                add_628R.setCommand(programListBean.getCommand());
                add_628R.setBluetooth(programListBean.getBluetooth());
                add_628R.setIntensity(programListBean.getIntensity());
                add_628R.setType(programListBean.getType());
                add_628R.setIcon(programListBean.getIcon());
                add_628R.setProgramTypeId(programListBean.getProgramTypeId());
                add_628R.setProgramTypeName(programListBean.getProgramTypeName());
                add_628R.setProgramTypeIcon(programListBean.getProgramTypeIcon());
                add_628R.setIsSelect(programListBean.isSelect());
                add_628R.setIsNewCommand(programListBean.getIsNewCommand());
                datas.add(add_628R);
            }
        }
        for (Add_628R add_628R : datas) {
            LogUtil.i(TAG, "insert_Add_628R --- add_628R = " + add_628R);
            getDaoSession().getAdd_628RDao().insertOrReplace(add_628R);
        }
    }

    /**
     * Same flattening for Add_628D; each entity is written with insertOrReplace inside
     * insertAddProgram's transaction.
     */
    private void insert_Add_628D(List<ProgramTypeListBean> programTypeLists){
        List<Add_628D> datas = new ArrayList<>();
        for (ProgramTypeListBean programTypeListBean : programTypeLists) {
            for (ProgramListBean programListBean : programTypeListBean.getProgramList()) {
                Add_628D add_628D = new Add_628D();
                add_628D.setProgramId(programListBean.getProgramId());
                add_628D.setId(programListBean.getId());
                add_628D.setName(programListBean.getName());
                add_628D.setStatus(programListBean.getStatus());
                add_628D.setRemarks(programListBean.getRemarks());
                add_628D.setCommand(programListBean.getCommand());
                add_628D.setBluetooth(programListBean.getBluetooth());
                add_628D.setIntensity(programListBean.getIntensity());
                add_628D.setType(programListBean.getType());
                add_628D.setIcon(programListBean.getIcon());
                add_628D.setProgramTypeId(programListBean.getProgramTypeId());
                add_628D.setProgramTypeName(programListBean.getProgramTypeName());
                add_628D.setProgramTypeIcon(programListBean.getProgramTypeIcon());
                add_628D.setIsSelect(programListBean.isSelect());
                add_628D.setIsNewCommand(programListBean.getIsNewCommand());
                datas.add(add_628D);
            }
        }
        for (Add_628D add_628D : datas) {
            LogUtil.i(TAG, "insert_Add_628D --- add_628D = " + add_628D);
            getDaoSession().getAdd_628DDao().insertOrReplace(add_628D);
        }
    }

    /**
     * Clears the select flag on every selected Add_628X9_Foreign row, writing only the rows whose
     * flag was set.
     */
    private void update_Add_628X9_Foreign_ClearSelect(){
        Add_628X9_ForeignDao add_628X9_ForeignDao = getDaoSession().getAdd_628X9_ForeignDao();
        for (Add_628X9_Foreign add_628X9_foreign : add_628X9_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_Foreign_ClearSelect --- add_628X_foreign = " + add_628X9_foreign);
            // Rows already unselected are skipped and not written: with 10 rows of which 2 are
            // selected, two updates run.
            if(add_628X9_foreign.getIsSelect()){
                add_628X9_foreign.setIsSelect(false);
                add_628X9_ForeignDao.updateInTx(add_628X9_foreign);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_Foreign_ClearSelect --- null");
    }

    /**
     * Reached for both add foreign names through clearAddProgramSelect; after it commits, no
     * Add_628X_Foreign row has its select flag set.
     */
    private void update_Add_628X_Foreign_ClearSelect(){
        Add_628X_ForeignDao add_628X_ForeignDao = getDaoSession().getAdd_628X_ForeignDao();
        for (Add_628X_Foreign add_628X_foreign : add_628X_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_Foreign_ClearSelect --- add_628X_foreign = " + add_628X_foreign);
            if(add_628X_foreign.getIsSelect()){
                add_628X_foreign.setIsSelect(false);
                add_628X_ForeignDao.updateInTx(add_628X_foreign);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_Foreign_ClearSelect --- null");
    }

    /**
     * Each changed Add_628X_8598 row is written by its own updateInTx, nested in
     * clearAddProgramSelect's transaction, so the clears commit together or not at all.
     */
    private void update_Add_628X_8598_ClearSelect(){
        Add_628X_8598Dao add_628X_8598Dao = getDaoSession().getAdd_628X_8598Dao();
        for (Add_628X_8598 add_628X_8598 : add_628X_8598Dao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_8598_ClearSelect --- add_628X_8598 = " + add_628X_8598);
            if(add_628X_8598.getIsSelect()){
                add_628X_8598.setIsSelect(false);
                add_628X_8598Dao.updateInTx(add_628X_8598);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_8598_ClearSelect --- null");
    }

    /**
     * On a table with no selected rows it loads every Add_628X_7598C row, writes nothing and lets
     * the caller return true.
     */
    private void update_Add_628X_7598C_ClearSelect(){
        Add_628X_7598CDao add_628X_7598CDao = getDaoSession().getAdd_628X_7598CDao();
        for (Add_628X_7598C add_628X_7598C : add_628X_7598CDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_7598C_ClearSelect --- add_628X_7598C = " + add_628X_7598C);
            if(add_628X_7598C.getIsSelect()){
                add_628X_7598C.setIsSelect(false);
                add_628X_7598CDao.updateInTx(add_628X_7598C);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_7598C_ClearSelect --- null");
    }

    /**
     * Worked example: Add_628X_Vietnam rows with flags true, false, true end as false, false,
     * false after two updates.
     */
    private void update_Add_628X_Vietnam_ClearSelect(){
        Add_628X_VietnamDao add_628X_VietnamDao = getDaoSession().getAdd_628X_VietnamDao();
        for (Add_628X_Vietnam add_628X_vietnam : add_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_Vietnam_ClearSelect --- add_628X_vietnam = " + add_628X_vietnam);
            if(add_628X_vietnam.getIsSelect()){
                add_628X_vietnam.setIsSelect(false);
                add_628X_VietnamDao.updateInTx(add_628X_vietnam);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_Vietnam_ClearSelect --- null");
    }

    /**
     * Only isSelect changes on each Add_628R row; every other stored field is written back with
     * the value just loaded.
     */
    private void update_Add_628R_ClearSelect(){
        Add_628RDao add_628RDao = getDaoSession().getAdd_628RDao();
        for (Add_628R add_628R : add_628RDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628R_ClearSelect --- add_628R = " + add_628R);
            if(add_628R.getIsSelect()){
                add_628R.setIsSelect(false);
                add_628RDao.updateInTx(add_628R);
            }
        }
        LogUtil.i(TAG, "update_Add_628R_ClearSelect --- null");
    }

    /**
     * Same clearing pass over Add_628D; it does not look at isNewCommand, so selections under both
     * isNewCommand values are cleared.
     */
    private void update_Add_628D_ClearSelect(){
        Add_628DDao add_628DDao = getDaoSession().getAdd_628DDao();
        for (Add_628D add_628D : add_628DDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628D_ClearSelect --- add_628D = " + add_628D);
            if(add_628D.getIsSelect()){
                add_628D.setIsSelect(false);
                add_628DDao.updateInTx(add_628D);
            }
        }
        LogUtil.i(TAG, "update_Add_628D_ClearSelect --- null");
    }

    /**
     * Sets the select flag on every Add_628X_Foreign row whose id equals the argument; the loop
     * has no return, so a program stored under two types becomes selected in both. Reached for
     * both add foreign names.
     */
    private void update_Add_628X_Foreign_AddSelect(int id){
        LogUtil.i(TAG, "update_Add_628X_Foreign_AddSelect --- id = " + id);
        Add_628X_ForeignDao add_628X_ForeignDao = getDaoSession().getAdd_628X_ForeignDao();
        for (Add_628X_Foreign add_628X_foreign : add_628X_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_Foreign_AddSelect --- add_628X_foreign = " + add_628X_foreign);
            if(add_628X_foreign.getId() == id){
                // Rows already selected are written again with the same flag; other rows keep
                // their flags, since nothing here clears them.
                add_628X_foreign.setIsSelect(true);
                add_628X_ForeignDao.updateInTx(add_628X_foreign);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_Foreign_AddSelect --- null");
    }

    /**
     * Same marking pass over Add_628X9_Foreign, a table separate from Add_628X_Foreign.
     */
    private void update_Add_628X9_Foreign_AddSelect(int id){
        LogUtil.i(TAG, "update_Add_628X_Foreign_AddSelect --- id = " + id);
        Add_628X9_ForeignDao add_628X9_ForeignDao = getDaoSession().getAdd_628X9_ForeignDao();
        for (Add_628X9_Foreign add_628X9_foreign : add_628X9_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_Foreign_AddSelect --- add_628X_foreign = " + add_628X9_foreign);
            if(add_628X9_foreign.getId() == id){
                add_628X9_foreign.setIsSelect(true);
                add_628X9_ForeignDao.updateInTx(add_628X9_foreign);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_Foreign_AddSelect --- null");
    }

    /**
     * Worked example: Add_628X_8598 rows with ids 3, 5 and 3 and argument 3 set the flag on the
     * first and third rows, leaving the second as it was.
     */
    private void update_Add_628X_8598_AddSelect(int id){
        LogUtil.i(TAG, "update_Add_628X_8598_AddSelect --- id = " + id);
        Add_628X_8598Dao add_628X_8598Dao = getDaoSession().getAdd_628X_8598Dao();
        for (Add_628X_8598 add_628X_8598 : add_628X_8598Dao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_8598_AddSelect --- add_628X_8598 = " + add_628X_8598);
            if(add_628X_8598.getId() == id){
                add_628X_8598.setIsSelect(true);
                add_628X_8598Dao.updateInTx(add_628X_8598);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_8598_AddSelect --- null");
    }

    /**
     * isNewCommand is not checked, so rows with the matching id are marked whichever isNewCommand
     * value they hold.
     */
    private void update_Add_628X_7598C_AddSelect(int id){
        LogUtil.i(TAG, "update_Add_628X_7598C_AddSelect --- id = " + id);
        Add_628X_7598CDao add_628X_7598CDao = getDaoSession().getAdd_628X_7598CDao();
        for (Add_628X_7598C add_628X_7598C : add_628X_7598CDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_7598C_AddSelect --- add_628X_7598C = " + add_628X_7598C);
            if(add_628X_7598C.getId() == id){
                add_628X_7598C.setIsSelect(true);
                add_628X_7598CDao.updateInTx(add_628X_7598C);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_7598C_AddSelect --- null");
    }

    /**
     * An id held by no Add_628X_Vietnam row changes nothing and still lets updateAddProgramSelect
     * return true.
     */
    private void update_Add_628X_Vietnam_AddSelect(int id){
        LogUtil.i(TAG, "update_Add_628X_Vietnam_AddSelect --- id = " + id);
        Add_628X_VietnamDao add_628X_VietnamDao = getDaoSession().getAdd_628X_VietnamDao();
        for (Add_628X_Vietnam add_628X_vietnam : add_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628X_Vietnam_AddSelect --- add_628X_vietnam = " + add_628X_vietnam);
            if(add_628X_vietnam.getId() == id){
                add_628X_vietnam.setIsSelect(true);
                add_628X_VietnamDao.updateInTx(add_628X_vietnam);
            }
        }
        LogUtil.i(TAG, "update_Add_628X_Vietnam_AddSelect --- null");
    }

    /**
     * Each marked Add_628R row is written with its own nested updateInTx, which commits together
     * with the caller's runInTx.
     */
    private void update_Add_628R_AddSelect(int id){
        LogUtil.i(TAG, "update_Add_628R_AddSelect --- id = " + id);
        Add_628RDao add_628RDao = getDaoSession().getAdd_628RDao();
        for (Add_628R add_628R : add_628RDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628R_AddSelect --- add_628R = " + add_628R);
            if(add_628R.getId() == id){
                add_628R.setIsSelect(true);
                add_628RDao.updateInTx(add_628R);
            }
        }
        LogUtil.i(TAG, "update_Add_628R_AddSelect --- null");
    }

    /**
     * The whole Add_628D table is loaded and every row logged on each call, even when only one row
     * matches.
     */
    private void update_Add_628D_AddSelect(int id){
        LogUtil.i(TAG, "update_Add_628D_AddSelect --- id = " + id);
        Add_628DDao add_628DDao = getDaoSession().getAdd_628DDao();
        for (Add_628D add_628D : add_628DDao.loadAll()) {
            LogUtil.i(TAG, "update_Add_628D_AddSelect --- add_628D = " + add_628D);
            if(add_628D.getId() == id){
                add_628D.setIsSelect(true);
                add_628DDao.updateInTx(add_628D);
            }
        }
        LogUtil.i(TAG, "update_Add_628D_AddSelect --- null");
    }

    /**
     * Filters Add_628X9_Foreign by isNewCommand into new beans carrying fifteen fields, the select
     * flag included.
     */
    private List<ProgramListBean> query_Add_628X9_Foreign(int isNewCommand){
        Add_628X9_ForeignDao add_628X9_ForeignDao = getDaoSession().getAdd_628X9_ForeignDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Add_628X9_Foreign add_628X9_foreign : add_628X9_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "query_Add_628X_Foreign --- add_628X_foreign = " + add_628X9_foreign);
            if(add_628X9_foreign.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(add_628X9_foreign.getProgramId());
                program.setId(add_628X9_foreign.getId());
                program.setName(add_628X9_foreign.getName());
                program.setStatus(add_628X9_foreign.getStatus());
                program.setRemarks(add_628X9_foreign.getRemarks());
                program.setCommand(add_628X9_foreign.getCommand());
                program.setBluetooth(add_628X9_foreign.getBluetooth());
                program.setIntensity(add_628X9_foreign.getIntensity());
                program.setType(add_628X9_foreign.getType());
                program.setIcon(add_628X9_foreign.getIcon());
                program.setProgramTypeId(add_628X9_foreign.getProgramTypeId());
                program.setProgramTypeName(add_628X9_foreign.getProgramTypeName());
                program.setProgramTypeIcon(add_628X9_foreign.getProgramTypeIcon());
                // setSelect restores the flag that clearAddProgramSelect and
                // updateAddProgramSelect maintain, so the returned beans show the stored
                // selection.
                program.setSelect(add_628X9_foreign.getIsSelect());
                program.setIsNewCommand(add_628X9_foreign.getIsNewCommand());
                LogUtil.i(TAG, "query_Add_628X_Foreign --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Add_628X_Foreign --- null");
        return programs;
    }

    /**
     * Used for both add foreign names. Beans come back flat in loadAll order; to rebuild groups
     * the caller must split them by programTypeId.
     */
    private List<ProgramListBean> query_Add_628X_Foreign(int isNewCommand){
        Add_628X_ForeignDao add_628X_ForeignDao = getDaoSession().getAdd_628X_ForeignDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Add_628X_Foreign add_628X_foreign : add_628X_ForeignDao.loadAll()) {
            LogUtil.i(TAG, "query_Add_628X_Foreign --- add_628X_foreign = " + add_628X_foreign);
            if(add_628X_foreign.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(add_628X_foreign.getProgramId());
                program.setId(add_628X_foreign.getId());
                program.setName(add_628X_foreign.getName());
                program.setStatus(add_628X_foreign.getStatus());
                program.setRemarks(add_628X_foreign.getRemarks());
                program.setCommand(add_628X_foreign.getCommand());
                program.setBluetooth(add_628X_foreign.getBluetooth());
                program.setIntensity(add_628X_foreign.getIntensity());
                program.setType(add_628X_foreign.getType());
                program.setIcon(add_628X_foreign.getIcon());
                program.setProgramTypeId(add_628X_foreign.getProgramTypeId());
                program.setProgramTypeName(add_628X_foreign.getProgramTypeName());
                program.setProgramTypeIcon(add_628X_foreign.getProgramTypeIcon());
                program.setSelect(add_628X_foreign.getIsSelect());
                program.setIsNewCommand(add_628X_foreign.getIsNewCommand());
                LogUtil.i(TAG, "query_Add_628X_Foreign --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Add_628X_Foreign --- null");
        return programs;
    }

    /**
     * Worked example: Add_628X_8598 rows with isNewCommand 1, 0 and 1, the third selected, and
     * argument 1 give two beans, the second with its select flag set.
     */
    private List<ProgramListBean> query_Add_628X_8598(int isNewCommand){
        Add_628X_8598Dao add_628X_8598Dao = getDaoSession().getAdd_628X_8598Dao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Add_628X_8598 add_628X_8598 : add_628X_8598Dao.loadAll()) {
            LogUtil.i(TAG, "query_Add_628X_8598 --- add_628X_8598 = " + add_628X_8598);
            if(add_628X_8598.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(add_628X_8598.getProgramId());
                program.setId(add_628X_8598.getId());
                program.setName(add_628X_8598.getName());
                program.setStatus(add_628X_8598.getStatus());
                program.setRemarks(add_628X_8598.getRemarks());
                program.setCommand(add_628X_8598.getCommand());
                program.setBluetooth(add_628X_8598.getBluetooth());
                program.setIntensity(add_628X_8598.getIntensity());
                program.setType(add_628X_8598.getType());
                program.setIcon(add_628X_8598.getIcon());
                program.setProgramTypeId(add_628X_8598.getProgramTypeId());
                program.setProgramTypeName(add_628X_8598.getProgramTypeName());
                program.setProgramTypeIcon(add_628X_8598.getProgramTypeIcon());
                program.setSelect(add_628X_8598.getIsSelect());
                program.setIsNewCommand(add_628X_8598.getIsNewCommand());
                LogUtil.i(TAG, "query_Add_628X_8598 --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Add_628X_8598 --- null");
        return programs;
    }

    /**
     * Returned beans are copies, so changing their select flag stores nothing;
     * updateAddProgramSelect is what writes a selection to the table.
     */
    private List<ProgramListBean> query_Add_628X_7598C(int isNewCommand){
        Add_628X_7598CDao add_628X_7598CDao = getDaoSession().getAdd_628X_7598CDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Add_628X_7598C add_628X_7598C : add_628X_7598CDao.loadAll()) {
            LogUtil.i(TAG, "query_Add_628X_7598C --- add_628X_7598C = " + add_628X_7598C);
            if(add_628X_7598C.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(add_628X_7598C.getProgramId());
                program.setId(add_628X_7598C.getId());
                program.setName(add_628X_7598C.getName());
                program.setStatus(add_628X_7598C.getStatus());
                program.setRemarks(add_628X_7598C.getRemarks());
                program.setCommand(add_628X_7598C.getCommand());
                program.setBluetooth(add_628X_7598C.getBluetooth());
                program.setIntensity(add_628X_7598C.getIntensity());
                program.setType(add_628X_7598C.getType());
                program.setIcon(add_628X_7598C.getIcon());
                program.setProgramTypeId(add_628X_7598C.getProgramTypeId());
                program.setProgramTypeName(add_628X_7598C.getProgramTypeName());
                program.setProgramTypeIcon(add_628X_7598C.getProgramTypeIcon());
                program.setSelect(add_628X_7598C.getIsSelect());
                program.setIsNewCommand(add_628X_7598C.getIsNewCommand());
                LogUtil.i(TAG, "query_Add_628X_7598C --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Add_628X_7598C --- null");
        return programs;
    }

    /**
     * Every Add_628X_Vietnam row is logged before the isNewCommand test, so this log lists the
     * whole table on each call.
     */
    private List<ProgramListBean> query_Add_628X_Vietnam(int isNewCommand){
        Add_628X_VietnamDao add_628X_VietnamDao = getDaoSession().getAdd_628X_VietnamDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Add_628X_Vietnam add_628X_vietnam : add_628X_VietnamDao.loadAll()) {
            LogUtil.i(TAG, "query_Add_628X_Vietnam --- add_628X_vietnam = " + add_628X_vietnam);
            if(add_628X_vietnam.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(add_628X_vietnam.getProgramId());
                program.setId(add_628X_vietnam.getId());
                program.setName(add_628X_vietnam.getName());
                program.setStatus(add_628X_vietnam.getStatus());
                program.setRemarks(add_628X_vietnam.getRemarks());
                program.setCommand(add_628X_vietnam.getCommand());
                program.setBluetooth(add_628X_vietnam.getBluetooth());
                program.setIntensity(add_628X_vietnam.getIntensity());
                program.setType(add_628X_vietnam.getType());
                program.setIcon(add_628X_vietnam.getIcon());
                program.setProgramTypeId(add_628X_vietnam.getProgramTypeId());
                program.setProgramTypeName(add_628X_vietnam.getProgramTypeName());
                program.setProgramTypeIcon(add_628X_vietnam.getProgramTypeIcon());
                program.setSelect(add_628X_vietnam.getIsSelect());
                program.setIsNewCommand(add_628X_vietnam.getIsNewCommand());
                LogUtil.i(TAG, "query_Add_628X_Vietnam --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Add_628X_Vietnam --- null");
        return programs;
    }

    /**
     * An empty Add_628R table, or one with no row of the given isNewCommand, returns an empty
     * list, never null.
     */
    private List<ProgramListBean> query_Add_628R(int isNewCommand){
        Add_628RDao add_628RDao = getDaoSession().getAdd_628RDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Add_628R add_628R : add_628RDao.loadAll()) {
            LogUtil.i(TAG, "query_Add_628R --- add_628R = " + add_628R);
            if(add_628R.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(add_628R.getProgramId());
                program.setId(add_628R.getId());
                program.setName(add_628R.getName());
                program.setStatus(add_628R.getStatus());
                program.setRemarks(add_628R.getRemarks());
                program.setCommand(add_628R.getCommand());
                program.setBluetooth(add_628R.getBluetooth());
                program.setIntensity(add_628R.getIntensity());
                program.setType(add_628R.getType());
                program.setIcon(add_628R.getIcon());
                program.setProgramTypeId(add_628R.getProgramTypeId());
                program.setProgramTypeName(add_628R.getProgramTypeName());
                program.setProgramTypeIcon(add_628R.getProgramTypeIcon());
                program.setSelect(add_628R.getIsSelect());
                program.setIsNewCommand(add_628R.getIsNewCommand());
                LogUtil.i(TAG, "query_Add_628R --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Add_628R --- null");
        return programs;
    }

    /**
     * No exception handling here or in queryAddProgram, so an error while loading Add_628D reaches
     * the caller as an exception.
     */
    private List<ProgramListBean> query_Add_628D(int isNewCommand){
        Add_628DDao add_628DDao = getDaoSession().getAdd_628DDao();
        List<ProgramListBean> programs = new ArrayList<>();
        for (Add_628D add_628D : add_628DDao.loadAll()) {
            LogUtil.i(TAG, "query_Add_628D --- add_628D = " + add_628D);
            if(add_628D.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setProgramId(add_628D.getProgramId());
                program.setId(add_628D.getId());
                program.setName(add_628D.getName());
                program.setStatus(add_628D.getStatus());
                program.setRemarks(add_628D.getRemarks());
                program.setCommand(add_628D.getCommand());
                program.setBluetooth(add_628D.getBluetooth());
                program.setIntensity(add_628D.getIntensity());
                program.setType(add_628D.getType());
                program.setIcon(add_628D.getIcon());
                program.setProgramTypeId(add_628D.getProgramTypeId());
                program.setProgramTypeName(add_628D.getProgramTypeName());
                program.setProgramTypeIcon(add_628D.getProgramTypeIcon());
                program.setSelect(add_628D.getIsSelect());
                program.setIsNewCommand(add_628D.getIsNewCommand());
                LogUtil.i(TAG, "query_Add_628D --- program = " + program);
                programs.add(program);
            }
        }
        LogUtil.i(TAG, "query_Add_628D --- null");
        return programs;
    }

    /***************************table_628x_add***************************/
}
