/*
 * Video-on-demand play worker driven by the auth callback. onWorkSuccess takes the map of Video
 * objects, builds videoRateMap (vtype to definition name) and notifies the listener. It then
 * either requests a preroll ad or asks the listener to play the default definition. The ad path
 * resumes in playAdDone. playVideoByDefinition looks up a Video and passes its main URL to
 * requestDispacher, which hands it to the CDE helper. The callbacks check isDestoryed first, so
 * they do nothing once destory has run.
 */
package com.lecloud.dispatcher.gpc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.base.net.BaseHttpData;
import com.lecloud.dispatcher.cde.NodeCallBack;
import com.lecloud.dispatcher.play.entity.Config;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.dispatcher.play.parser.NodeParser;
import com.lecloud.dispatcher.worker.BasePlayWorker;
import com.lecloud.entity.event.PlayError;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseVodPlayWorker  extends BasePlayWorker {
    protected static final String TAG = "VodPlayWorker";


    /**
     * Set from the result of onWorkSuccess; stays null until then, which playVideoByDefinition
     * checks.
     */
    public LinkedHashMap<String, Video> videoMap;

    public BaseGpcResultCallback gpcCallback;
    public Config mConfig;

    public BaseVodPlayWorker(Context context, JavaJsProxy proxy) {
        super(context, proxy);
    }

    @Override
    public void playVideoByDefinition(String definition) {
        if (!isDestoryed()) {
            super.playVideoByDefinition(definition);
            Log.d(TAG, "[playVideoByDefinition]");
            // The argument is used as a key of videoMap; when the map comes from
            // BaseGpcResultCallback those keys are vtype values, not definition names.
            if (videoMap != null && videoMap.containsKey(definition)) {
                Video video = videoMap.get(definition);
                String mainUrl = video.getMain_url();
                if (!TextUtils.isEmpty(mainUrl)) {
                    if (getCdeHelper().isCdeConnected()) {
                        // Must be set before requestDispacher, which reads
                        // videoMap.get(mDefinition) to decide the DRM flag.
                        this.mDefinition = definition;
                        requestDispacher(mainUrl);
                    } else {
                        LeLog.ePrint(TAG, "鉴权成功，没有调用播放，由于CDE还未或未初始化成功");
                        workerCallback.onPlayError(new PlayError(1003,
                                "CDE未初始化成功"));
                    }
                } else {
                    LeLog.ePrint(TAG, "当前码率对应的url为空 码率id:" + definition);
                    workerCallback.onPlayError(new PlayError(1004, "码率对应的播放地址为空"));

                }
            } else {
                LeLog.ePrint(TAG, "非法的码率:" + definition);
                workerCallback.onPlayError(new PlayError(1004, "视频没有该码率"));
            }
        }
    }

    /**
     * This version reports every video as non-DRM; the value is passed straight into the CDE
     * getUrl call.
     */
    protected boolean isDrmVideo(Video video) {
        return false;
    }

    @Override
    protected void startAuth() {
        super.startAuth();
        // Any current playback is stopped before a new auth begins; mConfig must already be set
        // because the log line reads it.
        stopVideo();
        LeLog.dPrint(TAG, "开始鉴权...uu:" + mConfig.getUserUnique() + " vu:" + mConfig.getVideoUnique());

    }

    /**
     * gpc链接鉴权成功过，然后用鉴权出来的url来调校播放
     *
     * @param url
     */
    @Override
    protected void requestDispacher(String url) {
        super.requestDispacher(url);
        // Appended with '&', so the url passed in must already carry a query string.
        String dispacherUrl = url + "&format=2&expect=3";
        LeLog.dPrint(TAG, "调度地址:" + dispacherUrl);
        getCdeHelper().getUrl(dispacherUrl, getCurrentJsUUID(), true, false,
                isDrmVideo(videoMap.get(mDefinition)), mediaInfo.getVideoId(), jsProxy,
                mediaInfo.getUserId(), this, new NodeParser(), new NodeCallBack(this, mediaInfo));
    }

    @Override
    public void onWorkSuccess(Object result, BaseHttpData response) {
        if (!isDestoryed()) {
            super.onWorkSuccess(result, response);
            requestMeiziDone();
            // Unchecked cast: result must be a LinkedHashMap<String, Video>, or a
            // ClassCastException is thrown here.
            videoMap = (LinkedHashMap<String, Video>) result;
            for (Map.Entry<String, Video> entry : videoMap.entrySet()) {
                // Inverts each entry to vtype → definition name; this map is what the listener
                // later receives with defaultDefinition.
                videoRateMap.put(entry.getValue().getVtype(), entry.getValue().getDefinition());
            }
            // No entries means nothing can be played, so the flow stops with error 155 instead of
            // reaching the ad request.
            if (videoRateMap.isEmpty()) {
                LeLog.ePrint(TAG, "媒资请求成功，但码率列表为空");
                workerCallback.onPlayError(new PlayError(response, 155, "码率列表为空"));
            } else {
                workerCallback.setMediaInfo(this.mediaInfo);
                workerCallback.onWorkSuccess();
                requestAd();
            }
        }

    }

    /**
     * An ad is requested only when an ad parameter could be built and getAd() is true. Otherwise
     * playback of the default definition starts at once, as playAdDone would do after an ad.
     */
    private void requestAd() {
        if (!isDestoryed()) {
            BaseAdReqParam adReqParam = getArkAdReqParam();
            if (adReqParam != null && getAd()) {
                startRequestAd();
                // 设置播放器状态回调
                adReqParam.mIPlayerStatus = new PlayerStatusCallback(this);
                adManager.getAdData(context, adReqParam, null,
                        new AdDataCallback(this));
            } else {
                workerCallback.playByDefinition(videoRateMap, defaultDefinition);
            }
        }

    }

    protected BaseAdReqParam getArkAdReqParam() {
        BaseAdReqParam adParam = null;
        // An empty arkId or the value "0" yields null, so for arkId "0" requestAd skips the ad and
        // plays directly.
        if (!TextUtils.isEmpty(arkId) && !arkId.equals("0")) {
            adParam = new BaseAdReqParam();
            adParam.adReqType = BaseAdReqParam.BaseAdReqType.REQ_Vod;
            adParam.arkId = arkId;
            adParam.adZoneType = BaseAdReqParam.BaseLetvAdZoneType.PREROLL;
            adParam.dynamicParams = new HashMap<String, String>();
            adParam.uid = this.mediaInfo.getUserId();
            adParam.dynamicParams.put("vid",
                    String.valueOf(mediaInfo.getVideoId()));
            adParam.dynamicParams.put("uuid",
                    DataUtils.getData(DataUtils.getUUID(context)));
            adParam.dynamicParams.put("vlen", mediaInfo.getDuration());
            adParam.dynamicParams.put("py", "LeCloud_Android_SDK_4.0");
            adParam.dynamicParams.put("androidId", DataUtils.getAndroidId(context));
        }

        return adParam;
    }

    @Override
    public void onWorkFail(PlayError playError) {
        if (!isDestoryed()) {
            LeLog.ePrint(TAG, "鉴权失败了");
            // The error is forwarded unchanged; no retry happens at this level.
            workerCallback.onPlayError(playError);
        }

    }

    /**
     * 广告播放结束回调
     */
    @Override
    public void playAdDone() {
        if (!isDestoryed()) {
            super.playAdDone();
            // 播放广告结束后切换到默认码率播放
            workerCallback.playByDefinition(videoRateMap, defaultDefinition);
        }
    }

    @Override
    public void destory() {
        super.destory();
        // Null checks are needed because onWorkSuccess may never have run before destruction.
        if (videoRateMap != null) {
            videoRateMap.clear();
        }
        if (videoMap != null) {
            videoMap.clear();
        }

    }

}
