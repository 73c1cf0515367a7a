/* Stand-in for the LeCloud SDK's log helper (com.lecloud.common.base.util, not available here):
 * the SDK keeps no log file here, so there is nothing to clear. */
package com.lecloud.common.base.util;

public class LogUtils {

	public static void clearLog() {
	}
}
