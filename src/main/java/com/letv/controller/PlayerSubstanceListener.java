/*
 * Turns sub-player lifecycle callbacks into play-state notices 4211, 4212 and 4213 on the owning
 * LetvPlayer; the prepared callback does nothing.
 */
package com.letv.controller;

import android.os.Bundle;

import com.letv.controller.interfacev1.OnSubstanceListener;

class PlayerSubstanceListener implements OnSubstanceListener {
    final LetvPlayer player;

    PlayerSubstanceListener(LetvPlayer player) {
        this.player = player;
    }

    @Override
    public void onStartPlay() {
        player.notifyPlayState(4211, null);
    }

    @Override
    public void onPlayPrepared() {
    }

    @Override
    public void onPlayComplete() {
        // The URL check flag is cleared before the completion notice. The play worker is told the
        // ad is done only when the proxy is ready.
        player.playContext.setUrlCheck(false);
        player.notifyPlayState(4212, null);
        if (player.isPlayProxyReady()) {
            ((PlayProxy) player.playProxy).getPlayWorker().playAdDone();
        }
    }

    @Override
    public void onPlaying(int time) {
        if (player.subPlayer instanceof SubPlayer) {
            // The ad position becomes the play flag that PlayProxyCallback.getADPlayerCurTime
            // returns.
            player.playContext.setPlayFlag(((SubPlayer) player.subPlayer).getAdPosition());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("state", 4213);
        // The elapsed time is also stored under key "4213" for observers.
        bundle.putInt("4213", time);
        player.notifyPlayState(4213, bundle);
    }
}
