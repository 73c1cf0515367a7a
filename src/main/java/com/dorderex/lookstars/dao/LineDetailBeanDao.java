/*
 * Maps LineDetailBean to the LINE_DETAIL_BEAN SQLite table for greenDAO. All 33 columns keep one
 * order across the Properties ordinals, the CREATE TABLE text, the 1-based bind indexes and the
 * cursor offsets. On a write, greenDAO calls bindValues to fill a prepared statement from the
 * getters, then updateKeyAfterInsert after an insert to store the new row id; on a read it calls
 * readKey and one of the readEntity methods. Every column except _id is nullable: a null field is
 * written as SQL NULL and read back as null.
 */
package com.dorderex.lookstars.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LINE_DETAIL_BEAN.
 */
public class LineDetailBeanDao extends AbstractDao<LineDetailBean, Long> {

    /**
     * The SQL strings in createTable and dropTable spell the table name out instead of using this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "LINE_DETAIL_BEAN";

    /**
     * Properties of entity LineDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is both the cursor column at offset + n and statement parameter n + 1. Id, at
         * ordinal 0, is the only primary-key property and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * beanid is a String here, so BEANID is a TEXT column, not INTEGER.
         */
        public final static Property Beanid = new Property(1, String.class, "beanid", false, "BEANID");
        /**
         * Only the Long properties, showType and publishTime, map to INTEGER columns; every other
         * non-key property is a String in a TEXT column.
         */
        public final static Property ShowType = new Property(2, Long.class, "showType", false, "SHOW_TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(4, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property SourceId = new Property(6, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property SourceType = new Property(7, String.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property ActivityId = new Property(8, String.class, "activityId", false, "ACTIVITY_ID");
        public final static Property StarId = new Property(9, String.class, "starId", false, "STAR_ID");
        public final static Property StarName = new Property(10, String.class, "starName", false, "STAR_NAME");
        public final static Property StarHeadUrl = new Property(11, String.class, "starHeadUrl", false, "STAR_HEAD_URL");
        public final static Property CreatorId = new Property(12, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property CreatorName = new Property(13, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property CreatorHeadUrl = new Property(14, String.class, "creatorHeadUrl", false, "CREATOR_HEAD_URL");
        /**
         * Read back with getLong, so the full 64-bit Long range round-trips.
         */
        public final static Property PublishTime = new Property(15, Long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property CommentNumber = new Property(16, String.class, "commentNumber", false, "COMMENT_NUMBER");
        public final static Property PraiseNumber = new Property(17, String.class, "praiseNumber", false, "PRAISE_NUMBER");
        /**
         * PIN_LIST holds the JSON text as written, so queries on it match raw text.
         */
        public final static Property PinList = new Property(18, String.class, "pinList", false, "PIN_LIST");
        public final static Property JumpUrl = new Property(19, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property Introduction = new Property(20, String.class, "introduction", false, "INTRODUCTION");
        public final static Property PhotoNumber = new Property(21, String.class, "photoNumber", false, "PHOTO_NUMBER");
        public final static Property Year = new Property(22, String.class, "year", false, "YEAR");
        public final static Property Month = new Property(23, String.class, "month", false, "MONTH");
        public final static Property Day = new Property(24, String.class, "day", false, "DAY");
        public final static Property Weekday = new Property(25, String.class, "weekday", false, "WEEKDAY");
        public final static Property Province = new Property(26, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(27, String.class, "city", false, "CITY");
        public final static Property DetailAddress = new Property(28, String.class, "detailAddress", false, "DETAIL_ADDRESS");
        public final static Property ScheduleSourceType = new Property(29, String.class, "scheduleSourceType", false, "SCHEDULE_SOURCE_TYPE");
        public final static Property LiveTime = new Property(30, String.class, "liveTime", false, "LIVE_TIME");
        public final static Property LiveUrl = new Property(31, String.class, "liveUrl", false, "LIVE_URL");
        /**
         * UpdateInfo, at ordinal 32, is the last column, so one entity spans cursor columns offset
         * through offset + 32.
         */
        public final static Property UpdateInfo = new Property(32, String.class, "updateInfo", false, "UPDATE_INFO");
    }

    /**
     * Passes no DaoSession to greenDAO.
     */
    public LineDetailBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession to greenDAO along with the config.
     */
    public LineDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here mirrors the Properties ordinals. AUTOINCREMENT keeps SQLite from
        // reusing the _id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "'LINE_DETAIL_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BEANID' TEXT," + // 1: beanid
                "'SHOW_TYPE' INTEGER," + // 2: showType
                "'TITLE' TEXT," + // 3: title
                "'SUB_TITLE' TEXT," + // 4: subTitle
                "'CONTENT' TEXT," + // 5: content
                "'SOURCE_ID' TEXT," + // 6: sourceId
                "'SOURCE_TYPE' TEXT," + // 7: sourceType
                "'ACTIVITY_ID' TEXT," + // 8: activityId
                "'STAR_ID' TEXT," + // 9: starId
                "'STAR_NAME' TEXT," + // 10: starName
                "'STAR_HEAD_URL' TEXT," + // 11: starHeadUrl
                "'CREATOR_ID' TEXT," + // 12: creatorId
                "'CREATOR_NAME' TEXT," + // 13: creatorName
                "'CREATOR_HEAD_URL' TEXT," + // 14: creatorHeadUrl
                "'PUBLISH_TIME' INTEGER," + // 15: publishTime
                "'COMMENT_NUMBER' TEXT," + // 16: commentNumber
                "'PRAISE_NUMBER' TEXT," + // 17: praiseNumber
                "'PIN_LIST' TEXT," + // 18: pinList
                "'JUMP_URL' TEXT," + // 19: jumpUrl
                "'INTRODUCTION' TEXT," + // 20: introduction
                "'PHOTO_NUMBER' TEXT," + // 21: photoNumber
                "'YEAR' TEXT," + // 22: year
                "'MONTH' TEXT," + // 23: month
                "'DAY' TEXT," + // 24: day
                "'WEEKDAY' TEXT," + // 25: weekday
                "'PROVINCE' TEXT," + // 26: province
                "'CITY' TEXT," + // 27: city
                "'DETAIL_ADDRESS' TEXT," + // 28: detailAddress
                "'SCHEDULE_SOURCE_TYPE' TEXT," + // 29: scheduleSourceType
                "'LIVE_TIME' TEXT," + // 30: liveTime
                "'LIVE_URL' TEXT," + // 31: liveUrl
                "'UPDATE_INFO' TEXT);"); // 32: updateInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw; with it, the call does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LINE_DETAIL_BEAN'";
        db.execSQL(sql);
    }

    /**
     * Fills one insert or update statement, binding each field at parameter ordinal + 1 because
     * SQLite parameters start at 1. For example, beanid (ordinal 1) binds at 2 and updateInfo
     * (ordinal 32) at 33. A null field is skipped, so its parameter stays NULL after
     * clearBindings.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, LineDetailBean entity) {
        // greenDAO reuses compiled statements across entities, so without this a null field would
        // keep the value bound for the previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so an insert lets SQLite choose the next
        // AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // beanid binds as text, to match its TEXT column; a string that looks like a number is
        // stored exactly as given.
        String beanid = entity.getBeanid();
        if (beanid != null) {
            stmt.bindString(2, beanid);
        }

        // The null check comes before bindLong unboxes the Long, so a null showType never reaches
        // it.
        Long showType = entity.getShowType();
        if (showType != null) {
            stmt.bindLong(3, showType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(7, sourceId);
        }

        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(8, sourceType);
        }

        String activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindString(9, activityId);
        }

        String starId = entity.getStarId();
        if (starId != null) {
            stmt.bindString(10, starId);
        }

        String starName = entity.getStarName();
        if (starName != null) {
            stmt.bindString(11, starName);
        }

        String starHeadUrl = entity.getStarHeadUrl();
        if (starHeadUrl != null) {
            stmt.bindString(12, starHeadUrl);
        }

        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(13, creatorId);
        }

        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(14, creatorName);
        }

        String creatorHeadUrl = entity.getCreatorHeadUrl();
        if (creatorHeadUrl != null) {
            stmt.bindString(15, creatorHeadUrl);
        }

        // publishTime binds as an integer, like id and showType; every other field binds as a
        // string.
        Long publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindLong(16, publishTime);
        }

        String commentNumber = entity.getCommentNumber();
        if (commentNumber != null) {
            stmt.bindString(17, commentNumber);
        }

        String praiseNumber = entity.getPraiseNumber();
        if (praiseNumber != null) {
            stmt.bindString(18, praiseNumber);
        }

        // The JSON text is bound unchanged; no parsing or validation happens here.
        String pinList = entity.getPinList();
        if (pinList != null) {
            stmt.bindString(19, pinList);
        }

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(20, jumpUrl);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(21, introduction);
        }

        String photoNumber = entity.getPhotoNumber();
        if (photoNumber != null) {
            stmt.bindString(22, photoNumber);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(23, year);
        }

        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(24, month);
        }

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(25, day);
        }

        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(26, weekday);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(27, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(28, city);
        }

        String detailAddress = entity.getDetailAddress();
        if (detailAddress != null) {
            stmt.bindString(29, detailAddress);
        }

        String scheduleSourceType = entity.getScheduleSourceType();
        if (scheduleSourceType != null) {
            stmt.bindString(30, scheduleSourceType);
        }

        String liveTime = entity.getLiveTime();
        if (liveTime != null) {
            stmt.bindString(31, liveTime);
        }

        String liveUrl = entity.getLiveUrl();
        if (liveUrl != null) {
            stmt.bindString(32, liveUrl);
        }

        // Parameter 33 is the last, so the statement needs 33 placeholders for these indexes to
        // line up.
        String updateInfo = entity.getUpdateInfo();
        if (updateInfo != null) {
            stmt.bindString(33, updateInfo);
        }
    }

    /**
     * Reads only the key column at offset. Checking isNull first makes a NULL _id come back as
     * null instead of whatever getLong returns for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the 33 columns starting at offset. With offset 0, column 0 is _id
     * and column 32 is UPDATE_INFO; a non-zero offset shifts them all, so offset 10 reads _id from
     * column 10.
     */
    @Override
    public LineDetailBean readEntity(Cursor cursor, int offset) {
        // The arguments are positional and must follow the constructor's parameter order, which
        // matches the column order; each isNull check turns SQL NULL into a Java null.
        LineDetailBean entity = new LineDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // beanid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // showType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sourceId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sourceType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // activityId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // starId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // starName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // starHeadUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // creatorId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // creatorName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // creatorHeadUrl
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // publishTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // commentNumber
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // praiseNumber
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pinList
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // jumpUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // introduction
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // photoNumber
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // year
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // month
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // day
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // weekday
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // province
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // city
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // detailAddress
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // scheduleSourceType
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // liveTime
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // liveUrl
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32) // updateInfo
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor, setting a field to null where
     * its column is NULL, so no earlier value survives a refresh.
     */
    @Override
    public void readEntity(Cursor cursor, LineDetailBean entity, int offset) {
        // The id is replaced too, so afterwards the entity stands for whatever row the cursor is
        // on.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeanid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // showType, at offset + 2, reads with getLong because its column is INTEGER; publishTime,
        // at offset + 15, does the same.
        entity.setShowType(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSourceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSourceType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActivityId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStarId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStarName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStarHeadUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatorId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreatorName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreatorHeadUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPublishTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCommentNumber(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPraiseNumber(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPinList(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setJumpUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIntroduction(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPhotoNumber(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setYear(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMonth(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDay(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setWeekday(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setProvince(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCity(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDetailAddress(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setScheduleSourceType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLiveTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLiveUrl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Offset + 32 is the last column read. A new field needs an offset + 33 read here and in
        // the constructor call above.
        entity.setUpdateInfo(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
    }

    /**
     * Called after an insert with SQLite's row id. For example, inserting into an empty table with
     * a null id gives rowId 1, which becomes the entity's id and the returned key.
     */
    @Override
    protected Long updateKeyAfterInsert(LineDetailBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity whose id is still null.
     */
    @Override
    public Long getKey(LineDetailBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true tells greenDAO that an entity's fields and key may be written after
     * construction, as updateKeyAfterInsert and the in-place readEntity do.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
