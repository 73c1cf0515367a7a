package com.torvidor.laikanxing.bean;

/**
 * Body of a verification-code request (register, retrieve password): {"phoneNumber":...}.
 */
public class PhoneBean {

	private String phoneNumber;

	public PhoneBean(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
