package com.dorderex.lookstars.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情
 */
public class NewsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String content;
	private String source;
	private String publishTime;
	private String starId;
	private String pictureListTitle;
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

	public String getPictureListTitle() {
		return pictureListTitle;
	}

	public void setPictureListTitle(String pictureListTitle) {
		this.pictureListTitle = pictureListTitle;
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
