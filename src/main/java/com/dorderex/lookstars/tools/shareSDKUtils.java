/*
 * Static sharing entry points for older screens, each forwarding to ShareSDKUtils without adding
 * any work.
 */
package com.dorderex.lookstars.tools;

import android.content.Context;

import com.torvidor.laikanxing.util.ShareSDKUtils;

/**
 * 分享（旧版界面使用）：分享内容由 ShareSDKUtils 从后台取得后分享
 */
public class shareSDKUtils {

	/** 分享资讯、行程、相册、话题：按来源类型和来源 id 取分享内容 */
	public static void shareMyContent(String title, String starId, int sourceType, long sourceId, Context context) {
		// title and starId are not passed on, so only the source type and source id decide what
		// gets shared.
		ShareSDKUtils.shareMyContent(sourceType, sourceId, context);
	}

	/** 分享一个网页地址 */
	public static void shareMyContent(String title, String url, Context context) {
		ShareSDKUtils.shareMyContent(title, url, context);
	}
}
