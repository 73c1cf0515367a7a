/* Stand-in for the LeCloud SDK's response parser interface (com.lecloud.base.net, not available
 * here): NetworkRequest hands it the HTTP response. */
package com.lecloud.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.io.IOException;

public interface DataParser<T> {

	T parse(NetworkResponse response) throws VolleyError, IOException;
}
