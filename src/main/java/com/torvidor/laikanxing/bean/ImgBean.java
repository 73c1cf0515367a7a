package com.torvidor.laikanxing.bean;

/**
 * One banner picture: the picture and what a tap opens (source type and id, or an H5 url).
 * sourceId is a numeric string; the source type is set as text and read as a number.
 */
public class ImgBean {

	private String id;
	private String pictureUrl;
	private String jumpUrl;
	private String sourceId;
	private int sourceType;

	public String getId() {
		return id;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getSourceId() {
		return sourceId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = Integer.parseInt(sourceType);
	}
}
