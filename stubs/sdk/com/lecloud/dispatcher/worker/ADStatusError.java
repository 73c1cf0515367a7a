/* Stand-in for the LeCloud SDK's ad request error (com.lecloud.dispatcher.worker, not available
 * here). */
package com.lecloud.dispatcher.worker;

public class ADStatusError {

	private final int code;
	private final String message;

	public ADStatusError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
