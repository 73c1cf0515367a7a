/*
 * Login request that adds a captcha string to the inherited phone, password and device fields.
 */
package com.torvidor.laikanxing.bean;

public class LoginWithVeriCodeHttpRequestBean extends LoginHttpRequestBean{
	protected String captcha;

	
	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}


	
}
