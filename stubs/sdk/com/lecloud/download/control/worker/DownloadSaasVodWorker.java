/* Stand-in for the LeCloud SDK's SaaS download media-info worker
 * (com.lecloud.download.control.worker, not available here): as DownloadVodWorker, on the SaaS
 * VOD worker. */
package com.lecloud.download.control.worker;

import android.content.Context;

import com.lecloud.dispatcher.sass.SaasVodPlayWorker;
import com.lecloud.js.webview.JavaJsProxy;

public class DownloadSaasVodWorker extends SaasVodPlayWorker {

	final DownloadVodWorker.DownloadVodCallback callback;
	String videoTitle;

	public DownloadSaasVodWorker(Context context, JavaJsProxy jsProxy, DownloadVodWorker.DownloadVodCallback callback) {
		super(context, jsProxy);
		this.callback = callback;
		registerCallback(new DownloadSaasVodWorkerCallback(this));
	}
}
