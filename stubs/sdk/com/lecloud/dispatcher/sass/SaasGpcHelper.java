/* Stand-in for the LeCloud SDK's SaaS GPC request (com.lecloud.dispatcher.sass, not available
 * here): the same signed gpc.php GET, with only uu, vu and the payer name. */
package com.lecloud.dispatcher.sass;

import android.content.Context;

import com.lecloud.dispatcher.gpc.BaseGpcResultCallback;
import com.lecloud.dispatcher.gpc.GpcHelper;
import com.lecloud.js.webview.JavaJsProxy;

import java.util.HashMap;

class SaasGpcHelper {

	void request(Context context, JavaJsProxy jsProxy, String userUnique, String videoUnique, String payerName,
			BaseGpcResultCallback callback) {
		HashMap<String, String> ext = new HashMap<String, String>();
		ext.put("saas", "1");
		new GpcHelper().request(context, jsProxy, null, userUnique, videoUnique, payerName, "", ext, callback);
	}
}
