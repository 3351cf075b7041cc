/*
 * Maps table MORE_628X_8598 to More_628X_8598 rows with the fourteen MORE columns. This class
 * names the table, lists the columns and creates entities, and ProgramRowDao does the rest.
 */
package com.melrirex.project628x9.database.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of table "MORE_628X_8598" (entity More_628X_8598).
 */
public class More_628X_8598Dao extends ProgramRowDao<More_628X_8598> {
    public static final String TABLENAME = "MORE_628X_8598";

    public static class Properties {
        public static final Property ProgramId = MORE[0], Id = MORE[1], Name = MORE[2], Status = MORE[3],
                Remarks = MORE[4], Command = MORE[5], Bluetooth = MORE[6], Intensity = MORE[7],
                Type = MORE[8], Icon = MORE[9], IsNewCommand = MORE[10],
                ProgramTypeId = MORE[11], ProgramTypeName = MORE[12], IsClick = MORE[13];
    }

    /**
     * Passes the DaoConfig built from TABLENAME and Properties, together with the session, up to
     * AbstractDao.
     */
    public More_628X_8598Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    More_628X_8598 newEntity() {
        return new More_628X_8598();
    }
}
