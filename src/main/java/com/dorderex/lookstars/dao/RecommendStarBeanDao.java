/*
 * Maps RecommendStarBean to the nine-column RECOMMEND_STAR_BEAN SQLite table for greenDAO. The
 * Properties ordinals, CREATE TABLE column order, 1-based bind indexes and cursor offsets all
 * follow one order. Writes go through bindValues and updateKeyAfterInsert, reads through readKey
 * and readEntity. The only conversion beyond a plain copy is the Boolean isUserFollowed, stored as
 * the integer 1 or 0.
 */
package com.dorderex.lookstars.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table RECOMMEND_STAR_BEAN.
 */
public class RecommendStarBeanDao extends AbstractDao<RecommendStarBean, Long> {

    /**
     * Both SQL strings below repeat this name literally rather than using the constant.
     */
    public static final String TABLENAME = "RECOMMEND_STAR_BEAN";

    /**
     * Properties of entity RecommendStarBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * beanid is a Long here, so BEANID is an INTEGER column, unlike the String beanid of
         * LineDetailBean.
         */
        public final static Property Beanid = new Property(1, Long.class, "beanid", false, "BEANID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property HeadUrl = new Property(4, String.class, "headUrl", false, "HEAD_URL");
        public final static Property Career = new Property(5, String.class, "career", false, "CAREER");
        public final static Property FollowNumber = new Property(6, Long.class, "followNumber", false, "FOLLOW_NUMBER");
        /**
         * SQLite has no boolean type, so this Boolean is kept in an INTEGER column.
         */
        public final static Property IsUserFollowed = new Property(7, Boolean.class, "isUserFollowed", false, "IS_USER_FOLLOWED");
        /**
         * The Java property name is CreateTime, with a capital C, matching getCreateTime and
         * setCreateTime; the column is CREATE_TIME.
         */
        public final static Property CreateTime = new Property(8, Long.class, "CreateTime", false, "CREATE_TIME");
    }

    public RecommendStarBeanDao(DaoConfig config) {
        super(config);
    }

    public RecommendStarBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nine columns in ordinal order, from _id at 0 to CREATE_TIME at 8.
        db.execSQL("CREATE TABLE " + constraint + "'RECOMMEND_STAR_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BEANID' INTEGER," + // 1: beanid
                "'NAME' TEXT," + // 2: name
                "'NICKNAME' TEXT," + // 3: nickname
                "'HEAD_URL' TEXT," + // 4: headUrl
                "'CAREER' TEXT," + // 5: career
                "'FOLLOW_NUMBER' INTEGER," + // 6: followNumber
                "'IS_USER_FOLLOWED' INTEGER," + // 7: isUserFollowed
                "'CREATE_TIME' INTEGER);"); // 8: CreateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECOMMEND_STAR_BEAN'";
        db.execSQL(sql);
    }

    /**
     * Binds each field at parameter ordinal + 1; for example, CreateTime (ordinal 8) binds at 9.
     * Null fields are skipped and stay NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecommendStarBean entity) {
        // Needed because a reused statement would otherwise keep the previous entity's values for
        // null fields.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long beanid = entity.getBeanid();
        if (beanid != null) {
            stmt.bindLong(2, beanid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(5, headUrl);
        }

        String career = entity.getCareer();
        if (career != null) {
            stmt.bindString(6, career);
        }

        Long followNumber = entity.getFollowNumber();
        if (followNumber != null) {
            stmt.bindLong(7, followNumber);
        }

        Boolean isUserFollowed = entity.getIsUserFollowed();
        if (isUserFollowed != null) {
            // true binds 1 and false binds 0. A null Boolean binds nothing and is stored as NULL,
            // so the column holds three states.
            stmt.bindLong(8, isUserFollowed ? 1l: 0l);
        }

        Long CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindLong(9, CreateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from nine columns starting at offset; every NULL column gives a null
     * field.
     */
    @Override
    public RecommendStarBean readEntity(Cursor cursor, int offset) {
        RecommendStarBean entity = new RecommendStarBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // beanid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // career
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // followNumber
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isUserFollowed
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // CreateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecommendStarBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeanid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCareer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFollowNumber(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Reads the flag as a short and treats any non-zero value as true, so 1 and 2 both give
        // true, 0 gives false and NULL gives null.
        entity.setIsUserFollowed(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    /**
     * Writes SQLite's new row id into the entity and returns it as the key; for example, rowId 4
     * sets id 4.
     */
    @Override
    protected Long updateKeyAfterInsert(RecommendStarBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for an entity whose id is null.
     */
    @Override
    public Long getKey(RecommendStarBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets greenDAO set the key after insert and refresh an existing entity through
     * the in-place readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
