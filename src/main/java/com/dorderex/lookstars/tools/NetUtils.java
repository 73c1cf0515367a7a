/*
 * Starts a RequestThread GET with code 262, passing the caller's handler and an empty string.
 */
package com.dorderex.lookstars.tools;

import android.os.Handler;

public class NetUtils {
	public static void getAdvertising(final Handler handler) {
		new RequestThread(262, RequestThread.GET, handler, "").start();
	}
}
