/*
 * Request body for registering with a phone number, a captcha and a new password.
 */
package com.torvidor.laikanxing.bean;

import com.torvidor.laikanxing.util.MethodUtils;

/**
 * HttpClient use
 */
public class RegisterHttpRequestBean {

	private String captcha;
	private String newPassword;
	private String phoneNumber;

	/**
	 * The password passes through MethodUtils.Md5sum here, but setNewPassword stores whatever it
	 * is given, so a value set later skips Md5sum.
	 */
	public RegisterHttpRequestBean(String captcha, String newPassword, String phoneNumber) {
		this.captcha = captcha;
		this.newPassword = MethodUtils.Md5sum(newPassword);
		this.phoneNumber = phoneNumber;
	}

	public String getCaptcha() {
		return captcha;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
