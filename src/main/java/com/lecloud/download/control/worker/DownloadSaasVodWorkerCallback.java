/*
 * Adapts dispatcher callbacks to a SaaS download worker. Only three callbacks act, and each
 * forwards to the worker's own callback field. The others are empty or return 0. setMediaInfo
 * stores the title on the worker and reports whether download is allowed. playByDefinition then
 * sends the worker's video map and that stored title, so the title is filled only if setMediaInfo
 * ran first. A play error becomes a bare onError call, and the PlayError details are dropped.
 */
package com.lecloud.download.control.worker;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.dispatcher.worker.DispacherCallback;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.event.PlayError;

import java.util.LinkedHashMap;

class DownloadSaasVodWorkerCallback implements DispacherCallback {
    final DownloadSaasVodWorker worker;

    DownloadSaasVodWorkerCallback(DownloadSaasVodWorker downloadSaasVodWorker) {
        this.worker = downloadSaasVodWorker;
    }

    public void prepareVideoView(boolean usePlayLoading) {
    }

    public void playVideoByUrl(String url) {
    }

    public void playVideoAD(AdPlayInfo adPlayInfo) {
    }

    public int getADPlayerCurTime() {
        return 0;
    }

    public void playByDefinition(LinkedHashMap<String, String> urlMap, String definition) {
        // The urlMap argument is not used; the worker's own videoMap is passed together with the
        // requested definition.
        this.worker.callback.getVideoInfo(this.worker.videoMap, this.worker.videoTitle, definition);
    }

    public void playByLive(ActionInfo actionInfo) {
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.worker.videoTitle = mediaInfo.getVideoTitle();
        this.worker.callback.canBeDownload(mediaInfo.isCanBeDownload());
    }

    public void onWorkSuccess() {
    }

    public void onPlayError(PlayError error) {
        this.worker.callback.onError();
    }

    public void onPlayWarning(int cause, String errorMsg) {
    }
}
