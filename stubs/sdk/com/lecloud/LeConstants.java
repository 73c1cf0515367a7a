/* Stand-in for the LeCloud SDK's com.lecloud.LeConstants (not available here): holds the
 * application context that LeCloudProxy.init hands in. */
package com.lecloud;

import android.content.Context;

public class LeConstants {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getContext() {
		return sContext;
	}
}
