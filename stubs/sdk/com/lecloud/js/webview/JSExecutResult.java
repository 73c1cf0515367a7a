/* Stand-in for the LeCloud SDK's pending JS result (com.lecloud.js.webview, not available here):
 * the worker thread waits (up to 5 s) until the prompt() answer is delivered. */
package com.lecloud.js.webview;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

class JSExecutResult {

	private static final long TIMEOUT_MS = 5000;
	private static final AtomicInteger sNext = new AtomicInteger();

	private final String key = "jsResult" + sNext.incrementAndGet();
	private final CountDownLatch delivered = new CountDownLatch(1);
	private volatile String result;

	String getKey() {
		return key;
	}

	void setResult(String result) {
		this.result = result;
	}

	void setDelivered() {
		delivered.countDown();
	}

	String waitForResult() throws TimeoutException {
		try {
			if (!delivered.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
				throw new TimeoutException("js result wait timed out");
			}
		} catch (InterruptedException e) {
			throw new TimeoutException("interrupted");
		}
		return result;
	}
}
