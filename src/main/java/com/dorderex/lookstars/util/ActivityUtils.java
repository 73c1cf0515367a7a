/*
 * Opens the detail screen that matches a content source type and passes the item id as an intent
 * extra; the second entry point reads the type and id from a JSON object and delegates to the
 * first.
 */
package com.dorderex.lookstars.util;

import android.content.Context;
import android.content.Intent;

import com.dorderex.lookstars.activity.AdvisoryDetailActivity;
import com.dorderex.lookstars.activity.HuaTiDetailActivity;
import com.dorderex.lookstars.activity.OnePictureDetailActivity;
import com.dorderex.lookstars.activity.PhotoAlbumsDetailActivity;
import com.dorderex.lookstars.activity.TranslucentActivity;
import com.dorderex.lookstars.activity.TripDetailActivity;
import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.dorderex.lookstars.tools.Constants;

import org.json.JSONObject;

public class ActivityUtils {

	/**
	 * Each known source type picks one activity class; an unmatched type leaves intent null, so
	 * nothing is started and no error is raised.
	 */
	public static void switchDetail(int sourceType, long id, Context ctx) {

		Intent intent = null;

		switch (sourceType) {
		case Constants.SOURCETYPE_ADVISORY: // 1：明星资讯 2：旅游信息 3：精选相册 4：一张图 5： 短视频 6：话题
			intent = new Intent(ctx, AdvisoryDetailActivity.class);
			break;
		case Constants.SOURCETYPE_TRIP:
			intent = new Intent(ctx, TripDetailActivity.class);
			break;
		case Constants.SOURCETYPE_PHOTOALBUMS:
			intent = new Intent(ctx, PhotoAlbumsDetailActivity.class);
			break;
		case Constants.SOURCETYPE_PHOTO:
			intent = new Intent(ctx, OnePictureDetailActivity.class);
			break;
		case Constants.SOURCETYPE_VIDEO: // 视频页按 "ID" 读取
			intent = new Intent(ctx, VideoDetailActivity.class).putExtra("ID", id);
			break;
		case Constants.SOURCETYPE_HUATI:
			intent = new Intent(ctx, HuaTiDetailActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			// The other detail screens read their item id as a long extra named "id".
			intent.putExtra("id", id);
			ctx.startActivity(intent);
		}
	}

	/**
	 * Both fields are read with optString and then parsed, so a missing key yields an empty string
	 * and parseInt or parseLong throws NumberFormatException.
	 */
	public static void switchDetail(JSONObject obj, TranslucentActivity ctx) {
		switchDetail(Integer.parseInt(obj.optString("sourceType")),
				Long.parseLong(obj.optString("sourceId")), ctx);
	}
}
