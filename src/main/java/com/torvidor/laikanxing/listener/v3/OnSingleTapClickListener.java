/*
 * Turns raw touch events into a single-tap callback. DOWN records the time and position, and each
 * MOVE checks whether the finger is still within the system touch slop of that start. UP calls
 * onClick only when the latest check passed and under 500 ms have passed since DOWN.
 */
package com.torvidor.laikanxing.listener.v3;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class OnSingleTapClickListener implements View.OnTouchListener {

	private int mTouchSlop = ViewConfiguration.getTouchSlop();
	private long downTime;
	private float downX;
	private float downY;
	private boolean isClickEvent;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isClickEvent = true;
				downTime = System.currentTimeMillis();
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				long upTime = System.currentTimeMillis();
				// This fires only if no MOVE event arrived or the latest one stayed inside the
				// touch slop, within 500 ms of DOWN.
				if (isClickEvent && (upTime - downTime) < 500) {
					onClick(v);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float currentX = event.getX();
				float currentY = event.getY();
				float movedX = Math.abs(currentX - downX);
				float movedY = Math.abs(currentY - downY);
				// Example: with a slop of 8 px, moving 5 px across and 3 px down keeps it a click;
				// 9 px across cancels it, though drifting back inside restores it.
				if (movedX < mTouchSlop && movedY < mTouchSlop) {
					isClickEvent = true;
				} else {
					isClickEvent = false;
				}
				break;
			default:
				break;
		}
		// Every event is consumed, which is needed for MOVE and UP to reach this listener after
		// DOWN.
		return true;
	}

	public abstract void onClick(View v);

}
