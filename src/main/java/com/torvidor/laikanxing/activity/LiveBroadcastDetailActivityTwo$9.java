package com.torvidor.laikanxing.activity;

import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.util.DateUtils;

class LiveBroadcastDetailActivityTwo$9 extends Handler {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$9(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Hides the landscape controls only if they are shown, closes the popup, and drops
                // any other queued hide.
                if (this.activity.ll_land_layout_operation.getVisibility() == 0) {
                    this.activity.live_land_rl_show_layout.setVisibility(8);
                    this.activity.ll_land_layout_operation.setVisibility(8);
                    this.activity.rl_play_control_layout.setVisibility(8);
                    this.activity.view_land_bottom_mask.setVisibility(8);
                    if (this.activity.mPopup != null) {
                        if (this.activity.mPopup.isShowing()) {
                            this.activity.mPopup.dismiss();
                        }
                    }
                    this.removeMessages(0);
                }
                break;
            case 1:
                // Portrait controls; queued copies of message 1 are dropped even when nothing was
                // visible.
                if (this.activity.live_vertical_rl_operation2.getVisibility() == 0) {
                    this.activity.live_vertical_rl_operation2.setVisibility(8);
                    this.activity.rl_play_control_layout.setVisibility(8);
                    this.activity.view_mask_live_land_down.setVisibility(8);
                    this.activity.view_mask_live_land_top.setVisibility(8);
                }
                this.removeMessages(1);
                break;
            case 2:
                if (this.activity.player != null) {
                    long currentPosition = this.activity.player.getCurrentPosition();
                    // playerPosition is refreshed even at zero duration, which seeds gesture
                    // seeking from the real position.
                    this.activity.playerPosition = this.activity.player.getCurrentPosition();
                    // Skipped at zero duration to avoid a zero divisor. Example: 300000 ms of
                    // 600000 gives progress 1500 and 300 s.
                    if (this.activity.player.getDuration() != 0L) {
                        this.activity.live_play_control_seekbar.setProgress((int) (currentPosition * 3000.0 / this.activity.player.getDuration()));
                        this.activity.tv_played_tip_seek.setText(DateUtils.getShortTimeFormat((long) (currentPosition / 1000.0)));
                        this.activity.tv_played_time_seek.setText(DateUtils.getShortTimeFormat((long) (currentPosition / 1000.0)));
                    }
                }
                break;
        }
        return;
    }
}
