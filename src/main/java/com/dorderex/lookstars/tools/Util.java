/*
 * Static helpers for older screens that pass screen width, screen height and dp-to-px conversion
 * straight to DensityUtils, adding no logic of their own.
 */
package com.dorderex.lookstars.tools;

import android.content.Context;

import com.torvidor.laikanxing.util.DensityUtils;

/**
 * 屏幕尺寸工具（旧版界面使用）：屏幕宽高与 dp 转 px
 */
public class Util {

	/** 屏幕宽度（px） */
	public static int getWindowWidth(Context context) {
		return DensityUtils.getWindowWidth(context);
	}

	/** 屏幕高度（px） */
	public static int getWindowHeight(Context context) {
		return DensityUtils.getWindowHeight(context);
	}

	/** dp 转 px */
	public static int setIPx(Context context, int dp) {
		return DensityUtils.dp2px(context, dp);
	}
}
