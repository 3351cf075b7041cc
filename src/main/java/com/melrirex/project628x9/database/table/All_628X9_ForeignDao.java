/*
 * Binds table ALL_628X9_FOREIGN to the All_628X9_Foreign row type, giving greenDAO its table name,
 * eleven column properties and entity factory.
 */
package com.melrirex.project628x9.database.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of table "ALL_628X9_FOREIGN" (entity All_628X9_Foreign).
 */
public class All_628X9_ForeignDao extends ProgramRowDao<All_628X9_Foreign> {
    public static final String TABLENAME = "ALL_628X9_FOREIGN";

    public static class Properties {
        public static final Property ProgramId = ALL[0], Id = ALL[1], Name = ALL[2], Status = ALL[3],
                Remarks = ALL[4], Command = ALL[5], Bluetooth = ALL[6], Intensity = ALL[7],
                Type = ALL[8], Icon = ALL[9], IsNewCommand = ALL[10];
    }

    /**
     * DaoSession creates this reflectively with exactly these parameter types, so the signature
     * must stay public and unchanged.
     */
    public All_628X9_ForeignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    All_628X9_Foreign newEntity() {
        return new All_628X9_Foreign();
    }
}
