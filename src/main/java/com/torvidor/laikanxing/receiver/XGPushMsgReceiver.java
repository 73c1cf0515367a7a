/*
 * Handles callbacks from the Tencent push SDK. A text message with custom content is parsed into a
 * PushBean and handed to XGPushUtil. It is shown in-app when an activity is in the foreground and
 * as a notification otherwise. Messages without custom content, shown-notification callbacks and
 * unregister callbacks each post a generic notification that opens HomeActivity. All of these use
 * notification id 2, so each one replaces the previous. The tag, register and click callbacks do
 * nothing.
 */
package com.torvidor.laikanxing.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.bean.PushBean;
import com.torvidor.laikanxing.bean.PushResponseBean;
import com.torvidor.laikanxing.util.AppUtil;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.XGPushUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGPushMsgReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult result) {
	}

	/**
	 * Runs each time the SDK reports that a notification was shown, and posts another generic
	 * notification.
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置通知在状态栏显示的图标
		notification.icon = R.drawable.icon_app;
		// 通知到达时在状态栏显示的内容
		notification.tickerText = "TickerText:" + "您有新短消息！";
		notification.when = System.currentTimeMillis();
		// 统计有多少新信息
		notification.number = 1;
		Intent intent = new Intent(context, HomeActivity.class);
		// Request code 0 and flags 0; tapping the notification opens HomeActivity.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		// setLatestEventInfo()方法,获得焦点时显示的内容
		notification.setLatestEventInfo(context, "Notification Title",
				"This is the notification", pi);
		// 点击后自动清除通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id 2 is shared by every notification in this class, so a newer one replaces an older
		// one.
		nm.notify(2, notification);
		
		
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult result) {
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		if (context == null || message == null) {
			return;
		}
		// 带自定义内容的透传消息交给PushMsgReceiver：应用在前台时只处理红点/对话框，否则发通知，点击后打开目标页
		PushBean pushBean = TextUtil.isNullContent(message.getCustomContent()) ? null
				: PushResponseBean.getPushData(message.getCustomContent(), message.getTitle(), message.getContent());
		// A non-empty name from isAppForeground means an activity is in front, so the push is
		// handled in-app and no notification is posted.
		if (pushBean != null && !TextUtil.isNullContent(AppUtil.isAppForeground(context))) {
			XGPushUtil.showPushInApp(pushBean);
			return;
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置通知在状态栏显示的图标
		notification.icon = R.drawable.icon_app;
		// 通知到达时在状态栏显示的内容
		notification.tickerText = "TickerText:" + "您有新短消息，请注意查收！";
		notification.when = System.currentTimeMillis();
		// 统计有多少新信息
		notification.number = 1;
		// A parsed push received in the background gets an auto-cancel notification that
		// XGPushUtil.showPushOutApp finishes and posts; nm is not used on this path.
		if (pushBean != null) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			XGPushUtil.showPushOutApp(notification, pushBean);
			return;
		}
		Intent intent = new Intent(context, HomeActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		// setLatestEventInfo()方法,获得焦点时显示的内容
		notification.setLatestEventInfo(context, "Notification Title",
				"This is the notification message", pi);
		// 点击后自动清除通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		nm.notify(2, notification);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		// Runs whatever errorCode is, posting a notification with the text "unregister".
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置通知在状态栏显示的图标
		notification.icon = R.drawable.icon_app;
		// 通知到达时在状态栏显示的内容
		notification.tickerText = "TickerText:" + "您有新短消息，请注意查收！";
		notification.when = System.currentTimeMillis();
		// 统计有多少新信息
		notification.number = 1;
		Intent intent = new Intent(context, HomeActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		// setLatestEventInfo()方法,获得焦点时显示的内容
		notification.setLatestEventInfo(context, "Notification Title",
				"unregister", pi);
		// 点击后自动清除通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		nm.notify(2, notification);
	}

	

}
