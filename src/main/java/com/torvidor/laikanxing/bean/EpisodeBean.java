/*
 * Plain holder for one episode entry: picture URL, id, lastIndex, title, subtitle and photo count,
 * each read and written only through its own getter and setter, with no checks.
 */
package com.torvidor.laikanxing.bean;

public class EpisodeBean {
	private String pictureUrl;
	private long id;
	private long lastIndex;
	private String subtitle;
	private String title;
	/**
	 * Numbers default to 0 and text fields to null until their setters run.
	 */
	private int photoNum;
	
	public long getId() {
		return id;
	}
	public long getLastIndex() {
		return lastIndex;
	}
	public int getPhotoNum() {
		return photoNum;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getTitle() {
		return title;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	public void setLastIndex(long lastIndex) {
		this.lastIndex = lastIndex;
	}
	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
