/*
 * Holds one entry with career, introduction, head, cover and poster image URLs, a picture URL
 * list, counts of followers, news and photos, a starType code, a position index and whether the
 * user follows it. Every field has a plain getter and setter, with no validation or derived
 * values.
 */
package com.torvidor.laikanxing.bean;

import java.util.List;

public class HomeEpisodeBean {
	 
	private String career;
	private String coverUrl;
	/**
	 * Counts start at 0 and are never derived from other fields, such as pictureUrlList's size.
	 */
	private int followNumber;
	private String headUrl;
	private long id;
	/**
	 * Stored as given; nothing here keeps it in step with any list position.
	 */
	private int index;
	private String introduction;
	private boolean userFollowed;
	private String name;
	private int newsNumber;
	private int photoNumber;
	/**
	 * getPictureUrlList returns the same list passed to setPictureUrlList, or null if it was never
	 * set.
	 */
	private List<String> pictureUrlList;
	private String posterUrl;
	/**
	 * Raw int whose values this class neither defines nor checks.
	 */
	private int starType;
	
	
	public String getCareer() {
		return career;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public int getFollowNumber() {
		return followNumber;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public long getId() {
		return id;
	}
	public int getIndex() {
		return index;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getName() {
		return name;
	}
	public int getNewsNumber() {
		return newsNumber;
	}
	public int getPhotoNumber() {
		return photoNumber;
	}
	public List<String> getPictureUrlList() {
		return pictureUrlList;
	}
	public String getPosterUrl() {
		return posterUrl;
	}
	public int getStarType() {
		return starType;
	}
	public boolean isUserFollowed() {
		return userFollowed;
	}
	public void setCareer(String career) {
		this.career = career;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public void setFollowNumber(int followNumber) {
		this.followNumber = followNumber;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNewsNumber(int newsNumber) {
		this.newsNumber = newsNumber;
	}
	public void setPhotoNumber(int photoNumber) {
		this.photoNumber = photoNumber;
	}
	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}
	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}
	public void setStarType(int starType) {
		this.starType = starType;
	}
	public void setUserFollowed(boolean userFollowed) {
		this.userFollowed = userFollowed;
	}
	
	
	
	

}
