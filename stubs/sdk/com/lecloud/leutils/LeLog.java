/* Stand-in for the LeCloud SDK's log helper (com.lecloud.leutils, not available here): writes to
 * android.util.Log and keeps the dPrint/ePrint lines of the current play in memory for the
 * feedback report (getCurrentLog), cleared by clearLogCate. */
package com.lecloud.leutils;

import android.util.Log;

public class LeLog {

	private static final int MAX_KEPT = 819200;
	private static final StringBuilder sCate = new StringBuilder();

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void dPrint(String tag, String msg) {
		d(tag, msg);
		keep("D", tag, msg, null);
	}

	public static void ePrint(String tag, String msg) {
		e(tag, msg);
		keep("E", tag, msg, null);
	}

	public static void ePrint(String tag, String msg, Throwable tr) {
		e(tag, msg, tr);
		keep("E", tag, msg, tr);
	}

	public static String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	/** The kept lines, at most maxLength characters (the newest ones). */
	public static String getCurrentLog(int maxLength) {
		synchronized (sCate) {
			int start = Math.max(0, sCate.length() - maxLength);
			return sCate.substring(start);
		}
	}

	public static void clearLogCate() {
		synchronized (sCate) {
			sCate.setLength(0);
		}
	}

	private static void keep(String level, String tag, String msg, Throwable tr) {
		synchronized (sCate) {
			sCate.append(level).append('/').append(tag).append(": ").append(msg).append('\n');
			if (tr != null) {
				sCate.append(Log.getStackTraceString(tr)).append('\n');
			}
			if (sCate.length() > MAX_KEPT) {
				sCate.delete(0, sCate.length() - MAX_KEPT);
			}
		}
	}
}
