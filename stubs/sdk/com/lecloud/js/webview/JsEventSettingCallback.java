/* Stand-in for the LeCloud SDK's JS settings provider (com.lecloud.js.webview, not available
 * here), implemented by SdkPrividerJsContext. */
package com.lecloud.js.webview;

public interface JsEventSettingCallback {

	String getSystemSetting();

	String getUserSetting();

	String getVideoSetting();

	String logRequest(String uri);
}
