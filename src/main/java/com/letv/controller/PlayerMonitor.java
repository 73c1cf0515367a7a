/*
 * Turns player state notifications into debug log lines and, for some error states, posts a
 * feedback report. update accepts Bundles only from a PlayObservable and hands them to
 * handleState. handleState reads the "state" int and passes it to five switch-based loggers. Each
 * logger ignores codes it does not list, and one code can match in several of them: 100 and 101
 * are logged as playback errors and also trigger feedback. The PlayContext supplied through
 * setPlayContext is read only when feedback is posted.
 */
package com.letv.controller;

import android.os.Bundle;

import com.lecloud.dispatcher.feedback.LeFeedBack;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.SerializableMap;
import com.letv.universal.notice.PlayObservable;

import java.io.Serializable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerMonitor implements Observer {

	private final String logTag = "PlayerMonitor";
	/**
	 * Supplies the error, message type and JS proxy for feedback. It stays null until
	 * setPlayContext is called, so a feedback-triggering state arriving before that call throws
	 * NullPointerException.
	 */
	private PlayContext playContext;

	public PlayerMonitor() {

	}

	/**
	 * Every logger runs on the same code in a fixed order. The order only affects the order of log
	 * lines, except that logControlEvent may post feedback after the other loggers have written
	 * theirs.
	 */
	private void handleState(Bundle data) {
		int state = data.getInt("state");
		logAdEvent(state, data);
		logPlaybackEvent(state, data);
		logQualityEvent(state, data);
		logLiveEvent(state, data);
		logControlEvent(state, data);
	}

	private void logAdEvent(int state, Bundle data) {
		switch (state) {
			case 4211:
				LeLog.dPrint(logTag, "广告开始");
				break;
			case 4212:
				LeLog.dPrint(logTag, "广告结束");
				break;
			case 4213:
				LeLog.dPrint(logTag, "广告倒计时:" + data.getInt("4213"));
				break;
		}

	}

	/**
	 * Builds a JSON report from the current play error and posts it through the context's JS
	 * proxy. With islog true the log content is the current in-memory log; otherwise it is the
	 * error's own report body. When there is no play error, only mtype and type are sent. A
	 * JSONException is printed and the partly filled object is still posted.
	 */
	private void postFeedback(boolean islog) {
		JSONObject postObject = new JSONObject();
		try {
			postObject.put("mtype", playContext.getMeizi());
			postObject.put("type", 1);
			if (playContext.getPlayError() != null) {
				postObject.put("ec", playContext.getPlayError().getEvent());
				postObject.put("logcontent", islog ? LeLog.getCurrentLog(819200) : playContext.getPlayError().getReportBody());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LeFeedBack.post(playContext.getJsProxy(), postObject);
	}

	private void logPlaybackEvent(int state, Bundle data) {
		switch (state) {
			case 2:
				LeLog.dPrint(logTag, "成功播放第一帧画面");
				LeLog.dPrint(logTag, "----------------------------------------------------------------------------------------");
				break;
			case 5:
				LeLog.dPrint(logTag, "播放器开始缓冲");
				break;
			case 6:
				LeLog.dPrint(logTag, "播放器缓冲结束");
				break;
			case 8:
				LeLog.dPrint(logTag, "缓冲进度:" + data.getInt("8") + "%");
				break;
			case 0:
				LeLog.dPrint(logTag, "获取视频宽高:[width]:" + data.getInt("width") + ",[height]:" + data.getInt("height"));
				break;
			case 1:
				LeLog.dPrint(logTag, "播放到末尾了");
				break;
			case 3:
				LeLog.dPrint(logTag, "播放器seek（快进或者快退）成功");
				break;
			case 100:
				LeLog.dPrint(logTag, "无法连接视频媒体服务器，no stream!");
				break;
			case 101:
				LeLog.dPrint(logTag, "播放器解码错误");
				break;
		}
	}

	private void logQualityEvent(int state, Bundle data) {
		switch (state) {
			case 400:
				LeLog.dPrint(logTag, "请求乐视云服务失败");
				break;
			case 4000:
				LeLog.dPrint(logTag, "获取到视频码率信息:");
				// The bitrate table arrives as a SerializableMap whose entries are cast to Integer
				// keys and String values; any other payload type skips the listing.
				Serializable rateMap = data.getSerializable("4000");
				if (rateMap instanceof SerializableMap) {
					Set<Map.Entry> result = (Set<Map.Entry>) ((SerializableMap) rateMap).getMap().entrySet();
					for (Map.Entry entry : result) {
						Integer key = (Integer) entry.getKey();
						String value = (String) entry.getValue();
						LeLog.dPrint(logTag, "获得的视频码率[ key:" + key + "],[value:" + value + "]");
					}
				}
				break;
			case 4005:
				LeLog.dPrint(logTag, "获取到视频信息");
				break;
		}
	}

	private void logLiveEvent(int state, Bundle data) {
		switch (state) {
			case 4001:
				LeLog.dPrint(logTag, "获取到活动直播信息");
				break;
			case 4209:
				LeLog.dPrint(logTag, "即将播放的活动直播id：" + data.getString("liveId"));
				break;
			case 4215:
				long shiftStartTime = data.getLong("4215");
				LeLog.dPrint(logTag, "时移开始,传入的时移时间:" + shiftStartTime);
				break;
			case 4216:
				LeLog.dPrint(logTag, "时移成功");
				break;
			case 4217:
				LeLog.dPrint(logTag, "时移失败");
				break;
		}
	}

	private void logControlEvent(int state, Bundle data) {
		switch (state) {
			case 200:
				LeLog.dPrint(logTag, "播放器开始准备-> prepareAsync");
				break;
			case 201:
				LeLog.dPrint(logTag, "播放器停止->stop");
				break;
			case 204:
				LeLog.dPrint(logTag, "播放器释放->release");
				break;
			case 202:
				LeLog.dPrint(logTag, "播放器开始->start");
				break;
			case 203:
				LeLog.dPrint(logTag, "播放器暂停->pause");
				break;
			case 206:
				if (null != data) {
					LeLog.dPrint(logTag,
							"播放器seek(快进或者快退)->seek，seekTime:" + data.getLong("seekTime") + ",duration:" + data.getLong("duration"));
				}
				break;
			case 205:
				LeLog.dPrint(logTag, "播放器开始初始化->init");
				break;
			case 250:
				LeLog.dPrint(logTag, "开始切换码率:" + data.getString("definationName"));
				break;
			// Code 400 is also logged by logQualityEvent; here it posts feedback with the error's
			// report body rather than the log.
			case 400:
				postFeedback(false);
				break;
			// These codes send the current log as feedback content instead of the report body.
			case 100:
			case 101:
			case 102:
				postFeedback(true);
				break;
		}
	}

	public void setPlayContext(PlayContext playContext) {
		this.playContext = playContext;
	}

	@Override
	public void update(Observable observable, Object data) {
		// The cast runs before the observable check, so data from any observable must be a Bundle.
		Bundle stateData = (Bundle) data;
		if (observable instanceof PlayObservable) {
			handleState(stateData);
		}
	}

}
