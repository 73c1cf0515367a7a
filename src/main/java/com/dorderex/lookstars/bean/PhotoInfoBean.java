package com.dorderex.lookstars.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class PhotoInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long index;
	private String title;
	private String summary;
	private String pictureUrl;
	private String starId;
	private long fromSourceId;
	private long commentNumber;
	private long praiseNumber;
	private boolean hasUserPraised;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getStarId() {
		return starId;
	}

	public void setStarId(String starId) {
		this.starId = starId;
	}

	public long getFromSourceId() {
		return fromSourceId;
	}

	public void setFromSourceId(long fromSourceId) {
		this.fromSourceId = fromSourceId;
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
