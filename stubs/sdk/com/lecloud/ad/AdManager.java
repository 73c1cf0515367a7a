/* Stand-in for the LeCloud SDK's ad manager (com.lecloud.ad, not available here). No ads are
 * served: every ad request fails at once, so the worker goes on to play the video. */
package com.lecloud.ad;

import android.content.Context;

import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.dispatcher.worker.ADCallback;
import com.lecloud.dispatcher.worker.ADStatusError;

public class AdManager {

	public static void initAd(Context context, String version) {
	}

	public void getAdData(Context context, BaseAdReqParam param, Object extra, ADCallback<?> callback) {
		if (callback != null) {
			callback.onRequestFail(new ADStatusError(-1, "no ad"));
		}
	}
}
