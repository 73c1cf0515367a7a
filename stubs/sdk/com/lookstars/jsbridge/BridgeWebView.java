/* Stand-in for the JsBridge library's BridgeWebView (lzyzsd JsBridge; not served here, and absent
 * from both versions of the tree), in the package the older version names. Its handler and callback
 * types are the tree's own copies in com.torvidor.laikanxing.jsbridge.
 * A WebView whose pages talk to Java through window.WebViewJavascriptBridge, a small script this
 * view loads into each page when it has finished loading:
 * - page -> Java: WebViewJavascriptBridge.callHandler(name, data, callback) (send(data, callback)
 *   has no name) runs the handler registered under that name (or the default handler) on the main
 *   looper; its CallBackFunction answers the page's callback. handleFromPage(...) is the same entry
 *   from Java, for tests (a test host runs no JavaScript);
 * - Java -> page: callHandler(name, data, callback) / send(data[, callback]) call the handler the
 *   page registered (WebViewJavascriptBridge.registerHandler / init for the nameless one); the
 *   page's answer reaches callback. Calls made before the page has loaded wait until it has. */
package com.lookstars.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvidor.laikanxing.jsbridge.BridgeHandler;
import com.torvidor.laikanxing.jsbridge.CallBackFunction;
import com.torvidor.laikanxing.jsbridge.WebViewJavascriptBridge;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	private static final String PORT = "_BridgeWebViewPort";
	private static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var h={},c={},n=0,p=window." + PORT + ";"
			+ "window.WebViewJavascriptBridge={"
			+ "init:function(f){h['']=f;},"
			+ "registerHandler:function(k,f){h[k]=f;},"
			+ "callHandler:function(k,d,f){var i='';if(f){i='js_'+(++n);c[i]=f;}"
			+ "p.fromPage(k||'',d==null?null:String(d),i);},"
			+ "send:function(d,f){this.callHandler('',d,f);},"
			+ "_answer:function(i,d){var f=c[i];if(f){delete c[i];f(d);}},"
			+ "_fromJava:function(k,d,i){var f=h[k];if(f)f(d,function(r){if(i)p.answer(i,r==null?null:String(r));});}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

	private final Handler main = new Handler(Looper.getMainLooper());
	private final HashMap<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private final HashMap<String, CallBackFunction> answers = new HashMap<String, CallBackFunction>();
	private final List<String> waiting = new ArrayList<String>();
	private BridgeHandler defaultHandler;
	private boolean pageReady;
	private int answerCounter;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Port(), PORT);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageReady = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				runScript(SCRIPT);
				pageReady = true;
				for (String script : waiting) {
					runScript(script);
				}
				waiting.clear();
			}
		});
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null) {
			handlers.put(handlerName, handler);
		}
	}

	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		String id = "";
		if (callBack != null) {
			id = "java_" + (++answerCounter);
			answers.put(id, callBack);
		}
		String script = "WebViewJavascriptBridge._fromJava(" + quote(handlerName) + "," + quote(data) + ","
				+ quote(id) + ");";
		if (pageReady) {
			runScript(script);
		} else {
			waiting.add(script);
		}
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		callHandler("", data, responseCallback);
	}

	/** A call from the page: runs the handler registered under handlerName ("" or unknown: the
	 * default handler) with data; what it answers goes to responseCallback. */
	public void handleFromPage(String handlerName, String data, CallBackFunction responseCallback) {
		BridgeHandler handler = handlerName == null || handlerName.length() == 0 ? null : handlers.get(handlerName);
		if (handler == null) {
			handler = defaultHandler;
		}
		if (handler != null) {
			handler.handler(data, responseCallback);
		}
	}

	private void runScript(String script) {
		loadUrl("javascript:" + script);
	}

	private static String quote(String value) {
		return value == null ? "null" : JSONObject.quote(value);
	}

	/** The object the page script calls; its calls arrive off the main thread and are moved there. */
	private final class Port {
		@JavascriptInterface
		public void fromPage(final String handlerName, final String data, final String answerId) {
			main.post(new Runnable() {
				@Override
				public void run() {
					handleFromPage(handlerName, data, new CallBackFunction() {
						@Override
						public void onCallBack(String answer) {
							if (answerId != null && answerId.length() > 0) {
								runScript("WebViewJavascriptBridge._answer(" + quote(answerId) + "," + quote(answer) + ");");
							}
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void answer(final String answerId, final String data) {
			main.post(new Runnable() {
				@Override
				public void run() {
					CallBackFunction callBack = answers.remove(answerId);
					if (callBack != null) {
						callBack.onCallBack(data);
					}
				}
			});
		}
	}
}
