/* Stand-in for the Letv ad SDK (com.letv.adlib, not available here; no ads are served): an ad
 * request. */
package com.letv.adlib.sdk.types;

import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.Map;

public class ArkAdReqParam {

	public enum AdReqType {
		REQ_Vod, REQ_Live, REQ_Loop, REQ_Offline
	}

	public enum LetvAdZoneType {
		PREROLL
	}

	public AdReqType adReqType;
	public LetvAdZoneType adZoneType;
	public String arkId;
	public Map<String, String> dynamicParams;
	public IPlayerStatusDelegate iPlayerStatusDelegate;
	public String streamId;
	public String uuid;
	public String vid;
	public String vlen;
}
