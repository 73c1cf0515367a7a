/* Stand-in for the LeCloud SDK's JS call result (com.lecloud.js.webview.entity, not available
 * here). The JS SDK answers {"error":code,"result":value}: error 0 is valid, and an object result
 * becomes a map of strings; other codes are invalid. The JS SDK page itself (lecloudMobileSdk.html)
 * is not available either, so JSExecutor answers error -2 ("not loaded" / "timeout"): that answer
 * is taken as "no JS filter", valid with the result {"allow":"1"}, so requests go out unfiltered.
 * A missing or unreadable answer is invalid with code -1. */
package com.lecloud.js.webview.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JavaJsResult {

	private final String res;
	private static final int NO_JS_SDK = -2;

	private int code = -1;
	private Object result;

	public JavaJsResult(String res) {
		this(res, null);
	}

	public JavaJsResult(String res, JsResponseType type) {
		this.res = res;
		if (res != null && res.length() > 0) {
			try {
				JSONObject json = new JSONObject(res);
				code = json.optInt("error", -1);
				result = json.opt("result");
				if (code == NO_JS_SDK) {
					code = 0;
					result = new JSONObject().put("allow", "1");
				}
				if (result instanceof String) {
					try {
						result = new JSONObject((String) result);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				code = -1;
			}
		}
	}

	public String getRes() {
		return res;
	}

	public int getCode() {
		return code;
	}

	public boolean isValid() {
		return code == 0;
	}

	/** The result object as a map of strings, or null when it is not an object. */
	public Map<String, String> getResultMap() {
		if (!(result instanceof JSONObject)) {
			return null;
		}
		JSONObject json = (JSONObject) result;
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.optString(key));
		}
		return map;
	}
}
