/*
 * Plain data holder for one calendar update entry tied to a star, with content, cover image, TV
 * station, remark and update time, and no behaviour beyond its accessors.
 */
package com.torvidor.laikanxing.bean;

public class CalendarUpdateBean {
	private String content;
	private String coverUrl;
	private long id;
	/**
	 * index is a long kept apart from id; nothing here orders or validates either of them.
	 */
	private long index;
	private String remark;
	/**
	 * starId is a long here, whereas BaseShowBean keeps its starId as a String, so moving values
	 * between them needs an explicit parse or format.
	 */
	private long starId;
	private String starName;
	private int starType;
	private String tvStation;
	/**
	 * Kept as the raw string it was set with; no date parsing happens here.
	 */
	private String updateTime;

	public String getContent() {
		return content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public long getId() {
		return id;
	}

	public long getIndex() {
		return index;
	}

	public String getRemark() {
		return remark;
	}
	
	public long getStarId() {
		return starId;
	}

	public String getStarName() {
		return starName;
	}

	public int getStarType() {
		return starType;
	}

	public String getTvStation() {
		return tvStation;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStarId(long starId) {
		this.starId = starId;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

	public void setStarType(int starType) {
		this.starType = starType;
	}

	public void setTvStation(String tvStation) {
		this.tvStation = tvStation;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
