/*
 * Extends InfoBean with a topic's text, cover address, source, publish time, creator id, name and
 * head picture, and picture addresses.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

/**
 * 话题详情
 */
public class TopicInfoBean extends InfoBean {

	private static final long serialVersionUID = 1L;

	private String content;
	private String coverUrl;
	private String source;
	/**
	 * Held as text; DetailBean uses a Long for the same name.
	 */
	private String publishTime;
	/**
	 * A primitive long here while DetailBean keeps creatorId as a String, so moving values between
	 * them needs conversion; unset reads as 0.
	 */
	private long creatorId;
	private String creatorName;
	private String creatorHeadUrl;
	/**
	 * Returns the stored list itself, so callers share it with this bean.
	 */
	private List<String> pictureUrlList;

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
}
