/*
 * Plays a sequence of ad elements as one video in an overlay placed over the PlayContext's video
 * container, with a countdown TimerView, and reports ad lifecycle events to each element.
 * handleState reacts to state Bundles from update. State 4201 stores the AdPlayInfo and attaches
 * the overlay, the first-render state starts the timer and the first element, and completion or
 * error tears everything down and calls the listener. findAdIndex derives the current element from
 * the playback position against cumulative element durations. onTimer advances that index and
 * stores it in the context's play state, so a later 4201 can resume at that element.
 */
package com.letv.controller;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.ad.types.BaseAdElement;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.PxUtils;
import com.letv.controller.interfacev1.OnSubstanceListener;
import com.letv.universal.playercore.BasePlayer;
import com.letv.universal.playview.VideoView;
import com.letv.universal.widget.TimerView;

import java.util.Observable;
import java.util.Observer;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SubPlayer extends BasePlayer implements android.view.View.OnClickListener, TimerView.OnTimerListener, Observer {

    private static final String TAG = SubPlayer.class.getSimpleName();

    private VideoView videoView;
    private RelativeLayout overlayLayout;
    private PlayContext playContext;
    private OnSubstanceListener listener;
    /**
     * Index into adPlayInfo.adElementMimes of the element being shown; it can equal the list size
     * once playback passes the summed durations.
     */
    private int currentAdIndex = 0;
    private TimerView timerView;
    private BaseAdElement currentAd;
    private AdPlayInfo adPlayInfo;
    private String clickThroughUrl;

    public SubPlayer(PlayContext playContext, OnSubstanceListener listener) {
        LeLog.d(TAG, "SubPlayer()");
        this.playContext = playContext;
        this.listener = listener;
    }

    /**
     * 设置节目广播更新后，进行的处理
     */
    private void handleState(Bundle data) {
        int state = data.getInt("state");
        switch (state) {
            // Completion falls through into the error cases so both share the teardown below; the
            // state check limits the error callbacks to 100 and 101.
            case 1:
                // 广告完播了
                if (currentAd != null) {
                    currentAd.onAdPlayComplete();
                }
            case 100: // 异常也在这里处理
            case 101:
                if (state == 100 || state == 101) {
                    LeLog.d(TAG, "[error] 广告播放异常！！！请检查");
                    if (currentAd != null) {
                        currentAd.onAdLoadError();
                    }
                }
                // Clearing the context's ad info also resets its play state to 0, so the next ad
                // run starts at the first element.
                setAdPlayInfo(null, false);
                currentAd = null;
                currentAdIndex = 0;
                if (listener != null) {
                    listener.onPlayComplete();
                }
                detachVideoView();
                detachContainer();
                break;
            // The timer pauses and resumes with the player's buffering start and end states.
            case 5:
                timerView.pause();
                break;
            case 6:
                timerView.resume();
                break;
            case 2:
                if (videoView != null && videoView.getPlayer() != null) {
                    // Positions are in milliseconds and the timer works in whole seconds; with a
                    // 30000 ms duration and a 12000 ms position the countdown starts at 18.
                    int position = (int) (videoView.getPlayer().getCurrentPosition() / 1000);
                    int duration = (int) (videoView.getPlayer().getDuration() / 1000);
                    if (adPlayInfo != null) {
                        playContext.setAdPlayInfo(adPlayInfo);
                    }
                    if (position > 0) {
                        timerView.setDuration(duration - position);
                    } else {
                        timerView.setDuration(duration);
                    }
                    timerView.setVisibility(View.VISIBLE);
                    timerView.start();
                    // currentAd is still null only on a fresh start, so the first element is
                    // started here; on a resume, 4201 has already restored it.
                    if (currentAd == null && adPlayInfo != null && adPlayInfo.adElementMimes != null && adPlayInfo.adElementMimes.size() > 0) {
                        currentAd = adPlayInfo.adElementMimes.get(0);
                        if (currentAd != null) {
                            currentAd.onAdPlayStart();
                        }
                    }
                } else {
                    LeLog.ePrint(TAG, "奇特的现象，在IPlayer.MEDIA_EVENT_FIRST_RENDER 事件中，居然得到播放器为空");
                }
                break;
            case 4201:
                adPlayInfo = (AdPlayInfo) data.getSerializable("adPlayInfo");
                // If the context says an ad was already playing, its play state holds the element
                // index saved by onTimer, and that element is resumed instead of restarted.
                if (playContext.isPlayingAd()) {
                    currentAdIndex = playContext.getPlayState();
                    if (currentAdIndex < adPlayInfo.adElementMimes.size()) {
                        currentAd = adPlayInfo.adElementMimes.get(currentAdIndex);
                        currentAd.onAdResumed();
                    }
                }
                // The flag is set after the check above so that the check sees the state from
                // before this run.
                playContext.setPlayingAd(true);
                attachVideoView();
                if (listener != null) {
                    listener.onStartPlay();
                }
                break;
        }
    }

    /**
     * Keeps the context's ad info and playing flag in step; the play state is reset only when the
     * info is cleared.
     */
    private void setAdPlayInfo(AdPlayInfo adPlayInfo, boolean isPlaying) {
        playContext.setAdPlayInfo(adPlayInfo);
        playContext.setPlayingAd(isPlaying);
        if (adPlayInfo == null) {
            playContext.setPlayState(0);
        }
    }

    private void setupVideoView() {
        if (videoView == null) {
            videoView = new VideoView(playContext.getContext());
        }
        // Playback starts from the context's shift offset, which stop() sets to the last position,
        // so a re-setup continues where playback stopped. adPlayInfo must already be set.
        videoView.setDataSource(adPlayInfo.muri, playContext.getShiftOffset());
        videoView.addCallback(this); // 监听videoView所有广播消息
    }

    private boolean isVideoAttached() {
        // The container's tag holds the overlay layout, and the overlay's own tag is checked for a
        // VideoView to tell whether an ad view is already mounted.
        RelativeLayout rl = (RelativeLayout) playContext.getVideoContainer().getTag();
        return rl != null && rl.getTag() instanceof VideoView;
    }

    /**
     * 把广告 videoView 和 timerView 放进 overlayLayout，再挂到视频容器上；已挂载时复用原有的控件。
     */
    private void attachVideoView() {
        if (!isVideoAttached()) {
            LeLog.d(TAG, "attachVideoView() need to attachView");
            ViewGroup videoContainer = playContext.getVideoContainer();
            setupVideoView();
            if (overlayLayout != null) {
                overlayLayout.removeAllViews();
            }
            // addTimerView adds into overlayLayout, so the new layout must exist before it is
            // called.
            overlayLayout = new RelativeLayout(playContext.getContext());
            overlayLayout.removeAllViews();
            addTimerView();
            // Lets the ad video surface sit above other media surfaces in the window.
            videoView.setZOrderMediaOverlay(true);
            RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            overlayLayout.addView(videoView, videoLayoutParams);
            overlayLayout.setBackgroundColor(Color.BLACK);
            // The timer was added before the video, so it is raised to draw over it; clicks on the
            // overlay go to onClick.
            overlayLayout.bringChildToFront(timerView);
            overlayLayout.setOnClickListener(this);
            // An overlay left in the container by an earlier attach is removed before the new one
            // is added and recorded in the tag.
            ViewGroup overlay = (ViewGroup) playContext.getVideoContainer().getTag();
            if (overlay != null && overlay instanceof RelativeLayout) {
                LeLog.d(TAG, "attachVideoView() remove old container!");
                videoContainer.removeView(overlay);
                videoContainer.setTag(null);
            }
            playContext.getVideoContainer().setTag(overlayLayout);
            RelativeLayout.LayoutParams layLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoContainer.addView(overlayLayout, layLP);
        } else {
            // On the reuse path the VideoView comes from the overlay's tag and its TimerView from
            // the VideoView's tag. The timer is then rewired to this instance and restarted.
            Object tag = playContext.getVideoContainer().getTag();
            if (tag instanceof RelativeLayout) {
                Object childTag = ((RelativeLayout) tag).getTag();
                if (childTag instanceof VideoView) {
                    videoView = (VideoView) childTag;
                    timerView = (TimerView) videoView.getTag();
                    timerView.setOnTimerListener(this);
                    timerView.setVisibility(View.VISIBLE);
                    timerView.bringToFront();
                    timerView.start();
                }
                overlayLayout = (RelativeLayout) tag;
            }
        }
    }

    /**
     * 添加 time widget View
     */
    private void addTimerView() {
        LeLog.d(TAG, "addTimerView()");
        timerView = new TimerView(playContext.getContext());
        timerView.setOnTimerListener(this);
        // The default skin takes colour, text size, height in dp and a RelativeLayout rule from
        // the context. Without the default skin, the timer is added hidden with text size 0, and
        // remaining time still reaches the listener through onTimer.
        if (playContext.isUseDefaultAdSkin()) {
            timerView.setGravity(Gravity.CENTER);
            timerView.setTextColor(Color.parseColor(playContext.getTimerTextColor()));
            timerView.setBackgroundColor(Color.parseColor(playContext.getTimerBackgroundColor()));
            timerView.setTextSize(playContext.getTimerTextSize());
            timerView.setVisibility(View.GONE);
            // Index 1 of getTimerRectSize() is used as the timer height.
            int timerSize = PxUtils.dip2px(playContext.getContext(), playContext.getTimerRectSize()[1]);
            android.widget.RelativeLayout.LayoutParams defaultLayoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, timerSize);
            defaultLayoutParams.addRule(playContext.getTimerPosition());
            defaultLayoutParams.rightMargin = PxUtils.dip2px(playContext.getContext(), 5.0F);
            overlayLayout.addView(timerView, defaultLayoutParams);
            timerView.setVisibility(View.VISIBLE);
        } else {
            overlayLayout.addView(timerView);
            timerView.setVisibility(View.GONE);
            timerView.setTextSize(0);
        }
    }

    /**
     * Stops the ad video and empties the overlay but leaves the overlay in the container;
     * detachContainer removes it.
     */
    private void detachVideoView() {
        LeLog.d(TAG, "detattachVideoView() ");
        if (videoView != null) {
            videoView.stop();
        }
        if (overlayLayout != null) {
            overlayLayout.removeAllViews();
            LeLog.d(TAG, "");
        } else {
            LeLog.d(TAG, "videoView not remove??");
        }
        LeLog.d(TAG, "detattachVideoView() ok");
    }

    private void detachContainer() {
        LeLog.d(TAG, "dettachContainer()");
        ViewGroup videoContainer = playContext.getVideoContainer();
        if (videoContainer == null) {
            LeLog.ePrint(TAG, "videoContainer 为空，这个可能导致广告出现 BUG 。。。。。");
        } else {
            // Both the overlay recorded in the container tag and the one held in overlayLayout are
            // removed. Removing a view that is not a child does nothing.
            RelativeLayout vcontainerChild = (RelativeLayout) videoContainer.getTag();
            if (vcontainerChild != null) {
                videoContainer.removeView(vcontainerChild);
            }
        }

        if (overlayLayout != null) {
            if (videoContainer != null) {
                videoContainer.removeView(overlayLayout);
            }
            overlayLayout.setTag(null);
        }
    }

    private void stopTimer() {
        if (timerView != null) {
            timerView.stop();
            timerView.setVisibility(View.GONE);
            LeLog.d(TAG, "stopInternal()");
        }
    }

    @Override
    public void onClick(final View v) {
        // findAdIndex returns the list size once playback passes all elements, and the bounds
        // check turns a click at that point into a no-op. Elements without a click-through URL are
        // not notified.
        int index = findAdIndex();
        if (adPlayInfo != null && adPlayInfo.adElementMimes != null && index < adPlayInfo.adElementMimes.size()) {
            clickThroughUrl = adPlayInfo.adElementMimes.get(index).getClickThrough();
            if (clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
                adPlayInfo.adElementMimes.get(index).onAdClicked(playContext.getContext(), clickThroughUrl); // 广告点击回调到所对应的广告元素中
            }
        }
    }

    @Override
    public void onTimer(int remain) {
        // The displayed time is recomputed from the player as remaining seconds, while the
        // listener receives the timer's own remain value.
        if (videoView != null && videoView.getPlayer() != null) {
            int position = (int) (videoView.getPlayer().getCurrentPosition() / 1000);
            int duration = (int) (videoView.getPlayer().getDuration() / 1000);
            timerView.setTime(duration - position);
        }
        if (listener != null) {
            listener.onPlaying(remain);
        }
        // When the position crosses into another element, the old element completes and the new
        // index is saved as the context's play state for resuming. Then the new element starts.
        if (currentAdIndex != findAdIndex()) {
            if (currentAd != null) {
                currentAd.onAdPlayComplete();
            }
            currentAdIndex = findAdIndex();
            playContext.setPlayState(currentAdIndex);
            if (adPlayInfo != null && adPlayInfo.adElementMimes != null && adPlayInfo.adElementMimes.size() > currentAdIndex) {
                currentAd = adPlayInfo.adElementMimes.get(currentAdIndex);
            }
            if (currentAd != null) {
                currentAd.onAdPlayStart();
            }
        }
    }

    @Override
    public void pause() {
        if (timerView != null) {
            timerView.pause();
        }
        if (currentAd != null) {
            currentAd.onAdPaused();
        }
    }

    @Override
    public void release() {
        super.release();
        detachVideoView();
    }

    @Override
    public void reset() {
        super.reset();
        setAdPlayInfo(null, false);
        detachVideoView();
        detachContainer();
    }

    @Override
    public void start() {
        if (timerView != null) {
            timerView.resume();
        }
    }

    @Override
    public void stop() {
        LeLog.d(TAG, "stop()");
        // Saving the position as the shift offset lets setupVideoView resume the ad from here.
        if (playContext != null && videoView != null && videoView.getPlayer() != null) {
            playContext.setShiftOffset(videoView.getPlayer().getCurrentPosition());
        }
        stopTimer();
    }

    //获取当前的广告索引
    private int findAdIndex() {
        // Element durations are in seconds and the position is in milliseconds. With durations 15
        // and 10 and a position of 20000 ms, element 0 ends at 15000 and element 1 at 25000, so 1
        // is returned. Past 25000 the result is 2, the list size. Without a timer, info or player
        // the result is 0.
        if (timerView != null && adPlayInfo != null && adPlayInfo.adElementMimes != null && videoView.getPlayer() != null) {
            int totalTime = 0;
            int currentTime = (int) videoView.getPlayer().getCurrentPosition();
            for (int i = 0; i < adPlayInfo.adElementMimes.size(); i++) {
                totalTime += adPlayInfo.adElementMimes.get(i).duration;
                if (currentTime <= totalTime * 1000) {
                    return i;
                }
            }
            return adPlayInfo.adElementMimes.size();
        }
        return 0;
    }

    /**
     * 判断当前广告的正放到什么位置
     */
    public int getAdPosition() {
        // Returns milliseconds into the current element: with a first element of 15 s,
        // currentAdIndex 1 and a position of 20000 ms, the result is 5000. Returns 0 when no
        // player exists.
        int time = 0;
        if (videoView != null && videoView.getPlayer() != null) {
            int duration = 0;
            for (int i = 0; i < currentAdIndex; i++) {
                if(i < adPlayInfo.adElementMimes.size()) {
                    duration += adPlayInfo.adElementMimes.get(i).duration;
                }
            }
            time = (int) (videoView.getPlayer().getCurrentPosition() - duration * 1000);
        }
        return time;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification is handled whatever its observable, and data must be a Bundle.
        handleState((Bundle) data);
    }
}
