/* Stand-in for the LeCloud SDK's GPC (VOD media info) request (com.lecloud.dispatcher.gpc, not
 * available here): a signed GET of gpc.php through LeJsHttp; the answer goes to the callback. */
package com.lecloud.dispatcher.gpc;

import android.content.Context;

import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.test.usetime.UseTimeResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GpcHelper {

	public void request(Context context, JavaJsProxy jsProxy, String userKey, String userUnique, String videoUnique,
			String payerName, String checkCode, Map<String, String> extParams, BaseGpcResultCallback callback) {
		LetvSign.init(userKey, userUnique, videoUnique, payerName, checkCode);
		Map<String, String> params = LetvSign.commonParams();
		if (extParams != null) {
			params.putAll(extParams);
		}
		send(context, jsProxy, UseTimeResult.GPC_API + "?" + LetvSign.signForParams(params), callback);
	}

	static void send(Context context, JavaJsProxy jsProxy, String url, BaseGpcResultCallback callback) {
		List<UrlBody> urls = new ArrayList<UrlBody>();
		urls.add(new UrlBody(LeJsHttp.getAPIHost(url), "GET", LeJsHttp.getVariables(url), null, 1, 5000, 1));
		new LeJsHttp<JSONObject>(context, "GPC点播媒资", jsProxy, urls, callback, new GpcJsonParser()).doWork();
	}
}
