/*
 * Result of the online-count request: the count as a string, plus a long timestamp.
 */
package com.lecloud.js.action.entity;

/**
 *在线人数
 */
public class LinePeople {
	private String count;//人数
	private long nowTime;//时间戳
	public String getCount() {
		return count;
	}
	public long getNowTime() {
		return nowTime;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}
}
