/*
 * Plain mutable holder for one share's title, body text, link and picture address, set through
 * setters and read through getters with no checks.
 */
package com.torvidor.laikanxing.bean;

/**
 * What a share shows: title, text, link and picture (/share/...).
 */
public class ShareHttpResponseBean {

	private String title;
	private String content;
	private String url;
	/**
	 * Picture address of the share; like the other fields it stays null until its setter is
	 * called.
	 */
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
