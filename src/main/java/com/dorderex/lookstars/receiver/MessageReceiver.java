/*
 * Handles callbacks from the Tencent XG push SDK. Registration, unregistration and tag results are
 * turned into log text. A shown notification has its custom content broadcast on
 * ACTION_ACTIVITY_UPDATE_LISTVIEW. A clicked notification has its custom content stored in
 * Configuration.customContent and parsed as JSON, and its "type" (and, for 6007, its "sourceType")
 * picks which activity to open. Pass-through text messages are only logged.
 */
package com.dorderex.lookstars.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorderex.lookstars.activity.AdvisoryDetailActivity;
import com.torvidor.laikanxing.activity.H5Activity;
import com.dorderex.lookstars.activity.HuaTiDetailActivity;
import com.dorderex.lookstars.activity.MyMessageActivity;
import com.dorderex.lookstars.activity.PhotoAlbumsDetailActivity;
import com.dorderex.lookstars.activity.StarActivity;
import com.dorderex.lookstars.activity.TripDetailActivity;
import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.dorderex.lookstars.tools.Configuration;
import com.dorderex.lookstars.tools.Constants;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";
	/**
	 * One Intent instance is reused for every broadcast, so each shown notification overwrites the
	 * same "ggg" extra before the intent is sent again.
	 */
	private Intent intent = new Intent(Constants.ACTION_ACTIVITY_UPDATE_LISTVIEW);
	
	private void show(Context context, String text) {

	}

	/**
	 * Passes the notification's custom content, which may be null, to whatever listens for the
	 * update action, so those screens can react as soon as a notification appears.
	 */
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		intent.putExtra("ggg", notifiShowedRlt.getCustomContent());
		context.sendBroadcast(intent);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// An errorCode of 0 is the only value treated as success, and any other code is appended
		// to the failure text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}

		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}

		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}

		Log.d(LogTag, text);
		show(context, text);

	}


	@Override
	public void onNotifactionClickedResult(Context ctx, XGPushClickedResult message) {
		if (ctx == null || message == null) {
			return;
		}
		String text = "";
		// 0: 通知被点击, 2: 通知被清除
		if (message.getActionType() == 0L) {
			text = "通知被打开 messagereceicer:";
			// The content is saved before parsing, so other code can still read it even when it is
			// not valid JSON or names an unknown type.
			Configuration.customContent = message.getCustomContent();
			Log.e("tag", "messagereceicer..........");
			if (Configuration.customContent != null && Configuration.customContent.length() != 0) {
				try {
					Log.e("tag", Configuration.customContent);
					// Text that is not a JSON object throws JSONException, which is caught below,
					// and in that case no activity is started.
					JSONObject customJson = new JSONObject(Configuration.customContent);
					if (!customJson.isNull("type")) {
						String type = customJson.getString("type");
						if (type.equals("6003")) {
							Intent in = new Intent(ctx, MyMessageActivity.class);
							// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not
							// an Activity. Types 6003, 6004 and 6005 all open the same message
							// screen.
							ctx.startActivity(in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						} else if (type.equals("6004")) {
							Intent in = new Intent(ctx, MyMessageActivity.class);
							ctx.startActivity(in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						} else if (type.equals("6005")) {
							Intent in = new Intent(ctx, MyMessageActivity.class);
							ctx.startActivity(in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

						} else if (type.equals("6006")) {
							Log.e("tag", "ssssss");
							Intent in = new Intent(ctx, StarActivity.class);
							// getString throws JSONException when "starId" is missing. The value
							// is passed on under the key "starsId".
							in.putExtra("starsId", customJson.getString("starId"));
							ctx.startActivity(in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						} else if (type.equals("6007")) {
							// optString returns an empty string for a missing key, so
							// Integer.parseInt throws NumberFormatException, which is caught
							// below. For example, {"type":"6007","sourceType":"2","sourceId":"15"}
							// opens TripDetailActivity with id 15L.
							int sourceType = Integer.parseInt(customJson.optString("sourceType"));
							switch (sourceType) {
							case Constants.SOURCETYPE_ADVISORY:
								Intent advisoryIntent = new Intent(ctx, AdvisoryDetailActivity.class);
								advisoryIntent.putExtra("id", Long.parseLong(customJson.optString("sourceId")));
								advisoryIntent.putExtra("title", customJson.optString("title"));
								ctx.startActivity(advisoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								break;
							case Constants.SOURCETYPE_TRIP:
								Intent tripIntent = new Intent(ctx, TripDetailActivity.class);
								tripIntent.putExtra("id", Long.parseLong(customJson.optString("sourceId")));
								ctx.startActivity(tripIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								break;
							case Constants.SOURCETYPE_PHOTOALBUMS:
								Intent albumIntent = new Intent(ctx, PhotoAlbumsDetailActivity.class);
								albumIntent.putExtra("id", Long.parseLong(customJson.optString("sourceId")));
								ctx.startActivity(albumIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								break;
							case Constants.SOURCETYPE_VIDEO:
								Intent videoIntent = new Intent(ctx, VideoDetailActivity.class);
								// The video screen receives its id under the key "ID", while the
								// other detail screens use "id".
								videoIntent.putExtra("ID", Long.parseLong(customJson.optString("sourceId")));
								ctx.startActivity(videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								break;
							
							case Constants.SOURCETYPE_HUATI:
								Intent topicIntent = new Intent(ctx, HuaTiDetailActivity.class);
								topicIntent.putExtra("id", Long.parseLong(customJson.optString("sourceId")));
								ctx.startActivity(topicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								break;
							
							// Source types without a case here (photo 4, H5 7, live 9, product 11)
							// open nothing.
							default:
								break;
							}
						} else if(type.equals("6008")){
							// The H5 screen is started with no extras from the JSON.
							Intent in = new Intent(ctx, H5Activity.class);
							ctx.startActivity(in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else if (message.getActionType() == 2L) {
			// A cleared notification is only logged, and Configuration.customContent is left
			// unchanged.
			text = "通知被清除 :" + message;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	/**
	 * Only the "key" field of the custom JSON is read, and its value is just logged. If parsing
	 * fails, the stack trace is printed and logging continues.
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息/ 消息透传:" + message.toString();
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject customJson = new JSONObject(customContent);
				if (!customJson.isNull("key")) {
					String value = customJson.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		Log.d(LogTag, text);
		show(context, text);

	}

}
