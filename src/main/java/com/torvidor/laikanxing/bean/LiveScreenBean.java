package com.torvidor.laikanxing.bean;

/**
 * One scrolling word of a live room: isStop 1 stops the marquee; refreshTime is in seconds.
 */
public class LiveScreenBean {

	private long id;
	private String content;
	private int isStop;
	private int refreshTime;

	public long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public int getIsStop() {
		return isStop;
	}

	public int getRefreshTime() {
		return refreshTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsStop(int isStop) {
		this.isStop = isStop;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}
}
