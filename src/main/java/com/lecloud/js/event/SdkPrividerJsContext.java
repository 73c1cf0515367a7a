/*
 * Keeps the current playback state, set through plain setters, and answers a web page's requests
 * for system, user and video settings as JSON strings; it also turns logged URLs into HTTP jobs.
 * Values come partly from the stored fields and partly from live sources: the AudioManager, the
 * screen and device utilities, and an optional CurrentVideoCallback for position, percent and
 * video size. reset clears the per-video fields so one instance can be reused for the next video.
 */
package com.lecloud.js.event;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Pair;

import com.lecloud.http.LeHttpJob;
import com.lecloud.http.LeHttpJobManager;
import com.lecloud.js.event.callback.CurrentVideoCallback;
import com.lecloud.js.webview.JsEventSettingCallback;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.NetworkUtils;
import com.lecloud.leutils.ScreenResolution;
import com.lecloud.leutils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPrividerJsContext implements JsEventSettingCallback {

	/**
	 * Until reset is called these string fields are null and fullscreen is false; reset sets the
	 * strings to empty and fullscreen to true.
	 */
	private String activityId;
	/**
	 * If the service lookup returns null, getVolume reports 0.
	 */
	private AudioManager mAudioManager;
	private CurrentVideoCallback currentCallback;
	private Context context;
	private String liveid;
	private String pid;
	private String sid;
	private String cid;
	private String defaultDefinition;
	private String url;
	private String definition;
	private String userId;
	private String errorCode;
	private String errorMsg;
	private String title;
	private String vid;
	private boolean fullscreen;
	private String duration;
	private boolean isVodMode;
	private String jsUUID;

	public SdkPrividerJsContext(Context context) {
		this.context = context;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	private int getVolume() {
		if (mAudioManager == null) {
			return 0;
		}
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales the music stream volume to a 0 to 100 percentage with integer division, e.g. 7 of
		// 15 gives 700/15 = 46.
		return volume * 100 / maxVolume;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getJsUUID() {
		return jsUUID;
	}

	public String getLiveid() {
		return liveid;
	}

	public String getStreamId() {
		return sid;
	}

	/**
	 * Device description for the page; longitude and latitude are always the placeholder "-", and
	 * an exception stops filling fields but still returns the JSON built so far.
	 */
	@Override
	public String getSystemSetting() {
		JSONObject jsonObject = new JSONObject();
		try {
			Pair<Integer, Integer> pair = ScreenResolution
					.getResolution(context);
			jsonObject.put("height", pair.second);
			jsonObject.put("width", pair.first);
			jsonObject.put("deviceId", DataUtils.generateDeviceId(context));
			jsonObject.put("lo", "-");
			jsonObject.put("la", "-");
			jsonObject.put("xh", DataUtils.getDeviceName());
			jsonObject.put("bd", DataUtils.getBrandName());
			jsonObject.put("osv", DataUtils.getOSVersionName());
			jsonObject.put("os", "android");
			jsonObject.put("package", context.getPackageName());
			jsonObject
					.put("ssid", DataUtils.getSSID(context).replaceAll("\"", ""));
			jsonObject.put("nt", NetworkUtils.getNetType(context));
			jsonObject.put("cs", SystemUtils.getCPUClock());
			jsonObject.put("appv", "4.0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String getUserSetting() {
		JSONObject params = new JSONObject();
		// With no user id the result is "{}".
		if (!TextUtils.isEmpty(userId)) {
			try {
				params.put("userId", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params.toString();
	}

	public String getVid() {
		return vid;
	}

	/**
	 * Video fields depend on the mode: vod sends pid, vid and cid, live sends liveid and sid.
	 * Without a CurrentVideoCallback, percent, time and video size fall back to 0.
	 */
	@Override
	public String getVideoSetting() {
		JSONObject jsonObject = new JSONObject();
		try {
			if (isVodMode) {// vod
				jsonObject.put("pid", pid);
				jsonObject.put("vid", vid);
				jsonObject.put("cid", cid);
			} else {// live
				jsonObject.put("liveid", liveid);
				jsonObject.put("sid", sid);
			}
			jsonObject.put("percent", null == currentCallback ? 0.0F
					: currentCallback.getCurrentPercent());
			// org.json's put removes the key when the value is null, so fields never set before
			// reset are left out of the result.
			jsonObject.put("definition", definition);
			long playTime = null == currentCallback ? 0 : currentCallback
					.getCurrentPosition();
			// The position in milliseconds is sent as whole seconds, e.g. 65432 becomes 65; zero
			// or negative positions become 0.
			jsonObject.put("time", (int) (playTime > 0 ? playTime / 1000 : 0));
			jsonObject.put("url", url);
			jsonObject.put("fullscreen", fullscreen);
			jsonObject.put("title", title);
			jsonObject.put("volume", getVolume());
			int videoWidth = null == currentCallback ? 0 : currentCallback
					.getVideoWidth();
			int videoHeight = null == currentCallback ? 0 : currentCallback
					.getVideoHeight();
			jsonObject.put("videoWidth", videoWidth);
			jsonObject.put("videoHeight", videoHeight);
			jsonObject.put("duration", duration);
			jsonObject.put("defaultDefinition", defaultDefinition);
			// vtype carries the same value as definition.
			jsonObject.put("vtype", definition);
			jsonObject.put("activityId", activityId);
			jsonObject.put("uuid", jsUUID);
		} catch (Exception e) {
			LeLog.ePrint(SdkPrividerJsContext.class.getSimpleName(),
					"[getVideoSetting]", e);
		}
		return jsonObject.toString();
	}

	public boolean isVodMode() {
		return isVodMode;
	}

	/**
	 * Accepts either a JSON object with a "url" field or, if parsing fails, the raw string itself
	 * as the URL. A JSON object without "url" yields an empty string, so no job is sent. Non-blank
	 * URLs are trimmed and committed as an LeHttpJob with action 1; the method always returns
	 * null.
	 */
	@Override
	public String logRequest(String uri) {
		if (!TextUtils.isEmpty(uri)) {
			try {
				JSONObject jsonObject = new JSONObject(uri);
				uri = jsonObject.optString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != uri && uri.trim().length() > 0) {
				LeHttpJobManager jobManager = LeHttpJobManager.getInstance();
				LeHttpJob job = new LeHttpJob();
				job.action = 1;
				job.uri = uri.trim();
				jobManager.commitJob(job);
			}
		}
		return null;
	}

	/**
	 * Restores the defaults for a new video: strings become empty, fullscreen true and vod mode
	 * off; the context and video callback are kept.
	 */
	public void reset() {
		this.isVodMode = false;
		this.userId = "";
		this.activityId = "";
		this.pid = "";
		this.definition = "";
		this.url = "";
		this.fullscreen = true;
		this.liveid = "";
		this.sid = "";
		this.vid = "";
		this.title = "";
		this.cid = "";
		this.defaultDefinition = "";
		this.duration = "";
		this.jsUUID = "";
		this.errorCode = "";
		this.errorMsg = "";
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Optional source of live position, percent and video size; null makes getVideoSetting report
	 * zeros.
	 */
	public void setCurrentVideoCallback(CurrentVideoCallback currentCallback) {
		this.currentCallback = currentCallback;
	}

	public void setDefaultDefinition(String defaultDefinition) {
		this.defaultDefinition = defaultDefinition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	public void setJsUUID(String jsUUID) {
		this.jsUUID = jsUUID;
	}

	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVodMode(boolean isVodMode) {
		this.isVodMode = isVodMode;
	}
}
