/* Stand-in for the LeCloud SDK's CDE/P2P proxy starter (com.lecloud.common.cde, not available
 * here): the proxy can't run here; the player SDK in the tree asks the cloud (the backend
 * replacement) directly, so starting and stopping it does nothing. */
package com.lecloud.common.cde;

import android.content.Context;

public class LeCloud {

	public static void init(Context context) {
	}

	public static void destory() {
	}
}
