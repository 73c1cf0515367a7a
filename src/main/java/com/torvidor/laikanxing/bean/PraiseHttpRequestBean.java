/*
 * Request body for a praise action: how many praises, which work or comment, its kind and the
 * receiving user. With no constructor logic, number and sourceId stay 0 and toUserId null until
 * set.
 */
package com.torvidor.laikanxing.bean;

public class PraiseHttpRequestBean {
	private int number; // 点赞数
	private long sourceId; // 作品ID 或 评论ID
	private int sourceType; // 点赞类型：作品或评论
	private String toUserId; // 接收点赞的用户ID

	public int getNumber() {
		return number;
	}

	public long getSourceId() {
		return sourceId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

}
