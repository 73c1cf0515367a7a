/* Stand-in for the LeCloud SDK's xUtils fork (com.lecloud.xutils, not available here): an HTTP
 * failure with its status code (0 when there was no answer). */
package com.lecloud.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;
	private final int exceptionCode;

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
