/* Stand-in for the LeCloud SDK's tracking-job queue (com.lecloud.http, not available here):
 * play-tracking requests for the video cloud are analytics and are not sent; each committed job
 * is only logged. */
package com.lecloud.http;

import com.lecloud.leutils.LeLog;

public class LeHttpJobManager {

	private static LeHttpJobManager sInstance;

	public static synchronized LeHttpJobManager getInstance() {
		if (sInstance == null) {
			sInstance = new LeHttpJobManager();
		}
		return sInstance;
	}

	public void startBackground() {
	}

	public void commitJob(LeHttpJob job) {
		if (job != null) {
			LeLog.d("LeHttpJobManager", "tracking job not sent: " + job.uri);
		}
	}
}
