/*
 * Forwards each message this Handler receives to LetvPlayer.handlePlayerState, which runs on the
 * looper of the thread that created it.
 */
package com.letv.controller;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final LetvPlayer player;

    PlayerHandler(LetvPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        this.player.handlePlayerState(msg);
    }
}
