package com.torvidor.laikanxing.bean;

/**
 * One star taking part in a drama, or a recommended star. userFollowedChanged is local: set when the user follows from the list.
 */
public class ParticipateBean {

	private long id;
	private String name;
	private String headUrl;
	private String introduction;
	private boolean userFollowed;
	private boolean userFollowedChanged;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public boolean isUserFollowed() {
		return userFollowed;
	}

	public boolean isUserFollowedChanged() {
		return userFollowedChanged;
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

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setUserFollowed(boolean userFollowed) {
		this.userFollowed = userFollowed;
	}

	public void setUserFollowedChanged(boolean userFollowedChanged) {
		this.userFollowedChanged = userFollowedChanged;
	}
}
