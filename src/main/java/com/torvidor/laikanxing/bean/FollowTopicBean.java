/*
 * Plain data holder for one followed star or topic, set and read through plain accessors.
 */
package com.torvidor.laikanxing.bean;

/**
 * One followed star or topic (MyFocus, personal home): id is a numeric string.
 */
public class FollowTopicBean {

	/**
	 * The numeric id is kept as a string, so compare ids with equals.
	 */
	private String id;
	private String name;
	private String headUrl;
	/**
	 * followNumber is 0 until it is set.
	 */
	private int followNumber;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public int getFollowNumber() {
		return followNumber;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setFollowNumber(int followNumber) {
		this.followNumber = followNumber;
	}
}
