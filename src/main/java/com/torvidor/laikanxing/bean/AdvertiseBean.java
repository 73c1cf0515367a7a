/*
 * Plain holder for one advertisement entry: a picture URL, an H5 URL, a show status and a source
 * given by id and type, with no logic beyond get and set.
 */
package com.torvidor.laikanxing.bean;

public class AdvertiseBean {

	private String h5Url;
	private int showStatus;
	/**
	 * sourceId is a long and sourceType an int; neither is checked against any set of codes here.
	 */
	private long sourceId;
	private int sourceType;
	private String pictureUrl;
	public String getH5Url() {
		return h5Url;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public int getShowStatus() {
		return showStatus;
	}
	public long getSourceId() {
		return sourceId;
	}
	public int getSourceType() {
		return sourceType;
	}
	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public void setShowStatus(int showStatus) {
		this.showStatus = showStatus;
	}
	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	
	
}
