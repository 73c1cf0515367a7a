package com.torvidor.laikanxing.bean;

/**
 * Result of following a star, built from the server's plain true/false body.
 */
public class FollowStarHttpResponseBean {

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
