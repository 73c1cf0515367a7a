/*
 * Connects player and proxy notifications to a JavaScript tracking context. It registers itself as
 * that context's current-video callback, so the JS side can pull position, size and a percent. As
 * an Observer it turns Bundle-carried state codes into context fields and posted JS events.
 * jsContext and jsEventHelper are set only in the constructor and stay null when the play context
 * has no JS proxy, which is why the handlers check them. prepareTime links a prepare notice to the
 * later first-render notice, whose load time is measured from it.
 */
package com.letv.controller;

import android.os.Bundle;

import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.js.event.SdkPrividerJsContext;
import com.lecloud.js.event.SendJsEventHelper;
import com.lecloud.js.event.callback.CurrentVideoCallback;
import com.lecloud.leutils.LeLog;
import com.letv.lecplayer.LecPlayer;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.PlayProxyObservable;

import java.util.Observable;
import java.util.Observer;

public class JsTrackerProxy implements CurrentVideoCallback, Observer {
	private ISplayer player;
	private SendJsEventHelper jsEventHelper;
	private SdkPrividerJsContext jsContext;
	private PlayProxy playProxy;
	/**
	 * Wall-clock milliseconds taken when a prepare notice carries a true URL flag; it stays 0
	 * until such a notice arrives.
	 */
	private long prepareTime;
	private PlayContext playContext;

	public JsTrackerProxy(ISplayer player, PlayProxy playProxy) {
		this.player = player;
		this.playProxy = playProxy;
		// The cast needs the player's context to be a PlayContext, and it must be stored before
		// initJsTracker, which reads it.
		playContext = (PlayContext) player.getPlayContext();
		initJsTracker();
	}

	@Override
	public float getCurrentPercent() {
		float percent = 0f;
		try {
			LeLog.d("JSTrackerProxy", "jsProxy,getCurrentPercent()");
			long duration = player.getDuration();
			// Buffer percentage is divided by duration, so a buffer value of 50 with a duration of
			// 100 gives 0.5; a zero duration returns 0 without dividing, and any exception from
			// the player also gives 0.
			percent = duration != 0 ? (float) player.getBufferPercentage() / duration : 0f;
		} catch (Exception e) {
			percent = 0f;
		}
		return percent;
	}

	@Override
	public long getCurrentPosition() {
		long currentPostion = 0L;
		// Returns 0 when no player is held, like the size getters below.
		if (player != null) {
			LeLog.d("JSTrackerProxy", "getCurrentPosition()");
			currentPostion = player.getCurrentPosition();
		}
		return currentPostion;
	}

	@Override
	public int getVideoHeight() {
		int videoHeight = 0;
		if (player != null) {
			LeLog.d("JSTrackerProxy", "jsProxy,getVideoHeight()");
			videoHeight = player.getVideoHeight();
		}
		return videoHeight;
	}

	@Override
	public int getVideoWidth() {
		int videoWidth = 0;
		if (player != null) {
			LeLog.d("JSTrackerProxy", "getVideoWidth()");
			videoWidth = player.getVideoWidth();
		}
		return videoWidth;
	}

	private void initJsTracker() {
		LeLog.d("JSTrackerProxy", "initJsTracker()");
		// Without a JS proxy both jsContext and jsEventHelper stay null, and the tracking steps in
		// the handlers are skipped.
		if (playContext.getJsProxy() != null) {
			jsContext = playContext.getJsProxy()
					.getSdkPrividerJsContext();
			// Registering this object lets the JS context call back into the getters above for
			// live player values.
			jsContext.setCurrentVideoCallback(this);
			jsEventHelper = playContext.getSendJsEventHelper();
		}
	}

	private void handleProxyEvent(int state, Bundle bundle) {
		switch (state) {
		case 4030:
			if (jsContext != null) {
				LeLog.d("JSTrackerProxy",
						"PROXY_EVENT_REQUESTASYNC");
				String actionId = playProxy.getParameter().getActionId();
				// The context is reset first so that values from an earlier request do not mix
				// with the new action and live ids.
				jsContext.reset();
				jsContext.setActivityId(actionId);
				jsContext.setLiveid(playProxy.getParameter().getLiveId());
			}
			break;
		}
	}

	private void handleRequestEvent(int state, Bundle bundle) {
		String errorCode;
		String errorMsg;
		switch (state) {
		case 400:
			// Code and message come from the shared play context, not from the bundle.
			errorCode = String.valueOf(playContext.getErrorCode());
			errorMsg = playContext.getErrorMsg();
			// Only jsEventHelper is checked before jsContext is written; both are assigned in the
			// same branch of initJsTracker.
			if (jsEventHelper != null) {
				LeLog.d("JSTrackerProxy",
						"EventPlayProxy.PROXY_REQUEST_ERROR event:" + errorCode + " ermsg:" + errorMsg);
				jsContext.setErrorCode(errorCode);
				jsContext.setErrorMsg(errorMsg);
				jsEventHelper.postError(errorCode, errorMsg);
			}
			break;
		case 4005:
			LeLog.d("JSTrackerProxy", "PROXY_VIDEO_INFO_REFRESH");
			// The MediaInfo is read from the "data" key before the jsContext check.
			MediaInfo info = (MediaInfo) bundle.getSerializable("data");
			if (jsContext != null) {
				jsContext.setDuration(info.getDuration());
				jsContext.setUserId(info.getUserId());
				jsContext.setVid(info.getVideoId());
				jsContext.setTitle(playContext.getVideoTitle());
			}
			break;
		}
	}

	private void handleLiveEvent(int state, Bundle bundle) {
		switch (state) {
		case 4209:
			// The live id under "liveId" overwrites the one set on the request notice.
			String liveID = bundle.getString("liveId");
			LeLog.d("JSTrackerProxy",
					"PROXY_SET_ACTION_LIVE_CURRENT_LIVE_ID liveID:" + liveID);
			if (jsContext != null) {
				jsContext.setLiveid(liveID);
			}
			break;
		}

	}

	private void handlePlayEvent(int state, Bundle bundle) {
		switch (state) {
		case 1:
			if (jsEventHelper != null) {
				LeLog.d("JSTrackerProxy",
						"MEDIA_EVENT_PLAY_COMPLETE");
				jsEventHelper.postPlayCompleteEvent();
			}
			break;
		case 101:
			// This code posts a fixed error code "0400" with an empty message.
			if (jsEventHelper != null)
				jsEventHelper.postError("0400", "");
			break;
		case 203:
			if (jsEventHelper != null) {
				LeLog.d("JSTrackerProxy",
						"PLAYER_EVENT_PAUSE");
				jsEventHelper.postPauseEvent();
			}
			break;
		case 206:
			long seekTime = bundle.getLong("seekTime");
			if (jsEventHelper != null) {
				LeLog.d("JSTrackerProxy",
						"PLAYER_EVENT_SEEK msec:" + seekTime);
				// Seek time arrives in milliseconds and is posted in whole seconds, truncated:
				// 65500 ms becomes 65.
				jsEventHelper.postSeekEvent((int) (seekTime / 1000));
			}
			break;
		case 200:
			boolean urlFlag = bundle.getBoolean("getUrlFlag");
			// Only a prepare with getUrlFlag true records URL, definition and sid and restarts the
			// prepareTime clock.
			if (jsContext != null && urlFlag) {
				LeLog.d("JSTrackerProxy",
						"PLAYER_EVENT_PREPARE urlFlag:" + urlFlag);
				prepareTime = System.currentTimeMillis();
				jsContext.setUrl(bundle.getString("url"));
				jsContext.setDefinition(playContext.getDefinationIdByType(playContext.getCurrentDefinationType()));
				jsContext.setSid(bundle.getString("sid"));
			}
			break;
		case 202:
			int status = bundle.getInt("status");
			// A start counts as a resume only when the reported status is paused; a start from any
			// other status posts nothing.
			if (status == LecPlayer.lec_player_status_paused && jsEventHelper != null) {
				LeLog.d("JSTrackerProxy",
						"PLAYER_EVENT_START status:" + status);
				jsEventHelper.postResumeEvent();
			}
			break;
		case 201:
			if (jsEventHelper != null) {
				LeLog.d("JSTrackerProxy",
						"PLAYER_EVENT_STOP");
				jsEventHelper.postStopPlayEvent();
			}
			break;
		case 5:
			LeLog.dPrint("JSTrackerProxy", "[player] MEDIA_EVENT_BUFFER_START");
			// Buffering during a seek is not posted, so seek-driven buffering is not reported as a
			// stall.
			if (jsEventHelper != null && !playContext.isSeeking()) {
				LeLog.d("JSTrackerProxy", "MEDIA_EVENT_BUFFER_START");
				jsEventHelper.postBufferEmptyEvent();
			}
			break;
		case 6:
			LeLog.dPrint("JSTrackerProxy", "[player] MEDIA_EVENT_BUFFER_END");
			if (jsEventHelper != null && !playContext.isSeeking()) {
				LeLog.d("JSTrackerProxy", "MEDIA_EVENT_BUFFER_END");
				jsEventHelper.postBufferFullEvent();
			}
			break;
		case 2:
			// Timings come from the proxy's play worker, so they are posted only when the player
			// proxy is in use.
			if (jsEventHelper != null && playContext.isUsePlayerProxy()) {
				LeLog.d("JSTrackerProxy",
						"MEDIA_EVENT_FIRST_RENDER");
				long requestMeiziTime = playProxy.getPlayWorker()
						.getRequestMeiziTime();
				long adRequestUseTime = playProxy.getPlayWorker()
						.getAdRequestUseTime();
				long requestDispacherTime = playProxy.getPlayWorker()
						.getRequestDispacherTime();
				int adJoint = playProxy.getPlayWorker().getAdJoint();
				// The fourth value is milliseconds since the recorded prepare: a prepare at 1000
				// and a render at 3500 give 2500.
				jsEventHelper.postPlayEvent(requestMeiziTime,
						requestDispacherTime, adRequestUseTime, System
								.currentTimeMillis()
								- prepareTime, adJoint);
			}
			break;
		case 250:
			if (jsEventHelper != null) {
				LeLog.d("JSTrackerProxy",
						"PLAYER_EVENT_RATE_TYPE_CHANGE");
				// The new definition type is read from key "250" and mapped to an id; a start
				// event follows the change event.
				int definationType = bundle.getInt("250");
				jsEventHelper.postChangeDefinitionEvent(playContext.getDefinationIdByType(definationType));
				jsEventHelper.postStartEvent();
			}
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notice must be a Bundle; a missing "state" reads as 0, which no handler matches.
		Bundle bundle = (Bundle) data;
		int state = bundle.getInt("state");
		if (observable instanceof PlayProxyObservable) {
			handleProxyEvent(state, bundle);
		}
		// Separate ifs rather than else-if, so an observable that is both kinds reaches all
		// handlers.
		if (observable instanceof PlayObservable) {
			// All three handlers get the same code, but their case codes do not overlap, so at
			// most one of them acts.
			handlePlayEvent(state, bundle);
			handleLiveEvent(state, bundle);
			handleRequestEvent(state, bundle);
		}
	}

}
