/* Stand-in for the LeCloud SDK's screen-size helper (com.lecloud.leutils, not available here). */
package com.lecloud.leutils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class ScreenResolution {

	/** (width, height) of the screen in pixels. */
	public static Pair<Integer, Integer> getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
	}
}
