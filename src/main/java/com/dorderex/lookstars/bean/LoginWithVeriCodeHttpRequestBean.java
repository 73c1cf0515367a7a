/*
 * Login request that adds a captcha string to the fields it inherits from LoginHttpRequestBean.
 */
package com.dorderex.lookstars.bean;

/**
 * 带验证码登录传递数据封装类
 * 
 */
public class LoginWithVeriCodeHttpRequestBean extends LoginHttpRequestBean {

	protected String captcha;

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

}
