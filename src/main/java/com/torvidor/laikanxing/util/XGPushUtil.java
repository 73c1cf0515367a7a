/*
 * Registers the current user with XGPushManager and shows incoming PushBean data either inside the
 * app or as a system notification. Registration runs only when the user id is non-empty and the
 * stored push switch is on. Both show methods broadcast to PushMsgReceiver, tagged TYPE_IN_APP or
 * TYPE_OUT_APP, with the bean as EXTRA_DATA. The out-of-app path wraps that broadcast in a
 * PendingIntent that the notification fires when tapped.
 */
package com.torvidor.laikanxing.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.PushBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.receiver.PushMsgReceiver;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XGPushUtil {
    public static void registerPush(Context context) {
        // The account string is the user id, a colon, then MethodUtils.getImei, so user 42 gives
        // 42: followed by that value. This method first registers with "*", while
        // registerPushFirst skips that step.
        final String userId = UserInfoBean.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId) && SystemSPUtils.getPushSwitch(context)) {
            XGPushConfig.enableDebug(context.getApplicationContext(), Constants.isDebug);
            XGPushManager.registerPush(context, "*");
            XGPushManager.registerPush(context.getApplicationContext(), userId + ":" + MethodUtils.getImei(context));
        }
    }

    public static void registerPushFirst(Context context) {
        String userId = UserInfoBean.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId) && SystemSPUtils.getPushSwitch(context)) {
            XGPushConfig.enableDebug(context.getApplicationContext(), Constants.isDebug);
            XGPushManager.registerPush(context.getApplicationContext(), userId + ":" + MethodUtils.getImei(context));
        }
    }

    public static void showPushInApp(PushBean data) {
        // MyApplication.currentActivity must be non-null, because it is both the Intent's context
        // and the broadcast sender.
        Intent intent = new Intent(MyApplication.currentActivity, PushMsgReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PushMsgReceiver.EXTRA_TYPE, PushMsgReceiver.TYPE_IN_APP);
        bundle.putSerializable(PushMsgReceiver.EXTRA_DATA, data);
        intent.putExtras(bundle);
        MyApplication.currentActivity.sendBroadcast(intent);
    }

    public static void showPushOutApp(Notification notification, PushBean data) {
        Context context = MyApplication.getInstance().getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, PushMsgReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PushMsgReceiver.EXTRA_TYPE, PushMsgReceiver.TYPE_OUT_APP);
        bundle.putSerializable(PushMsgReceiver.EXTRA_DATA, data);
        intent.putExtras(bundle);
        // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels the previous pending
        // broadcast. Only the latest notification keeps a live tap action.
        PendingIntent pi = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(context,data.getTitle(), data.getContent(), pi);
        notification.tickerText = data.getTitle() + ": " + data.getContent();
        // notification.number is used as the notification id, so notifications with an equal
        // number replace each other.
        notificationManager.notify(notification.number, notification);
    }

    /**
     * Turning push on goes through registerPush's checks, so it does nothing when the user id is
     * empty or the stored switch is off. Turning it off unregisters unconditionally.
     */
    public static void switchPush(Context context, boolean isOn) {
        if (isOn) {
            XGPushUtil.registerPush(context.getApplicationContext());
        } else {
            XGPushManager.unregisterPush(context.getApplicationContext());
        }
    }

    public static void unregisterPush(Context context) {
        XGPushManager.registerPush(context, "*");
    }

    public static void unRegisterPush(Context context) {
        XGPushManager.unregisterPush(context.getApplicationContext());
    }
}
