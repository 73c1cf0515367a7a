/*
 * Models a video aggregation: a list of VideoDetailBean items with creator and star details,
 * inheriting tags and source fields from SourceWithTagBaseBean. The Jackson ignoreUnknown setting
 * makes deserialization skip JSON properties that have no matching property here instead of
 * failing.
 */
package com.torvidor.laikanxing.bean.v3;

import com.torvidor.laikanxing.bean.base.v3.SourceWithTagBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 视频聚合bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoAggregationBean extends SourceWithTagBaseBean {

    /**
     * Two collect flags exist: this one is read by isCollect() and set by setIsCollect, while
     * collect is read by getCollect() and set by setCollect; no code here keeps them in step.
     */
    private boolean isCollect;// 是否收藏
    private String createTime;// 视频聚合创建时间
    private String userHeadUrl;// 视频聚合创建者头像地址
    private String userId;// 视频聚合创建者ID
    /**
     * An int that hides BaseBean.id; getId widens it to long, so 42 comes back as 42L.
     */
    private int id;//视频聚合Id
    private String coverUrl;//视频聚合封面图URL
    private String title;// 标题
    private String username;// 视频聚合创建者姓名
    /**
     * Starts empty, so getVideoList is non-null until setVideoList stores a given list by
     * reference.
     */
    private List<VideoDetailBean> videoList = new ArrayList<VideoDetailBean>();// 视频列表
    private String starHeadUrl;// 视频聚合艺人头像地址
    /**
     * A String, unlike the long star ids in the live beans.
     */
    private String starId;// 视频聚合艺人ID
    private String starName;// 视频聚合艺人名称
    private boolean collect;// 是否有收藏

    public boolean getCollect() {
        return collect;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
    
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Overrides BaseBean.getId, so equals compares aggregations by this int id.
     */
    @Override
    public long getId() {
        return id;
    }
    
    public String getStarHeadUrl() {
        return starHeadUrl;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }
    
    public String getTitle() {
        return title;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }
    
    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
    
    public List<VideoDetailBean> getVideoList() {
        return videoList;
    }
    
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
    
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    /**
     * Takes an int, so it overloads rather than overrides BaseBean.setId(long); only this method
     * sets the value that getId returns.
     */
    public void setId(int id) {
        this.id = id;
    }
    
    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
    
    public void setStarHeadUrl(String starHeadUrl) {
        this.starHeadUrl = starHeadUrl;
    }
    
    public void setStarId(String starId) {
        this.starId = starId;
    }
    
    public void setStarName(String starName) {
        this.starName = starName;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }
    public void setVideoList(List<VideoDetailBean> videoList) {
        this.videoList = videoList;
    }
}
