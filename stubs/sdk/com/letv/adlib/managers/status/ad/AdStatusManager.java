/* Stand-in for the Letv ad SDK (com.letv.adlib, not available here; no ads are served): ad
 * status reports, all no-ops. */
package com.letv.adlib.managers.status.ad;

import com.letv.adlib.sdk.types.AdElementMime;

import java.io.Serializable;

public class AdStatusManager implements Serializable {

	private static final long serialVersionUID = 1L;

	public AdStatusManager(AdElementMime adElementMime) {
	}

	public void onAdClicked() {
	}

	public void onAdLoadError() {
	}

	public void onAdPaused() {
	}

	public void onAdPlayComplete() {
	}

	public void onAdPlayStart() {
	}

	public void onAdResumed() {
	}
}
