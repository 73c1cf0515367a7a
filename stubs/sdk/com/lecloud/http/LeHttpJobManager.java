/* Stand-in for the LeCloud SDK's tracking-job queue (com.lecloud.http, not available here):
 * play-tracking requests for the video cloud are analytics and are not sent; committed jobs are
 * kept in memory (the last 100) and logged. */
package com.lecloud.http;

import com.lecloud.leutils.LeLog;

import java.util.ArrayList;
import java.util.List;

public class LeHttpJobManager {

	private static LeHttpJobManager sInstance;
	private final List<LeHttpJob> jobs = new ArrayList<LeHttpJob>();
	private boolean started;

	public static synchronized LeHttpJobManager getInstance() {
		if (sInstance == null) {
			sInstance = new LeHttpJobManager();
		}
		return sInstance;
	}

	public synchronized void startBackground() {
		started = true;
	}

	public synchronized void commitJob(LeHttpJob job) {
		if (job == null) {
			return;
		}
		jobs.add(job);
		if (jobs.size() > 100) {
			jobs.remove(0);
		}
		LeLog.d("LeHttpJobManager", "tracking job kept, not sent: " + job.uri);
	}

	public synchronized List<LeHttpJob> getJobs() {
		return new ArrayList<LeHttpJob>(jobs);
	}
}
