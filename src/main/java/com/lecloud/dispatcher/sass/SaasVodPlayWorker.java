/*
 * Starts SaaS on-demand playback. playVideo stores the user unique, video unique and payer name in
 * a fresh Config, then startAuth builds a SaasGpcResultCallback and sends a GPC request with those
 * three values. When the callback reports a media data exception, retry2Play runs startAuth again
 * with the same Config, so each retry builds a new callback and a new request.
 */
package com.lecloud.dispatcher.sass;

import android.content.Context;

import com.lecloud.dispatcher.gpc.BaseGpcResultCallback.TimeStampRetry;
import com.lecloud.dispatcher.gpc.BaseVodPlayWorker;
import com.lecloud.dispatcher.play.entity.Config;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.entity.event.PlayError;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;

public class SaasVodPlayWorker extends BaseVodPlayWorker {

    public SaasVodPlayWorker(Context context, JavaJsProxy jsProxy) {
        super(context, jsProxy);

    }



    @Override
    protected boolean isDrmVideo(Video video) {
        // The flag comes from the isdrm field set by SaasGpcResultCallback.
        return video.isSaasDrm();
    }

    public void playVideo(String uuid, String vuid, String payerName) {
        // startAuth reads mConfig, so playVideo must run before any call to startAuth, including
        // retries.
        mConfig = new Config();
        mConfig.setUserUnique(uuid);
        mConfig.setVideoUnique(vuid);
        mConfig.setPayerName(payerName);

        startAuth();
    }


    @Override
    protected void startAuth() {
        super.startAuth();
        // The anonymous retry hook calls back into this worker, which passes the
        // MediaDataException event to retry2Play.
        gpcCallback = new SaasGpcResultCallback(mediaInfo, this, new TimeStampRetry() {

            @Override
            public void playLetvMediaDataException() {
                retry2Play(PlayError.MediaDataException);
            }
        });

        new SaasGpcHelper().request(context, jsProxy, mConfig.getUserUnique(),
                mConfig.getVideoUnique(), mConfig.getPayerName(), gpcCallback);
    }

    /**
     * 媒资数据异常：重新鉴权播放
     */
    void retry2Play(int event) {
        LeLog.ePrint(TAG, "媒资数据异常，重新鉴权 event:" + event);
        startAuth();
    }
}
