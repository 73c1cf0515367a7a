/* Stand-in for the LeCloud SDK's ad request result (com.lecloud.dispatcher.worker, not available
 * here; no ads are served). */
package com.lecloud.dispatcher.worker;

import com.lecloud.ad.types.BaseAdElement;

import java.util.ArrayList;

public class ADResultDataDefault {

	public ArrayList<BaseAdElement> adElementMimes = new ArrayList<BaseAdElement>();
	public String muri;
}
