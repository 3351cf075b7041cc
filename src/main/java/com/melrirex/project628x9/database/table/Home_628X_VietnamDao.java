/*
 * Maps table HOME_628X_VIETNAM to Home_628X_Vietnam rows. ProgramRowDao binds, reads and keys them
 * using the eleven ALL columns listed below.
 */
package com.melrirex.project628x9.database.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of table "HOME_628X_VIETNAM" (entity Home_628X_Vietnam).
 */
public class Home_628X_VietnamDao extends ProgramRowDao<Home_628X_Vietnam> {
    public static final String TABLENAME = "HOME_628X_VIETNAM";

    public static class Properties {
        public static final Property ProgramId = ALL[0], Id = ALL[1], Name = ALL[2], Status = ALL[3],
                Remarks = ALL[4], Command = ALL[5], Bluetooth = ALL[6], Intensity = ALL[7],
                Type = ALL[8], Icon = ALL[9], IsNewCommand = ALL[10];
    }

    public Home_628X_VietnamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Lets the shared readEntity build a Home_628X_Vietnam, so loaded rows come back as this
     * table's entity type.
     */
    @Override
    Home_628X_Vietnam newEntity() {
        return new Home_628X_Vietnam();
    }
}
