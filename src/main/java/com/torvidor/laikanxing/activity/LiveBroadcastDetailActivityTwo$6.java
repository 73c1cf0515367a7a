package com.torvidor.laikanxing.activity;

import android.view.SurfaceHolder;

import com.letv.universal.play.util.PlayerParamsHelper;

/**
 * Ties the player to the surface: one is created when the surface appears and released when it
 * goes. Size changes reach only an existing player.
 */
class LiveBroadcastDetailActivityTwo$6 implements SurfaceHolder.Callback {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$6(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.activity.player != null) {
            PlayerParamsHelper.setViewSizeChange(this.activity.player, width, height);
        }
        return;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.activity.createOnePlayer(holder.getSurface());
        return;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.activity.stopAndRelease();
        return;
    }
}
