/*
 * Holds the phone number, password, device system and device id sent for a login, each with a
 * plain getter and setter.
 */
package com.torvidor.laikanxing.bean;

public class LoginHttpRequestBean {
	protected String phoneNumber;
	protected String password;
	/**
	 * Starts as "android" unless setDeviceSystem replaces it; fields are protected so subclasses
	 * can set them directly.
	 */
	protected String deviceSystem = "android";
	protected String deviceId;

	
	
	public String getDeviceId() {
		return deviceId;
	}
	public String getDeviceSystem() {
		return deviceSystem;
	}
	public String getPassword() {
		return password;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setDeviceSystem(String deviceSystem) {
		this.deviceSystem = deviceSystem;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


}
