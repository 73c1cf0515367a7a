/*
 * Java side of the script bridge. It owns a CompatibleWebView, a JSExecutor on that view, and a
 * single worker thread. postEvent, request and response build a call to
 * lecloudMobileSdk.JsBridge.call with makeJs and pass it to runJs. From a worker thread, runJs
 * runs the call inline. From the main thread, it queues the call on the executor, where scripts
 * run one at a time and results come back through a callback. The constructor creates the WebView,
 * so it belongs on the main thread. destory releases the view and stops the executor.
 */
package com.lecloud.js.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lecloud.download.control.DownloadCallback;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.js.event.SdkPrividerJsContext;
import com.lecloud.js.webview.entity.JavaJsResult;
import com.lecloud.js.webview.entity.JsResponseType;
import com.lecloud.leutils.LeLog;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * 和 js代码交互的地方
 */
public class JavaJsProxy {

	public static final String TAG = "JavaJsProxy";

	private final static String JS_HOME = "lecloudMobileSdk.JsBridge";

	// 向js传递的事件名
	public static final String ACTION_INIT = "init";
	public static final String ACTION_CONNECT = "connect";
	public static final String ACTION_DEFINITION = "definition";
	public static final String ACTION_PLAY = "play";
	public static final String ACTION_PLAYSTOP = "playStop";

	public static final String ACTION_START = "start";
	public static final String ACTION_STOPPLAY = "stopPlay";
	public static final String ACTION_BUFFEREMPTY = "bufferEmpty";
	public static final String ACTION_BUFFERFULL = "bufferFull";
	public static final String ACTION_PAUSE = "pause";
	public static final String ACTION_RESUME = "resume";

	public static final String ACTION_SEEK = "seek";


	public static final String ACTION_ERROR = "error";

	private SdkPrividerJsContext jsContext;

	private CompatibleWebView mWebView;
	JSExecutor jsExecutor;

	/**
	 * One thread, so queued scripts run in the order they were submitted, and each waits for the
	 * previous result.
	 */
	private ExecutorService singleThreadService;

	/**
	 * 
	 * @param jsContext js事件监听接口
	 * @param context 作用域
	 * 
	 */
	public JavaJsProxy(SdkPrividerJsContext jsContext, Context context) {
		this.jsContext = jsContext;
		mainHandler = new Handler(Looper.getMainLooper());
		mWebView = new CompatibleWebView(context);
		mWebView.init(jsContext);
		jsExecutor = new JSExecutor(mWebView);
		singleThreadService = Executors.newSingleThreadExecutor(new MyThreadFactory());
	}

	Handler mainHandler;

	/**
	 * 生成事件
	 * 
	 * @param action 事件名
	 * @param data 参数
	 */
	private String makeJs(String action, Object data, boolean needTransCode) {
		StringBuilder builder = new StringBuilder();
		builder.append(JS_HOME).append(".").append("call(" + "'" + action + "'");
		if (needTransCode) {
			builder.append(",");
			boolean isStrs = false;
			if (data instanceof String || data instanceof JSONObject) {
				isStrs = true;
			}
			if (isStrs) {
				builder.append("'");// 用于区分开json 和string
				if (data != null) {
					appendJsStringContent(builder, data.toString());
				}
				builder.append("'");
			} else {
				builder.append(data);
			}
		}
		builder.append(")");
		return builder.toString();
	}

	private static void appendJsStringContent(StringBuilder builder, String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
			        || c == '\u2028' || c == '\u2029') {
				builder.append(String.format("\\u%04x", (int) c));
			} else {
				builder.append(c);
			}
		}
	}

	/**
	 * callInfo carries the caller's tag, used only as log info and as the tag handed to the
	 * callback. Off the main thread the script runs inline and its result is returned without
	 * calling the callback. On the main thread it is queued, null is returned, and the result
	 * arrives through the callback.
	 */
	private JavaJsResult runJs(final String script, String callInfo, JSExecutor.JsReturnDataCallback jsReturnDataCallback,
	        JsResponseType responseType, boolean needReturn) {
		if (mWebView != null) {

			// The main thread never runs executeOnChildThread itself, because that method sleeps
			// while waiting on page work that needs the main thread.
			if (Looper.myLooper() != Looper.getMainLooper()) {// 非主线程直接执行，主线程则交给新线程
				return new JavaJsResult(jsExecutor.executeOnChildThread(script, callInfo, needReturn), responseType);
			} else {
				JsExecutorTask task = new JsExecutorTask(script, callInfo, jsReturnDataCallback, responseType,
				        needReturn);

				singleThreadService.submit(task);
			}
		}
		return null;
	}

	private class JsExecutorTask implements Runnable {

		public JsExecutorTask(String script, String callInfo, JSExecutor.JsReturnDataCallback jsReturnDataCallback,
		        JsResponseType responseType, boolean needReturn) {

			this.callInfo = callInfo;
			this.callback = jsReturnDataCallback;
			this.responseType = responseType;
			this.needReturn = needReturn;
			this.script = script;
		}

		private String script;
		private String callInfo;
		private JSExecutor.JsReturnDataCallback callback;
		private JsResponseType responseType;
		private boolean needReturn;

		@Override
		public void run() {

			final String returnRes = jsExecutor.executeOnChildThread(script, callInfo, needReturn);
			// When a callback is set, it runs on the executor thread with the text from
			// JavaJsResult.getRes.
			if (callback != null) {
				JavaJsResult jsResult = new JavaJsResult(returnRes, responseType);
				callback.run(callInfo, jsResult.getRes());
			}
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			callInfo = null;
			callback = null;
			responseType = null;
			script = null;
		}
	}

	private class MyThreadFactory implements ThreadFactory {

		@Override
		public Thread newThread(Runnable r) {

			LeLog.dPrint("HttpJsProxy", "create javajsproxy singleThread: ");
			return new Thread(r);
		}
	}

	private void shutDown() {
		try {
			// shutdown lets queued tasks finish but accepts no new ones. After destory, mWebView
			// is null, so runJs submits nothing more.
			if (singleThreadService != null && !singleThreadService.isShutdown())
				singleThreadService.shutdown();
		} catch (Exception e) {
		}
	}

	public void destory() {
		try {
			if (mWebView != null) {
				mWebView.loadUrl("");
				mWebView.destroy();
				mWebView = null;
			}
		} catch (Exception e) {
			LeLog.ePrint(".JavaJsProxy.", "javajsProxy:[destory]\n", e);
		}
		shutDown();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		shutDown();
	}

	public SdkPrividerJsContext getSdkPrividerJsContext() {
		return jsContext;
	}

	/**
	 * needReturn here only decides whether data is passed to the page. The script always runs
	 * without waiting for a result.
	 */
	public void postEvent(String action, Object data, boolean needReturn) {
		final String js = makeJs(action, data, needReturn);
		runJs(js, null, null, null, false);
	}

	/**
	 * 发起请求，此方法必须在主线程中使用
	 * @param api 标示工作名称
	 * @param requsterJson 请求参数
	 * @param callback 回调
	 */
	public void request(final String api, JSONObject requsterJson,
	        final JSExecutor.JsReturnDataCallback callback) {
		final long currentTime = System.currentTimeMillis();
		final String js = makeJs("request", requsterJson, true);
		// The wrapper logs the time from this call to the filter answer, then passes api back as
		// the tag.
		runJs(js, api, new JSExecutor.JsReturnDataCallback() {

			@Override
			public void run(String tag, String result) {
				if (callback != null) {
					long exeTime = System.currentTimeMillis() - currentTime;
					double s = (Double.parseDouble(String.valueOf(exeTime)) / 1000);
					String format = new DecimalFormat("0.00").format(s);

					LeLog.dPrint("HttpJsProxy", "请求" + api + "后js过滤结果耗时:" + format
							+ "s");
					callback.run(api, result);
				}
			}
		}, JsResponseType.REQUEST, true);
	}

	public JavaJsResult response(String api, JSONObject responseJson, JSExecutor.JsReturnDataCallback callback) {
		long currentTime = System.currentTimeMillis();
		final String js = makeJs("response", responseJson, true);
		// Off the main thread, the result is returned here and the logged time covers the whole
		// script. On the main thread, null is returned, the answer goes to the callback, and the
		// logged time covers only queuing.
		JavaJsResult result = runJs(js, api, callback, JsResponseType.RESPONSE, true);

		long exeTime = System.currentTimeMillis() - currentTime;
		double s = (Double.parseDouble(String.valueOf(exeTime)) / 1000);
		String format = new DecimalFormat("0.00").format(s);

		LeLog.dPrint("HttpJsProxy", "请求" + api + "后js过滤结果耗时:" + format
				+ "s");

		return result;
	}
	/**
	 * 下载调度失败上报给 js；下载回调得到空地址，由下载中心重新调度
	 */
	public void reportM2UError(LeDownloadInfo info, DownloadCallback callback) {
		// The event carries "m2u:" plus the info's vu, or just "m2u:" when info is null.
		postEvent(ACTION_ERROR, "m2u:" + (info == null ? "" : info.getVu()), true);
		if (callback != null) {
			callback.excuteDownload(null);
		}
	}
}
