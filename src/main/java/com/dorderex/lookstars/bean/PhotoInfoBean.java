/*
 * Extends InfoBean with one picture's position, summary, address and source id.
 */
package com.dorderex.lookstars.bean;

/**
 * 相册中的一张图片
 */
public class PhotoInfoBean extends InfoBean {

	private static final long serialVersionUID = 1L;

	private long index;
	private String summary;
	private String pictureUrl;
	/**
	 * A primitive long, so an unset source id reads as 0; the value is only stored, with no lookup
	 * here.
	 */
	private long fromSourceId;

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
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

	public long getFromSourceId() {
		return fromSourceId;
	}

	public void setFromSourceId(long fromSourceId) {
		this.fromSourceId = fromSourceId;
	}
}
