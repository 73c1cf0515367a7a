/*
 * Contract for a handler that receives a data string and a reply function.
 */
package com.torvidor.laikanxing.jsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
	
}
