/*
 * Wraps one ad taken from an AdElementMime: createFromAdElementMime copies the click URL, duration
 * and media URL into this object and builds an AdStatusManager for it, and the on* methods forward
 * playback and click events to that manager. Until createFromAdElementMime has run, the manager is
 * null and every event method does nothing, though onAdClicked still tries to open the URL.
 */
package com.lecloud.ad.types;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;

import java.io.Serializable;

public class BaseAdElement implements Serializable {
	private static final long serialVersionUID = 1L;
	private AdElementMime mAdElementMime;
	private String clickUrl;
	public int duration;
	public int index;
	public int mediaFileType;
	public String mediaFileUrl;
	public String streamURL;
	private String shortPath;
	public int errCode = -1;
	public String text;
	public int isRequestOffline;
	public String sid;
	public String pid;
	public String vid;
	public String localPath;
	public boolean hadExposed = false;

	public int clickShowType;

	public String textEx;

	private AdStatusManager mAdStatusManager;

	/**
	 * Returns this so it can be chained after construction. Each call replaces the previous status
	 * manager with a new one bound to the given element.
	 */
	public BaseAdElement createFromAdElementMime(AdElementMime adElementMime) {
		mAdElementMime = adElementMime;
		clickUrl = adElementMime.getClickThrough();
		duration = adElementMime.duration;
		mediaFileUrl = adElementMime.mediaFileUrl;
		mAdStatusManager = new AdStatusManager(adElementMime);

		return this;
	}

	public String getClickThrough() {
		return clickUrl;
	}

	public boolean isComplexAD() {
		// media file type 5 is the only non-complex type
		return mediaFileType != 5;
	}

	/**
	 * Any failure starting the ACTION_VIEW activity, such as no app being able to handle the URL,
	 * is swallowed, so the click is still reported to the status manager.
	 */
	public void onAdClicked(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
		}

		if (mAdStatusManager != null) {
			mAdStatusManager.onAdClicked();
		}
	}

	public void onAdLoadError() {
		if (mAdStatusManager != null) {
			mAdStatusManager.onAdLoadError();
		}
	}

	public void onAdPaused() {
		if (mAdStatusManager != null) {
			mAdStatusManager.onAdPaused();
		}
	}

	public void onAdPlayComplete() {
		if (mAdStatusManager != null) {
			mAdStatusManager.onAdPlayComplete();
		}
	}

	public void onAdPlayStart() {
		if (mAdStatusManager != null) {
			mAdStatusManager.onAdPlayStart();
		}
	}

	public void onAdResumed() {
		if (mAdStatusManager != null) {
			mAdStatusManager.onAdResumed();
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
