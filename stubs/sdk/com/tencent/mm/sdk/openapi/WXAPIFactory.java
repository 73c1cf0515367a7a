/* Stand-in for the WeChat open SDK's factory (not available here): the API it returns accepts
 * registerApp and sendReq (both answer true) and does nothing else; no payment ever happens. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return true;
			}
		};
	}
}
