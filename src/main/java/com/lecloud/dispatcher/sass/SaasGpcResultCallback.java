/*
 * Parses the GPC playback response for a SaaS video and reports it to the worker callback
 * inherited from BaseGpcResultCallback. parser requires "data" in the root and "videoinfo" in
 * data, failing with error 153 otherwise. It then passes the PA flag and ark id to the callback,
 * fills the inherited dispacherResult with download flag, video id, duration, user id, title and
 * cover config, and builds one Video per medialist entry into mVideoMap. Success and the default
 * definition are reported last, after all these fields are set.
 */
package com.lecloud.dispatcher.sass;

import android.text.TextUtils;

import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.gpc.BaseGpcResultCallback;
import com.lecloud.dispatcher.gpc.BaseGpcResultCallback.TimeStampRetry;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.CoverConfig;
import com.lecloud.entity.WaterConfig;
import com.lecloud.entity.event.PlayError;
import com.lecloud.leutils.LeLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaasGpcResultCallback extends BaseGpcResultCallback {

    public SaasGpcResultCallback(MediaInfo mediaInfo, WorkerListener workerController,
                                 TimeStampRetry timeStampRetry) {
        super(mediaInfo, workerController, timeStampRetry);

    }


    @Override
    public void parser(JSONObject rootJson) {
        JSONObject data = rootJson.optJSONObject("data");
        // Logged before validation, so a missing "data" shows up here as null.
        LeLog.dPrint("GpcResultCallback", "videodata json:\n" + data);
        // optJSONObject returns null for a missing key; this has check stops before data is used.
        if (!rootJson.has("data")) {
            LeLog.ePrint("GpcResultCallback", "GPC 返回的json不合法 没有包含key:data");
            PlayError error = new PlayError(this, 153, "GPC 返回的json不合法");
            workerCallback.onWorkFail(error);
            return;
        }
        JSONObject json = data.optJSONObject("videoinfo");
        //GPC 异常返回信息
        if (!data.has("videoinfo")) {
            LeLog.ePrint("GpcResultCallback", "GPC 返回的json不合法 没有包含 videoinfo");
            PlayError error = new PlayError(this, 153, "GPC 返回的json不合法");
            workerCallback.onWorkFail(error);
            return;
        }

        //是否是PA支持 1具备pa功能
        if ("1".equals(json.optString("pa"))) {
            workerCallback.prepareVideoView(true);
        } else {
            workerCallback.prepareVideoView(false);
        }

        String arkId = json.optString("ark");

        workerCallback.setArkId(arkId);

        // optInt gives 0 for a missing or non-numeric value, so download is allowed only when the
        // field is 1.
        boolean candownload = json.optInt("isdownload") == 1 ? true : false;
        dispacherResult.setCanBeDownload(candownload);
        final String videoID = json.optString("vid");
        final String duration = json.optString("duration");
        dispacherResult.setVideoId(videoID);
        dispacherResult.setDuration(duration);
        JSONObject userInfo = data.optJSONObject("userinfo");
        String userID = userInfo.optString("userid");
        dispacherResult.setUserId(userID);

        boolean isDrm = json.optInt("isdrm") == 1 ? true : false;

        // The single isdrm flag from videoinfo is applied to every Video built from medialist.
        gpcParseJson(json.optJSONArray("medialist"),isDrm);
        String videoName = json.optString("name");
        dispacherResult.setVideoTitle(videoName);

        /**
         * 解析水印信息
         */
        parserWater(data.optJSONObject("playerinfo"));
        if (workerCallback != null) {
            workerCallback.setDefaultDefinition(json.optString("defaultvtype"));
            // mVideoMap holds every stream parsed by gpcParseJson, keyed by vtype.
            workerCallback.onWorkSuccess(mVideoMap, this);
        }

    }

    /**
     * 解析视频信息
     */
    private void gpcParseJson(JSONArray mediaList, boolean isDrm) {
        // A null medialist leaves mVideoMap unchanged, and parser still reports success.
        if (mediaList != null) {
            for (int i = 0; i < mediaList.length(); i++) {
                // The try is per entry, so an entry without "urllist" is skipped and the remaining
                // entries are still parsed.
                try {
                    JSONObject media = mediaList.getJSONObject(i);
                    JSONArray urlList = media.getJSONArray("urllist");
                    Video video = new Video();

                    for (int j = 0; j < urlList.length(); j++) {
                        JSONObject urlObj = urlList.getJSONObject(j);
                        String url = urlObj.optString("url");
                        // Only the first two URLs are kept: index 0 is the main URL and index 1
                        // the first backup, so a third URL is ignored.
                        if (j == 0) {
                            video.setMain_url(url);
                        } else if (j == 1) {
                            video.setBackup_url_1(url);
                        }
                    }
                    video.setVwidth(media.optInt("vwidth"));
                    video.setVheight(media.optInt("vheight"));
                    video.setGbr(media.optString("gbr"));
                    video.setVtype(media.optString("vtype"));
                    video.setDefinition(media.optString("definition"));
                    video.setSaasDrm(isDrm);
                    // Entries sharing a vtype overwrite each other, so the later one in medialist
                    // wins.
                    mVideoMap.put(video.getVtype(), video);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void parserWater(JSONObject watermarkJson) {
        // With no "playerinfo" the cover config is never set on dispacherResult.
        if (watermarkJson != null) {

            CoverConfig coverConfig = new CoverConfig();

            JSONObject logoJson = watermarkJson.optJSONObject("logo");
            String pic = logoJson.optString("pic");
            // The logo is set only when "pic" is non-empty; its "url" and "pos" fields follow pic
            // into WaterConfig.
            if (!TextUtils.isEmpty(pic)) {
                String url = logoJson.optString("url");
                String position = logoJson.optString("pos");
                coverConfig.setLogoConfig(new WaterConfig(pic, url, position));
            }

            JSONArray jsonArray = watermarkJson.optJSONArray("watermark");
            List<WaterConfig> waterMarks = new ArrayList<WaterConfig>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject waterMarkJson = jsonArray.optJSONObject(i);
                String url = waterMarkJson.optString("url");
                // Watermarks with an empty "url" are dropped; the list is set even when it ends up
                // empty.
                if (!TextUtils.isEmpty(url)) {
                    String position = waterMarkJson.optString("position");
                    waterMarks.add(new WaterConfig(url, "", position));
                }
            }
            coverConfig.setWaterMarks(waterMarks);

            dispacherResult.setCoverConfig(coverConfig);
        }
    }
}
