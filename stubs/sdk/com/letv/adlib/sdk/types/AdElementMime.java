/* Stand-in for the Letv ad SDK (com.letv.adlib, not available here; no ads are served): one ad
 * element. */
package com.letv.adlib.sdk.types;

import java.io.Serializable;

public class AdElementMime implements Serializable {

	private static final long serialVersionUID = 1L;

	public int duration;
	public String mediaFileUrl;
	private String clickThrough;

	public String getClickThrough() {
		return clickThrough;
	}
}
