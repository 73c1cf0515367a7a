/*
 * Maps a numeric source type and an id to an Intent from the matching activity and starts it from
 * the given context. Banner jumps open a web page instead when a non-blank url is given. The other
 * two methods handle smaller subsets of the same type codes. A code with no matching case starts
 * nothing and raises no error.
 */
package com.dorderex.lookstars.activity.personalhome.util;

import android.content.Context;

import com.torvidor.laikanxing.activity.H5Activity;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.activity.TopicDetailActivity;
import com.dorderex.lookstars.activity.VideoAggregationActivity;
import com.dorderex.lookstars.activity.VideoDetailActivity;

/**
 * 跳转到相关的详情页
 */
public class JumpToDetailPageUtil {

	/**
	 * 首页banner 跳转
	 */
	public static void jumpToDetailFromHomeBanner(Context context, int sourceType, String id, String url) {
		// A null url, or one that is only whitespace, selects the type switch; for example, url "
		// " with sourceType 5 opens the video detail page for id.
		if (url == null || "".equals(url.trim())) {
			switch (sourceType) {
			case 13:
				context.startActivity(StarHomeActivity.getIntent(context, id));
				break;
			case 5:
				context.startActivity(VideoDetailActivity.getIntent(context,
						id));
				break;
			case 12:
				context.startActivity(VideoAggregationActivity.getIntent(
						context, id));
				break;
			case 6:
				context.startActivity(TopicDetailActivity.getIntent(context,
						id));
				break;
			}
		} else {
			// Any non-blank url wins over sourceType, and the web page still receives the id.
			context.startActivity(H5Activity.getIntent(context, id, url));
		}

	}
	
	/**
	 * Same mapping as the banner switch without type 13 and without the url branch.
	 */
	public static void jumpToDetail(Context context, int sourceType, String id) {
		switch (sourceType) {
		case 5:
			context.startActivity(VideoDetailActivity.getIntent(context, id));
			break;
		case 12:
			context.startActivity(VideoAggregationActivity.getIntent(context,
					id));
			break;
		case 6:
			context.startActivity(TopicDetailActivity.getIntent(context, id));
			break;
		}
	}

	/**
	 * Only types 5 and 12 are handled here, so type 6 does nothing.
	 */
	public static void jumpToVideoDetail(Context context, int sourceType, String id) {
		switch (sourceType) {
		case 5:
			context.startActivity(VideoDetailActivity.getIntent(context, id));
			break;
		case 12:
			context.startActivity(VideoAggregationActivity.getIntent(context,
					id));
			break;
		}
	}
}
