/* Stand-in for the Letv CDE library's listener (com.letv.pp.listener, not available here). */
package com.letv.pp.listener;

public interface CdeStateListener {

	void onDurationChanged(int duration);
}
