/* Stand-in for the LeCloud SDK's download media-info worker (com.lecloud.download.control.worker,
 * not available here): a VOD worker whose results (rates, title, download permission) go to a
 * DownloadVodCallback instead of a player. */
package com.lecloud.download.control.worker;

import android.content.Context;

import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.dispatcher.worker.VodPlayWorker;
import com.lecloud.js.webview.JavaJsProxy;

import java.util.LinkedHashMap;

public class DownloadVodWorker extends VodPlayWorker {

	public interface DownloadVodCallback {
		void canBeDownload(boolean isCanBeDownload);

		void getVideoInfo(LinkedHashMap<String, Video> videoUrl, String videoName, String defaultKey);

		void onError();
	}

	final DownloadVodCallback callback;
	String videoTitle;

	public DownloadVodWorker(Context context, JavaJsProxy jsProxy, DownloadVodCallback callback) {
		super(context, jsProxy);
		this.callback = callback;
		registerCallback(new DownloadVodWorkerCallback(this));
	}
}
