/*
 * Sends one HTTP request through a list of UrlBody targets, and can first ask the page script
 * whether the request may go out. doWork sends the first target's url, method, variables and
 * header to JavaJsProxy.request. An allow value of 1 in the answer leads to volley(). Any other
 * allow value, or an invalid answer, goes to notifyOnFail. With no proxy, or if an exception is
 * thrown, doWork calls volley() directly. volley() submits the target at urlBodyIndex with
 * mLocalParser and mLocalCallback, which choose between retryDelay() and passing the outcome to
 * the caller's callback. urlBodyIndex and each UrlBody's retry count are shared state that
 * checkRequestQueen moves forward on every retry decision.
 */
package com.lecloud.js.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.BaseNeedRetryCallback;
import com.lecloud.base.net.BaseRequest;
import com.lecloud.base.net.VolleyExecutor;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.js.webview.JSExecutor;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.JavaJsResult;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.NetworkUtils;
import com.lecloud.test.usetime.UseTimeResult;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeJsHttp<T> {

	private static final String TAG = "LeJsHttp";
	private static final boolean useJsHttp = true;

	private Context context;
	JavaJsProxy jsProxy;
	List<UrlBody> retryServers;
	/**
	 * Index into retryServers of the target being tried. Only checkRequestQueen changes it, by one
	 * step forward, and it never goes past the last entry.
	 */
	private int urlBodyIndex = 0;
	BaseCallback<T> callback;
	BaseJsonParser<T> parser;
	String tagTodo;

	/**
	 * 
	 * @param context 作用域
	 * @param tagTodo 本次请求工作的标志标签
	 * @param jsProxy js代理，必须在主线程中创建
	 * @param retryServers UrlBody列表，请求失败后，同url重试次数依UrlBody里的为准，若UrlBody 设置重试10次，
	 * 则第一个请求失败后，重试10次后再请求第二个UrlBody，以此类推
	 * @param callback 回调
	 * @param parser 解析器
	 */
	public LeJsHttp(Context context, String tagTodo, JavaJsProxy jsProxy, List<UrlBody> retryServers,
			BaseCallback<T> callback, BaseJsonParser<T> parser) {
		this.context = context;
		this.retryServers = retryServers;
		this.callback = callback;
		this.parser = parser;
		this.jsProxy = jsProxy;
		this.tagTodo = tagTodo;
	}

	String requestUrl;// 发起过请求的url ，用于回调中设值
	String jsType;
	String responseBody;// 用于回调中设值
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	public void doWork() {
		// 调用js 过滤
		if (jsProxy != null) {
			// The filter query always describes the first target, while the blocking message below
			// reads the target at urlBodyIndex.
			UrlBody body = retryServers.get(0);
			JSONObject json = new JSONObject();
			try {
				UseTimeResult.startByTag("http发起前，js等待过滤耗时");
				json.put("url", body.getUrl());
				json.put("method", body.getStrMethod());
				json.put("variables", MapToJson(body.getVariables()));
				json.put("header", MapToJson(body.getHeader()));
				// From the main thread, request queues the script, and this callback later runs on
				// the proxy's worker thread, so volley() and notifyOnFail are reached from that
				// thread.
				jsProxy.request(tagTodo, json, new JSExecutor.JsReturnDataCallback() {
					
					@Override
					public void run(String tag, String result){
						UseTimeResult.endByTag("http发起前，js等待过滤耗时");
						JavaJsResult data = new JavaJsResult(result);
						Map<String, String> filterResult;
						if(data.isValid())
						{
							filterResult = data.getResultMap();
							if (filterResult != null) {
								for (String key : filterResult.keySet()) {
									UrlBody body = retryServers.get(urlBodyIndex);
									if (key.equals("allow")) {
										int allow = Integer.valueOf(filterResult
												.get(key));
										// Only the exact value 1 lets the request go out. 0, 2 or
										// any other number is reported as a code 600 failure that
										// carries the target url and the raw filter answer.
										if (allow == 1) {//允许使用http
											volley();
										} else { 
											// 不允许使用http
											// 组装数据直接回调
											String message = body.getUrl() + "出发阻止\n"
											        + result;
											ResultJson json = new ResultJson(tagTodo,
											        600, message, "");
											notifyOnFail(new VolleyError(json));
										}
									}
								}
							}
						}
						else
						{
							String message = tagTodo + "le js http run error!";
							ResultJson json = new ResultJson(tagTodo, data.getCode(),message, "");
							notifyOnFail(new VolleyError(json));
						}
					}
				});
			} catch (Exception e) {
				// Any exception while building the query or passing it to the proxy skips the
				// filter and sends the request directly.
				LeLog.ePrint(TAG, "dowork use default http", e);
				volley();
			}
		} else {
			volley();
		}
	}

	/**
	 * Leaves out entries whose value is null or empty, and returns an empty object for a null map.
	 * Example: {a:"1", b:""} becomes {"a":"1"}.
	 */
	public static JSONObject MapToJson(Map<String, String> map) {
		JSONObject json = new JSONObject();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				try {
					String val = entry.getValue();
					if (TextUtils.isEmpty(val)) {
						LeLog.d(TAG, "build http parameter val is empty then delete key");
					} else {
						json.put(entry.getKey(), val);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}

	final void volley() {
		try {
			BaseRequest.Builder<T> builder;
			// Reads the target at urlBodyIndex, so after checkRequestQueen moves the index, a
			// retry goes to the next server.
			UrlBody body = retryServers.get(urlBodyIndex);
			builder = new BaseRequest.Builder<T>().setMethod(body.getMethod())
			        .setDataParser(mLocalParser).setConnectTimeout(5000)
			        .setReadTimeout(8000).setCallback(mLocalCallback)
			        .setUrl(body.getUrl());
			if (body.getVariables() != null && body.getVariables().size() > 0) {
				// GET sends variables as query parameters; any other method sends
				// getPostBody(). With no variables, neither is set.
				if (body.getMethod() == Request.Method.GET) {
					builder.setParameters(body.getVariables());
				} else {
					builder.setBody(body.getPostBody());
				}
			}
			// Header entries go to the builder without the empty-value filtering that MapToJson
			// applies.
			if (body.getHeader() != null) {
				Map<String, String> header = body.getHeader();
				for (Map.Entry<String, String> entry : header.entrySet()) {
					builder.addHeader(entry.getKey(), entry.getValue());
				}
			}
			BaseRequest<T> request = builder.build();
			VolleyExecutor.getInstance(context).submit(request);
			// requestUrl is later given to the caller's callback in onSuccess. responseBody is
			// reset for each attempt.
			this.requestUrl = request.getUrl();
			this.responseBody = "";
		} catch (Exception e) {
			String message = tagTodo + "le js http run error!";
			LeLog.ePrint(TAG, message, e);
			VolleyError volleyError = new VolleyError(message, e);
			// A failure to build or submit goes through the same retry rules as a network failure.
			mLocalCallback.onFail(volleyError);
		}
	}

	private BaseCallback<T> mLocalCallback = new BaseCallback<T>() {
		@Override
		public void onFail(VolleyError error) {

			if (NetworkUtils.isNetworkAvailable()) {
				LeLog.ePrint(TAG, "网络请求失败" + getCurrentUrlBody().getUrl() + "\n"
				        + LeLog.getStackTraceString(error));
				try {
					// Status 302, 304, 400 or 401 skips the retry list. Any other failure,
					// including one with no response, uses up one retry.
					if (error.networkResponse != null
					        && (error.networkResponse.statusCode == 302
					                || error.networkResponse.statusCode == 304
					                || error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 401)) {
						notifyOnFail(error);// 直接回调错误
					} else {
						if (checkRequestQueen()) {
							LeLog.dPrint(TAG, "http request onFail, next is retry");
							retryDelay();
						} else {// 如果地址和重试次数设置完毕，就要回调取出错误。
							notifyOnFail(error);
						}
					}
				} catch (Exception e) {
					// Any exception while scheduling, for example new Handler() on a thread
					// without a Looper, ends in notifyOnFail with the original error.
					LeLog.e(TAG, "schdule urlbody error", e);
					notifyOnFail(error);
				}
			} else {
				LeLog.ePrint(TAG, "因为网络已断开，请求失败");
				notifyOnFail(error);// 直接回调错误
			}
		}

		@Override
		public void onSuccess(ResultJson result) {
			if (result != null && callback != null) {

				callback.setUrl(requestUrl);
				callback.setBody(responseBody);
				// A BaseNeedRetryCallback can reject a successful response. It is retried like a
				// failure while targets remain, and once they run out the rejected result is still
				// delivered as a success.
				if (callback instanceof BaseNeedRetryCallback
					        && ((BaseNeedRetryCallback) callback).isNeedRetry(result)) {
					if (checkRequestQueen()) {
						LeLog.ePrint(TAG, "该请求虽然成功了 但是返回的数据不合法 再重试一次");
						retryDelay();
					} else {
						callback.onSuccess(result);
					}
				} else {
					callback.onSuccess(result);
				}
			}
		}
	};

	/**
	 * 解析器
	 */
	private BaseJsonParser<T> mLocalParser = new BaseJsonParser<T>() {

		// Turns the raw ResultJson into T with the caller's parser. A null result, a missing
		// parser, an unsuccessful result or a parse exception becomes a VolleyError.
		@Override
		public T parse(ResultJson resultJson) throws JSONException, VolleyError {
			T result = null;
			if (resultJson != null) {
				if (parser == null) {
					// 未设置解析器
					throw new VolleyError("parser not set");
				}
				if (resultJson.isSuccess()) {
					try {
						result = parser.parse(resultJson);
					} catch (Exception e) {
						// 数据解析异常
						throw new VolleyError("data json decode error:" + e.getMessage(), e);
					}
				} else {
					// 返回结果不正确
					throw new VolleyError(resultJson);
				}
			} else {
				// 请求数据结果为空
				throw new VolleyError("resultJson ==null");
			}

			return result;
		}
	};

	/**
	 * 检查请求列表 返回是否还有请求可以使用
	 */
	final boolean checkRequestQueen() {
		// Counts one failure on the current target and tells whether another attempt is left.
		// Example with two targets, the first with retryNum 2: the first failure sets its count to
		// 1, below 2, so the same url is retried. The second failure sets it to 2, so urlBodyIndex
		// moves to 1 and true is returned. On the last target, reaching retryNum returns false and
		// the index stays. A retryNum of 0 or 1 moves on after one failure.
		final int MAX_SERVER_COUNT = retryServers.size();
		UrlBody errorBody = getCurrentUrlBody();
		errorBody.setCurrentRetryIndex(errorBody.getCurrentRetryIndex() + 1);// 计数+1
		if (errorBody.getCurrentRetryIndex() >= errorBody.getRetryNum()) {// 重试次数达到
			if (urlBodyIndex >= MAX_SERVER_COUNT - 1) {
				return false;
			} else {
				urlBodyIndex = urlBodyIndex + 1;
			}
		}
		return true;
	}

	final void retryDelay() {
		UrlBody currentBody = getCurrentUrlBody();
		// new Handler() binds to the calling thread's Looper, so the next volley() runs there
		// after retryTime milliseconds. retryTime is read from the target current after any index
		// change.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				volley();
			}
		}, currentBody.getRetryTime());
	}

	final UrlBody getCurrentUrlBody() {
		return retryServers.get(urlBodyIndex);
	}

	/**
	 * 回调
	 */
	final void notifyOnFail(VolleyError e) {
		if (callback != null) {
			callback.onFail(e);
		}
	}

	public static String getAPIHost(String url) {
		String host = url;
		if (url.indexOf("?") != -1) {
			host = url.substring(0, url.indexOf("?"));
		}
		return host;
	}

	public static Map<String, String> getVariables(String url) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			// With no '?', indexOf gives -1, so the whole url is treated as the query. Example:
			// "h?x=1&y=&z" gives {x:"1", y:""}.
			String value = url.substring(url.indexOf("?") + 1, url.length());
			String keyvalues[] = value.split("&");
			for (String keyval : keyvalues) {
				try {
					// A pair with no '=' throws here and is logged and skipped. Only the first '='
					// splits, so "x=1=2" gives x="1=2". For a repeated key, the last value wins.
					String key = keyval.substring(0, keyval.indexOf("="));
					String val = keyval.substring(keyval.indexOf("=") + 1, keyval.length());
					map.put(key, val);
				} catch (Exception e) {
					LeLog.ePrint(TAG, "[getVariables] error:" + keyval, e);
				}
			}
		} catch (Exception e) {

		}

		return map;
	}
}
