/* Stand-in for the LeCloud SDK's feedback upload (com.lecloud.dispatcher.feedback, not available
 * here): reports to the video cloud are not sent; the report is only logged. */
package com.lecloud.dispatcher.feedback;

import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;

import org.json.JSONObject;

public class LeFeedBack {

	public static void post(JavaJsProxy jsProxy, JSONObject report) {
		LeLog.d("LeFeedBack", "feedback not sent: " + (report == null ? 0 : report.length()) + " fields");
	}
}
