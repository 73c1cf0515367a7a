/*
 * Holds a short user summary: identity (id, name, avatar), activity counts and a state code, with
 * plain getters and setters.
 */
package com.torvidor.laikanxing.bean;

/**
 * Here id is an int, while UserHomeHttpResponseBean holds the same kind of id as a String.
 */
public class UserBriefBean {
	/**
	 * 评论数量
	 */
	private int commentNumber;
	/**
	 * 关注数量
	 */
	private int followNumber;
	/**
	 * 用户头像
	 */
	private String headUrl;
	/**
	 * 用户Id
	 */
	private int id;
	/**
	 * 昵称
	 */
	private String name;
	/**
	 * 点赞数量
	 */
	private int praiseNumber;
	/**
	 * state has no defined values in this class and reads 0 until set.
	 */
	private int state;
	/**
	 * 评论给我的
	 */
	private int toCommentNumber;
	/**
	 * 话题数
	 */
	private int topicNumber;
	/**
	 * All counts are primitive ints, so an absent value reads as 0 rather than null.
	 */
	public int getCommentNumber() {
		return commentNumber;
	}
	public int getFollowNumber() {
		return followNumber;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getPraiseNumber() {
		return praiseNumber;
	}
	public int getState() {
		return state;
	}
	public int getToCommentNumber() {
		return toCommentNumber;
	}
	public int getTopicNumber() {
		return topicNumber;
	}
	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}
	public void setFollowNumber(int followNumber) {
		this.followNumber = followNumber;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setToCommentNumber(int toCommentNumber) {
		this.toCommentNumber = toCommentNumber;
	}
	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}
}
