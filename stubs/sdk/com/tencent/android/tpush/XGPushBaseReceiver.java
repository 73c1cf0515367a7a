/* Stand-in for the XG push SDK's receiver base (not available here): a BroadcastReceiver that turns
 * the stand-in's broadcasts (action ACTION_FEEDBACK, extra EXTRA_TYPE) into the callbacks the app's
 * receivers override. A subclass must be registered for ACTION_FEEDBACK to hear anything; a test
 * can send the "text", "show" and "click" types itself with the EXTRA_* values. */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches each ACTION_FEEDBACK broadcast to one abstract callback, chosen by its EXTRA_TYPE. A
 * missing or unknown type is dropped. No type reaches onSetTagResult or onDeleteTagResult, which
 * the XG SDK reports after a tag is set or deleted.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_ACCOUNT = "account";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "customContent";
	public static final String EXTRA_ACTION_TYPE = "actionType";
	public static final String TYPE_REGISTER = "register";
	public static final String TYPE_UNREGISTER = "unregister";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_SHOW = "show";
	public static final String TYPE_CLICK = "click";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra(EXTRA_TYPE);
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String title = intent.getStringExtra(EXTRA_TITLE);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (TYPE_REGISTER.equals(type)) {
			onRegisterResult(context, errorCode, new XGPushRegisterResult(
					intent.getStringExtra(EXTRA_TOKEN), intent.getStringExtra(EXTRA_ACCOUNT)));
		} else if (TYPE_UNREGISTER.equals(type)) {
			onUnregisterResult(context, errorCode);
		} else if (TYPE_TEXT.equals(type)) {
			onTextMessage(context, new XGPushTextMessage(title, content, custom));
		} else if (TYPE_SHOW.equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
		} else if (TYPE_CLICK.equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom,
					intent.getLongExtra(EXTRA_ACTION_TYPE, 0L)));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
