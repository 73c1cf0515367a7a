/*
 * Serializable record of a recommended star in search results: a long id, a String index, avatar,
 * name, nickname, a long follower count, career and a follow flag, each with a getter and setter.
 */
package com.dorderex.lookstars.bean;

import java.io.Serializable;

/**
 * 搜索推荐明星
 */
public class SearchStar implements Serializable {

//	有关明星的参数
	private long id;
	/**
	 * index is a String, held apart from the numeric id.
	 */
	private String index;
	private String headUrl;
	private String name;
	private String nickname;
	private long followNumber;
	private String career;
	private boolean isUserFollowed;
	
	
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getCareer() {
		return career;
	}
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setCareer(String career) {
		this.career = career;
	}
	public long getFollowNumber() {
		return followNumber;
	}
	public void setFollowNumber(long followNumber) {
		this.followNumber = followNumber;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * The boolean uses the isUserFollowed/setUserFollowed pair, which JavaBean introspection reads
	 * as the property userFollowed.
	 */
	public boolean isUserFollowed() {
		return isUserFollowed;
	}
	public void setUserFollowed(boolean isUserFollowed) {
		this.isUserFollowed = isUserFollowed;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Prints every field except index, so two stars that differ only in index print the same.
	 */
	@Override
	public String toString() {
		return "SearchStar [career=" + career + ", followNumber=" + followNumber + ", headUrl=" + headUrl + ", id="
				+ id + ", isUserFollowed=" + isUserFollowed + ", name=" + name + ", nickname=" + nickname + "]";
	}
	
	
	
}
