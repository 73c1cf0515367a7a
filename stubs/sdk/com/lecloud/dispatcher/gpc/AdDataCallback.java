/* Stand-in for the LeCloud SDK's VOD ad callback (com.lecloud.dispatcher.gpc, not available
 * here): an ad goes to the player, a failed ad request plays the video at once. */
package com.lecloud.dispatcher.gpc;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.dispatcher.worker.ADCallback;
import com.lecloud.dispatcher.worker.ADResultDataDefault;
import com.lecloud.dispatcher.worker.ADStatusError;
import com.lecloud.leutils.LeLog;

class AdDataCallback implements ADCallback<ADResultDataDefault> {

	private final BaseVodPlayWorker worker;

	AdDataCallback(BaseVodPlayWorker worker) {
		this.worker = worker;
	}

	private void play(ADResultDataDefault data) {
		if (data != null && data.adElementMimes != null && !data.adElementMimes.isEmpty()) {
			worker.workerCallback.playVideoAD(new AdPlayInfo(data));
		} else {
			worker.playAdDone();
		}
	}

	@Override
	public void onSuccess(ADResultDataDefault data) {
		play(data);
	}

	@Override
	public void onRequestSuccess(ADResultDataDefault data) {
		play(data);
	}

	@Override
	public void onRequestImageAdSuccess(ADResultDataDefault data) {
		play(data);
	}

	@Override
	public void onRequestDelayPasterAdSuccess(ADResultDataDefault data) {
		play(data);
	}

	@Override
	public void onRequestFail(ADStatusError error) {
		onRequestFail(error.getCode(), error.getMessage());
	}

	@Override
	public void onRequestFail(int errorCode, String errorMsg) {
		LeLog.d("AdDataCallback", "ad request failed: " + errorCode + " " + errorMsg);
		worker.playAdDone();
	}

	@Override
	public void onBackoutRequestSucess(String data) {
	}

	@Override
	public void onBackoutRequestFail(String errorMsg) {
	}
}
