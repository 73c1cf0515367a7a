/* Stand-in for the LeCloud SDK's JS-to-Java bridge (com.lecloud.js.webview, not available here):
 * the JS SDK asks for settings by name, either through the "JSBridge" interface or through
 * prompt() (call). Without a settings callback every answer is "". */
package com.lecloud.js.webview;

import android.webkit.JavascriptInterface;

class JSBridge {

	private final JsEventSettingCallback callback;

	JSBridge(JsEventSettingCallback callback) {
		this.callback = callback;
	}

	JSBridge(CompatibleWebView webView) {
		this.callback = null;
	}

	@JavascriptInterface
	public String getSystemSetting() {
		return callback == null ? "" : callback.getSystemSetting();
	}

	@JavascriptInterface
	public String getUserSetting() {
		return callback == null ? "" : callback.getUserSetting();
	}

	@JavascriptInterface
	public String getVideoSetting() {
		return callback == null ? "" : callback.getVideoSetting();
	}

	@JavascriptInterface
	public String logRequest(String uri) {
		return callback == null ? "" : callback.logRequest(uri);
	}

	/** Answers the call named interfaceName; "" when it is unknown. */
	public String call(String interfaceName, String data) {
		if ("getSystemSetting".equals(interfaceName)) {
			return getSystemSetting();
		} else if ("getUserSetting".equals(interfaceName)) {
			return getUserSetting();
		} else if ("getVideoSetting".equals(interfaceName)) {
			return getVideoSetting();
		} else if ("logRequest".equals(interfaceName)) {
			String r = logRequest(data);
			return r == null ? "" : r;
		}
		return "";
	}
}
