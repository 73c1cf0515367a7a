/* Stand-in for the LeCloud SDK's ad request callback (com.lecloud.dispatcher.worker, not
 * available here). */
package com.lecloud.dispatcher.worker;

public interface ADCallback<T> {

	void onSuccess(T data);

	void onRequestSuccess(T data);

	void onRequestImageAdSuccess(T data);

	void onRequestDelayPasterAdSuccess(T data);

	void onRequestFail(ADStatusError error);

	void onRequestFail(int errorCode, String errorMsg);

	void onBackoutRequestSucess(String data);

	void onBackoutRequestFail(String errorMsg);
}
