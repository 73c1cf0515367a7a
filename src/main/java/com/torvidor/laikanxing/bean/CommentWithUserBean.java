/*
 * Plain holder for one comment with the names of its writer and the user it answers, filled
 * through setters and read through getters without any checks.
 */
package com.torvidor.laikanxing.bean;

/**
 * One comment shown under a post, with its writer and the user it answers; type "1" is a reply.
 */
public class CommentWithUserBean {

	/**
	 * Ids are stored as strings, so callers must compare them with equals.
	 */
	private String id;
	private String content;
	/**
	 * type is text, so a reply check must compare it with the string "1", not with a number.
	 */
	private String type;
	private String userId;
	private String userName;
	private String toUserName;
	// 分页游标：下一页从这条评论之后取
	private String index;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
}
