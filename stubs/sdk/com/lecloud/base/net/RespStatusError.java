/* Stand-in for the LeCloud SDK's bad-status error (com.lecloud.base.net, not available here): a
 * response whose status is neither 200 nor 400. */
package com.lecloud.base.net;

import com.android.volley.VolleyError;

public class RespStatusError extends VolleyError {

	public RespStatusError(int statusCode) {
		super("http status " + statusCode);
	}
}
