/*
 * Builds a read-only player configuration from one JSON object, reading top-level numbers plus
 * optional nested "log", "load" and "module.js" sections. The two nested sections become
 * LeConfigLoad and LeConfigJsModel objects, or stay null when absent. The raw JSONObject is kept
 * and returned as passed.
 */
package com.lecloud.js.config.model;

import org.json.JSONObject;

public class LeConfig {
	private int autoplay;
	private int isSeek;
	private int start;
	private int rate;
	private double vol;
	private int bufferTime;
	private int logEventMaxSize;
	private long logEventTime;
	private LeConfigLoad load;
	private LeConfigJsModel jsModel;
	private JSONObject jsonObject;

	public LeConfig(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
		// Missing or non-numeric keys read as 0 through optInt; note the capitalised "IsSeek" key.
		autoplay = jsonObject.optInt("autoplay");
		isSeek = jsonObject.optInt("IsSeek");
		start = jsonObject.optInt("start");
		rate = jsonObject.optInt("rate");
		// optDouble yields NaN, not 0, when "vol" is missing.
		vol = jsonObject.optDouble("vol");
		bufferTime = jsonObject.optInt("bufferTime");

		JSONObject logObject = jsonObject.optJSONObject("log");
		// Without a "log" object both log fields keep their default of 0.
		if (null != logObject) {
			logEventMaxSize = logObject.optInt("maxNum");
			// The retry time is multiplied by 1000, so "retryTime": 3 becomes 3000.
			logEventTime = logObject.optLong("retryTime") * 1000;
		}
		// Without "load" there is no load config, as with the js model below.
		JSONObject loadObject = jsonObject.optJSONObject("load");
		load = null != loadObject ? new LeConfigLoad(loadObject) : null;
		JSONObject moduleObject = jsonObject.optJSONObject("module");
		JSONObject moduleJsJsonObject = null != moduleObject ? moduleObject
				.optJSONObject("js") : null;

		// Without module.js there is no js model; checkUpgrade skips a null one.
		jsModel = null != moduleJsJsonObject ? new LeConfigJsModel(moduleJsJsonObject) : null;
	}

	public int getAutoplay() {
		return autoplay;
	}

	public int getBufferTime() {
		return bufferTime;
	}

	public int getIsSeek() {
		return isSeek;
	}

	public LeConfigJsModel getJsModel() {
		return jsModel;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public LeConfigLoad getLoad() {
		return load;
	}

	public int getLogEventMaxSize() {
		return logEventMaxSize;
	}

	public long getLogEventTime() {
		return logEventTime;
	}

	/**
	 * Returns the int rate widened to double.
	 */
	public double getRate() {
		return rate;
	}

	public int getStart() {
		return start;
	}

	public double getVol() {
		return vol;
	}

}
