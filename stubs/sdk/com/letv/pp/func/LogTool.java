/* Stand-in for the Letv CDE library's logger com.letv.pp.func.LogTool (not available here):
 * android.util.Log with String.format arguments. */
package com.letv.pp.func;

import android.util.Log;

public class LogTool {

	public static void e(String tag, String format, Object... args) {
		String msg;
		try {
			msg = args == null || args.length == 0 ? format : String.format(format, args);
		} catch (Exception e) {
			msg = format;
		}
		Log.e(tag, msg);
	}
}
