/*
 * Binds table ADD_628X_FOREIGN to the Add_628X_Foreign row type, supplying greenDAO with its table
 * name, fifteen column properties and the entity it creates.
 */
package com.melrirex.project628x9.database.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of table "ADD_628X_FOREIGN" (entity Add_628X_Foreign).
 */
public class Add_628X_ForeignDao extends ProgramRowDao<Add_628X_Foreign> {
    public static final String TABLENAME = "ADD_628X_FOREIGN";

    public static class Properties {
        /**
         * Each name takes the ADD entry at its column position, 0 to 14. greenDAO reads these
         * public static fields by reflection, so the order must match the row.
         */
        public static final Property ProgramId = ADD[0], Id = ADD[1], Name = ADD[2], Status = ADD[3],
                Remarks = ADD[4], Command = ADD[5], Bluetooth = ADD[6], Intensity = ADD[7],
                Type = ADD[8], Icon = ADD[9], IsNewCommand = ADD[10], ProgramTypeId = ADD[11],
                ProgramTypeName = ADD[12], ProgramTypeIcon = ADD[13], IsSelect = ADD[14];
    }

    public Add_628X_ForeignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    Add_628X_Foreign newEntity() {
        return new Add_628X_Foreign();
    }
}
