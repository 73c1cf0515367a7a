/*
 * Sends praise and unpraise requests through anonymous RequestThread subclasses. The body is
 * either a Jackson-serialized PraiseHttpRequestBean or a two-entry map of sourceId and sourceType,
 * and no override parses the reply.
 */
package com.torvidor.laikanxing.net;

import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 赞
 * 
 */
public class NetPraise {
	public static void praise(PraiseHttpRequestBean bean, Handler handler) {
		String params = JacksonHelper.getHelper().writeValueAsString(bean);
		// Only this overload uses startWithLogin instead of start, and its parseJson only prints a
		// blank line.
		new RequestThread(RequestThread.praise, RequestThread.POST, handler, params) {
			@Override
			public void parseJson(Message msg) {
				System.out.println();
			}
		}.startWithLogin();
	}

	/**
	 * 赞
	 * 
	 * @param sourceId
	 *            赞的ID
	 * @param handler
	 * @param type
	 */
	public static void praise(String sourceId, Handler handler, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId);
		// The type int is sent as its decimal string under sourceType.
		map.put("sourceType", String.valueOf(type));
		new RequestThread(RequestThread.praise, RequestThread.POST, handler, map) {
			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * 取消赞
	 * 
	 * @param voteId
	 *            取消赞的ID
	 * @param handler
	 * @param type
	 */
	public static void unPraise(String voteId, NetHandler handler, int type) {
		Map<String, String> map = new HashMap<String, String>();
		// voteId is sent under the key sourceId, the same key praise uses.
		map.put("sourceId", voteId);
		map.put("sourceType", String.valueOf(type));
		new RequestThread(RequestThread.unPraise, RequestThread.POST, handler, map) {
			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * Sends the same map and request as the NetHandler overload; only the handler parameter type
	 * differs.
	 */
	public static void unPraise(String voteId, Handler handler, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", voteId);
		map.put("sourceType", String.valueOf(type));
		new RequestThread(RequestThread.unPraise, RequestThread.POST, handler, map) {
			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}
}
