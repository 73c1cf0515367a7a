/*
 * Serializable holder for one notice with id, title, content, picture address, post time and
 * status, exposed through plain getters and setters.
 */
package com.dorderex.lookstars.bean;

import java.io.Serializable;

/**
 * 公告
 */
public class BulletinInfoBean implements Serializable {

	/**
	 * Explicit version id, so Java serialization does not compute one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String content;
	private String pictureUrl;
	/**
	 * Kept as text; the notice list parses it as a long number and shows it raw when parsing
	 * fails.
	 */
	private String postTime;
	private long status;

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

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}
}
