/*
 * Carries the third-party login data sent for a QQ or WeChat sign-in: the access token and its
 * expiry, device identity and system, profile name and picture, login source and the account's
 * unique id. All fields are strings with plain accessors, and userId is kept out of the JSON.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * qq授权需要的bean
 * 
 */
public class QQAuthBean implements Serializable{
	private static final long serialVersionUID = -1316454732817223559L;
	private String accessToken; // 你访问的此API的access_token。
	private String deviceId; // 设备标识
	private String deviceSystem; // 0为IOS系统,1为Android系统
	private String expiredTime; // access_token的过期时间
	private String headUrl; // QQ头像
	private String nickname; // 用户在该应用中的昵称
	private String sourceType; // qq:qq登录，weixin:微信登录
	private String uniqId; // qq的openid(sourceType为qq)
	@JsonIgnore
	private String userId; // 用户id,没有则为null

	public String getAccessToken() {
		return accessToken;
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

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getUniqId() {
		return uniqId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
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

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setUniqId(String uniqId) {
		this.uniqId = uniqId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Prints only accessToken, deviceId, deviceSystem, expiredTime, uniqId and userId, with uniqId
	 * shown under the label openId; headUrl, nickname and sourceType are left out.
	 */
	@Override
	public String toString() {
		return "QQAuthBean [accessToken=" + accessToken + ", deviceId=" + deviceId + ", deviceSystem=" + deviceSystem
				+ ", expiredTime=" + expiredTime + ", openId=" + uniqId + ", userId=" + userId + "]";
	}

}
