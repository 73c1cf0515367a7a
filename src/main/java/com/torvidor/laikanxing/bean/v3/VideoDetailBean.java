/*
 * Holds one video's data as plain fields with getters and setters, and fills the BaseShowBean
 * contract through its @Override members so code holding a BaseShowBean can read and write any of
 * them. No method checks or converts its input; each getter returns exactly what the matching
 * setter stored, or the Java default (0, false or null) if it was never set.
 */
package com.torvidor.laikanxing.bean.v3;

import com.torvidor.laikanxing.bean.BaseShowBean;

/**
 * 视频bean.
 * 
 */
public class VideoDetailBean extends BaseShowBean {

	/**
	 * Stored as an int, but getId widens it to long to match the base signature; setId accepts
	 * only int, so ids beyond the int range cannot be stored here.
	 */
	private int id;
	private String coverId;
	private String videoId;
	private String coverUrl;
	private String headUrl;
	private String videoUrl;
	private String updateInfo;
	private String introduction;
	private int commentNumber;
	private int praiseNumber;
	private String createTime;
	private String lastCommentTime;
	private String title;
	private String source;
	private int folderId;
	private int statusFlag;
	private String starId;
	private String starName;
	private int type;
	private String creatorId;
	private String publishTime;
	/**
	 * Kept apart from hasUserPraised: setting one never changes the other, so callers must read
	 * the same flag that was written.
	 */
	private boolean userPraised;
	private int localFlag;
	/**
	 * An independent flag with its own accessor pair; it is not derived from userPraised.
	 */
	private boolean hasUserPraised;
	private String creatorName;
	private String creatorHeadUrl;

	/**
	 * Returns the int id widened to long, so an id of 42 comes back as 42L.
	 */
	@Override
	public long getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCoverId() {
		return coverId;
	}

	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	@Override
	public int getCommentNumber() {
		return commentNumber;
	}

	@Override
	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	@Override
	public int getPraiseNumber() {
		return praiseNumber;
	}

	@Override
	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	@Override
	public int getSourceType() {
		// sourceType is not declared in this class, so both accessors read and write the field
		// inherited from BaseShowBean.
		return sourceType;
	}

	@Override
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * The setter for createTime sits here, while its getter is the last method of the class; they
	 * share the same field.
	 */
	@Override
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastCommentTime() {
		return lastCommentTime;
	}

	public void setLastCommentTime(String lastCommentTime) {
		this.lastCommentTime = lastCommentTime;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getSource() {
		return source;
	}

	@Override
	public void setSource(String source) {
		this.source = source;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	@Override
	public int getStatusFlag() {
		return statusFlag;
	}

	@Override
	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}

	@Override
	public String getStarId() {
		return starId;
	}

	@Override
	public void setStarId(String starId) {
		this.starId = starId;
	}

	@Override
	public String getStarName() {
		return starName;
	}

	@Override
	public void setStarName(String starName) {
		this.starName = starName;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String getCreatorId() {
		return creatorId;
	}

	@Override
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	@Override
	public String getPublishTime() {
		return publishTime;
	}

	@Override
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	@Override
	public boolean isUserPraised() {
		return userPraised;
	}

	@Override
	public void setUserPraised(boolean userPraised) {
		this.userPraised = userPraised;
	}

	@Override
	public int getLocalFlag() {
		return localFlag;
	}

	@Override
	public void setLocalFlag(int localFlag) {
		this.localFlag = localFlag;
	}

	@Override
	public boolean isHasUserPraised() {
		return hasUserPraised;
	}

	@Override
	public void setHasUserPraised(boolean hasUserPraised) {
		this.hasUserPraised = hasUserPraised;
	}

	@Override
	public String getCreatorName() {
		return creatorName;
	}

	@Override
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	@Override
	public String getCreatorHeadUrl() {
		return creatorHeadUrl;
	}

	@Override
	public void setCreatorHeadUrl(String creatorHeadUrl) {
		this.creatorHeadUrl = creatorHeadUrl;
	}

	@Override
	public String getCreateTime() {
		return createTime;
	}

}
