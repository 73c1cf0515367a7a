/*
 * Holds the per-session state that a player controller and PlayProxy share: the view and surface
 * to render into, definition and stream choices, error fields, live and time-shift timestamps,
 * ad-timer styling and feature flags. The constructor builds the JavaScript proxy and its event
 * helper, and PlayProxy reads both back through getJsProxy and getSendJsEventHelper. Definition
 * state comes in through setDefinationsList, which also picks the current level. It is read back
 * either as an id for a level or as a level-to-name map. Most setters are package-private, so only
 * classes in this package change playback state, while public setters cover app-facing options.
 */
package com.letv.controller;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.CoverConfig;
import com.lecloud.entity.event.PlayError;
import com.lecloud.js.event.SdkPrividerJsContext;
import com.lecloud.js.event.SendJsEventHelper;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;
import com.letv.controller.model.PlayDefination;
import com.letv.universal.play.util.PlayerParamsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayContext {
    /**
     * These four values are what the isUse...Meizi checks compare against. Any other string passed
     * to setMeizi makes all four checks return false, and the default is MEIZI_CLOUD.
     */
    public static final String MEIZI_LETV = "letv";
    public static final String MEIZI_CLOUD = "cloud";
    public static final String MEIZI_OTHER = "oth";
    public static final String MEIZI_SAAS = "saas";

    private Context context;
    private View videoContentView;//播放内容view
    /**
     * The container is held weakly, so this context does not keep the layout alive.
     * getVideoContainer returns null once the group has been collected or if none was ever set.
     */
    private WeakReference<ViewGroup> videoContainer;//根View
    private Surface surface;//播放Surface
    private ActionInfo actionInfo;// 多点直播信息
    private AdPlayInfo adPlayInfo;// 广告信息
    private CoverConfig coverConfig;// 封面配置信息
    private ArrayList<PlayDefination> definationsList;// 清晰度列表
    /**
     * -1 means no level has been chosen yet. chooseDefination falls back to the default id or the
     * first stream only while the value is still -1.
     */
    private int currentDefinationType = -1;// 当前清晰度级别
    private String liveId;//当前直播ID
    private String streamId;//当前码流ID
    private String lehaiUrl;// 视频的乐嗨地址
    private String videoTitle;//视频标题

    private PlayError playError;//播放报错信息
    /**
     * The code starts at -1 with a null message, but after clearError it is 0 with an empty
     * message, so both pairs appear when no error is recorded.
     */
    private int errorCode = -1;//错误码
    private String errorMsg = null;//错误信息

    private int playFlag = 0;//播放标识

    private long pendingSeekTime;//跳转到播放位置
    private long lastPosition = 0;//上一次播放位置
    private long liveTime;//回看直播时间
    private long timeShiftTime;//时移时间
    private long liveBeginTime;//直播开始时间
    private long serverTime;//服务端返回的时间

    private String timerBackgroundColor = "#60000000";//广告计时器背景色
    private String timerTextColor = "#ffffff";//广告计时器文本颜色
    private int timerPosition = RelativeLayout.ALIGN_PARENT_TOP | RelativeLayout.ALIGN_PARENT_RIGHT;//广告计时器位置
    /**
     * Holds width then height. setTimerRectSize writes into this same array and getTimerRectSize
     * hands it out directly.
     */
    private int[] timerRectSize = {32, 32};//广告条大小
    private float timerTextSize = 14;//广告文案大小
    private boolean useDefaultAdSkin = true;//是否使用sdk自带的皮肤样式
    private int decoderMode = PlayerParamsHelper.HARDWARE_DECODER;//解码模式
    private boolean autoPlay = true;//自动播放
    private boolean cacheEnabled = false;//缓存开关
    private boolean adEnabled = true;//广告开关
    private boolean playingAd = false;//是否处于广告播放状态
    private boolean seeking = false;//播放过程是否处于滑动状态
    private boolean timeShirtSeeking = false;//时移状态是否处于滑动状态
    private boolean urlCheck = true;//是否需要重新获取播放url
    private boolean localFilePano;//是否为全景格式播放源
    private boolean canBeDownload = false;//是否能开启离线下载
    private boolean useTimeShift = true;//是否使用时移功能，点播或者没有时移时间时不需要
    private boolean usePlayerProxy = true;//使用请求代理
    private boolean canSeek = true;//是否可拖动

    private int playState;//当前播放器状态
    private JavaJsProxy jsProxy;//js代理
    private SendJsEventHelper sendJsEventHelper;//js播放数据上报辅助类

    private String meizi = MEIZI_CLOUD;//设置使用乐视还是云，saas模式
    /**
     * setPlayingAd(false) resets this to 0, so the offset only lasts while an ad is flagged as
     * playing.
     */
    private long shiftOffset = 0; //有广告时校正时移时间

    /**
     * The JS proxy and its helper are created here and nowhere else, so after destory they are not
     * rebuilt on this instance.
     */
    public PlayContext(Context context) {
        this.context = context;
        initJsProxy();
    }

    public Context getContext() {
        return context;
    }

    /**
     * A linear scan returns the id of the first definition whose level equals type. It returns
     * null when no list was set or no level matches; for example, levels [1,2] with type 3 give
     * null.
     */
    public String getDefinationIdByType(int type) {
        if (definationsList != null) {
            for (int i = 0; i < definationsList.size(); i++) {
                PlayDefination def = definationsList.get(i);
                if (def.level == type) {
                    return def.id;
                }
            }
        }
        return null;
    }

    void setErrorCode(int code) {
        errorCode = code;
    }

    //初始化播放状态
    public void reset() {
        actionInfo = null;
        seeking = false;
        // This writes the field directly, so unlike setPlayingAd(false) it leaves shiftOffset
        // unchanged.
        playingAd = false;
    }

    public void setUseDefaultAdSkin(boolean use) {
        this.useDefaultAdSkin = use;
    }

    public void setDecoderMode(int decoderMode) {
        this.decoderMode = decoderMode;
    }

    public void setMeizi(String meizi) {
        this.meizi = meizi;
    }

    public void setUseTimeShift(boolean use) {
        this.useTimeShift = use;
    }

    public void setUsePlayerProxy(boolean use) {
        this.usePlayerProxy = use;
    }

    /**
     * videoView must be non-null. Its current parent becomes the container, so calling this before
     * the view is attached stores a reference to null.
     */
    public void setVideoContentView(View videoView) {
        this.videoContentView = videoView;
        setVideoContainer((ViewGroup) videoView.getParent());
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        // Each call replaces the previous weak reference, and passing null makes getVideoContainer
        // return null.
        this.videoContainer = new WeakReference<ViewGroup>(videoContainer);
    }

    public View getVideoContentView() {
        return videoContentView;
    }

    public ViewGroup getVideoContainer() {
        return videoContainer == null ? null : videoContainer.get();
    }

    public Surface getSurface() {
        return surface;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    AdPlayInfo getAdPlayInfo() {
        return adPlayInfo;
    }

    void setAdPlayInfo(AdPlayInfo adPlayInfo) {
        this.adPlayInfo = adPlayInfo;
    }

    public CoverConfig getCoverConfig() {
        return coverConfig;
    }

    void setCoverConfig(CoverConfig coverConfig) {
        this.coverConfig = coverConfig;
    }

    public JavaJsProxy getJsProxy() {
        return jsProxy;
    }

    SendJsEventHelper getSendJsEventHelper() {
        return sendJsEventHelper;
    }

    /**
     * The null check makes a repeated call keep the existing proxy and helper. The helper is built
     * on this same proxy, so both work through one SdkPrividerJsContext.
     */
    private void initJsProxy() {
        if (jsProxy == null) {
            SdkPrividerJsContext sdkJsContext = new SdkPrividerJsContext(context);
            this.jsProxy = new JavaJsProxy(sdkJsContext, context);
            this.sendJsEventHelper = new SendJsEventHelper(context, this.jsProxy);
        }

    }

    /**
     * Errors are reset before the proxy is destroyed and nulled. After this, getJsProxy returns
     * null, so a PlayProxy constructed later finds no proxy, while sendJsEventHelper is not
     * cleared here.
     */
    public void destory() {
        clearError();
        if (this.jsProxy != null) {
            this.jsProxy.destory();
            this.jsProxy = null;
        }

    }

    /**
     * The list is walked from last to first into a LinkedHashMap, so the map iterates in reverse
     * list order: levels [1,2,3] come out as 3,2,1. For a duplicate level, the key keeps its first
     * insertion position but takes the name of the entry nearer the list start, since that entry
     * is put last. With no list set this returns null rather than an empty map.
     */
    public Map<Integer, String> getDefinationsMap() {
        Map<Integer, String> definationsMap = null;
        if (definationsList != null) {
            definationsMap = new LinkedHashMap<Integer, String>();
            for (int i = definationsList.size() - 1; i >= 0; i--) {
                PlayDefination def = definationsList.get(i);
                definationsMap.put(def.level, def.name);
            }
        }
        return definationsMap;
    }

    public ArrayList<PlayDefination> getDefinationsList() {
        return definationsList;
    }

    /**
     * Passing null stores null and leaves the current level as it was, since chooseDefination does
     * nothing for a null list.
     */
    public void setDefinationsList(ArrayList<PlayDefination> definationsList,
                                   String defaultId) {
        this.definationsList = definationsList;
        chooseDefination(definationsList, defaultId);
    }

    private void chooseDefination(ArrayList<PlayDefination> streams,
                                  String defaultId) {
        if (streams != null) {
            int userDefination = -1;
            boolean hasDesign = false;
            // An earlier choice wins over defaultId, so a level picked before survives a new list
            // even if no stream in that list has that level.
            if (currentDefinationType != -1) {
                userDefination = currentDefinationType;
            } else {
                // A null or empty defaultId skips matching. Otherwise the first stream whose id
                // equals it supplies the level.
                if (defaultId != null && defaultId.length() > 0) {
                    for (PlayDefination d : streams) {
                        if (defaultId.equals(d.id)) {
                            userDefination = d.level;
                            hasDesign = true;
                            break;
                        }
                    }
                }
                if (!hasDesign) {
                    // The fallback is the first stream's level. An empty list with no earlier
                    // choice reaches get(0) and throws IndexOutOfBoundsException.
                    userDefination = streams.get(0).level;
                }
            }

            setCurrentDefinationType(userDefination);
        }
    }

    public String getStreamId() {
        return streamId;
    }

    void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getCurrentDefinationType() {
        return currentDefinationType;
    }

    public void setCurrentDefinationType(int definationType) {
        this.currentDefinationType = definationType;
    }

    public PlayError getPlayError() {
        return playError;
    }

    void setPlayError(PlayError playError) {
        this.playError = playError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    void setErrorMsg(String msg) {
        errorMsg = msg;
    }

    void clearError() {
        playError = null;
        errorCode = 0;
        errorMsg = "";
    }


    public String getVideoTitle() {
        return videoTitle;
    }

    void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getLehaiurl() {
        return lehaiUrl;
    }

    void setLehaiurl(String lehaiUrl) {
        // The address is stored only when the app's package name equals this single value. In any
        // other app the call is ignored and getLehaiurl keeps its earlier value, null by default.
        if (context.getPackageName().equals("com.letv.whatslive")) {
            this.lehaiUrl = lehaiUrl;
        }
    }


    int getPlayFlag() {
        return playFlag;
    }

    void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }


    long getPendingSeekTime() {
        return pendingSeekTime;
    }

    /**
     * The boxed Long is unboxed into the long field, so passing null throws NullPointerException.
     */
    void setPendingSeekTime(Long pendingSeekTime) {
        this.pendingSeekTime = pendingSeekTime;
    }

    public long getLastPosition() {
        LeLog.d("PlayContext", "getLastPosition()");
        return this.lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        LeLog.d("PlayContext", "setLastPosition() lastPostion:" + lastPosition);
        this.lastPosition = lastPosition;
    }

    long getLiveTime() {
        return liveTime;
    }

    void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    long getTimeShiftTime() {
        return timeShiftTime;
    }

    void setTimeShiftTime(long timeShiftTime) {
        this.timeShiftTime = timeShiftTime;
    }

    void setPlayState(int playState) {
        this.playState = playState;
    }

    int getPlayState() {
        return playState;
    }

    public boolean isLocalFilePano() {
        return localFilePano;
    }

    public void setLocalFilePano(boolean isPanoVideo) {
        this.localFilePano = isPanoVideo;
    }

    public long getServerTime() {
        return serverTime;
    }

    void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getLiveBeginTime() {
        return liveBeginTime;
    }

    void setLiveBeginTime(long liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    void setShiftOffset(long offset) {
        shiftOffset = offset;
    }

    long getShiftOffset() {
        return shiftOffset;
    }

    public String getMeizi() {
        return meizi;
    }

    /**
     * equals is called on the constant, so a null meizi yields false instead of throwing; the same
     * holds for the three checks below.
     */
    public boolean isUseOtherMeizi() {
        return MEIZI_OTHER.equals(meizi);
    }

    public boolean isUseSaasMeizi() {
        return MEIZI_SAAS.equals(meizi);
    }

    public boolean isUseCloudMeizi() {
        return MEIZI_CLOUD.equals(meizi);
    }

    public boolean isUseLetvMeizi() {
        return MEIZI_LETV.equals(meizi);
    }


    public boolean isPlayingAd() {
        return playingAd;
    }

    /**
     * Only the false case touches the offset. Turning ads on keeps whatever offset was set before.
     */
    void setPlayingAd(boolean playingAd) {
        this.playingAd = playingAd;
        if (!playingAd) {//结束广告时清空广告时移补偿时间
            setShiftOffset(0);
        }
    }

    public boolean isSeeking() {
        return seeking;
    }

    void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public boolean isTimeShirtSeeking() {
        return timeShirtSeeking;
    }

    void setTimeShirtSeeking(boolean timeShirtSeeking) {
        this.timeShirtSeeking = timeShirtSeeking;
    }

    public boolean isaUrlCheck() {
        return urlCheck;
    }

    void setUrlCheck(boolean urlCheck) {
        this.urlCheck = urlCheck;
    }

    public boolean isUseDefaultAdSkin() {
        return useDefaultAdSkin;
    }

    public int getDecoderMode() {
        return decoderMode;
    }

    public boolean isUsePlayerProxy() {
        return usePlayerProxy;
    }

    boolean canSeek() {
        return canSeek;
    }

    /**
     * setUseTimeShift(true) cannot enable time shift on its own. PlayProxy.reset zeroes the shift
     * time, which turns this off regardless of the flag.
     */
    public boolean isUseTimeShift() {
        //时移时间为0时不使用时移
        return getTimeShiftTime() != 0 && useTimeShift;
    }

    public boolean isCanbeDownload() {
        return canBeDownload;
    }

    void setCanBeDownload(boolean canBeDownload) {
        this.canBeDownload = canBeDownload;
    }

    public String getTimerBackgroundColor() {
        return timerBackgroundColor;
    }

    public String getTimerTextColor() {
        return timerTextColor;
    }

    public float getTimerTextSize() {
        return timerTextSize;
    }

    public int getTimerPosition() {
        return timerPosition;
    }

    /**
     * This returns the internal array itself, so a caller writing into it changes the stored size.
     */
    public int[] getTimerRectSize() {
        return timerRectSize;
    }

    public void setTimerBackgroundColor(String timerBackgroundColor) {
        this.timerBackgroundColor = timerBackgroundColor;
    }

    public void setTimerPosition(int timerPosition) {
        this.timerPosition = timerPosition;
    }


    public void setTimerTextSize(float timerTextSize) {
        this.timerTextSize = timerTextSize;
    }

    public void setTimerTextColor(String timerTextColor) {
        this.timerTextColor = timerTextColor;
    }

    public void setTimerRectSize(int w, int h) {
        // A new two-slot array is made only if the field was nulled. Otherwise the values are
        // written in place, so arrays returned earlier see the new size.
        if (timerRectSize == null) {
            timerRectSize = new int[2];
        }
        timerRectSize[0] = w;
        timerRectSize[1] = h;
    }
}
