/*
 * Describes one star activity entry: its id, title, picture, jump target and linked source, held
 * in fields with plain accessors.
 */
package com.torvidor.laikanxing.bean;

public class StarActivityBean {
	private long id;
	private String jumpUrl;
	private String pictureUrl;
	/**
	 * sourceId and sourceType are primitives, so both read 0 until they are set.
	 */
	private long sourceId;
	private int sourceType;
	private String title;
	public long getId() {
		return id;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public long getSourceId() {
		return sourceId;
	}
	public int getSourceType() {
		return sourceType;
	}
	public String getTitle() {
		return title;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
