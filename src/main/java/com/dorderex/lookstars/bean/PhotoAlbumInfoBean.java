package com.dorderex.lookstars.bean;

import java.io.Serializable;

/**
 * 相册详情
 */
public class PhotoAlbumInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long index;
	private long type;
	private String title;
	private String introduction;
	private String coverUrl;
	private String source;
	private String starId;
	private long photoNumber;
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

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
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

	public String getStarId() {
		return starId;
	}

	public void setStarId(String starId) {
		this.starId = starId;
	}

	public long getPhotoNumber() {
		return photoNumber;
	}

	public void setPhotoNumber(long photoNumber) {
		this.photoNumber = photoNumber;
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
