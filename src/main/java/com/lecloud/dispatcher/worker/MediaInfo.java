/*
 * Serializable holder for the video and live metadata that the play workers fill and push to the
 * callback through setMediaInfo. It has only plain getters and setters, with no checks. Live
 * workers write the title, the time-shift flag, the begin and end times and the server time.
 * LivePlayWorker reads userId when it asks CDE for a URL.
 */
package com.lecloud.dispatcher.worker;

import com.lecloud.entity.CoverConfig;

import java.io.Serializable;

public class MediaInfo implements Serializable {

	/**
	 * A fixed version id, so serialized instances stay compatible with this class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String videoId, userId;
	private long serverTime;// 网络时间
	private String videoTitle;
	private CoverConfig coverConfig;
	private String duration;
	/**
	 * Copied from the stream info array, or set to 1 by checkState when an idle stream plays with
	 * no seek.
	 */
	private long abTimeShift;
	private boolean canBeDownload;

	private long liveBeginTime; // 开播时间
	private long liveEndTime; // 结束时间
	/**
	 * Works with notifyCurrentLiveTime as a one-time pair: checkState sets both, pushes them, then
	 * resets them to 0 and false.
	 */
	private long currentLiveTime;
	private boolean notifyCurrentLiveTime;

	public long getAbTimeShift() {
		return abTimeShift;
	}

	public CoverConfig getCoverConfig() {
		return coverConfig;
	}

	public long getCurrentLiveTime() {
		return currentLiveTime;
	}

	public String getDuration() {
		return duration;
	}

	public long getLiveBeginTime() {
		return liveBeginTime;
	}

	public long getLiveEndTime() {
		return liveEndTime;
	}

	public long getServerTime() {
		return serverTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public boolean isCanBeDownload() {
		return canBeDownload;
	}

	public boolean isNotifyCurrentLiveTime() {
		return notifyCurrentLiveTime;
	}

	public void setAbTimeShift(long abTimeShift) {
		this.abTimeShift = abTimeShift;
	}

	public void setCanBeDownload(boolean canBeDownload) {
		this.canBeDownload = canBeDownload;
	}

	public void setCoverConfig(CoverConfig coverConfig) {
		this.coverConfig = coverConfig;
	}

	public void setCurrentLiveTime(long currentLiveTime) {
		this.currentLiveTime = currentLiveTime;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setLiveBeginTime(long liveBeginTime) {
		this.liveBeginTime = liveBeginTime;
	}

	public void setLiveEndTime(long liveEndTime) {
		this.liveEndTime = liveEndTime;
	}

	public void setNotifyCurrentLiveTime(boolean notifyCurrentLiveTime) {
		this.notifyCurrentLiveTime = notifyCurrentLiveTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

}
