/*
 * Models a live item shown on a star's home page. It has the same fields as LiveHttpResponseBean,
 * except that it has no status field or status constants, and its picture list holds ImageInfoBean
 * objects rather than plain strings. Like that class, it declares its own id and overrides getId
 * and setId. Equality inherited from BaseBean therefore compares these items by that field, while
 * the inherited id stays 0. Tags, source id and source type come from the base classes.
 */
package com.torvidor.laikanxing.bean.v3;

import com.torvidor.laikanxing.adapter.v3.LiveAdapter.PlayTimeCount;
import com.torvidor.laikanxing.bean.ImageInfoBean;
import com.torvidor.laikanxing.bean.base.v3.SourceWithTagBaseBean;

import java.util.ArrayList;
import java.util.List;

public class LiveInStarHomeHttpResponseBean extends SourceWithTagBaseBean {
    /**
     * Hides BaseBean.id; the overridden accessors below use this field instead.
     */
    private long id;
    private String title;
    private int commentNumber;
    private String activityId;
    private String liveTime;
    private String liveUrl;
    private int liveFlag;
    /**
     * hasUserPraised and userPraised are stored independently, each with its own getter and
     * setter.
     */
    private boolean hasUserPraised;
    private int praiseNumber;
    private String liveActivityPicUrl;
    private int liveActivityFlag;
    private boolean userPraised;
    private String liveActivityUrl;
    private String publishTime;
    private String source;
    private String starHeadUrl;
    private long starId;
    /**
     * statusFlag is the only status value this class carries, since it has no status field.
     */
    private int statusFlag;
    private String starName;
    private String pictureEndUrl;
    /**
     * Starts empty, so getPictureUrlList returns a list rather than null until the setter is
     * called, and the setter stores the given list itself. Elements are ImageInfoBean, unlike the
     * String URLs in LiveHttpResponseBean.
     */
    private List<ImageInfoBean> pictureUrlList = new ArrayList<ImageInfoBean>();
    
    private int localFlag;// 0 是 后台返回的数据 ，1 是本地需要显示即将开场活动的布局
    /** 播放次数 **/
    private PlayTimeCount playTimeCount;
    
    public String getActivityId() {
        return activityId;
    }
    
    public int getCommentNumber() {
        return commentNumber;
    }
    
    /**
     * Overridden so that BaseBean.equals, which calls getId, sees this class's id rather than the
     * inherited one.
     */
    @Override
    public long getId() {
        return id;
    }
    
    public int getLiveActivityFlag() {
        return liveActivityFlag;
    }
    
    public String getLiveActivityPicUrl() {
        return liveActivityPicUrl;
    }
    
    public String getLiveActivityUrl() {
        return liveActivityUrl;
    }
    
    public int getLiveFlag() {
        return liveFlag;
    }
    
    public String getLiveTime() {
        return liveTime;
    }
    
    public String getLiveUrl() {
        return liveUrl;
    }
    
    public int getLocalFlag() {
        return localFlag;
    }
    
    public String getPictureEndUrl() {
        return pictureEndUrl;
    }
    
    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<ImageInfoBean> getPictureUrlList() {
        return pictureUrlList;
    }
    
    public PlayTimeCount getPlayTimeCount() {
        return playTimeCount;
    }
    
    public int getPraiseNumber() {
        return praiseNumber;
    }
    
    public String getPublishTime() {
        return publishTime;
    }
    
    public String getSource() {
        return source;
    }
    
    public String getStarHeadUrl() {
        return starHeadUrl;
    }
    
    public long getStarId() {
        return starId;
    }
    
    public String getStarName() {
        return starName;
    }
    
    public int getStatusFlag() {
        return statusFlag;
    }
    
    public String getTitle() {
        return title;
    }
    
    public boolean isHasUserPraised() {
        return hasUserPraised;
    }
    
    public boolean isUserPraised() {
        return userPraised;
    }
    
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
    
    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }
    
    public void setHasUserPraised(boolean hasUserPraised) {
        this.hasUserPraised = hasUserPraised;
    }
    
    /**
     * Writes the hiding field only; code that reads BaseBean.id directly sees 0.
     */
    @Override
    public void setId(long id) {
        this.id = id;
    }
    
    public void setLiveActivityFlag(int liveActivityFlag) {
        this.liveActivityFlag = liveActivityFlag;
    }
    
    public void setLiveActivityPicUrl(String liveActivityPicUrl) {
        this.liveActivityPicUrl = liveActivityPicUrl;
    }
    
    public void setLiveActivityUrl(String liveActivityUrl) {
        this.liveActivityUrl = liveActivityUrl;
    }
    
    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }
    
    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }
    
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }
    
    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }
    
    public void setPictureEndUrl(String pictureEndUrl) {
        this.pictureEndUrl = pictureEndUrl;
    }
    
    public void setPictureUrlList(List<ImageInfoBean> pictureUrlList) {
        this.pictureUrlList = pictureUrlList;
    }
    
    public void setPlayTimeCount(PlayTimeCount playTimeCount) {
        this.playTimeCount = playTimeCount;
    }
    
    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }
    
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public void setStarHeadUrl(String starHeadUrl) {
        this.starHeadUrl = starHeadUrl;
    }
    
    public void setStarId(long starId) {
        this.starId = starId;
    }
    
    public void setStarName(String starName) {
        this.starName = starName;
    }
    
    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setUserPraised(boolean userPraised) {
        this.userPraised = userPraised;
    }
    
}
