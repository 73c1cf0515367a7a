/* Stand-in for the LeCloud SDK's request callback interface (com.lecloud.base.net, not available
 * here): NetworkRequest delivers its result or error to it. */
package com.lecloud.base.net;

import com.android.volley.VolleyError;

public interface Callback<T> {

	void onSuccess(T result);

	void onFail(VolleyError error);
}
