package com.torvidor.laikanxing.bean;

/**
 * Reply to a verification-code request; the meaning of state depends on the request.
 */
public class RegisterVeriCodeHttpResponseBean {

	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
