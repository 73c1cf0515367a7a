package com.lecloud.js.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lecloud.js.config.LeConfigSaveHelper;
import com.lecloud.js.config.LeJsUpgradeManager;
import com.lecloud.leutils.LeLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompatibleWebView extends WebView {

	static final String TAG = CompatibleWebView.class.getSimpleName();
	/**
	 * Pending script results keyed by JSExecutResult key. It is null until init, so add or remove
	 * before init throws NullPointerException. init makes it synchronized because executor threads
	 * add and remove entries while the main thread reads them in onJsPrompt.
	 */
	Map<String, JSExecutResult> mJSExecutResults;
	/**
	 * Static, so with several views the logged load time is measured from the most recent init.
	 */
	static long startLoadTime;

	public CompatibleWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void settingWebView() {
		WebSettings webSettings = getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLightTouchEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
	}

	public CompatibleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompatibleWebView(Context context) {
		super(context);
	}

	public void addJSExecutResult(JSExecutResult jsResult, String key) {
		mJSExecutResults.put(key, jsResult);
	}

	public void removeJSExecutResult(String key) {
		mJSExecutResults.remove(key);
	}

	/**
	 * volatile because worker threads poll it in JSExecutor while the page callbacks write it on
	 * the main thread.
	 */
	volatile boolean loaded;

	/**
	 * 设置JS版本的script-sdk
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void init(JsEventSettingCallback callback) {
		loaded = false;

		mJSExecutResults = Collections.synchronizedMap(new HashMap<String, JSExecutResult>());

		settingWebView();

		if (callback != null) {
			// Page script can reach the callback as the JSBridge object only when a callback is
			// given.
			super.addJavascriptInterface(new JSBridge(callback), "JSBridge");
		}

		LeJsUpgradeManager.checkInitlocalJs(getContext());
		String localJsPath = LeConfigSaveHelper.getLocalJsPath(getContext());
		int jsLength = 0;
		if (localJsPath != null) {
			jsLength = localJsPath.length();
		}
		if (localJsPath != null && !localJsPath.startsWith("file://")) {// 判断本地文件地址是否使用file
			localJsPath = "file://" + localJsPath;
		}
		setWebViewClient(new CompatibleWebView.WebViewClient(this, localJsPath));

		setWebChromeClient(new CompatibleWebView.WebChromeClient(this));

		startLoadTime = System.currentTimeMillis();
		loadUrl(localJsPath);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public static class WebViewClient extends android.webkit.WebViewClient {
		private CompatibleWebView webView;
		private String indexUrl;

		public WebViewClient(CompatibleWebView webView, String localJsPath) {
			this.webView = webView;
			this.indexUrl = localJsPath;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// Only the index page changes loaded. Other urls loaded in this view leave it as it
			// is.
			if (TextUtils.equals(indexUrl, url)) {
				this.webView.loaded = true;
				LeLog.dPrint(CompatibleWebView.TAG,
				        "load js 耗时:" + (System.currentTimeMillis() - startLoadTime));
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			if (TextUtils.equals(indexUrl, url)) {
				this.webView.loaded = false;
			}
		}

	}

	public class WebChromeClient extends android.webkit.WebChromeClient {

		CompatibleWebView mCompatibleWebView;
		JSBridge mJSBridge;

		public WebChromeClient(CompatibleWebView webView) {
			mCompatibleWebView = webView;
			mJSBridge = new JSBridge(mCompatibleWebView);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
		        JsPromptResult result) {
			try {
				CompatibleWebViewMessage m = CompatibleWebViewMessage.obtain(message, defaultValue);

				// A prompt whose message and data both parse as JSON and carry a non-empty name that
				// no waiting result is registered under is answered with JSBridge.call's return.
				if (m.veryfy() && !mCompatibleWebView.mJSExecutResults.containsKey(m.interfaceName)) {
					result.confirm(mJSBridge.call(m.interfaceName, defaultValue));
					return true;
				}

				// Reached when the name matches a waiting result or is empty. If the message or
				// data is not JSON, the catch falls back to default prompt handling.
				JSONObject msg = new JSONObject(message);
				String name = msg.optString("name");
				JSExecutResult jsResult = mCompatibleWebView.mJSExecutResults.get(name);

				if (jsResult == null) {
					LeLog.ePrint(TAG, "jsResult is null ");
					return super.onJsPrompt(view, url, message, defaultValue, result);
				}

				// A non-zero error in the result JSON delivers an empty string instead of the
				// payload. In both cases the result is marked delivered and the prompt is
				// confirmed with no text.
				int code = new JSONObject(defaultValue).optInt("error");
				if (code == 0) {
					jsResult.setResult(defaultValue);
				} else {
					jsResult.setResult("");
					LeLog.ePrint("111", "js执行的异常");
				}

				jsResult.setDelivered();
				result.confirm();
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	@Override
	public void setWebViewClient(android.webkit.WebViewClient client) {
		// Both overrides reject any other client type with IllegalArgumentException, so the loaded
		// flag and prompt routing set in init cannot be replaced.
		if (client instanceof CompatibleWebView.WebViewClient) {
			super.setWebViewClient(client);
		} else {
			throw new IllegalArgumentException("请使用 CompatibleWebView.WebViewClient");
		}
	}

	@Override
	public void setWebChromeClient(android.webkit.WebChromeClient client) {
		if (client instanceof CompatibleWebView.WebChromeClient) {
			super.setWebChromeClient(client);
		} else {
			throw new IllegalArgumentException("请使用 CompatibleWebView.WebChromeClient");
		}
	}

}
