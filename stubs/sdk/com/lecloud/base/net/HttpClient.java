/* Stand-in for the LeCloud SDK's HTTP stack (com.lecloud.base.net, not available here): Volley's
 * HttpURLConnection stack. Every request of the SDK passes through it; when the system property
 * "lecloud.server" is set (e.g. "http://127.0.0.1:8080"), the scheme, host and port of each URL
 * are replaced by it (path and query kept), so the cloud API can be answered by a local server. */
package com.lecloud.base.net;

import com.android.volley.toolbox.HurlStack;

import java.net.URI;

public class HttpClient extends HurlStack {

	public static final String SERVER_PROPERTY = "lecloud.server";

	public HttpClient() {
		super(new UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return redirect(originalUrl);
			}
		});
	}

	/** The URL pointed at the "lecloud.server" setting, or unchanged when it is not set. */
	public static String redirect(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		try {
			URI uri = new URI(url);
			String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
			if (uri.getRawQuery() != null) {
				rest += "?" + uri.getRawQuery();
			}
			return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
		} catch (Exception e) {
			return url;
		}
	}
}
