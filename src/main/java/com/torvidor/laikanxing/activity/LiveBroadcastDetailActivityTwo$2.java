package com.torvidor.laikanxing.activity;

import android.widget.SeekBar;

import com.torvidor.laikanxing.util.DateUtils;

class LiveBroadcastDetailActivityTwo$2 implements SeekBar.OnSeekBarChangeListener {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$2(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While the thumb is dragged, pending message 0 is dropped from operationHandler so it
        // cannot fire mid-drag.
        if (this.activity.seekBarScrolling) {
            if (this.activity.operationHandler != null) {
                this.activity.operationHandler.removeMessages(0);
            }
        }
        if (this.activity.player != null) {
            if (this.activity.player.isPlaying()) {
                // The seek bar spans 3000 steps over the whole duration
                this.activity.player.seekTo((long) (seekBar.getProgress() * this.activity.player.getDuration() / 3000.0));
                // Same scale in seconds: progress 1500 of a 600000 ms clip gives 300 s. Seeking
                // happens only while playing.
                this.activity.tv_played_tip_seek.setText(DateUtils.getShortTimeFormat(seekBar.getProgress() * this.activity.player.getDuration() / 3000000L));
                this.activity.tv_played_time_seek.setText(DateUtils.getShortTimeFormat(seekBar.getProgress() * this.activity.player.getDuration() / 3000000L));
            }
        }
        return;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.seekBarScrolling = true;
        return;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.seekBarScrolling = false;
        if (this.activity.operationHandler != null) {
            // The drag has ended, so message 0 is queued again to fire 5 s later.
            this.activity.operationHandler.sendEmptyMessageDelayed(0, 5000L);
        }
        return;
    }
}
