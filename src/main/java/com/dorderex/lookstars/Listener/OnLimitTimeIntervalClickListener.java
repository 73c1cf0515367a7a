/*
 * Click listener base whose subclasses call limitTimeInterval to drop clicks that come too soon
 * after the previous one, with a toast when they do.
 */
package com.dorderex.lookstars.Listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 限制点击事件时间间隔
 */
public abstract class OnLimitTimeIntervalClickListener implements View.OnClickListener {

    /**
     * In seconds, since limitTimeInterval multiplies the interval by 1000.
     */
    public static final long SHORT_TIME = 10L;

    private long timeInterval;
    private long lastTime = 0L;
    private Context context;

    public OnLimitTimeIntervalClickListener(long second, Context context) {
        timeInterval = second;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns true when the click should be dropped; the first call always passes. Each refused
     * call also resets lastTime, so with 10 seconds, clicks at 0, 6 and 12 s are passed, refused
     * and refused: a click must wait the full interval after the latest attempt.
     */
    public boolean limitTimeInterval() {

        if (lastTime != 0L) {
            long currnetTime = System.currentTimeMillis();
            if (currnetTime - lastTime < timeInterval * 1000L) {
                Toast.makeText(context, "您的操作太频繁", Toast.LENGTH_SHORT).show();
                lastTime = System.currentTimeMillis();
                return true;
            }
        }
        lastTime = System.currentTimeMillis();
        return false;
    }

}
