/*
 * Plays a live stream. playVideo stores the ids, and startAuth decides whether the live event has
 * already ended by checking ActionInfo, then runs LiveAuth, which reports back through
 * onWorkSuccess or onWorkFail. onWorkSuccess filters the returned streams into streamMap and
 * videoRateMap, both keyed by rate type, fills MediaInfo and hands the rate map to
 * playByDefinition. playVideoByDefinition then looks up the chosen rate type and calls
 * requestDispacher. That method either plays an ended event's URL directly or builds a CDE
 * dispatch URL and passes it to CDEHelper.getUrl.
 */
package com.lecloud.dispatcher.worker;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.base.net.BaseHttpData;
import com.lecloud.dispatcher.auth.LiveAuth;
import com.lecloud.dispatcher.cde.NodeCallBack;
import com.lecloud.dispatcher.play.entity.Stream;
import com.lecloud.dispatcher.play.entity.StreamInfoArray;
import com.lecloud.dispatcher.play.parser.NodeParser;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.lecloud.entity.event.PlayError;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class LivePlayWorker extends BasePlayWorker {

	private static final String TAG = "LivePlayWorker";
	/**
	 * The placeholder is replaced with the negative seek value in requestDispacher.
	 */
	public static final String TIMESHIFT = "&timeshift={???}";
	/**
	 * For HLS the "rtmp" text is replaced with "hls", which changes only the scheme value.
	 */
	private String PARAMS = "&tag=live&platid=10&splatid=1080&format=1&expect=3&scheme=rtmp&ext=m3u8";

	private String liveId;
	private String streamId;
    private LinkedHashMap<String, Stream> streamMap;
    private StreamInfoArray streamInfoArray;

    protected boolean isLetv = false;
    /**
     * Set in startAuth, true only when the LiveInfo for liveId reports that the event has ended.
     */
    private boolean isLiveToVod;

	/**
	 * A value of 0 means playback at the live edge; a negative value adds time shift for HLS.
	 */
	private int seekTime=0;
    private ActionInfo actionInfo;

	public LivePlayWorker(Context context, JavaJsProxy jsProxy, ActionInfo actionInfo) {
		super(context, jsProxy);
		this.actionInfo = actionInfo;
        streamMap = new LinkedHashMap<String, Stream>();
	}

    /**
     * Acts only on a known rate type whose stream is in the STATE_LIVE_IDIE state. It parses that
     * stream's start and end times into MediaInfo and pushes it to the callback.
     */
    public void checkState(String value) {
        if (isDestoryed()) {
            return;
        }
        boolean hasDefinition = streamMap.containsKey(value);
        if (!hasDefinition) {
            return;
        }
        Stream s = streamMap.get(value);

        if (s.getStreamState() == Stream.STATE_LIVE_IDIE) {
            long start=parseTime(s.getStartTime());
            long end= parseTime(s.getEndTime());
            // With no seek, playback is positioned at the stream start through a one-time
            // current-time notification.
            if (seekTime == 0) {
                mediaInfo.setAbTimeShift(1);
                mediaInfo.setNotifyCurrentLiveTime(true);
                mediaInfo.setCurrentLiveTime(start);
            }
            mediaInfo.setLiveBeginTime(start);
            mediaInfo.setLiveEndTime(end);
            workerCallback.setMediaInfo(mediaInfo);
            // Cleared right after the push, so later setMediaInfo calls do not repeat the position
            // jump.
            mediaInfo.setNotifyCurrentLiveTime(false);
            mediaInfo.setCurrentLiveTime(0);
        }

    }
    @Override
    public void destory() {
        super.destory();
        if (streamMap != null) {
            streamMap.clear();
        }
    }

    public String getCurrentStreamId() {
        // Returns an empty string when nothing has played yet or the played definition is not in
        // the map.
        if (mDefinition == null) {
            return "";
        }

        if (streamMap.containsKey(mDefinition)) {
            return streamMap.get(mDefinition).getStreamId();
        }

        return "";
    }

    @Override
    public void onWorkFail(PlayError err) {
        if (isDestoryed()) {
            return;
        }
        workerCallback.onPlayError(err);
    }

    @Override
    public void onWorkSuccess(Object result, BaseHttpData httpData) {
        if (isDestoryed()) {
            return;
        }
        super.onWorkSuccess(result, httpData);
        requestMeiziDone();

        streamInfoArray = (StreamInfoArray) result;
        String reason = "";
        // For an ended event, any stream that has already begun is accepted; otherwise only
        // streams that are currently playing are accepted.
        for (Stream s : streamInfoArray.getStreams()) {
            boolean able = false;

            if (isLiveToVod) {
                if (s.getStreamState() != Stream.STATE_LIVE_NOT_BEGINING) {
                    able = true;
                }
            } else {
                if (s.getStreamState() == Stream.STATE_LIVE_PlAYING) {
                    able = true;
                }
            }

            if (able) {
                // Rate type is the key, so a duplicate rate type replaces the earlier stream but
                // keeps its first insertion position.
                streamMap.put(s.getRateType(), s);
                videoRateMap.put(s.getRateType(), s.getRateName());
            } else {
                // Collects the rejected streams only for the error log below.
                reason += " 直播流信息->  sreamId:" + s.getStreamId() + " 清晰度:" + s.getRateName() + " 状态:"
                        + s.getStreamState();
            }
        }
        if (videoRateMap.isEmpty()) {
            String error;
            // Error code 54 carries one of two messages: an empty server result, or no playable
            // rate when every stream was rejected.
            if (streamInfoArray.getStreams().isEmpty()) {
                error = "服务器返回的结果为空";
            } else {
                error = "没有可以播放的码率";
            }
            LeLog.ePrint(TAG, "直播请求媒资完成 " + error + reason);
            workerCallback.onPlayError(new PlayError(httpData, 54, error));
        } else {
            boolean isPanorama = actionInfo != null ? actionInfo.isPano() : false;
            workerCallback.prepareVideoView(isPanorama);

            LeLog.dPrint(TAG, "直播请求媒资完成，通知上层选取一个清晰度播放");
            mediaInfo.setVideoTitle(streamInfoArray.getTitle());
            mediaInfo.setAbTimeShift(streamInfoArray.getAbTimeShift());
            long beginTime = 0;
            try {
                // An unparsable or missing begin time leaves the value at 0.
                beginTime = Long.parseLong(streamInfoArray.getLiveBeginTime());
            } catch (Exception e) {

            }
            mediaInfo.setLiveBeginTime(beginTime);
            mediaInfo.setServerTime(streamInfoArray.getTimestamp());
            // MediaInfo is delivered before the success notice and the request to choose a
            // definition.
            workerCallback.setMediaInfo(mediaInfo);
            workerCallback.onWorkSuccess();
            workerCallback.playByDefinition(videoRateMap, null);

        }
    }


    /**
     * Parses the pattern in the default time zone into epoch milliseconds and returns 0 when the
     * text does not match.
     */
    public long parseTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long millis = 0;
        try {
            millis = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;

    }

    @Override
    public void playAdDone() {
        if (isDestoryed()) {
            return;
        }
        super.playAdDone();
        // Once the ad finishes, its time is recorded and the rate map is offered again so playback
        // can start.
        workerCallback.playByDefinition(videoRateMap, null);
    }

    public void playBySeekTime(int seekTime) {
        // Replays the current definition at a new seek position.
        playVideoByDefinition(mDefinition, seekTime);
    }

    public void playVideo(String liveId, String streamId, boolean isHls,
                          boolean isLetv) {
        this.liveId = liveId;
        this.streamId = streamId;
        this.mIsHLS = isHls;
        this.isLetv = isLetv;

        startAuth();
    }

    @Override
    public void playVideoByDefinition(String definition) {
        playVideoByDefinition(definition, 0);
    }

    @Override
    public void playVideoByDefinition(String definition, int seekTime) {

        if (isDestoryed()) {
            return;
        }
        // The super call stamps the dispatch start and resets old metrics when an earlier CDE URL
        // is still held.
        super.playVideoByDefinition(definition, seekTime);
        this.seekTime = seekTime;
        LeLog.dPrint(TAG, "播放清晰度为：" + definition + "的视频流");
        // mDefinition changes only on the success path; an unknown rate or an empty URL gives code
        // 1004, and a disconnected CDE gives code 1003.
        if (streamMap.containsKey(definition)) {
            String url = streamMap.get(definition).getStreamUrl();
            if (!TextUtils.isEmpty(url)) {
                if (getCdeHelper().isCdeConnected()) {
                    mDefinition = definition;
                    requestDispacher(url);
                } else {
                    LeLog.ePrint(TAG, "鉴权成功，没有调用播放，由于CDE未初始化成功");
                    workerCallback.onPlayError(new PlayError(
                            1003, "CDE未初始化成功"));
                }
            } else {
                LeLog.ePrint(TAG, "对应的直播码率url为空");
                workerCallback.onPlayError(new PlayError(
                        1004, "码率对应的播放地址为空"));
            }
        } else {
            LeLog.ePrint(TAG, "非法的直播码率：" + definition);
            workerCallback.onPlayError(new PlayError(
                    1004, "视频没有该码率"));
        }

    }

    @Override
    protected void requestDispacher(String url) {
        super.requestDispacher(url);

        // For an ended event the stream URL skips CDE and goes straight to getUrlSuceeful, so the
        // measured dispatch time is close to 0.
        if (isLiveToVod) {
            LeLog.dPrint(TAG, "当前直播已经秒转为点播");
            getUrlSuceeful(url);
        } else {
            String params = PARAMS;
            if (mIsHLS) {
                params = PARAMS.replace("rtmp", "hls");
            }
            url += params;
            // Time shift applies only to HLS with a negative seek. For example, seekTime -30
            // appends "&timeshift=-30".
            if (mIsHLS && seekTime < 0) {
                url += TIMESHIFT.replace("{???}",
                        String.valueOf(seekTime));
            }
            LeLog.dPrint(TAG, "调度地址:" + url);

            // This worker is passed as the listener, and the current JS UUID tags the request.
            getCdeHelper().getUrl(url, getCurrentJsUUID(), mIsHLS, true, false, liveId, jsProxy, mediaInfo.getUserId(), this, new NodeParser(), new NodeCallBack(this, mediaInfo));

        }
    }

    @Override
    protected void startAuth() {
        super.startAuth();
        // Reset on every auth so that the ended state of a previous liveId does not carry over.
        isLiveToVod = false;
        if (actionInfo != null && !TextUtils.isEmpty(liveId)) {
            LiveInfo liveInfo = actionInfo.getLiveInfoById(liveId);
            if (liveInfo != null) {
                isLiveToVod = liveInfo.isEnd();
            }
        }
        LeLog.dPrint(TAG, "点播开始鉴权:" + "liveid:" + liveId + " streamId:"
                + streamId + " isHls:" + mIsHLS + " 是否直播转点播:" + isLiveToVod);

        // Old streams are cleared before the new auth, so checkState and getCurrentStreamId cannot
        // see streams from the previous video.
        streamInfoArray = null;
        streamMap.clear();
        new LiveAuth().liveAuth(context, jsProxy, liveId, streamId, mIsHLS, mediaInfo, this, isLetv);
    }
}
