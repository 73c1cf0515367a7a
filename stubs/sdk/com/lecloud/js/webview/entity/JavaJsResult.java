/* Stand-in for the LeCloud SDK's JS call result (com.lecloud.js.webview.entity, not available
 * here). The JS SDK answers {"error":code,"result":value}: error 0 is valid, and an object result
 * becomes a map of strings. A missing or unreadable answer is invalid with code -2. */
package com.lecloud.js.webview.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JavaJsResult {

	private final String res;
	private final JsResponseType type;
	private int code = -2;
	private Object result;

	public JavaJsResult(String res) {
		this(res, null);
	}

	public JavaJsResult(String res, JsResponseType type) {
		this.res = res;
		this.type = type;
		if (res != null && res.length() > 0) {
			try {
				JSONObject json = new JSONObject(res);
				code = json.optInt("error", -2);
				result = json.opt("result");
				if (result instanceof String) {
					try {
						result = new JSONObject((String) result);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				code = -2;
			}
		}
	}

	public String getRes() {
		return res;
	}

	public JsResponseType getType() {
		return type;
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
