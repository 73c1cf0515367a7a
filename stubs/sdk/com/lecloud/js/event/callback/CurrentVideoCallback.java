/* Stand-in for the LeCloud SDK's current-video query (com.lecloud.js.event.callback, not
 * available here), implemented by JsTrackerProxy. */
package com.lecloud.js.event.callback;

public interface CurrentVideoCallback {

	float getCurrentPercent();

	long getCurrentPosition();

	int getVideoHeight();

	int getVideoWidth();
}
