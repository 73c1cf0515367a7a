/* Stand-in for the LeCloud SDK's VOD result hooks (com.lecloud.dispatcher.worker, not available
 * here): the GPC time-stamp retry of a worker, with a requestDispacher hook a worker overrides. */
package com.lecloud.dispatcher.worker;

import com.lecloud.dispatcher.gpc.BaseGpcResultCallback;

public class BaseResultCallback extends BaseGpcResultCallback.TimeStampRetry {

	protected void requestDispacher(String url) {
	}

	@Override
	public void playLetvMediaDataException() {
	}
}
