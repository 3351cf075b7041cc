/*
 * Builds one DAO per table for a single session and exposes each through a typed getter. The
 * constructor copies each configuration the master registered, gives the copy the requested
 * identity scope, creates the DAO by reflection and registers it under the class of the entity
 * that DAO produces. Each getter then looks the DAO up by that entity class and casts it back.
 * Adding a table needs a DAO class in DaoMaster's list, an entity from its newEntity, and a getter
 * here.
 */
package com.melrirex.project628x9.database.table;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session over the program tables: one DAO per table, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        for (Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig> entry : daoConfigMap.entrySet()) {
            // Cloned so the identity scope set next belongs to this session alone, and the
            // master's shared configuration stays unchanged.
            DaoConfig config = entry.getValue().clone();
            config.initIdentityScope(type);
            try {
                // Needs a public constructor taking exactly (DaoConfig, DaoSession). The cast to
                // ProgramRowDao throws ClassCastException for any other DAO type, and the catch
                // below does not handle it.
                register((ProgramRowDao<?>) entry.getKey()
                        .getConstructor(DaoConfig.class, DaoSession.class).newInstance(config, this));
            } catch (ReflectiveOperationException e) {
                // Turns checked reflection failures, such as a missing constructor or one that
                // throws, into greenDAO's unchecked DaoException, so session creation stops at
                // once.
                throw new DaoException("Could not create " + entry.getKey(), e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends ProgramRow> void register(ProgramRowDao<E> dao) {
        // The key is the runtime class of a throwaway entity, so each DAO's newEntity decides
        // which getter below can reach it.
        registerDao((Class<E>) dao.newEntity().getClass(), dao);
    }

    /**
     * getDao looks up by entity class. The cast holds only while the DAO registered for All_628D
     * is an All_628DDao.
     */
    public All_628DDao getAll_628DDao() {
        return (All_628DDao) getDao(All_628D.class);
    }

    public All_628RDao getAll_628RDao() {
        return (All_628RDao) getDao(All_628R.class);
    }

    public All_628X_7598CDao getAll_628X_7598CDao() {
        return (All_628X_7598CDao) getDao(All_628X_7598C.class);
    }

    public All_628X_8598Dao getAll_628X_8598Dao() {
        return (All_628X_8598Dao) getDao(All_628X_8598.class);
    }

    public All_628X_ForeignDao getAll_628X_ForeignDao() {
        return (All_628X_ForeignDao) getDao(All_628X_Foreign.class);
    }

    public All_628X_VietnamDao getAll_628X_VietnamDao() {
        return (All_628X_VietnamDao) getDao(All_628X_Vietnam.class);
    }

    public All_628X9_ForeignDao getAll_628X9_ForeignDao() {
        return (All_628X9_ForeignDao) getDao(All_628X9_Foreign.class);
    }

    /**
     * The Home getters resolve their tables the same way. If two DAOs returned the same entity
     * class, the later registration would replace the earlier one in the lookup.
     */
    public Home_628DDao getHome_628DDao() {
        return (Home_628DDao) getDao(Home_628D.class);
    }

    public Home_628RDao getHome_628RDao() {
        return (Home_628RDao) getDao(Home_628R.class);
    }

    public Home_628X_7598CDao getHome_628X_7598CDao() {
        return (Home_628X_7598CDao) getDao(Home_628X_7598C.class);
    }

    public Home_628X_8598Dao getHome_628X_8598Dao() {
        return (Home_628X_8598Dao) getDao(Home_628X_8598.class);
    }

    public Home_628X_ForeignDao getHome_628X_ForeignDao() {
        return (Home_628X_ForeignDao) getDao(Home_628X_Foreign.class);
    }

    public Home_628X_VietnamDao getHome_628X_VietnamDao() {
        return (Home_628X_VietnamDao) getDao(Home_628X_Vietnam.class);
    }

    public Home_628X9_ForeignDao getHome_628X9_ForeignDao() {
        return (Home_628X9_ForeignDao) getDao(Home_628X9_Foreign.class);
    }

    /**
     * The More getters each return the DAO already registered under their entity class, never a
     * new instance.
     */
    public More_628DDao getMore_628DDao() {
        return (More_628DDao) getDao(More_628D.class);
    }

    public More_628RDao getMore_628RDao() {
        return (More_628RDao) getDao(More_628R.class);
    }

    public More_628X_7598CDao getMore_628X_7598CDao() {
        return (More_628X_7598CDao) getDao(More_628X_7598C.class);
    }

    public More_628X_8598Dao getMore_628X_8598Dao() {
        return (More_628X_8598Dao) getDao(More_628X_8598.class);
    }

    public More_628X_ForeignDao getMore_628X_ForeignDao() {
        return (More_628X_ForeignDao) getDao(More_628X_Foreign.class);
    }

    public More_628X_VietnamDao getMore_628X_VietnamDao() {
        return (More_628X_VietnamDao) getDao(More_628X_Vietnam.class);
    }

    public More_628X9_ForeignDao getMore_628X9_ForeignDao() {
        return (More_628X9_ForeignDao) getDao(More_628X9_Foreign.class);
    }

    /**
     * The Add-table DAOs carry the fifteen-column rows, and their lookup works the same as in the
     * other groups.
     */
    public Add_628DDao getAdd_628DDao() {
        return (Add_628DDao) getDao(Add_628D.class);
    }

    public Add_628RDao getAdd_628RDao() {
        return (Add_628RDao) getDao(Add_628R.class);
    }

    public Add_628X_7598CDao getAdd_628X_7598CDao() {
        return (Add_628X_7598CDao) getDao(Add_628X_7598C.class);
    }

    public Add_628X_8598Dao getAdd_628X_8598Dao() {
        return (Add_628X_8598Dao) getDao(Add_628X_8598.class);
    }

    public Add_628X_ForeignDao getAdd_628X_ForeignDao() {
        return (Add_628X_ForeignDao) getDao(Add_628X_Foreign.class);
    }

    public Add_628X_VietnamDao getAdd_628X_VietnamDao() {
        return (Add_628X_VietnamDao) getDao(Add_628X_Vietnam.class);
    }

    /**
     * Last getter. Any table added to DaoMaster's list needs a matching getter here to be
     * reachable by its own type without a cast.
     */
    public Add_628X9_ForeignDao getAdd_628X9_ForeignDao() {
        return (Add_628X9_ForeignDao) getDao(Add_628X9_Foreign.class);
    }
}
