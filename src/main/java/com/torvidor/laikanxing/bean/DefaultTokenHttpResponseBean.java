/*
 * Holder for the token and user id a device gets when not logged in, set and read through plain
 * accessors without validation.
 */
package com.torvidor.laikanxing.bean;

/**
 * 未登录设备的身份：GET /user/device/state/{imei} 返回的 {token,userId}。
 */
public class DefaultTokenHttpResponseBean {

	private String token;
	private String userId;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
