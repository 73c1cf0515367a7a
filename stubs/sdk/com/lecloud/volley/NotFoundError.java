/* Stand-in for the LeCloud SDK's Volley addition com.lecloud.volley.NotFoundError (not available
 * here): a 404 error, on top of the served Volley's VolleyError. */
package com.lecloud.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class NotFoundError extends VolleyError {

	public NotFoundError() {
		super();
	}

	public NotFoundError(NetworkResponse response) {
		super(response);
	}
}
