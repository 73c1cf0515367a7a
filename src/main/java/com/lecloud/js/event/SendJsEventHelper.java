/*
 * Turns player events into named messages for a JavaJsProxy, building a small JSON payload where
 * the event carries data. init sends a full device and video description and should follow
 * setCDEversion, since the CDE version is read from a field. Each other post method sends one
 * fixed event name with a third flag argument that differs by event, true for most events with
 * data and for start.
 */
package com.lecloud.js.event;

import android.content.Context;
import android.util.Pair;

import com.lecloud.js.config.LeConfigSaveHelper;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.NetworkUtils;
import com.lecloud.leutils.ScreenResolution;
import com.lecloud.leutils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendJsEventHelper {
	private Context context;
	private JavaJsProxy jsProxy;

	/**
	 * Null until setCDEversion is called; org.json then leaves "cdev" out of the init payload.
	 */
	private String cdeVersion;

	public SendJsEventHelper(Context context, JavaJsProxy jsProxy) {
		this.context = context;
		this.jsProxy = jsProxy;
	}

	/**
	 * Wraps one key and value in a new JSONObject; on a JSON error the object is returned empty.
	 */
	private JSONObject getParamsJson(String key, Object value) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void init(String ptype, String uu, String vu, String liveId,
			String streamId, String activityId) {
		JSONObject params = new JSONObject();
		try {
			params.put("deviceId", DataUtils.generateDeviceId(context));
			params.put("os", "android");
			params.put("osv", DataUtils.getOSVersionName());
			params.put("package", context.getPackageName());
			Pair<Integer, Integer> resolution = ScreenResolution
					.getResolution(context);
			params.put("height", resolution.second);
			params.put("width", resolution.first);
			params.put("appv", "4.0");
			params.put("nt", NetworkUtils.getNetType(context));
			params.put("bd", DataUtils.getBrandName());
			params.put("xh", DataUtils.getDeviceName());
			params.put("cs", SystemUtils.getCPUClock());
			// The regex \" matches a literal double quote, so all quotes are removed from the
			// SSID.
			params.put("ssid", DataUtils.getSSID(context).replaceAll("\\\"", ""));
			params.put("lo", "-");
			params.put("la", "-");
			params.put("cdev", cdeVersion);
			params.put("ptype", ptype);
			new LeConfigSaveHelper(context);
			// autoplay is always sent as 1 here.
			params.put("autoplay", 1);
			params.put("uu", uu);
			params.put("vu", vu);
			params.put("liveId", liveId);
			params.put("streamId", streamId);
			params.put("activityId", activityId);
			LeLog.d(SendJsEventHelper.class.getSimpleName(), "uu:" + uu
					+ " vu:" + vu + " liveId:" + liveId + " streamId:"
					+ streamId + " activityId:" + activityId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted even if building params failed partway, with the fields added before the error.
		jsProxy.postEvent("init", params, true);
	}

	public void postBufferEmptyEvent() {
		jsProxy.postEvent("bufferEmpty", null, false);
	}

	public void postBufferFullEvent() {
		jsProxy.postEvent("bufferFull", null, false);
	}

	public void postChangeDefinitionEvent(String definition) {
		jsProxy.postEvent("definition", getParamsJson("definition", definition), true);
	}

	public void postConnectCdnEvent(String url) {
		jsProxy.postEvent("connect", getParamsJson("url", url), true);
	}

	public void postError(String errcode, String message) {
		JSONObject params = new JSONObject();
		try {
			params.put("errcode", errcode);
			params.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsProxy.postEvent("error", params, true);
	}

	public void postPauseEvent() {
		jsProxy.postEvent("pause", null, false);
	}

	public void postPlayCompleteEvent() {
		// Play completion is reported under the name "playStop", distinct from the "stopPlay"
		// event below.
		jsProxy.postEvent("playStop", null, false);
	}

	/**
	 * 发送播放统计事件
	 */
	public void postPlayEvent(long mr, long gslbr, long adr, long pr, int joint) {
		JSONObject params = new JSONObject();
		try {
			JSONObject cvJson = new JSONObject();
			JSONObject stcJson = new JSONObject();
			stcJson.put("mr", mr);
			stcJson.put("gslbr", gslbr);
			stcJson.put("adr", adr);
			stcJson.put("pr", pr);
			cvJson.put("stc", stcJson);
			cvJson.put("joint", joint);
			params.put("cv", cvJson);
		} catch (Exception e) {
		}
		// Unlike the other events this payload goes to the proxy as a JSON string, shaped
		// {"cv":{"stc":{mr, gslbr, adr, pr},"joint":...}}; an error leaves it as "{}" or partly
		// filled.
		jsProxy.postEvent("play", params.toString(), true);
	}

	public void postResumeEvent() {
		jsProxy.postEvent("resume", null, false);
	}

	/**
	 * Sends the time value as given, under the key "time".
	 */
	public void postSeekEvent(int time) {
		jsProxy.postEvent("seek", getParamsJson("time", time), true);
	}

	public void postStartEvent() {
		jsProxy.postEvent("start", null, true);
	}

	public void postStopPlayEvent() {
		jsProxy.postEvent("stopPlay", null, false);
	}

	public void setCDEversion(String cdeVersion) {
		this.cdeVersion = cdeVersion;
	}
}
