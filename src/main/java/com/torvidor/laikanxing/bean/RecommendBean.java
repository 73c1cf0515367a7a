package com.torvidor.laikanxing.bean;

/**
 * One recommended drama of the home "hot dramas" row (/recommend/...). The row shows the poster,
 * else the cover, else the head picture.
 */
public class RecommendBean {

	private long id;
	private String name;
	private String headUrl;
	private String coverUrl;
	private String posterUrl;
	private String updateTime;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
