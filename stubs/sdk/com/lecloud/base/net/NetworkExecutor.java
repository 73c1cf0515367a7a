/* Stand-in for the LeCloud SDK's executor interface (com.lecloud.base.net, not available here),
 * implemented by VolleyExecutor. */
package com.lecloud.base.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface NetworkExecutor {

	Response<?> execute(Request<?> request) throws VolleyError;

	void shutdown();

	void submit(Request<?> request);
}
