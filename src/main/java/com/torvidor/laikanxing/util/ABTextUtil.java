/*
 * Converts dp to pixels for drawing code by delegating to DensityUtils.dp2px.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;

/**
 * 阴影等绘制用的尺寸换算
 */
public class ABTextUtil {

	/**
	 * dip转px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		return DensityUtils.dp2px(context, dpValue);
	}
}
