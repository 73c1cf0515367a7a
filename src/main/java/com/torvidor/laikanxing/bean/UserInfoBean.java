/*
 * Holds the current user's session data (token, ids, profile and contact fields) in one static
 * instance. getInstance creates it on first use, newUserInfo swaps in an empty one, and
 * setmUserInfo replaces it outright. replace copies the login fields from a LoginHttpResponseBean
 * into whatever instance is current at call time.
 */
package com.torvidor.laikanxing.bean;

public class UserInfoBean {
	/**
	 * Shared by every caller. Code that keeps a reference keeps the old object after newUserInfo
	 * or setmUserInfo swaps this field.
	 */
	private static UserInfoBean mUserInfo;

	private UserInfoBean() {
	}

	/**
	 * Creates the instance only on the first call, or on the first call after the field has been
	 * set to null.
	 */
	public static UserInfoBean getInstance() {
		if (mUserInfo == null) {
			mUserInfo = new UserInfoBean();
		}
		return mUserInfo;
	}

	/**
	 * Returns the field without creating anything, so it is null before the first getInstance
	 * call.
	 */
	public static UserInfoBean getmUserInfo() {
		return mUserInfo;
	}

	/**
	 * Drops every stored value, including the token, by installing a fresh empty instance.
	 */
	public static void newUserInfo() {
		UserInfoBean.mUserInfo = new UserInfoBean();
	}

	public static void setmUserInfo(UserInfoBean mUserInfo) {
		UserInfoBean.mUserInfo = mUserInfo;
	}

	private String headUrl;
	private String imei;
	private String nickName;
	private String phoneNumber;
	private String qq;
	private String token;
	private String userId;
	private String weixin;

	public String getHeadUrl() {
		return headUrl;
	}

	public String getImei() {
		return imei;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getQq() {
		return qq;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getWeixin() {
		return weixin;
	}

	/**
	 * Writes to getInstance(), not to this object. Only headUrl, nickName, userId and token are
	 * copied; imei, phoneNumber, qq and weixin keep their values.
	 */
	public void replace(LoginHttpResponseBean bean) {
		UserInfoBean.getInstance().setHeadUrl(bean.getHeadUrl());
		UserInfoBean.getInstance().setNickName(bean.getNickName());
		UserInfoBean.getInstance().setUserId(bean.getUserId());
		UserInfoBean.getInstance().setToken(bean.getToken());
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	/**
	 * phoneNumber, qq and weixin are left out of this text.
	 */
	@Override
	public String toString() {
		return "UserInfo [token=" + token + ", imei=" + imei + ", headUrl="
				+ headUrl + ", nickName=" + nickName + ", userId=" + userId
				+ "]";
	}

}
