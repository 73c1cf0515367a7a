/* Stand-in for the LeCloud SDK's GPC (VOD media info) result parser (com.lecloud.dispatcher.gpc,
 * not available here). The answer it reads (code 0):
 * {"code":0,"data":{"user_info":{"userid":".."},
 *   "video_info":{"video_id":"..","video_name":"..","duration":"..","ark":"..","pa":0,
 *     "isdownload":0,"default_play":"<vtype>",
 *     "media":{"<key>":{"definition":"..","play_url":{"vtype":"..","main_url":"<base64 url>",...}}}},
 *   "player_info":{ logo and watermark, as in the SaaS answer }}} */
package com.lecloud.dispatcher.gpc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.CoverConfig;
import com.lecloud.entity.WaterConfig;
import com.lecloud.entity.event.PlayError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GpcResultCallback extends BaseGpcResultCallback {

	public GpcResultCallback(MediaInfo mediaInfo, WorkerListener workerCallback, TimeStampRetry timeRetry) {
		super(mediaInfo, workerCallback, timeRetry);
	}

	@Override
	public void parser(JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		JSONObject videoInfo = data == null ? null : data.optJSONObject("video_info");
		if (videoInfo == null) {
			workerCallback.onWorkFail(new PlayError(this, 153, "GPC 返回的json不合法"));
			return;
		}
		workerCallback.prepareVideoView("1".equals(videoInfo.optString("pa")));
		workerCallback.setArkId(videoInfo.optString("ark"));
		dispacherResult.setCanBeDownload(videoInfo.optInt("isdownload") == 1);
		dispacherResult.setVideoId(videoInfo.optString("video_id"));
		dispacherResult.setDuration(videoInfo.optString("duration"));
		dispacherResult.setVideoTitle(videoInfo.optString("video_name"));
		JSONObject userInfo = data.optJSONObject("user_info");
		if (userInfo != null) {
			dispacherResult.setUserId(userInfo.optString("userid"));
		}
		JSONObject media = videoInfo.optJSONObject("media");
		if (media != null) {
			Gson gson = new Gson();
			Iterator<String> keys = media.keys();
			while (keys.hasNext()) {
				gpcParseJson(gson, media.optJSONObject(keys.next()));
			}
		}
		parserWater(data.optJSONObject("player_info"));
		workerCallback.setDefaultDefinition(videoInfo.optString("default_play"));
		workerCallback.onWorkSuccess(mVideoMap, this);
	}

	@Override
	public void parserWater(JSONObject json) {
		if (json == null) {
			return;
		}
		CoverConfig coverConfig = new CoverConfig();
		JSONObject logo = json.optJSONObject("logo");
		if (logo != null && !TextUtils.isEmpty(logo.optString("pic"))) {
			coverConfig.setLogoConfig(new WaterConfig(logo.optString("pic"), logo.optString("url"), logo.optString("pos")));
		}
		List<WaterConfig> waterMarks = new ArrayList<WaterConfig>();
		JSONArray marks = json.optJSONArray("watermark");
		for (int i = 0; marks != null && i < marks.length(); i++) {
			JSONObject mark = marks.optJSONObject(i);
			if (mark != null && !TextUtils.isEmpty(mark.optString("url"))) {
				waterMarks.add(new WaterConfig(mark.optString("url"), "", mark.optString("position")));
			}
		}
		coverConfig.setWaterMarks(waterMarks);
		dispacherResult.setCoverConfig(coverConfig);
	}
}
