/* Stand-in for the WeChat open SDK's API handle (not available here): registerApp and sendReq, as
 * the app calls them. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands the request to WeChat; the stand-in takes it and nothing is paid. */
	boolean sendReq(PayReq req);
}
