/*
 * Serializable holder for one live entry: ids, title, star details, stream and time fields,
 * counts, a praise flag and picture addresses, with plain accessors. Unlike the detail beans it
 * does not extend InfoBean, and it stores counts as int rather than long.
 */
package com.dorderex.lookstars.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播信息（/live/brief 列表项与 /live/info 详情）
 */
public class LiveBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * A primitive long, so an absent value reads as 0 rather than null.
	 */
	private long sourceId;
	private String title;
	private String starId;
	private String starName;
	private String starHeadUrl;
	// 直播活动ID
	private String liveUrl;
	// 开播时间（毫秒）
	private String liveTime;
	/**
	 * Both time fields are strings and must be parsed before comparing or formatting; DetailBean
	 * holds publishTime as a Long.
	 */
	private String publishTime;
	/**
	 * Plain int with no constants defined here; an unset flag reads as 0.
	 */
	private int liveFlag;
	private int commentNumber;
	private int praiseNumber;
	/**
	 * Its getter is isUserPraised, whereas InfoBean names its flag hasUserPraised with getter
	 * isHasUserPraised.
	 */
	private boolean userPraised;
	private List<String> pictureUrlList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSourceId() {
		return sourceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public int getLiveFlag() {
		return liveFlag;
	}

	public void setLiveFlag(int liveFlag) {
		this.liveFlag = liveFlag;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public int getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public boolean isUserPraised() {
		return userPraised;
	}

	public void setUserPraised(boolean userPraised) {
		this.userPraised = userPraised;
	}

	/**
	 * Returns the stored list as is, which is null when never set.
	 */
	public List<String> getPictureUrlList() {
		return pictureUrlList;
	}

	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}

}
