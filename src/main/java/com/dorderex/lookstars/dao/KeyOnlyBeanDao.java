/*
 * Maps entities that carry only a Long key to a one-column SQLite table for greenDAO. The caller
 * names the table, and each subclass supplies new entities. Reads ask newEntity for an empty
 * instance and fill its id. Writes bind only the id, and an insert copies SQLite's new row id back
 * into the entity.
 */
package com.dorderex.lookstars.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of a table that holds only the key column of a {@link KeyOnlyBean}.
 */
public abstract class KeyOnlyBeanDao<T extends KeyOnlyBean> extends AbstractDao<T, Long> {

    /**
     * The key property at ordinal 0, mapped to the _id column, which readKey and readEntity read
     * at cursor column offset + 0.
     */
    public final static Property ID = new Property(0, Long.class, "id", true, "_id");

    public KeyOnlyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    protected static void createTable(SQLiteDatabase db, boolean ifNotExists, String table) {
        // With ifNotExists, an existing table is left as it is; without it, CREATE TABLE on an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'" + table + "' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    protected static void dropTable(SQLiteDatabase db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + table + "'");
    }

    /**
     * Called once per row by readEntity, which then sets only the id on the instance.
     */
    protected abstract T newEntity();

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Clearing first makes a null id bind as NULL rather than the previous entity's value, so
        // SQLite assigns the next AUTOINCREMENT key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        // Stores the row id SQLite gave the insert; for example, rowId 7 makes both the entity's
        // id and the returned key 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
