/* Stand-in for the LeCloud SDK's worker helper (com.lecloud.dispatcher.worker, not available
 * here). */
package com.lecloud.dispatcher.worker;

class WorkerUtils {

	/** The play URL as it is to be played: trimmed; null stays null. */
	static String reloadUrl(String url) {
		return url == null ? null : url.trim();
	}
}
