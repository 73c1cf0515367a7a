/*
 * A TextView that counts down whole seconds from a set duration and shows the remaining count as
 * an ad label. Each tick reports to an optional listener, and reaching zero reports finish.
 */
package com.letv.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerView extends TextView {

	/**
	 * 倒计时回调
	 */
	public interface OnTimerListener {
		void onTimer(int remain);

		default void onFinish(int remain) {
		}
	}
	/**
	 * Total set by setDuration; time is the live remaining count that the runnable decrements.
	 */
	private int adDuration;
	int time;
	OnTimerListener onTimerListener;

	public TimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerView(Context context) {
		super(context);
	}

	public int getDuration() {
		return adDuration;
	}

	public int getTime() {
		return time;
	}

	/**
	 * Removing the posted runnable halts the countdown; time keeps its value, so resume continues
	 * from it.
	 */
	public void pause() {
		removeCallbacks(timeRunnable);
	}

	public void resume() {
		try {
			// Drops any pending tick first so only one countdown chain runs after resume.
			removeCallbacks(timeRunnable);
		} catch (Exception e) {
		}
		post(timeRunnable);
	}

	public void setDuration(int adDuration) {
		this.adDuration = adDuration;
		setTime(this.adDuration);
	}

	public void setOnTimerListener(OnTimerListener onTimerListener) {
		this.onTimerListener = onTimerListener;
	}

	public void setTime(int time) {
		this.time = time;
		// While hidden, only the count is stored; the text stays stale until the next setTime
		// while shown.
		if (isShown()) {
			String timeText = "广告";
			timeText += " " + time;
			timeText += "s";
			setText(timeText);
		}
	}

	public void start() {
		post(timeRunnable);
	}

	public void stop() {
		removeCallbacks(timeRunnable);
	}

	/**
	 * The first decrement happens at once when posted, then once per second. From time 3, onTimer
	 * gets 2, 1, 0, then onFinish(0), and no further tick is posted.
	 */
	Runnable timeRunnable = new Runnable() {
		public void run() {
			if (time > 0) {
				time--;
				setTime(time);
				if (onTimerListener != null) {
					onTimerListener.onTimer(time);
				}
				postDelayed(this, 1000);
			} else {
				if (onTimerListener != null) {
					onTimerListener.onFinish(time);
				}
			}
		}
	};
}
