/*
 * Holds an activity's player configuration: watermark, logo, share, online-count and
 * loading-picture settings, all as strings. The config request in LeActionRequestHelper is typed
 * to deliver this class to its callback. Callers read the values through the getters.
 */
package com.lecloud.js.action.entity;

/**
 * 运营活动配置
 */
public class ActionLiveConfig {
	/**
	 * The status fields are plain strings. Nothing in this class interprets their values, so
	 * callers must compare them as text.
	 */
	private String watermarkStatus;//水印状态
	private String watermarkUrl;//水印地址
	private String watermarkPos;//水印位置
	private String logoUrl;//logo地址
	private String logoStatus;//logo状态
	private String shareStatus;//分享状态
	
	private String personNumStatus;//在线人数状态
	private String loadingPicUrl;//loading图地址
	private String loadingPicStatus;//loading图状态
	
	public String getLoadingPicStatus() {
		return loadingPicStatus;
	}
	public String getLoadingPicUrl() {
		return loadingPicUrl;
	}
	public String getLogoStatus() {
		return logoStatus;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public String getPersonNumStatus() {
		return personNumStatus;
	}
	public String getShareStatus() {
		return shareStatus;
	}
	public String getWatermarkPos() {
		return watermarkPos;
	}
	public String getWatermarkStatus() {
		return watermarkStatus;
	}
	public String getWatermarkUrl() {
		return watermarkUrl;
	}
	/**
	 * Each setter stores the value as given, with no null check or validation.
	 */
	public void setLoadingPicStatus(String loadingPicStatus) {
		this.loadingPicStatus = loadingPicStatus;
	}
	public void setLoadingPicUrl(String loadingPicUrl) {
		this.loadingPicUrl = loadingPicUrl;
	}
	public void setLogoStatus(String logoStatus) {
		this.logoStatus = logoStatus;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setPersonNumStatus(String personNumStatus) {
		this.personNumStatus = personNumStatus;
	}
	public void setShareStatus(String shareStatus) {
		this.shareStatus = shareStatus;
	}
	public void setWatermarkPos(String watermarkPos) {
		this.watermarkPos = watermarkPos;
	}
	public void setWatermarkStatus(String watermarkStatus) {
		this.watermarkStatus = watermarkStatus;
	}
	public void setWatermarkUrl(String watermarkUrl) {
		this.watermarkUrl = watermarkUrl;
	}
	
	/**
	 * logoStatus, personNumStatus and loadingPicStatus are printed without quotes, unlike the
	 * other string fields. The output is meant only for logs and display.
	 */
	@Override
	public String toString() {
		return "ActionLiveConfig{" +
				"watermarkStatus='" + watermarkStatus + '\'' +
				", watermarkUrl='" + watermarkUrl + '\'' +
				", watermarkPos='" + watermarkPos + '\'' +
				", logoUrl='" + logoUrl + '\'' +
				", logoStatus=" + logoStatus +
				", shareStatus='" + shareStatus + '\'' +
				", personNumStatus=" + personNumStatus +
				", loadingPicUrl='" + loadingPicUrl + '\'' +
				", loadingPicStatus=" + loadingPicStatus +
				'}';
	}
}
