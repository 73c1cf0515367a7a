/* Stand-in for the LeCloud SDK's parsed-result holder (com.lecloud.base.net.json, not available
 * here): the response body (json), a result code (1000 = success), a message and the parsed data.
 * It is a NetworkResponse whose status is the code, so it can travel in a VolleyError. */
package com.lecloud.base.net.json;

import com.android.volley.NetworkResponse;

import java.util.Collections;
import java.util.Map;

public class ResultJson<T> extends NetworkResponse {

	private static final long serialVersionUID = 1L;
	public static final int CODE_SUCCESS = 1000;

	private String tag;
	private int code;
	private String message;
	private String json;
	private T data;

	public ResultJson() {
		this(null, CODE_SUCCESS, "", null);
	}

	/** The body of a successful response. */
	public ResultJson(String json) {
		this(null, CODE_SUCCESS, "", json);
	}

	public ResultJson(String tag, int code, String message, String json) {
		super(code, bytes(message), Collections.<String, String>emptyMap(), false);
		this.tag = tag;
		this.code = code;
		this.message = message;
		this.json = json;
	}

	private static byte[] bytes(String s) {
		try {
			return s == null ? new byte[0] : s.getBytes("UTF-8");
		} catch (Exception e) {
			return new byte[0];
		}
	}

	public boolean isSuccess() {
		return code == CODE_SUCCESS;
	}

	public String getJson() {
		return json;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ResultJson{tag=" + tag + ", code=" + code + ", message=" + message + ", data=" + data + "}";
	}
}
