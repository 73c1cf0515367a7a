/*
 * Serializable holder of seven string fields. Each field is written and read only through its own
 * setter and getter, with no validation or conversion.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;

/**
 * WeChat sign-in data handed to the backend, like QQAuthBean (filled by ShareSDKUtils.getWeChatData).
 */
public class WeChatAuthBean implements Serializable {

	/**
	 * A fixed serial version keeps stored or passed instances readable while the field layout
	 * stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String accessToken;
	private String code;
	private String deviceId;
	private String deviceSystem;
	/**
	 * The expiry is kept as a string, so any parsing or comparison is left to the code that reads
	 * it.
	 */
	private String expiredTime;
	private String openId;
	private String userId;

	public String getAccessToken() {
		return accessToken;
	}

	public String getCode() {
		return code;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceSystem() {
		return deviceSystem;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public String getOpenId() {
		return openId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceSystem(String deviceSystem) {
		this.deviceSystem = deviceSystem;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
