/*
 * Holds the parameters of one playback request as a mutable bean: ids such as liveId, videoUnique
 * and streamId, user and check codes, a definition, a payer name, a seek value and three boolean
 * switches. No setter validates its input. Every field starts as null, zero or false except ap.
 */
package com.lecloud.dispatcher.play.entity;

public class Config {
	private String liveId;

	private String userKey;

	private String checkCode;

	private String userUnique;

	private String videoUnique;

	private String videoName;

	private String streamId;

	private String defination;

	private String payerName;

	private boolean isPlayHd;

	/**
	 * An int with no range check. It stays 0 unless setSeek is called.
	 */
	private int seek;

	/**
	 * Starts true, so a Config that never calls setAp(false) reports isAp() as true.
	 */
	private boolean ap = true;

	private boolean isContinue;

	public String getCheckCode() {
		return checkCode;
	}

	public String getDefination() {
		return defination;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getPayerName() {
		return payerName;
	}

	public int getSeek() {
		return seek;
	}

	public String getStreamId() {
		return streamId;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getUserUnique() {
		return userUnique;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoUnique() {
		return videoUnique;
	}

	public boolean isAp() {
		return ap;
	}

	public boolean isContinue() {
		return isContinue;
	}

	public boolean isPlayHd() {
		return isPlayHd;
	}

	public void setAp(boolean ap) {
		this.ap = ap;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	/**
	 * Pairs with isContinue(). Bean-style tools therefore see a property named "continue" backed
	 * by the field isContinue.
	 */
	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	public void setDefination(String defination) {
		this.defination = defination;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public void setPlayHd(boolean isPlayHd) {
		this.isPlayHd = isPlayHd;
	}

	public void setSeek(int seek) {
		this.seek = seek;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setUserUnique(String userUnique) {
		this.userUnique = userUnique;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoUnique(String videoUnique) {
		this.videoUnique = videoUnique;
	}

	/**
	 * Only ten fields appear here. streamId, defination and isContinue never show up in logged
	 * output, so check their getters directly when debugging.
	 */
	@Override
	public String toString() {
		return "Config [liveId=" + liveId + ", userKey=" + userKey + ", userUnique=" + userUnique + ", videoUnique="
				+ videoUnique + ", videoName=" + videoName + ", ap=" + ap + ", isPlayHd=" + isPlayHd + ", seek=" + seek
				+ ", payerName=" + payerName + ", checkCode=" + checkCode + "]";
	}

}
