/*
 * Collects per-phase timings in a static map of UseTime objects keyed by tag, and maps request
 * URLs to tags by prefix. Start, end and clear do nothing unless DEBUG is true, and DEBUG is
 * false, so the map stays empty. print reports every tag except TAG_TOTAL, then their sum, then
 * the total minus that sum.
 */
package com.lecloud.test.usetime;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UseTimeResult {
	public static final boolean DEBUG = false;
	
	public static final String TAG_TOTAL = "开始到第一帧总耗时" ;
	public static final String TAG_ACTION = "活动接口耗时";
	public static final String TAG_LIVE = "直播媒资接口耗时";
	public static final String TAG_DISPACHER = "调度耗时";
	public static final String TAG_CDN = "CDN耗时";
	public static final String TAG_GPC = "GPC点播媒资耗时";
	
	public static final String TAG_JS_REQUEST = "http发起前，js等待过滤耗时";
	public static final String TAG_JS_PARSER = "js过滤服务器返回数据耗时";
	
	public static final String ACTION_API = "http://api.live.videocloud.example/rtmp/getActivityInfoForPlayer";
	public static final String LIVE_API = "http://api.live.videocloud.example/v3/rtmp/rtmplive/playInfo";
	public static final String DISPACHER_API = "http://live.coop.gslb.videoportal.example";
	public static final String GPC_API = "http://api.videocloud.example/gpc.php";
	private static Map<String,UseTime> map = new HashMap<String,UseTime>();
	
	public static void startByUrl(String url){
		if(DEBUG){
			String tag = getTagByUrl(url);
			if(tag != null){
				
				startByTag(tag);
			}
		}
		
	}
	/**
	 * Prefixes are checked in order and the first match wins. An empty or unknown URL yields null,
	 * which callers skip.
	 */
	private static String getTagByUrl(String url) {
		String tag = null;
		if(!TextUtils.isEmpty(url)){
			if(url.startsWith(ACTION_API)){
				tag = TAG_ACTION;
			}else if(url.startsWith(LIVE_API)){
				tag = TAG_LIVE;
			}else if(url.startsWith(DISPACHER_API)){
				tag = TAG_DISPACHER;
			}else if(url.startsWith(GPC_API)){
				tag = TAG_GPC;
			}
		}
		
		return tag;
	}
	public static void endByUrl(String url){
		if(DEBUG){
			String tag = getTagByUrl(url);
			if(tag != null){
				endByTag(tag);
			}
		}
	}
	/**
	 * The first start for a tag creates its UseTime, which starts itself. Later starts restart the
	 * clock and keep the accumulated use.
	 */
	public static void startByTag(String tag){
		if(DEBUG){
			UseTime t = map.get(tag);
			if( t == null){
				t = new UseTime(tag);
				map.put(tag, t);
			}else{
				t.start();
			}
		}

	}
	/**
	 * An end with no prior start for that tag is ignored.
	 */
	public static void endByTag(String tag){
		if(DEBUG){
			UseTime t = map.get(tag);
			if( t != null){
				t.end();
			}
		}
		
	}
	
	public static void clear(){
		if(DEBUG){
			map.clear();
		}
	}
	
	
	public static String print(){
		long use = 0;
		UseTime total = null;
		StringBuilder sb = new StringBuilder("");
		UseTime t;
		
		// HashMap order is unspecified, so the lines come in no fixed order. Example: action 120
		// and CDN 80 with a total of 500 give 以上耗时:200 and 其他耗时:300.
		for(String tag : map.keySet()){
			t = map.get(tag);
			if(tag.equals(TAG_TOTAL)){
				total = t;
				continue;
			}
			use += t.use;
			sb.append(t.toString()).append("\n");
		}
		sb.append("以上耗时:").append(use).append("\n");
		
		if(total != null){
			sb.append(total.toString()).append("\n");
			sb.append("其他耗时:").append(total.use - use).append("\n");
		}
		
		return sb.toString();
	}
}
