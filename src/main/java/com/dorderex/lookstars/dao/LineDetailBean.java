/*
 * Holds one row of the LINE_DETAIL_BEAN table as plain nullable fields, each with a getter and a
 * setter, and no logic of its own. LineDetailBeanDao fills it through the all-fields constructor
 * or through the setters, and reads it back through the getters when binding an insert or update.
 */
package com.dorderex.lookstars.dao;

/**
 * 线发现首页缓存表
 */
public class LineDetailBean {

    /**
     * Stays null until the row is inserted, when LineDetailBeanDao sets it to the SQLite row id; a
     * non-null value is bound as _id on writes.
     */
    private Long id;//表主键ID
    /**
     * Kept apart from id and stored as TEXT in BEANID; nothing in this class ties its value to the
     * table key.
     */
    private String beanid;//实体类的id
    /**
     * Stored as INTEGER in SHOW_TYPE; this class enforces no range or set of allowed values.
     */
    private Long showType;
    private String title;
    private String subTitle;
    private String content;
    private String sourceId;
    private String sourceType;
    private String activityId;
    private String starId;
    private String starName;
    private String starHeadUrl;
    private String creatorId;
    private String creatorName;
    private String creatorHeadUrl;
    /**
     * A Long stored as INTEGER in PUBLISH_TIME, so SQL compares it as a number, unlike the text
     * fields around it.
     */
    private Long publishTime;
    /**
     * The count fields commentNumber, praiseNumber and photoNumber are Strings stored as TEXT, so
     * an ORDER BY on them compares text: "9" sorts after "10".
     */
    private String commentNumber;
    private String praiseNumber;
    /**
     * Stored as one unparsed string in PIN_LIST; nothing here checks that it is valid JSON.
     */
    private String pinList;//图片地址的JSON数组
    private String jumpUrl;
    private String introduction;
    private String photoNumber;
    /**
     * Year, month, day and weekday are separate Strings, each in its own TEXT column, rather than
     * one numeric timestamp like publishTime.
     */
    private String year;
    private String month;
    private String day;
    private String weekday;
    private String province;
    private String city;
    private String detailAddress;
    private String scheduleSourceType;
    /**
     * A String stored as TEXT in LIVE_TIME, unlike the Long publishTime.
     */
    private String liveTime;
    private String liveUrl;
    private String updateInfo;

    /**
     * Leaves every field null, including id, so a row saved after only some setters have run
     * stores NULL in the other columns and gets its key from SQLite.
     */
    public LineDetailBean() {
    }

    /**
     * The parameter order is the column order 0 to 32 that LineDetailBeanDao.readEntity passes by
     * position. Most parameters are String, so swapping two of them would still compile but would
     * put values in the wrong fields.
     */
    public LineDetailBean(Long id, String beanid, Long showType, String title, String subTitle, String content, String sourceId, String sourceType, String activityId, String starId, String starName, String starHeadUrl, String creatorId, String creatorName, String creatorHeadUrl, Long publishTime, String commentNumber, String praiseNumber, String pinList, String jumpUrl, String introduction, String photoNumber, String year, String month, String day, String weekday, String province, String city, String detailAddress, String scheduleSourceType, String liveTime, String liveUrl, String updateInfo) {
        this.id = id;
        this.beanid = beanid;
        this.showType = showType;
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.activityId = activityId;
        this.starId = starId;
        this.starName = starName;
        this.starHeadUrl = starHeadUrl;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
        this.creatorHeadUrl = creatorHeadUrl;
        this.publishTime = publishTime;
        this.commentNumber = commentNumber;
        this.praiseNumber = praiseNumber;
        this.pinList = pinList;
        this.jumpUrl = jumpUrl;
        this.introduction = introduction;
        this.photoNumber = photoNumber;
        this.year = year;
        this.month = month;
        this.day = day;
        this.weekday = weekday;
        this.province = province;
        this.city = city;
        this.detailAddress = detailAddress;
        this.scheduleSourceType = scheduleSourceType;
        this.liveTime = liveTime;
        this.liveUrl = liveUrl;
        this.updateInfo = updateInfo;
    }

    /**
     * LineDetailBeanDao.getKey also returns this value as the entity's key.
     */
    public Long getId() {
        return id;
    }

    /**
     * LineDetailBeanDao calls this after an insert with the new row id. Changing it on a stored
     * entity makes later updates and deletes by key address a different row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getBeanid() {
        return beanid;
    }

    public void setBeanid(String beanid) {
        this.beanid = beanid;
    }

    public Long getShowType() {
        return showType;
    }

    public void setShowType(Long showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public String getStarHeadUrl() {
        return starHeadUrl;
    }

    public void setStarHeadUrl(String starHeadUrl) {
        this.starHeadUrl = starHeadUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorHeadUrl() {
        return creatorHeadUrl;
    }

    public void setCreatorHeadUrl(String creatorHeadUrl) {
        this.creatorHeadUrl = creatorHeadUrl;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    /**
     * Accepts null, which is stored as NULL in PUBLISH_TIME.
     */
    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(String praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public String getPinList() {
        return pinList;
    }

    /**
     * Takes the JSON array text as given; LineDetailBeanDao writes it unchanged to PIN_LIST.
     */
    public void setPinList(String pinList) {
        this.pinList = pinList;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(String photoNumber) {
        this.photoNumber = photoNumber;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getScheduleSourceType() {
        return scheduleSourceType;
    }

    public void setScheduleSourceType(String scheduleSourceType) {
        this.scheduleSourceType = scheduleSourceType;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    /**
     * The last field, at column 32. A field added after it needs a matching column, a Properties
     * entry at ordinal 33, bind index 34 and cursor offset + 33.
     */
    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
