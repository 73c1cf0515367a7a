package com.dorderex.lookstars.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题详情
 */
public class TopicInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String content;
	private String coverUrl;
	private String source;
	private String publishTime;
	private String starId;
	private long creatorId;
	private String creatorName;
	private String creatorHeadUrl;
	private List<String> pictureUrlList;
	private long commentNumber;
	private long praiseNumber;
	private boolean hasUserPraised;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getStarId() {
		return starId;
	}

	public void setStarId(String starId) {
		this.starId = starId;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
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

	public List<String> getPictureUrlList() {
		return pictureUrlList;
	}

	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}

	public long getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(long commentNumber) {
		this.commentNumber = commentNumber;
	}

	public long getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(long praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public boolean isHasUserPraised() {
		return hasUserPraised;
	}

	public void setHasUserPraised(boolean hasUserPraised) {
		this.hasUserPraised = hasUserPraised;
	}
}
