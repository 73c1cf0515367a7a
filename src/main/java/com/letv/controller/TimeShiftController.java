/*
 * Tracks time-shift seeking for live playback and drives a periodic refresh task on a Handler.
 * Player states from a PlayObservable start or stop the refresh and mark when a seek has begun.
 * While both the local seeking flag and the PlayContext's shared seeking flag are set, results
 * from a PlayProxyObservable deliver the time-shift URL or an error to the listener.
 */
package com.letv.controller;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lecloud.leutils.TimerUtils;
import com.letv.controller.interfacev1.OnTimeShirtListener;
import com.letv.lecplayer.LecPlayer;
import com.letv.universal.notice.ObservablePlus;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.PlayProxyObservable;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class TimeShiftController implements Observer {

	protected final static String TAG = TimeShiftController.class.getSimpleName();
	private PlayContext playContext;
	private ObservablePlus observable = new ObservablePlus();
	/**
	 * Set when a seek starts; only state 4002 clears it.
	 */
	private boolean seeking = false;
	long duration;
	Date shiftDate; // 时移时间点
	Date startDate; // 开始时间
	Date endDate; // 结束时间
	private long startTimeMillis;
	private long shiftDurationMillis;
	long seekPosition = 0;
	long offsetMillis;

	OnTimeShirtListener listener;

	public TimeShiftController(long startTimeMillis, long shiftDurationMillis, PlayContext context) {
		this.playContext = context;
		this.startTimeMillis = startTimeMillis;
		this.shiftDurationMillis = shiftDurationMillis;
		this.duration = shiftDurationMillis;

		// startDate is parsed from the start time in milliseconds passed as a string; duration
		// starts as the whole shift window.
		startDate = TimerUtils.stringToTimestamp(String.valueOf(startTimeMillis));
	}

	private void handleSeekState(Bundle data) {
		int state = data.getInt("state");
		Log.d(TAG, "[TimeShirt][seeking] state:" + state);
		switch (state) {
			case 4002:
				seeking = false;
				playContext.setTimeShirtSeeking(false);
				String playUrl = data.getString("url");
				if (listener != null) {
					listener.onGetTimeShirtUrl(playUrl);
				}
				break;
			case 4003:
				if (playContext.isTimeShirtSeeking()) {
					playContext.setTimeShirtSeeking(false);
				}
				if (listener != null) {
					// The error is reported under code 4217. Only the shared flag is cleared here;
					// the local seeking flag stays set.
					listener.onGetTimeShirtError(4217, data);
				}
				break;
		}
	}

	/**
	 * Created with the constructing thread's Looper, so the refresh task runs on that thread.
	 */
	Handler handler = new Handler();
	private Runnable refreshTask = new TimeShiftRefreshTask(this);

	public Date getEndDate() {
		return endDate;
	}

	public void setListener(OnTimeShirtListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取当前位置时间
	 */
	public Date getShiftDate() {
		return shiftDate;
	}

	public void startRefresh() {
		// Removing pending posts first keeps at most one refresh task queued.
		stopRefresh();
		handler.post(refreshTask);
	}

	public void stopRefresh() {
		try {
			handler.removeCallbacks(refreshTask);
		} catch (Exception e) {
		}
	}

	private void handlePlayState(Bundle data) {
		int state = data.getInt("state");
		switch (state) {
			case 1:
			case 100:
			case 101:
			case 201:
			case 4217:
				stopRefresh();
				break;
			case 5:
				stopRefresh();
				break;
			case 6:
				startRefresh();
				break;
			// A start while the player reports paused restarts the refresh; other start statuses
			// leave it as it is.
			case 202:
				int playerState = data.getInt("status");
				switch (playerState) {
					case LecPlayer.lec_player_status_paused:
						startRefresh();
						break;
					default:
						break;
				}
				break;
			case 203:
				stopRefresh();
				break;
			// Marks the seek in both flags so that update will pass proxy results to
			// handleSeekState.
			case 4215: // 时移开始
				playContext.setTimeShirtSeeking(true);
				seeking = true;
				seekPosition = data.getLong("4215");
				break;
			case 268:
				seekPosition = 0;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle stateData = (Bundle) data;
		// The two checks are independent: a play state is handled first, then a proxy result only
		// while a seek is pending.
		if (observable instanceof PlayObservable) {
			handlePlayState(stateData);
		}
		if (seeking && playContext.isTimeShirtSeeking()) {
			if (observable instanceof PlayProxyObservable) {
				handleSeekState(stateData);
			}
		}
	}
}
