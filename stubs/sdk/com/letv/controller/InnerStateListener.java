/* Stand-in for the Letv player SDK's core-player listener of LetvPlayer (com.letv.controller, not
 * available here): each core state goes through the player's handler to handlePlayerState. */
package com.letv.controller;

import android.os.Bundle;

import com.letv.universal.iplay.OnPlayStateListener;

class InnerStateListener implements OnPlayStateListener {

	final LetvPlayer player;

	InnerStateListener(LetvPlayer player) {
		this.player = player;
	}

	@Override
	public void videoState(int state, Bundle bundle) {
		player.messageHandler.sendMessage(player.messageHandler.obtainMessage(state, bundle));
	}
}
