/*
 * Holds the load section's timeout, retry count and retry time; missing ints read as 0, a missing
 * retryTime reads as NaN, and retryTime is not scaled as the log retry time is.
 */
package com.lecloud.js.config.model;

import org.json.JSONObject;

public class LeConfigLoad {
	private int timeout;
	private int retryNum;
	private double retryTime;

	public LeConfigLoad(JSONObject jsonObject) {
		timeout = jsonObject.optInt("timeout");
		retryNum = jsonObject.optInt("retryNum");
		retryTime = jsonObject.optDouble("retryTime");
	}

	public int getRetryNum() {
		return retryNum;
	}

	public double getRetryTime() {
		return retryTime;
	}

	public int getTimeout() {
		return timeout;
	}
}
