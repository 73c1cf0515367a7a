/* Stand-in for the LeCloud SDK's VOD ad-side player status (com.lecloud.dispatcher.gpc, not
 * available here): the ad player's time comes from the worker's callback. */
package com.lecloud.dispatcher.gpc;

import com.lecloud.dispatcher.worker.SimpleIPlayerStatus;

class PlayerStatusCallback extends SimpleIPlayerStatus {

	private final BaseVodPlayWorker worker;

	PlayerStatusCallback(BaseVodPlayWorker worker) {
		this.worker = worker;
	}

	@Override
	public int getCurADPlayerCurTime() {
		return worker.workerCallback == null ? 0 : worker.workerCallback.getADPlayerCurTime();
	}
}
