/* Stand-in for the LeCloud SDK's config request (com.lecloud.js.config, not available here): gets
 * the player config (vc.txt) once; LeConfigRequestCallback saves it and checks for a JS SDK
 * upgrade. */
package com.lecloud.js.config;

import android.content.Context;

import com.android.volley.Request;
import com.lecloud.base.net.BaseRequest;
import com.lecloud.base.net.VolleyExecutor;

public class LeConfigRequestManager {

	static final String TAG = "LeConfigRequestManager";
	private static final String CONFIG_URL = "http://api.videocloud.example/vc.txt";

	public static void init(Context context) {
		BaseRequest<?> request = new BaseRequest.Builder().setMethod(Request.Method.GET).setUrl(CONFIG_URL)
				.setDataParser(new LeConfigJsonParser()).setCallback(new LeConfigRequestCallback(context)).build();
		VolleyExecutor.getInstance(context).submit(request);
	}
}
