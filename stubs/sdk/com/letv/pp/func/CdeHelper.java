/* Stand-in for the Letv CDE P2P/proxy service client (com.letv.pp, not available here). There is
 * no local CDE service: start() reports a connected local service at once, and every URL is
 * handed back unchanged (no linkshell signing, no proxying). */
package com.letv.pp.func;

import android.content.Context;

public class CdeHelper {

	public interface OnServiceConnectionListener {
		void onConnected(boolean isLocalService, boolean isConnected);
	}

	private static CdeHelper sInstance;
	private OnServiceConnectionListener listener;
	private boolean ready;
	private final String initParams;

	private CdeHelper(Context context, String initParams) {
		this.initParams = initParams;
	}

	public static synchronized CdeHelper getInstance(Context context, String initParams) {
		if (sInstance == null) {
			sInstance = new CdeHelper(context, initParams);
		}
		return sInstance;
	}

	public void setOnServiceConnectionListener(OnServiceConnectionListener listener) {
		this.listener = listener;
	}

	public void start() {
		ready = true;
		if (listener != null) {
			listener.onConnected(true, true);
		}
	}

	public void stop() {
		ready = false;
		if (listener != null) {
			listener.onConnected(true, false);
		}
	}

	public boolean isReady() {
		return ready;
	}

	public String getLinkshellUrl(String url) {
		return url;
	}

	public String getPlayerUrl(String url, String mediaType) {
		return url;
	}

	public void stopPlay(String url) {
	}

	public String getServiceVersion() {
		return "stand-in";
	}

	public long getServicePort() {
		return -1;
	}
}
