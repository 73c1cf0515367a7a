/*
 * Sending contract, either a data string alone or with a callback that receives the reply.
 */
package com.torvidor.laikanxing.jsbridge;

public interface WebViewJavascriptBridge {
	
	void send(String data);
	void send(String data, CallBackFunction responseCallback);
}
