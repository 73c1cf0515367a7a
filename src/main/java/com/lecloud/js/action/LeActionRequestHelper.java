/*
 * Builds and sends three activity requests through LeJsHttp: the activity configuration, the
 * online user count, and a report POST. Each method returns at once, without calling the callback,
 * when its id check fails. Otherwise it puts the id and fixed parameters into a map, wraps them in
 * a single UrlBody and starts the request with doWork. The callback passed in receives the result.
 * The first two requests supply a parser; the report passes none.
 */
package com.lecloud.js.action;

import android.text.TextUtils;

import com.lecloud.LeConstants;
import com.lecloud.base.net.BaseCallback;
import com.lecloud.js.action.entity.ActionLiveConfig;
import com.lecloud.js.action.entity.LinePeople;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运营活动相关的js http请求
 */
public class LeActionRequestHelper {
	//请求运营活动配置
	private static final String ACTION_CONFIG_URL="http://api.live.videocloud.example/rtmp/getPlayerConfigeration";
	//请求运营活动在线人数
	private static final String ACTION_LINE_PEOPLE="http://api.live.videocloud.example/rtmp/getOnlineUserCount";
	//上报举报
	private static final String ACTION_INFORM_URL="http://api.live.videocloud.example/rtmp/reportActivity";
	private static LeActionRequestHelper instance;
	
	public static void requestActionConfig(JavaJsProxy jsProxy,String actionId,BaseCallback<ActionLiveConfig> callback){
		// A null or empty actionId sends nothing, and the callback is never invoked.
		if (!TextUtils.isEmpty(actionId)) {
			Map<String, String> params=new HashMap<String, String>();
			params.put("activityId", actionId);
			params.put("spf", "1");
			params.put("ver", "v4");
			List<UrlBody> urlBodies=new ArrayList<UrlBody>();
			// The three requests pass the same UrlBody arguments after the parameter map. Only the
			// URL and the HTTP method differ.
			urlBodies.add(new UrlBody(ACTION_CONFIG_URL, "GET", params, null, 1, 5000, 1));
			new LeJsHttp<ActionLiveConfig>(LeConstants.getContext(), "获取配置信息", jsProxy, urlBodies, callback,new ActionConfigParser()).doWork();
		}
	}
	
	public static void requestLinePeople(JavaJsProxy jsProxy,String actionId,BaseCallback<LinePeople> callback){
		if (!TextUtils.isEmpty(actionId)) {
			Map<String, String> params=new HashMap<String, String>();
			params.put("id", actionId);
			params.put("type", "1");
			params.put("ver", "v4");
			List<UrlBody> urlBodies=new ArrayList<UrlBody>();
			urlBodies.add(new UrlBody(ACTION_LINE_PEOPLE, "GET", params, null, 1, 5000, 1));
			new LeJsHttp<LinePeople>(LeConstants.getContext(), "获取在线人数", jsProxy, urlBodies, callback,new ActionLinePeopleParser()).doWork();
		}
	}
	
	/**
	 * 上报举报信息
	 */
	public static void requestInformMessage(JavaJsProxy jsProxy,String actionId,BaseCallback<LinePeople> callback){
		// Unlike the two methods above, this checks only for null, so an empty id is still sent.
		// It also requires NetworkUtils.getIP() to be non-null, and that value is read again for
		// the "ip" parameter.
		if (actionId!=null && NetworkUtils.getIP()!=null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("activityId", actionId);
			params.put("ip", NetworkUtils.getIP());
			params.put("lientType", "3");
			params.put("ver", "v4");
			List<UrlBody> urlBodies = new ArrayList<UrlBody>();
			urlBodies.add(new UrlBody(ACTION_INFORM_URL, "POST", params, null,
					1, 5000,
					1));
			// No parser is given here, unlike the config and online-count requests.
			new LeJsHttp<LinePeople>(LeConstants.getContext(), "上报举报", jsProxy,
					urlBodies, callback, null).doWork();
		}
	}
}
