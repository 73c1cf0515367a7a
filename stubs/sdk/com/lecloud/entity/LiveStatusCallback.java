/* Stand-in for the LeCloud SDK's live-status callback (com.lecloud.entity, not available here). */
package com.lecloud.entity;

import com.android.volley.VolleyError;

public interface LiveStatusCallback {

	void onSuccess(LiveStatus liveStatus);

	void onFail(VolleyError error);
}
