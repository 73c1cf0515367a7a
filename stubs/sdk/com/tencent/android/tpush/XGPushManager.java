/* Stand-in for the XG (Tencent Xinge) push SDK (not available here). No server is contacted:
 * registerPush answers success with a token derived from the account, unregisterPush answers
 * success; each answer is a broadcast (action XGPushBaseReceiver.ACTION_FEEDBACK, to this app's own
 * package) that the app's XGPushBaseReceiver subclasses get on the main looper. */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.Charset;
import java.util.UUID;

public class XGPushManager {

	private XGPushManager() {
	}

	public static void registerPush(Context context, String account) {
		String token = UUID.nameUUIDFromBytes(("xg:" + account).getBytes(Charset.forName("UTF-8")))
				.toString().replace("-", "");
		Intent intent = feedback(context, XGPushBaseReceiver.TYPE_REGISTER);
		intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
		intent.putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account);
		context.sendBroadcast(intent);
	}

	public static void unregisterPush(Context context) {
		context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER));
	}

	public static void onActivityStarted(Activity activity) {
	}

	public static void onActivityStoped(Activity activity) {
	}

	public static void clearLocalNotifications(Context context) {
	}

	private static Intent feedback(Context context, String type) {
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
		intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
		return intent;
	}
}
