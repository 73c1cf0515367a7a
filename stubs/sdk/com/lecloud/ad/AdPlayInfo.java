/* Stand-in for the LeCloud SDK's ad play info (com.lecloud.ad, not available here; no ads are
 * served): the ads to play in a row and the URI of their joined stream. */
package com.lecloud.ad;

import com.lecloud.ad.types.BaseAdElement;
import com.lecloud.dispatcher.worker.ADResultDataDefault;

import java.io.Serializable;
import java.util.ArrayList;

public class AdPlayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<BaseAdElement> adElementMimes;
	public String muri;

	public AdPlayInfo(ADResultDataDefault data) {
		adElementMimes = data.adElementMimes;
		muri = data.muri;
	}
}
