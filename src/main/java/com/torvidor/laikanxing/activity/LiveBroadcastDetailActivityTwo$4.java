package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.torvidor.laikanxing.bean.LiveScreenBean;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.UIUtils;

import java.util.List;

/**
 * Routes replies of the page's requests; failures and errors both go to handleFailSelf.
 */
class LiveBroadcastDetailActivityTwo$4 extends NetHandler {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$4(LiveBroadcastDetailActivityTwo activity, Context context) {
        super(context);
        this.activity = activity;
        return;
    }

    @Override
    public void handleError(Message message) {
        this.activity.handleFailSelf(message);
        return;
    }

    @Override
    public void handleFail(Message message) {
        this.activity.handleFailSelf(message);
        return;
    }

    @Override
    public void handleSuccess(Message message) {
        // Runs for every successful reply, before the per-code handling below.
        this.activity.handleSucessForBaseData(message);
        if (message.what == 608) {
            this.activity.liveBean = ((LiveHttpResponseBean) message.obj);
            if (this.activity.liveBean != null) {
                this.activity.mStarId = String.valueOf(this.activity.liveBean.getStarId());
                this.activity.tv_live_broadcast_title.setText(this.activity.liveBean.getTitle());
                // Flag 1 shows the activity badge in both portrait and landscape layouts; the
                // picture loads only for a non-empty URL, as a 40 sp circle.
                if (this.activity.liveBean.getLiveActivityFlag() == 1) {
                    this.activity.video_detail_bottomimg_activity.setVisibility(0);
                    this.activity.live_land_imag_activity.setVisibility(0);
                    if (!TextUtils.isEmpty(this.activity.liveBean.getLiveActivityPicUrl())) {
                        LKXImageLoader.getInstance().displayImage(this.activity.liveBean.getLiveActivityPicUrl(), this.activity.video_detail_bottomimg_activity, DensityUtils.sp2px(this.activity.mContext, 40.0F), DensityUtils.sp2px(this.activity.mContext, 40.0F), this.activity.circleDisplayOptionDefault);
                        LKXImageLoader.getInstance().displayImage(this.activity.liveBean.getLiveActivityPicUrl(), this.activity.live_land_imag_activity, DensityUtils.sp2px(this.activity.mContext, 40.0F), DensityUtils.sp2px(this.activity.mContext, 40.0F), this.activity.circleDisplayOptionDefault);
                    }
                }
                // Reached only with a non-null liveBean; $5 reads liveBean.getTagList() without a
                // null check.
                this.activity.calculateTagList();
            }
        } else {
            if (message.what == 667) {
                if (message.obj != null) {
                    List words = ((List) message.obj);
                    if (words != null) {
                        // An empty or null list is ignored, keeping the current marquee and its
                        // timer.
                        if (words.size() > 0) {
                            // The first non-empty batch is taken as is, even if its first entry
                            // has empty content.
                            if (this.activity.mMarqueeWordList != null && !this.activity.mMarqueeWordList.isEmpty()) {
                                // Only replace the marquee text when a different entry arrives
                                if (!TextUtils.isEmpty(((LiveScreenBean) words.get(0)).getContent())) {
                                    if (((LiveScreenBean) this.activity.mMarqueeWordList.get(0)).getId() != ((LiveScreenBean) words.get(0)).getId()) {
                                        this.activity.mMarqueeWordList = words;
                                        this.activity.live_tv_marquee_word.setText(this.activity.addSpaceWord(((LiveScreenBean) this.activity.mMarqueeWordList.get(0)).getContent()));
                                    }
                                }
                            } else {
                                this.activity.mMarqueeWordList = words;
                                this.activity.live_tv_marquee_word.setText(this.activity.addSpaceWord(((LiveScreenBean) this.activity.mMarqueeWordList.get(0)).getContent()));
                            }
                            // isStop is read from the new batch even when its text was not taken.
                            if (((LiveScreenBean) words.get(0)).getIsStop() == 1) {
                                this.activity.controlMarquee(false);
                            } else {
                                this.activity.controlMarquee(true);
                            }
                            // refreshTime is in seconds and comes from the kept list's first
                            // entry: 30 gives a 30000 ms timer.
                            this.activity.startMarqueeTimer(((LiveScreenBean) this.activity.mMarqueeWordList.get(0)).getRefreshTime() * 1000L);
                        }
                    }
                }
            } else {
                if (message.what == 668) {
                    if (message.obj != null) {
                        List words = ((List) message.obj);
                        if (words != null) {
                            if (words.size() > 0) {
                                // Same rules as the marquee branch: the first batch is taken as
                                // is, later ones only when the first id differs and its content is
                                // non-empty.
                                if (this.activity.mSpeechWordList != null && !this.activity.mSpeechWordList.isEmpty()) {
                                    // Only replace the speech text when a different entry arrives
                                    if (!TextUtils.isEmpty(((LiveScreenBean) words.get(0)).getContent())) {
                                        if (((LiveScreenBean) this.activity.mSpeechWordList.get(0)).getId() != ((LiveScreenBean) words.get(0)).getId()) {
                                            this.activity.live_tv_speech.setText(((LiveScreenBean) words.get(0)).getContent());
                                            this.activity.mSpeechWordList = words;
                                        }
                                    }
                                } else {
                                    this.activity.mSpeechWordList = words;
                                    this.activity.live_tv_speech.setText(((LiveScreenBean) this.activity.mSpeechWordList.get(0)).getContent());
                                }
                                if (((LiveScreenBean) words.get(0)).getIsStop() == 1) {
                                    this.activity.controlSpeechWord(false);
                                } else {
                                    this.activity.controlSpeechWord(true);
                                }
                                // Seconds to milliseconds, from the kept list: refreshTime 15
                                // schedules 15000 ms.
                                this.activity.startSpeechimer(((LiveScreenBean) this.activity.mSpeechWordList.get(0)).getRefreshTime() * 1000L);
                            }
                        }
                    }
                } else {
                    if (message.what == 223) {
                        // Clears whichever comment box belongs to the current orientation.
                        if (!UIUtils.isPortraitScreen(this.activity.mContext)) {
                            this.activity.clearComment(this.activity.live_land_edit_comment);
                        } else {
                            this.activity.clearComment(this.activity.et_publish);
                        }
                    }
                }
            }
        }
        return;
    }
}
