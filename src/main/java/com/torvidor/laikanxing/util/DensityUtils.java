/*
 * Converts between dp, sp and pixels and reports screen size and density. Each method reads the
 * DisplayMetrics of the given context's resources again on every call, so results follow the
 * current configuration.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算（dp、sp与px）
 */
public class DensityUtils {

	private static DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * dp转px，四舍五入
	 */
	public static int dp2px(Context context, float dpVal) {
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10 dp
		// at density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dpVal * getMetrics(context).density + 0.5f);
	}

	/**
	 * sp转px，四舍五入
	 */
	public static int sp2px(Context context, float spVal) {
		// scaledDensity also includes the user's font scale, so the same value can give more
		// pixels here than dp2px gives.
		return (int) (spVal * getMetrics(context).scaledDensity + 0.5f);
	}

	/**
	 * px转dp
	 */
	public static float px2dp(Context context, float pxVal) {
		// There is no rounding here, so px2dp(dp2px(x)) can differ slightly from x.
		return pxVal / getMetrics(context).density;
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWindowWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getWindowHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	/**
	 * 屏幕密度，如2.0、3.0
	 */
	public static float getDensity(Context context) {
		return getMetrics(context).density;
	}

	/**
	 * 屏幕密度dpi，如320、480、640
	 */
	public static int getDensityDpi(Context context) {
		return getMetrics(context).densityDpi;
	}
}
