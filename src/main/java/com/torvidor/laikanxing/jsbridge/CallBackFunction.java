/*
 * One-method callback that receives a string of reply data.
 */
package com.torvidor.laikanxing.jsbridge;

public interface CallBackFunction {

	void onCallBack(String data);
}
