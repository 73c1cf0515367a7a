/* Stand-in for the LeCloud SDK's request description (com.lecloud.js.webview.entity, not
 * available here): one server to try, with its method, variables, headers and retry rule
 * (retryNum attempts, retryTime ms apart; the last number is not used). */
package com.lecloud.js.webview.entity;

import com.android.volley.Request;

import java.net.URLEncoder;
import java.util.Map;

public class UrlBody {

	private final String url;
	private final String method;
	private final Map<String, String> variables;
	private final Map<String, String> header;
	private final int retryNum;
	private final int retryTime;
	private int currentRetryIndex;

	public UrlBody(String url, String method, Map<String, String> variables, Map<String, String> header,
			int retryNum, int retryTime, int priority) {
		this.url = url;
		this.method = method;
		this.variables = variables;
		this.header = header;
		this.retryNum = retryNum;
		this.retryTime = retryTime;
	}

	public String getUrl() {
		return url;
	}

	public String getStrMethod() {
		return method;
	}

	/** Volley's method number: 0 for GET, 1 for POST. */
	public int getMethod() {
		return "POST".equalsIgnoreCase(method) ? Request.Method.POST : Request.Method.GET;
	}

	public Map<String, String> getVariables() {
		return variables;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	/** The variables form-encoded ("a=1&b=2"); empty values are left out. */
	public String getPostBody() {
		StringBuilder sb = new StringBuilder();
		if (variables != null) {
			for (Map.Entry<String, String> e : variables.entrySet()) {
				if (e.getValue() == null || e.getValue().length() == 0) {
					continue;
				}
				try {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				} catch (Exception ex) {
				}
			}
		}
		return sb.toString();
	}

	public int getRetryNum() {
		return retryNum;
	}

	public int getRetryTime() {
		return retryTime;
	}

	public int getCurrentRetryIndex() {
		return currentRetryIndex;
	}

	public void setCurrentRetryIndex(int currentRetryIndex) {
		this.currentRetryIndex = currentRetryIndex;
	}
}
