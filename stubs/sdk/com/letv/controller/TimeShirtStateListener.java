/* Stand-in for the Letv player SDK's time-shift core listener (com.letv.controller, not available
 * here): states go on as with InnerStateListener; once the shifted stream is prepared the inner
 * listener and the proxy callback are put back. */
package com.letv.controller;

import android.os.Bundle;

class TimeShirtStateListener extends InnerStateListener {

	TimeShirtStateListener(LetvPlayer player) {
		super(player);
	}

	@Override
	public void videoState(int state, Bundle bundle) {
		if (state == 4 && player.corePlayer != null) {
			player.corePlayer.setOnPlayStateListener(player.innerStateListener);
			player.resumeToPlayProxyCallback();
		}
		super.videoState(state, bundle);
	}
}
