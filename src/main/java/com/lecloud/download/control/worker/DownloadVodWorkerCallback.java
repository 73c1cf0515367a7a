/*
 * Adapts dispatcher callbacks to a plain download worker in the same way as the SaaS variant.
 * setMediaInfo records the title on the worker and forwards the download permission.
 * playByDefinition hands the worker's video map, that title and the chosen definition to the
 * worker's callback, so it depends on setMediaInfo having run earlier. onPlayError reduces any
 * error to a call without arguments, and every other callback does nothing.
 */
package com.lecloud.download.control.worker;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.dispatcher.worker.DispacherCallback;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.event.PlayError;

import java.util.LinkedHashMap;

class DownloadVodWorkerCallback implements DispacherCallback {
    final DownloadVodWorker worker;

    DownloadVodWorkerCallback(DownloadVodWorker downloadVodWorker) {
        this.worker = downloadVodWorker;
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
        // The incoming urlMap is ignored in favour of the map the worker already holds.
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
