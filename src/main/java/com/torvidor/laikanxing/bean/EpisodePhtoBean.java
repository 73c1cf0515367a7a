/*
 * Holds one episode photo's id, picture URL, lastIndex and time, plus a selection flag and a sort
 * number kept alongside them. copy pulls the data fields and sortNum from another instance but
 * leaves this instance's isSelected as it was.
 */
package com.torvidor.laikanxing.bean;

public class EpisodePhtoBean {
	private String pictureUrl;
	private long id;
	private long lastIndex;
	
	private String time;
	
	private boolean isSelected = false;
	/**
	 * Stays -1 until setSortNum or copy assigns a value.
	 */
	private int sortNum = -1;
	
	
	
	/**
	 * A null photoBean throws NullPointerException on the first read.
	 */
	public void copy(EpisodePhtoBean photoBean){
		id = photoBean.id;
		lastIndex = photoBean.lastIndex;
		pictureUrl = photoBean.pictureUrl;
		time = photoBean.time;
		sortNum = photoBean.sortNum;
	}
	
	public long getId() {
		return id;
	}
	public long getLastIndex() {
		return lastIndex;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public int getSortNum() {
		return sortNum;
	}
	public String getTime() {
		return time;
	}
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	public void setLastIndex(long lastIndex) {
		this.lastIndex = lastIndex;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
