package com.dorderex.lookstars.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SHOP_DETAIL_BEAN.
 */
public class ShopDetailBeanDao extends KeyOnlyBeanDao<ShopDetailBean> {

    public static final String TABLENAME = "SHOP_DETAIL_BEAN";

    /**
     * Properties of entity ShopDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = ID;
    }

    public ShopDetailBeanDao(DaoConfig config, DaoSession daoSession) {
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
    protected ShopDetailBean newEntity() {
        return new ShopDetailBean();
    }

}
