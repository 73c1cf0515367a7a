/* Stand-in for the LeCloud SDK's live-stream auth request (com.lecloud.dispatcher.auth, not
 * available here): a GET of rtmplive/playInfo through LeJsHttp, read by StreamParser and answered
 * through LiveAuthCallback. */
package com.lecloud.dispatcher.auth;

import android.content.Context;

import com.lecloud.config.LeCloudPlayerConfig;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.play.entity.StreamInfoArray;
import com.lecloud.dispatcher.play.parser.StreamParser;
import com.lecloud.dispatcher.play.util.SignUtils;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.test.usetime.UseTimeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveAuth {

	public void liveAuth(Context context, JavaJsProxy jsProxy, String liveId, String streamId, boolean isHls,
			MediaInfo mediaInfo, WorkerListener listener, boolean isLetv) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", liveId);
		params.put("streamId", streamId);
		params.put("ver", "v4");
		params.put("key", SignUtils.getLiveKey(context));
		params.put("keyType", "2");
		params.put("pf", "android");
		params.put("spf", LeCloudPlayerConfig.getInstance().getSpf());
		params.put("isHls", isHls ? "1" : "0");
		params.put("isLetv", isLetv ? "1" : "0");
		List<UrlBody> urls = new ArrayList<UrlBody>();
		urls.add(new UrlBody(UseTimeResult.LIVE_API, "GET", params, null, 1, 5000, 1));
		new LeJsHttp<StreamInfoArray>(context, "直播鉴权", jsProxy, urls,
				new LiveAuthCallback(this, listener, mediaInfo), new StreamParser()).doWork();
	}
}
