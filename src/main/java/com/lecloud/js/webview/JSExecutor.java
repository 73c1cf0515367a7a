/*
 * Runs script strings in a CompatibleWebView from worker threads and, when asked, waits for the
 * page to return the value. executeOnChildThread waits for the base page to load and registers a
 * JSExecutResult in the view. executeBaseScript then wraps the script and posts it to the main
 * thread as a javascript: URL. The wrapped script reports back through prompt, and
 * CompatibleWebView delivers the answer into that result. Failures on the Java side come back as
 * JSON with error -2.
 */
package com.lecloud.js.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lecloud.leutils.LeLog;

import java.text.DecimalFormat;
import java.util.concurrent.TimeoutException;

/**
 * js 执行者
 */
public class JSExecutor {
	public static final String TAG = "JSExecutor";

	/**
	 * js 执行结果回调
	 */
	public interface JsReturnDataCallback {
		void run(String tag, String result);
	}

	CompatibleWebView mWebView;

	public JSExecutor(CompatibleWebView webView) {
		this.mWebView = webView;
		// loadUrl must run on the main thread, so scripts built on worker threads reach it here
		// inside a message bundle.
		mainHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				if (mWebView != null) {
					Bundle data = msg.getData();
					mWebView.loadUrl(data.getString(BUNDLE_KEY));

				} else {
					LeLog.ePrint(TAG, "webview is null, can not send msg");
				}

			}
		};
	}

	private final String BUNDLE_KEY = "script";
	private Handler mainHandler;

	/**
	 * js 执行
	 * 
	 * @param script
	 *            执行的js
	 */
	private void executeBaseScript(String script, JSExecutResult jsResult) {

		StringBuilder build;
		if (mWebView == null) {
			return;
		}
		// Removing "javascript:" and one trailing ';' lets the script follow result.result= as an
		// expression. Example: "javascript:foo(1);" becomes "result.result=foo(1);".
		if (script.startsWith("javascript:")) {
			script = script.substring(11);
		}
		if (script.endsWith(";")) {
			script = script.substring(0, script.length() - 1);
		}
		build = new StringBuilder();
		build.append("javascript:(");
		build.append("function(){");
		build.append("var result=new Object();");
		build.append("try{");
		build.append("result.error=0;");
		build.append("result.result=").append(script).append(";");
		build.append("}catch(e){");
		build.append("result.error=-1;");
		build.append("result.result=e.name+':'+e.message;");
		build.append("}");

		if (jsResult != null) {
			// The key travels in the prompt message so onJsPrompt can find the waiting result. The
			// result object goes as JSON text in the prompt's default value.
			build.append(" return prompt(\"{'name':'" + jsResult.getKey() + "'}\", JSON.stringify(result));");
		} else {

			String newScript = script;
			// With no waiting result, a failure only reaches the page console, showing the first
			// 50 characters of the script with double quotes turned to single.
			if (newScript.length() > 50) {
				newScript = newScript.substring(0, 50) + "...";
			}
			build.append("if(result.error ==-1){console.error(\"run script error! script:'")
			        .append(newScript.replaceAll("\"", "'")).append("\"  + result.result)}");
		}

		build.append("})()");

		Message message = new Message();
		Bundle b = new Bundle();
		b.putString(BUNDLE_KEY, build.toString());
		message.setData(b);
		mainHandler.sendMessage(message);
		build.setLength(0);

	}


	private void waitingLoadBaseJs(String callInfo) throws TimeoutException {
		if (mWebView == null) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		long block = 0;
		// Polls every 50 ms and throws TimeoutException after 40 polls (2000 ms) without loaded.
		// An interrupted sleep is not counted, so the wait can run past 2 s.
		while (!mWebView.isLoaded()) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
				continue;
			}
			block++;
			if (!mWebView.isLoaded()&& block * 50 >= 2000) {
				throw new TimeoutException("load base js Wait timed out");
			}
		}
		if (block != 0) {
			long exeTime = System.currentTimeMillis() - currentTime;
			double s = (Double.parseDouble(String.valueOf(exeTime)) / 1000);
			String format = new DecimalFormat("0.00").format(s);

			LeLog.dPrint("HttpJsProxy", "请求" + callInfo + "之前等待load js耗时:" + format + "s");
		}
	}
	
	/**
	 * Sleeps while the page loads on the main thread, so it is meant for worker threads.
	 */
	public String executeOnChildThread(String script,String callInfo,boolean jsResultAsync){
		if (mWebView == null) {
			return "{" + "\"error\":-2," + "" + "\"result\":\"webview is destoryed!\"" + "}";
		}
		String resultJson = "{" + "\"error\":-2," + "" + "\"result\":\"JavaScript load timeout!\"" + "}";
		try {
			waitingLoadBaseJs(callInfo);
		} catch (TimeoutException e) {
			resultJson = "{" + "\"error\":-2," + "" + "\"result\":\"JavaScript load timeout!\"" + "}";
			return resultJson;
		}
		JSExecutResult jsResult = null;
		if (jsResultAsync) {
			jsResult = new JSExecutResult();

			// Registered before the script is posted, so the prompt can find it.
			mWebView.addJSExecutResult(jsResult, jsResult.getKey());
		}

		executeBaseScript(script, jsResult);
		// When no result is requested, the script is only queued and "" is returned at once.
		if (!jsResultAsync) {
			return "";
		}

		try {
			resultJson = jsResult.waitForResult();
		} catch (TimeoutException e) {
			resultJson = "{" + "\"error\":-2," + "" + "\"result\":\"JavaScript execute timeout!\"" + "}";
			LeLog.ePrint("111", "execute js time out next remove interface:" + jsResult.getKey());
		}

		// The key is removed even after a timeout, so a late prompt with this name no longer finds
		// a waiting result.
		mWebView.removeJSExecutResult(jsResult.getKey());

		return resultJson;
	}
}
