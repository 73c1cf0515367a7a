/*
 * Holds the version, url and md5 strings of the module.js config section; optString turns any
 * missing key into an empty string.
 */
package com.lecloud.js.config.model;

import org.json.JSONObject;

public class LeConfigJsModel {
	private String ver;
	private String url;
	private String md5;

	public LeConfigJsModel(JSONObject jsonObject) {
		this.ver = jsonObject.optString("ver");
		this.url = jsonObject.optString("url");
		this.md5 = jsonObject.optString("md5");
	}

	public String getMd5() {
		return md5;
	}

	public String getUrl() {
		return url;
	}

	public String getVer() {
		return ver;
	}
}
