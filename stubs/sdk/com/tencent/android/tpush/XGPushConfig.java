/* Stand-in for the XG push SDK's configuration (not available here): debug switch only, kept but
 * unused. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static boolean debug;

	private XGPushConfig() {
	}

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
