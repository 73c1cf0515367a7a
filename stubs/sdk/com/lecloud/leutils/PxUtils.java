/* Stand-in for the LeCloud SDK's dp/px helper (com.lecloud.leutils, not available here). */
package com.lecloud.leutils;

import android.content.Context;

public class PxUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
