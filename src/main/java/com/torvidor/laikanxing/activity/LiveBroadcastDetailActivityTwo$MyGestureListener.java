package com.torvidor.laikanxing.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;

/**
 * Vertical drags change the volume and horizontal drags move a seek position.
 */
class LiveBroadcastDetailActivityTwo$MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LiveBroadcastDetailActivityTwo activity;
    private float mOldDownY = 0.0F;
    private float mOldDownX = 0.0F;
    /**
     * -1 means not yet read; once read, the value stays cached for later gestures because nothing
     * here resets it.
     */
    private int vloume = -1;

    LiveBroadcastDetailActivityTwo$MyGestureListener(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        this.mOldDownY = event.getY();
        this.mOldDownX = event.getX();
        this.activity.isHorizontalScrolling = false;
        this.activity.isVerticalScrolling = false;
        this.activity.longPraiseClickListener.setCanLongPress(true);
        return super.onDown(event);
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        boolean handled = false;
        // Only move events (action 2) are handled here; other actions fall through to the
        // superclass.
        if (moveEvent.getAction() == 2) {
            // Lock the gesture to one axis on its first movement
            if (!this.activity.isHorizontalScrolling && !this.activity.isVerticalScrolling) {
                // Compares total displacement from the down point; a tie counts as horizontal.
                if (Math.abs(moveEvent.getX() - downEvent.getX()) < Math.abs(moveEvent.getY() - downEvent.getY())) {
                    this.activity.isVerticalScrolling = true;
                    this.activity.isHorizontalScrolling = false;
                } else {
                    this.activity.isVerticalScrolling = false;
                    this.activity.isHorizontalScrolling = true;
                }
            }
            if (this.activity.isVerticalScrolling) {
                // Vertical scrolling adjusts the volume
                if (this.activity.getResources().getConfiguration().orientation == 2
                        && this.activity.live_land_comment_layout.getVisibility() == 0
                        && moveEvent.getX() < DensityUtils.sp2px(this.activity.mContext, 250.0F)) {
                    // In landscape with the comment panel open, drags within 250 sp of the left
                    // edge are ignored.
                    return handled;
                }
                this.activity.isVerticalScrolling = true;
                float y = moveEvent.getY();
                if (this.activity.getResources().getConfiguration().orientation == 1
                        && y > DensityUtils.sp2px(this.activity.mContext, 190.0F)) {
                    // In portrait, only drags in the top 190 sp change the volume.
                    return handled;
                }
                if (this.activity.rl_play_control_tip_layout.getVisibility() == 0) {
                    this.activity.rl_play_control_tip_layout.setVisibility(8);
                }
                float deltaY = moveEvent.getY() - this.mOldDownY;
                // Each move past 5 px changes the volume by one and a downward move lowers it: 50
                // becomes 49, clamped to 0..100.
                if (Math.abs(deltaY) > 5.0F) {
                    if (this.vloume == -1) {
                        this.vloume = this.activity.getVolume();
                    }
                    if (deltaY > 0.0F) {
                        this.vloume = (this.vloume - 1);
                    } else {
                        this.vloume = (this.vloume + 1);
                    }
                    this.vloume = this.vloume > 100 ? 100 : this.vloume < 0 ? 0 : this.vloume;
                    this.activity.setVolume(this.vloume);
                    // Resetting the reference makes the next step count from here.
                    this.mOldDownY = moveEvent.getY();
                }
                this.activity.longPraiseClickListener.setCanLongPress(false);
            } else if (!this.activity.isVerticalScrolling && (this.activity.mPlayMode == 4100
                    && this.activity.rl_play_control_layout.getVisibility() == 0
                    && moveEvent.getY() < this.activity.getWindowManager().getDefaultDisplay().getHeight() - DensityUtils.dp2px(this.activity.mContext, 40.0F)
                    || this.activity.mPlayMode == 4100 && this.activity.rl_play_control_layout.getVisibility() == 8)) {
                // Horizontal scrolling moves the playback position of a video on demand
                this.activity.isHorizontalScrolling = true;
                // Reached only in mode 4100, with the controls gone or the touch above the bottom
                // 40 dp.
                if (this.activity.tv_volume_control_tip.getVisibility() == 0) {
                    this.activity.tv_volume_control_tip.setVisibility(8);
                }
                if (this.activity.rl_play_control_tip_layout.getVisibility() == 8) {
                    this.activity.showPlayTipAnimation();
                }
                if (this.activity.playerPosition == 0L) {
                    // Zero means unset, so seeking starts from the player's current position.
                    this.activity.playerPosition = this.activity.player.getCurrentPosition();
                }
                float deltaX = moveEvent.getX() - this.mOldDownX;
                // Each move past 20 px shifts by 1000 ms: 61000 after three steps right becomes
                // 64000, shown as 64 s.
                if (Math.abs(deltaX) > 20.0F) {
                    MethodUtils.myLog("scrollLog", "e2.getX() = " + moveEvent.getX() + "mOldDownX = " + this.mOldDownX);
                    if (deltaX > 0.0F) {
                        this.activity.playerPosition = (this.activity.playerPosition + 1000L);
                        this.activity.img_play_control_tip.setBackgroundResource(2130837792);
                    } else {
                        this.activity.playerPosition = (this.activity.playerPosition - 1000L);
                        this.activity.img_play_control_tip.setBackgroundResource(2130837793);
                    }
                    // Clamped to 0..duration; only playerPosition and the labels change here.
                    if (this.activity.playerPosition > this.activity.player.getDuration()) {
                        this.activity.playerPosition = this.activity.player.getDuration();
                    } else if (this.activity.playerPosition < 0L) {
                        this.activity.playerPosition = 0L;
                    }
                    if (this.activity.playBufferTimer != null) {
                        this.activity.playBufferTimer.cancel();
                    }
                    this.activity.tv_played_tip_seek.setText(DateUtils.getShortTimeFormat(this.activity.playerPosition / 1000L));
                    this.activity.tv_played_time_seek.setText(DateUtils.getShortTimeFormat(this.activity.playerPosition / 1000L));
                    this.activity.longPraiseClickListener.setCanLongPress(false);
                    this.mOldDownX = moveEvent.getX();
                }
            }
        }
        // Up or cancel releases the vertical lock and clears the reference Y.
        if ((moveEvent.getAction() == 3) || (moveEvent.getAction() == 1)) {
            this.activity.isVerticalScrolling = false;
            this.mOldDownY = 0.0F;
        }
        // Early returns above report false; otherwise the superclass result is returned.
        handled = super.onScroll(downEvent, moveEvent, distanceX, distanceY);
        return handled;
    }
}
