/*
 * Receives dispatcher results for a PlayProxy and republishes each one to the proxy's
 * callbackObservable as a Bundle whose "state" code names the kind of result. It works directly on
 * the proxy's package-level fields: the play context for shared playback state, the model for the
 * kind of content, and the play worker and time-shift seek time. Several callbacks write to the
 * play context before notifying, so observers that read the context during the notice see the new
 * values. setMediaInfo does the most: it updates the title, live timing and cover settings, then
 * starts time shift before notifying.
 */
package com.letv.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.dispatcher.worker.BasePlayWorker;
import com.lecloud.dispatcher.worker.DispacherCallback;
import com.lecloud.dispatcher.worker.LivePlayWorker;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.event.PlayError;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.SerializableMap;
import com.letv.controller.model.PlayDefination;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class PlayProxyCallback implements DispacherCallback {
    /**
     * Owning proxy; all state this callback reads or writes lives on it.
     */
    final PlayProxy playProxy;

    PlayProxyCallback(PlayProxy proxy) {
        this.playProxy = proxy;
    }

    @Override
    public void playByDefinition(LinkedHashMap<String, String> definationsMap, String definationType) {
        // When an ad is playing and its info is kept, the definitions are ignored and the ad is
        // replayed instead.
        if (this.playProxy.playContext.isPlayingAd() && this.playProxy.playContext.getAdPlayInfo() != null) {
            LeLog.d("lecplayer",  "\u5e7f\u544a\u6062\u590d\u64ad\u653e");
            playVideoAD(this.playProxy.playContext.getAdPlayInfo());
        } else if (this.playProxy.playContext.isTimeShirtSeeking()) {
            LeLog.d("lecplayer", "\u83b7\u53d6\u5230\u89c6\u9891\u7801\u7387");
            LeLog.d("lecplayer", "\u65f6\u79fb\u6a21\u5f0f\uff1a\u83b7\u53d6\u5230\u7801\u7387\uff0c\u4f46\u6ca1\u6709\u4fdd\u5b58\uff01");
            // While time-shift seeking, the new definitions are not stored; the worker replays at
            // the current definition's id, starting from timeShirtSeekTime cast to int.
            BasePlayWorker worker = (BasePlayWorker) this.playProxy.playWorker;
            worker.playVideoByDefinition(this.playProxy.playContext.getDefinationIdByType(this.playProxy.playContext.getCurrentDefinationType()), (int) this.playProxy.timeShirtSeekTime);
        } else {
            LeLog.d("lecplayer", "\u83b7\u53d6\u5230\u89c6\u9891\u7801\u7387");
            // Otherwise the map is converted and stored with the chosen type. The stored map is
            // then sent under key "4000", wrapped in a SerializableMap so the Bundle can carry it.
            ArrayList<PlayDefination> definationArray = PlayDefination.coverDefination(definationsMap);
            this.playProxy.playContext.setDefinationsList(definationArray, definationType);
            Bundle bundle = new Bundle();
            bundle.putInt("state", 4000);
            SerializableMap map = new SerializableMap();
            map.setMap(this.playProxy.playContext.getDefinationsMap());
            bundle.putSerializable("4000", map);
            this.playProxy.callbackObservable.notifyObserverPlus(bundle);
        }
    }

    @Override
    public void playVideoByUrl(String realPlayUrl) {
        LeLog.d("lecplayer", "\u8fd4\u56de\u64ad\u653e\u5730\u5740\u6210\u529f");
        LeLog.d("lecplayer", "-------------------------");
        Bundle bundle = new Bundle();
        bundle.putInt("state", 4002);
        bundle.putString("url", realPlayUrl);
        // The sid is the live worker's current stream id; other workers send an empty string.
        bundle.putString("sid", this.playProxy.playWorker instanceof LivePlayWorker ? ((LivePlayWorker) this.playProxy.playWorker).getCurrentStreamId() : "");
        this.playProxy.callbackObservable.notifyObserverPlus(bundle);
    }

    @Override
    public void playByLive(ActionInfo actionInfo) {
        LeLog.d("lecplayer", "\u83b7\u53d6\u5230\u6d3b\u52a8\u4fe1\u606f");
        Bundle bundle = new Bundle();
        bundle.putInt("state", 4001);
        bundle.putSerializable("data", actionInfo);
        this.playProxy.callbackObservable.notifyObserverPlus(bundle);
    }

    @Override
    public void onPlayError(PlayError error) {
        LeLog.d("lecplayer", "\u64ad\u653e\u4ee3\u7406\u9519\u8bef");
        LeLog.d("lecplayer", "-------------------------");
        Bundle bundle = new Bundle();
        bundle.putInt("state", 4003);
        // A blank error message is replaced by a fixed default. The code sent under "erCode" is
        // the PlayError's event value as a string.
        String erMsg = TextUtils.isEmpty(error.getErrorMs()) ? "\u64ad\u653e\u4ee3\u7406\u51fa\u9519\u4e86" : error.getErrorMs();
        bundle.putString("erCode", String.valueOf(error.getEvent()));
        bundle.putString("erMsg", erMsg);
        // Error, code and message go into the play context before the notice, so observers can
        // read them there.
        this.playProxy.playContext.setPlayError(error);
        this.playProxy.playContext.setErrorCode(error.getEvent());
        this.playProxy.playContext.setErrorMsg(erMsg);
        this.playProxy.callbackObservable.notifyObserverPlus(bundle);
    }

    @Override
    public void playVideoAD(AdPlayInfo adInfo) {
        LeLog.d("lecplayer",this.playProxy.playContext.isPlayingAd() ? "playVideoAD() \u6062\u590d\u5e7f\u544a\uff0c\u51c6\u5907\u5e7f\u544a\u64ad\u653e" : "playVideoAD() \u83b7\u53d6\u5230\u5e7f\u544a\u4fe1\u606f,\u51c6\u5907\u64ad\u653e\u5e7f\u544a ");
        Bundle bundle = new Bundle();
        bundle.putInt("state", 4201);
        bundle.putSerializable("adPlayInfo", adInfo);
        this.playProxy.callbackObservable.notifyObserverPlus(bundle);
    }

    @Override
    public int getADPlayerCurTime() {
        LeLog.d("lecplayer","getADPlayerCurTime() \u5f53\u524d\u5e7f\u544a\u64ad\u653e\u65f6\u95f4");
        // Returns the play flag that PlayerSubstanceListener.onPlaying sets to the sub-player's ad
        // position.
        return this.playProxy.playContext.getPlayFlag();
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        LeLog.d("lecplayer", "setMediaInfo() \u83b7\u53d6\u5230\u89c6\u9891\u6570\u636e");
        // The title is taken for VOD, and for action live or live content only when it is not an
        // action child live.
        if (this.playProxy.model.isVod() || (this.playProxy.model.isActionLive() && !this.playProxy.model.isActionChildLive()) || (this.playProxy.model.isLive() && !this.playProxy.model.isActionChildLive())) {

            this.playProxy.playContext.setVideoTitle(mediaInfo.getVideoTitle());
        }

        // The id sent to notifyEvent depends on the model: VOD sends "bcloud" plus the video id,
        // action live sends the action id, and plain live sends its live id and its stream id,
        // each only when non-empty, so both may be sent.
        if (this.playProxy.playContext.isUsePlayerProxy() && mediaInfo != null) {
            if (this.playProxy.model.isVod()) {

                this.playProxy.notifyEvent("bcloud" + mediaInfo.getVideoId());
            } else if (this.playProxy.model.isActionLive()) {

                this.playProxy.notifyEvent(this.playProxy.model.getActionId());
            } else if (this.playProxy.model.isLive() && !this.playProxy.model.isActionChildLive()) {
                if (!TextUtils.isEmpty(this.playProxy.model.getLiveId())) {
                    this.playProxy.notifyEvent(this.playProxy.model.getLiveId());

                }
                if (!TextUtils.isEmpty(this.playProxy.model.getStreamId())) {
                    this.playProxy.notifyEvent(this.playProxy.model.getStreamId());

                }
            }
        }

        // Live timing is updated only for live or action child live content.
        if (this.playProxy.model.isLive() || this.playProxy.model.isActionChildLive()) {
            this.playProxy.playContext.setTimeShiftTime(mediaInfo.getAbTimeShift());
            // Begin and end times are overwritten only by positive values, so zero keeps the
            // earlier ones.
            if (mediaInfo.getLiveBeginTime() > 0) {
                this.playProxy.playContext.setLiveBeginTime(mediaInfo.getLiveBeginTime());
            }
            if (mediaInfo.getLiveEndTime() > 0) {
                this.playProxy.playContext.setLiveTime(mediaInfo.getLiveEndTime());
            }
            // The context's server time is used before the update below. A begin of 1,000,000 ms
            // and a server time of 940,000 ms give 60000 / 1000 + 10 = 70.
            if (mediaInfo.isNotifyCurrentLiveTime()) {
                // offset in seconds between live begin and server time, plus a 10 second margin
                this.playProxy.timeShirtSeekTime = (int) (((this.playProxy.playContext.getLiveBeginTime() - this.playProxy.playContext.getServerTime()) / 1000L) + 10);
                // Pending seek is the current live time plus 10000 ms, the same 10 second margin
                // in milliseconds.
                this.playProxy.playContext.setPendingSeekTime(Long.valueOf(mediaInfo.getCurrentLiveTime() + 10000L));
            }
            // Server time only moves forward; an older value from the media info is ignored.
            if (mediaInfo.getServerTime() > this.playProxy.playContext.getServerTime()) {
                this.playProxy.playContext.setServerTime(mediaInfo.getServerTime());
            }
        }
        this.playProxy.playContext.setCanBeDownload(mediaInfo.isCanBeDownload());
        this.playProxy.playContext.setCoverConfig(mediaInfo.getCoverConfig());
        // Time shift starts only after every context field above is set, and before observers get
        // the 4005 notice.
        this.playProxy.startTimeShirt();
        Bundle bundle = new Bundle();
        // Observers in this package act on 4005: JsTrackerProxy reads the MediaInfo under "data",
        // and WatermarkObserver reads the cover config set above.
        bundle.putInt("state", 4005);
        bundle.putSerializable("data", mediaInfo);
        this.playProxy.callbackObservable.notifyObserverPlus(bundle);
    }

    @Override
    public void prepareVideoView(boolean pano) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", 4103);
        bundle.putBoolean("pano", pano);
        this.playProxy.callbackObservable.notifyObserverPlus(bundle);
    }

    @Override
    public void onPlayWarning(int code, String msg) {
        LeLog.d("lecplayer", "\u64ad\u653e\u4ee3\u7406Warning:" + code + msg);
        Bundle bundle = new Bundle();
        bundle.putInt("state", 4004);
        bundle.putInt("code", code);
        bundle.putString("info", msg);
        this.playProxy.callbackObservable.notifyObserverPlus(bundle);
    }

    @Override
    public void onWorkSuccess() {
        // A start event is posted for VOD, live or action child live content; plain action live
        // posts nothing here.
        if ((this.playProxy.model.isVod() || this.playProxy.model.isLive() || this.playProxy.model.isActionChildLive()) && this.playProxy.jsEventHelper != null) {
            this.playProxy.jsEventHelper.postStartEvent();
        }
    }
}
