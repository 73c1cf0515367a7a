package com.dorderex.lookstars.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HOME_ROLL_IMAGE_BEAN.
 */
public class HomeRollImageBeanDao extends KeyOnlyBeanDao<HomeRollImageBean> {

    public static final String TABLENAME = "HOME_ROLL_IMAGE_BEAN";

    /**
     * Properties of entity HomeRollImageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = ID;
    }

    public HomeRollImageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected HomeRollImageBean newEntity() {
        return new HomeRollImageBean();
    }

}
