/*
 * Extends InfoBean with the body text, source, publish time and a titled list of picture addresses
 * for one news detail.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

/**
 * 资讯详情
 */
public class NewsInfoBean extends InfoBean {

	private static final long serialVersionUID = 1L;

	private String content;
	private String source;
	/**
	 * Text here, unlike the Long publishTime in DetailBean.
	 */
	private String publishTime;
	private String pictureListTitle;
	private List<String> pictureUrlList;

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

	public String getPictureListTitle() {
		return pictureListTitle;
	}

	public void setPictureListTitle(String pictureListTitle) {
		this.pictureListTitle = pictureListTitle;
	}

	/**
	 * Returns the stored list itself, null if never set, so check before iterating.
	 */
	public List<String> getPictureUrlList() {
		return pictureUrlList;
	}

	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}
}
