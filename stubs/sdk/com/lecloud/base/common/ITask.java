/* Stand-in for the LeCloud SDK's task interface (com.lecloud.base.common, not available here),
 * implemented by SilentTask. */
package com.lecloud.base.common;

public interface ITask extends Runnable {

	void cancel();

	int getStatus();

	boolean isCanceled();

	void setThreadPriority(int priority);
}
