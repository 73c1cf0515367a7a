/*
 * Turns a Bundle of request parameters into a PlayProxyModel and starts the matching dispatcher
 * worker for on-demand, live or action-based live playback. requestAsync and the switch and
 * time-shift paths stop the current worker before building a new one. Each new worker reports back
 * through a PlayProxyCallback bound to this proxy. Outside listeners join through addCallback, and
 * update routes player states to dispatchState. The shared PlayContext supplies the JS proxy, ad
 * and URL-check flags, and the timestamps startTimeShirt uses to build one TimeShiftController,
 * which is wired to the player and the callback observable.
 */
package com.letv.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.dispatcher.sass.SaasVodPlayWorker;
import com.lecloud.dispatcher.worker.ActionPlayWorker;
import com.lecloud.dispatcher.worker.BasePlayWorker;
import com.lecloud.dispatcher.worker.BaseWorkerRequestUseTime;
import com.lecloud.dispatcher.worker.DispacherCallback;
import com.lecloud.dispatcher.worker.LivePlayWorker;
import com.lecloud.dispatcher.worker.VodPlayWorker;
import com.lecloud.entity.ActionInfo;
import com.lecloud.js.event.SdkPrividerJsContext;
import com.lecloud.js.event.SendJsEventHelper;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;
import com.letv.controller.event.PlayEventObserver;
import com.letv.controller.interfacev1.OnTimeShirtListener;
import com.letv.controller.model.PlayProxyModel;
import com.letv.universal.iplay.IPlayProxy;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.PlayProxyObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * 直播、点播播放请求器
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PlayProxy implements IPlayProxy, Observer {

    private Context context;
    private SdkPrividerJsContext sdkJsContext;
    private JavaJsProxy jsProxy;
    private ISplayer player;
    /**
     * This holds observers added through addCallback, including the time-shift controller, and
     * release removes all of them at once.
     */
    PlayProxyObservable callbackObservable = new PlayProxyObservable();
    /**
     * This callback is built with this proxy and registered on every worker the proxy builds, so
     * results from all workers arrive through one object.
     */
    private DispacherCallback dispatcherCallback = new PlayProxyCallback(this);
    PlayContext playContext;
    PlayProxyModel model;

    /**
     * Holds the worker for the current request. Each setPlayVideo method replaces it, and stop
     * destroys it without clearing the field.
     */
    BaseWorkerRequestUseTime playWorker;

    SendJsEventHelper jsEventHelper;

    /**
     * These keys are read by setParameter from the caller's Bundle. The PLAY_MODE value decides
     * which of the others are used.
     */
    public static final String PLAY_ACTIONID = "actionId";
    public static final String PLAY_MODE = "playMode";
    public static final String PLAY_STREAMID = "streamid";
    public static final String PLAY_LIVEID = "liveid";
    public static final String PLAY_VUID = "vuid";
    public static final String PLAY_UUID = "uuid";
    public static final String PLAY_USERKEY = "userkey";
    public static final String PLAY_CHECK_CODE = "checkCode";
    public static final String PLAY_PLAYNAME = "playname";
    public static final String PLAY_USEHLS = "usehls";
    public static final String PLAY_ISLETV = "isletv";


    public static final String PLAY_ISRTMP = "isrtmp";
    public static final String BUNDLE_KEY_VIDEOID = "videoId";
    public static final String BUNDLE_KEY_USERID = "userId";
    public static final String BUNDLE_KEY_ISPANOVIDEO = "pano";
    public static final String BUNDLE_KEY_CAN_BE_DOWNLOAD = "canBeDownload";
    public static final String BUNDLE_KEY_SET_DURATION = "duration";
    public static final String PLAY_PARAMS = "proxyParams";
    public static final String KEY_ADINFO = "adPlayInfo";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERROR_MSG = "errorMessage";

    private PlayEventObserver eventObserver;

    /**
     * The JS proxy and event helper come from the shared context. If that context's proxy was
     * already destroyed, sdkJsContext stays null and vod mode is never set on it.
     */
    public PlayProxy(ISplayer player, PlayContext plc) {
        LeLog.d("lecplayer", "PlayProxy() 创建播放代理");

        this.player = player;
        this.playContext = plc;
        context = plc.getContext();
        model = new PlayProxyModel();
        jsProxy = playContext.getJsProxy();
        jsEventHelper = playContext.getSendJsEventHelper();
        if (jsEventHelper != null) {
            jsEventHelper.setCDEversion(CDEHelper.newInstance(context).getCDEVersion());
        }
        if (jsProxy != null) {
            sdkJsContext = jsProxy.getSdkPrividerJsContext();
        }
    }

    public void addCallback(Observer observer) {
        callbackObservable.addObserver(observer);
    }

    public PlayProxyModel getParameter() {
        return model;
    }

    public BaseWorkerRequestUseTime getPlayWorker() {
        return playWorker;
    }

    /**
     * Only listeners are detached; the worker is not stopped here. The controller is stopped and
     * removed from the player but its reference is kept, so startTimeShirt reuses it.
     * deleteObservers also drops the controller that was added through addCallback.
     */
    public void release() {
        LeLog.d("lecplayer", "播放代理 release()");
        callbackObservable.deleteObservers();
        if (timeShirtController != null) {
            timeShirtController.stopRefresh();
            if (player != null) {
                player.getPlayObservable().deleteObserver(timeShirtController);
            }
        }
        if (eventObserver != null) {
            if (player instanceof LetvPlayer) {
                ((LetvPlayer) player).getPlayObservable().deleteObserver(eventObserver);
            }
            eventObserver = null;
        }

    }

    public void removeCallback(Observer observer) {
        LeLog.d("lecplayer", "removeCallback()");
        callbackObservable.deleteObserver(observer);
    }

    /**
     * 播放代理发起请求
     */
    public void requestAsync() {
        LeLog.d("lecplayer", "requestAsync() 播放代理发起请求");
        // Observers receive state 4030 before the old worker is destroyed and before errors are
        // cleared.
        callbackObservable.notifyObserverState(4030);
        stop();
        LeLog.clearLogCate();
        //清除上一次的异常
        playContext.clearError();
        // The checks run in this order. A model matching none of the three builds no worker, so
        // the call only stops playback and clears errors.
        if (model.isVod()) {
            setPlayVideoVod(model);
        } else if (model.isLive() || model.isActionChildLive()) {
            setPlayVideoLive(model);
        } else if (model.isActionLive()) {
            setPlayVideoMultiLive(model);
        }
    }

    public void requestByDefination(String definition) {
        // The call is ignored when there is no worker or the worker is not a BasePlayWorker.
        if (playWorker != null && playWorker instanceof BasePlayWorker) {
            LeLog.d("lecplayer", "requestByDefination() 码率请求:" + definition);
            long seekTime = 0;
            // Time-shift switching relies on timeShirtController already existing, which only
            // startTimeShirt creates.
            if (playContext.getTimeShiftTime() != 0 && timeShirtController.getShiftDate() != null) {
                ((LivePlayWorker) playWorker).checkState(definition);
                // This converts the gap between the shift position and the end date from
                // milliseconds to seconds. For example, a shift date 90 000 ms before the end
                // gives -90, which is stored negated as 90 and passed on as an int.
                seekTime = (timeShirtController.getShiftDate().getTime() - timeShirtController.getEndDate().getTime()) / 1000;
                timeShirtSeekTime = -(seekTime);
                LeLog.d("lecplayer", "requestByDefination() 时移模式->切换码率:" + definition
                        + ",seekTime:" + timeShirtSeekTime);
                ((BasePlayWorker) playWorker).playVideoByDefinition(definition, (int) timeShirtSeekTime);
            } else {
                ((BasePlayWorker) playWorker).playVideoByDefinition(definition);
            }
        }
    }

    /**
     * Holds the last time-shift seek value. requestTimeShirtAsync sets it from its argument, and
     * requestByDefination sets it from the shift position.
     */
    long timeShirtSeekTime;

    /**
     * When an ad was playing, the URL-check flag is turned off. The vod and action workers later
     * receive that flag through setAD.
     */
    private void checkResumeAd() {
        if (playContext.isPlayingAd()) {
            LeLog.d("lecplayer", "checkResumeAd() 之前广告处于播放状态，准备恢复");
            playContext.setUrlCheck(false);
        }
    }

    public void requestTimeShirtAsync(long seekTime) {
        LeLog.d("lecplayer", "requestTimeShirtAsync() 发送时移请求,时移时间:" + seekTime);
        LeLog.dPrint("lecplayer", "发送时移请求,时移时间:" + seekTime);
        timeShirtSeekTime = seekTime;
        stop();
        // For modes other than action-child live and plain live, this call only stops the worker.
        if (model.isActionChildLive()) {
            switchMultLive(model.getLiveId(), true);
        } else if (model.isLive()) {
            // HLS is forced on the stored model, so later live requests that reuse this model also
            // use HLS.
            model.setUseHls(true);
            setPlayVideoLive(model);
        }
    }

    /**
     * Zeroing the shift time makes isUseTimeShift false and stops startTimeShirt from starting.
     */
    public void reset() {
        if (playContext != null)
            playContext.setTimeShiftTime(0);
    }

    /**
     * @param bundle 请求参数
     */
    public void setParameter(Bundle bundle) {
        LeLog.d("lecplayer", "setParameter() 设置播放代理请求参数");
        // getInt returns 0 for a missing key, so without PLAY_MODE the current model is kept
        // unchanged.
        int mode = bundle.getInt(PLAY_MODE);
        if (mode != 0) {
            PlayProxyModel previousModel = model;
            // The model is replaced outright, so fields from the previous request are not carried
            // over; only its vuid is read below.
            model = new PlayProxyModel();
            model.setMode(mode);
            switch (mode) {
                case 4100:
                    String uuid = bundle.getString(PLAY_UUID);
                    String vuid = bundle.getString(PLAY_VUID);
                    // urlCheck changes only when the previous model had a non-empty vuid: a
                    // different vuid sets it true and the same one sets it false. For example,
                    // previous "a" and new "b" sets true, and then checkResumeAd turns it false if
                    // an ad was playing.
                    if (previousModel != null && previousModel.getVuid() != null && !previousModel.getVuid().isEmpty()) {
                        if (!previousModel.getVuid().equals(vuid)) {
                            playContext.setUrlCheck(true);
                        } else {
                            playContext.setUrlCheck(false);
                        }
                    }
                    checkResumeAd();
                    model.setUuid(uuid);
                    model.setVuid(vuid);
                    model.setUserkey(bundle.getString(PLAY_USERKEY));
                    model.setCheckCode(bundle.getString(PLAY_CHECK_CODE));
                    model.setPlayName(bundle.getString(PLAY_PLAYNAME));
                    break;
                case 4101:
                    model.setLiveId(bundle.getString(PLAY_LIVEID));
                    model.setStreamId(bundle.getString(PLAY_STREAMID));
                    break;
                case 4102:
                    checkResumeAd();
                    model.setActionId(bundle.getString(PLAY_ACTIONID));
                    break;
            }

            // 把通用数据加上去
            model.setUseHls(bundle.getBoolean(PLAY_USEHLS));
            // A missing boolean key reads as false. Both flags are set for every nonzero mode,
            // including values that match no case.
            model.setLetv(bundle.getBoolean(PLAY_ISLETV));
        }
    }

    /**
     * 设置直播参数
     */
    public void setPlayVideoLive(PlayProxyModel model) {
        LeLog.d("lecplayer", "setPlayVideoLive() 直播业务请求");
        // A null argument falls back to the stored model; the other two setPlayVideo methods do
        // the same.
        if (model == null) {
            model = this.model;
        }
        ActionInfo mActionInfo = playContext.getActionInfo();
        // This method does not stop the old worker, so callers such as requestAsync and
        // switchMultLive call stop first.
        LivePlayWorker livePlayWorker = new LivePlayWorker(context.getApplicationContext(), jsProxy, mActionInfo);
        livePlayWorker.registerCallback(dispatcherCallback);
        // The ad request time and ad joint are carried from a preceding action worker to the new
        // live worker. This must run before playWorker is overwritten below.
        if (playWorker instanceof ActionPlayWorker) {
            int adTime = playWorker.getAdJoint();
            livePlayWorker.setRequestAdTime(playWorker.getAdRequestUseTime());
            livePlayWorker.setAdJoint(adTime);
        }
        playWorker = livePlayWorker;
        livePlayWorker.playVideo(model.getLiveId(), model.getStreamId(), model.isUseHls(),
                model.isLetv());

        if (!playContext.isTimeShirtSeeking()) {//若是时移请求过程则不记录js event
            if (jsEventHelper != null)
                jsEventHelper.init("live", null, null, model.getLiveId(), model.getStreamId(), null);
        }

    }

    /**
     * 设置活动直播参数
     */
    public void setPlayVideoMultiLive(PlayProxyModel model) {
        LeLog.d("lecplayer", "setPlayVideoMultiLive() 活动直播请求参数设置");
        if (model == null) {
            model = this.model;
        }
        ActionPlayWorker actionPlayWorker = new ActionPlayWorker(context.getApplicationContext(),
                dispatcherCallback, jsProxy);
        actionPlayWorker.playVideoByActionId(model.getActionId());
        // The ad flag comes from the context's URL-check value, which setParameter and
        // checkResumeAd set.
        actionPlayWorker.setAD(playContext.isaUrlCheck());
        playWorker = actionPlayWorker;
        if (jsEventHelper != null) {
            jsEventHelper.init("live", null, null, null, null, model.getActionId());
        }

    }

    /**
     * 设置点播参数
     */
    public void setPlayVideoVod(PlayProxyModel model) {
        if (model == null) {
            model = this.model;
        }

        // sdkJsContext is null when the context's JS proxy was already destroyed before
        // construction.
        if (sdkJsContext != null) {
            sdkJsContext.setVodMode(true);
        }

        // When meizi is MEIZI_SAAS, the worker gets only uuid and vuid plus a literal "0". The
        // userkey, check code and play name are passed only to VodPlayWorker.
        if (playContext.isUseSaasMeizi()) {
            SaasVodPlayWorker vodPlayWorker = new SaasVodPlayWorker(context.getApplicationContext(), jsProxy);
            vodPlayWorker.playVideo(model.getUuid(), model.getVuid(), "0");
            vodPlayWorker.registerCallback(dispatcherCallback);
            playWorker = vodPlayWorker;
            vodPlayWorker.setAD(playContext.isaUrlCheck());
        } else {
            VodPlayWorker vodPlayWorker = new VodPlayWorker(context.getApplicationContext(), jsProxy);
            vodPlayWorker.playVideo(model.getUuid(), model.getVuid(),
                    model.getUserkey(), model.getCheckCode(), model.getPlayName());
            vodPlayWorker.registerCallback(dispatcherCallback);
            playWorker = vodPlayWorker;
            vodPlayWorker.setAD(playContext.isaUrlCheck());
        }
        if (jsEventHelper != null) {
            jsEventHelper.init("vod", model.getUuid(), model.getVuid(), null, null, null);
        }
    }

    /**
     * Precondition: startTimeShirt must have created the controller, otherwise the field is null.
     */
    public void setTimeshirtListener(OnTimeShirtListener listener) {
        timeShirtController.setListener(listener);
    }

    /**
     * startTimeShirt creates this once and then reuses it. release stops it but keeps the
     * reference.
     */
    private TimeShiftController timeShirtController;

    final void startTimeShirt() {
        // Time shift starts only with the player proxy option on, a non-vod model and a nonzero
        // shift time; otherwise nothing happens.
        if (playContext.isUsePlayerProxy() && !getParameter().isVod()
                && playContext.getTimeShiftTime() != 0) {
            LeLog.d("lecplayer", "startTimeShirt() 时移模式开启");
            if (timeShirtController == null) {
                // The begin and server times are read only here, so later changes to them in
                // PlayContext do not reach an existing controller.
                timeShirtController = new TimeShiftController(playContext.getLiveBeginTime(),
                        playContext.getServerTime(), playContext);
                if (player != null) {
                    if (player instanceof OnTimeShirtListener)
                        setTimeshirtListener((OnTimeShirtListener) player);
                    // The controller observes player states here and, through addCallback, this
                    // proxy's own notifications too.
                    player.getPlayObservable().addObserver(timeShirtController);
                }
                addCallback(timeShirtController);
            }
            // Refresh restarts on every qualifying call, including after release has stopped it.
            timeShirtController.startRefresh();
        }
    }

    @Override
    public void stop() {
        LeLog.d("lecplayer", "播放代理 stop()");
        // The worker is destroyed but the reference is kept, so getPlayWorker still returns it
        // afterwards.
        if (playWorker != null) {
            playWorker.destory();
        }
    }

    public void switchMultLive(String liveId) {
        // This needs actionInfo to be set and to have an entry for liveId. An ended live is forced
        // to HLS; otherwise the model's current HLS flag is reused.
        if (playContext.getActionInfo().getLiveInfoById(liveId).isEnd()) {
            getParameter().setUseHls(true);
        }
        switchMultLive(liveId, getParameter().isUseHls());
    }

    /**
     * 切换直播
     *
     * @param liveId 直播ID
     * @param useHls 是否使用hls
     */
    public void switchMultLive(String liveId, boolean useHls) {
        LeLog.d("lecplayer", "switchMultLive() 活动直播请求");
        stop();
        // getParameter returns the stored model itself, so these setters change the current
        // request in place rather than a copy.
        PlayProxyModel nparams = getParameter();
        nparams.setLiveId(liveId);
        nparams.setUseHls(useHls);
        nparams.setLetv(model.isLetv());
        nparams.setCateMode(4101);
        setPlayVideoLive(nparams);
    }

    private void dispatchState(Bundle data) {
        int state = data.getInt("state");
        // Only states 250 and 4215 trigger any action; every other state is ignored.
        switch (state) {
            case 250:
                if (playWorker != null) {
                    if (playWorker instanceof BasePlayWorker) {
                        ((BasePlayWorker) playWorker).refreshJsUUid();
                    }
                }
                break;
            case 4215:
                // The offset is read under the key "4215" and starts a new time-shift request,
                // which stops the current worker.
                long offset = data.getLong("4215");
                requestTimeShirtAsync(offset);
                break;
        }
    }

    /**
     * The event observer is created on first use. It is added to the player's observable only when
     * the player is a LetvPlayer, and release removes it under the same check.
     */
    void notifyEvent(String event) {
        if (eventObserver == null) {
            eventObserver = new PlayEventObserver(playContext.getContext(), player);
            if (player instanceof LetvPlayer) {
                ((LetvPlayer) player).getPlayObservable().addObserver(eventObserver);
            }
        }
        eventObserver.onEvent(event);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast runs before the observable check, so data from any observable must be a Bundle
        // or a ClassCastException is thrown.
        Bundle b = (Bundle) data;

        if (observable instanceof PlayObservable) {
            dispatchState(b);
        }
    }
}
