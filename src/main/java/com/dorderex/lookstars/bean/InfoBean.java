/*
 * Abstract serializable base holding the id, title, star id, comment and praise counts and praise
 * flag shared by the news, topic, schedule, album and photo detail beans, which extend it.
 */
package com.dorderex.lookstars.bean;

import java.io.Serializable;

/**
 * 资讯、话题、行程、相册、图片详情共有的字段
 */
public abstract class InfoBean implements Serializable {

	/**
	 * Private, so each subclass declares its own; because this class is Serializable, these fields
	 * are written with every subclass instance.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String starId;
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

	public String getStarId() {
		return starId;
	}

	public void setStarId(String starId) {
		this.starId = starId;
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
