/*
 * Serializable holder of eight string fields describing a sign-in, from source type and device
 * details to expiry, ids, head picture address and nick name, with plain accessors and no checks.
 */
package com.dorderex.lookstars.bean;

import java.io.Serializable;

/**
 * 第三方（微博、QQ、微信）登录授权信息
 */
public class QQAuthBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String, including the ids and the expiry, and any may be null until set.
	 */
	private String sourceType;
	private String deviceId;
	private String deviceSystem;
	/**
	 * Kept as text, so any expiry comparison must parse it first; nothing here checks it.
	 */
	private String expiredTime;
	private String openId;
	private String userId;
	private String headUrl;
	private String nickName;

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceSystem() {
		return deviceSystem;
	}

	public void setDeviceSystem(String deviceSystem) {
		this.deviceSystem = deviceSystem;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
