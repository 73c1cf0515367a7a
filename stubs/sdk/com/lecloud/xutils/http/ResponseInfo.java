/* Stand-in for the LeCloud SDK's xUtils fork (com.lecloud.xutils, not available here): a
 * successful answer. */
package com.lecloud.xutils.http;

public class ResponseInfo<T> {

	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
