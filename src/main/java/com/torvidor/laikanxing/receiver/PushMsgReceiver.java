/*
 * Receives a broadcast that carries an int type and a serialized PushBean, drops push types that
 * need no handling, and then takes one of two paths. While the app is in use it raises tab red
 * dots or opens a dialog. When a notification is clicked it opens the target screen, starting
 * HomeActivity first if the app is not open. Source-detail pushes go through
 * JumpToDetailPageUtil.detailExists with a PushNetHandler, whose success callback opens the detail
 * page. onReceive stores the context and pushBean fields, which the other methods then read, so it
 * must run before any of them.
 */
package com.torvidor.laikanxing.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.MyCommendActivity;
import com.torvidor.laikanxing.activity.MyReceivePraiseActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.PushBean;
import com.torvidor.laikanxing.bean.eventbus.TabRedDotEventBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.AppUtil;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;

/**
 * 推送消息接收器 存在两种情况
 * 
 * 1、应用在运行过程，推送消息，这种情况下，只需处理应用的红点即可 2、应用未运行或后台，点击通知栏时跳转到相应页面
 * 
 */
public class PushMsgReceiver extends BroadcastReceiver {
	/**
	 * Carries the push through the asynchronous detail check; on success msg.obj is read as a
	 * String and passed with source_type to open the detail page.
	 */
	@SuppressLint("HandlerLeak")
	class PushNetHandler extends NetHandler {
		private PushBean pushBean;

		@SuppressLint("HandlerLeak")
		public PushNetHandler(Context context, PushBean pushBean) {
			super(context);
			this.pushBean = pushBean;
		}

		@Override
		public void handleSuccess(Message msg) {
			String result = (String) msg.obj;
			JumpToDetailPageUtil.jumpToDetailWithData(context,
					pushBean.source_type, result);
		}
	}

	/**
	 * app内推送（就是app正在用）
	 */
	public static final int TYPE_IN_APP = 1;

	/**
	 * app后台或未运行
	 */
	public static final int TYPE_OUT_APP = 2;

	/**
	 * The sender must put an int under "type" and a Serializable PushBean under "data".
	 */
	public static String EXTRA_TYPE = "type";
	public static String EXTRA_DATA = "data";

	/**
	 * Set in onReceive for each broadcast; the other methods rely on it being assigned first.
	 */
	private Context context;

	PushBean pushBean = null;

	/**
	 * Returns null to drop a push: NON_PUSH_TYPE always, and SOURCEDETAIL_PUSH_TYPE when
	 * isDetailJump() is false; any other type passes through unchanged.
	 */
	private PushBean pushType(PushBean pushBean) {
		switch (pushBean.push_type) {
		case PushBean.SOURCEDETAIL_PUSH_TYPE:
			if (!pushBean.isDetailJump()) {
				pushBean = null;
			}
			break;
		case PushBean.NON_PUSH_TYPE:
			pushBean = null;
			break;
		}
		return pushBean;
	}

	private void showDialog() {
		// The dialog is attached to MyApplication.currentActivity and appears only when
		// MyApplication.isShowDialog() reports false.
		if (!MyApplication.isShowDialog()) {
			DialogWithTwoButton dialog = new DialogWithTwoButton(
					MyApplication.currentActivity,
					R.layout.dialog_withtitle, pushBean.title,
					pushBean.content, "去看看", "忽略") {

				public void clickNo() {
					super.clickNo();
					// "Ignore" keeps the source red dot (true); "Go look" (clickYes) jumps to the
					// detail instead.
					TabRedDotEventBean.sendSourceEventBus(pushBean, true);
				};

				@Override
				public void clickYes() {
					jumpTo(pushBean);
				}

				@Override
				public void initlayout() {
					super.initlayout();
					TextView tvTitle = (TextView) findViewById(R.id.tv_title);
					// An empty title hides the title view, so the dialog shows only its content.
					if (TextUtil.isNullContent(title)) {
						tvTitle.setVisibility(View.GONE);
					} else {
						tvTitle.setVisibility(View.VISIBLE);
						tvTitle.setText(title);
					}
				}
			};
			dialog.show();
		}
	}

	/**
	 * app内推送：在应用中，收到了推送，所以只需要处理相应红点
	 */
	private void showInApp() {
		// The returned name is matched against activity simple names, so no red dot is raised when
		// the user already has the comment or praise screen open.
		String currentActivityName = AppUtil.isAppForeground(context);
		switch (pushBean.getPush_type()) {
		case PushBean.HOT_ACTIVITY_PUSH_TYPE:
			TabRedDotEventBean.sendHotAcitivtyEventBus(true);
			break;
		case PushBean.COMMENT_PUSH_TYPE:
			if (!MyCommendActivity.class.getSimpleName().equals(
					currentActivityName)) {
				TabRedDotEventBean.sendCommentEventBus(true);
			}
			break;
		case PushBean.PRAISE_PUSH_TYPE:
			if (!MyReceivePraiseActivity.class.getSimpleName().equals(
					currentActivityName)) {
				TabRedDotEventBean.sendPraiseEventBus(true);
			}
			break;
		case PushBean.SOURCEDETAIL_PUSH_TYPE:
			// The detail dialog is suppressed while the current activity is listed in
			// activityList_no.
			if (!MyApplication.activityList_no.contains(currentActivityName)) {
				showDialog();
			}
			break;
		}

	}

	/**
	 * 跳转详情页面 JumpToDetailPageUtil是跳转详情的工具类
	 */
	protected void jumpTo(PushBean pushBean) {
		// The handler is built on the application context; only SOURCEDETAIL pushes start a
		// request, and every other type does nothing.
		NetHandler handler = new PushNetHandler(MyApplication.getInstance(),
				pushBean);
		switch (pushBean.push_type) {
		case PushBean.SOURCEDETAIL_PUSH_TYPE:
			JumpToDetailPageUtil.detailExists(MyApplication.getInstance(),
					pushBean, handler);
			break;
		}
	}

	/**
	 * 通知栏点击事件
	 */
	public void notifactionClick() {
		// Activities started from a non-activity context need FLAG_ACTIVITY_NEW_TASK, so home is
		// launched that way before the target screen.
		if (!AppUtil.isAppOpen(context)) {
			Intent homeIntent = HomeActivity.getIntent(MyApplication
					.getInstance());
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().startActivity(homeIntent);

		}
		switch (pushBean.getPush_type()) {
		case PushBean.HOT_ACTIVITY_PUSH_TYPE:
			// Clicked types clear their red dot (false), while in-app arrival sets it (true).
			TabRedDotEventBean.sendHotAcitivtyEventBus(false);
			break;
		case PushBean.COMMENT_PUSH_TYPE:
			TabRedDotEventBean.sendCommentEventBus(false);
			Intent myComment = MyCommendActivity.getIntent(context);
			myComment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().startActivity(myComment);
			break;
		case PushBean.PRAISE_PUSH_TYPE:
			TabRedDotEventBean.sendPraiseEventBus(false);
			Intent myPraise = MyReceivePraiseActivity.getIntent(context);
			myPraise.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().startActivity(myPraise);
			break;
		case PushBean.SOURCEDETAIL_PUSH_TYPE:
			jumpTo(pushBean);
			TabRedDotEventBean.sendSourceEventBus(pushBean, false);
			break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle data = intent.getExtras();
		// A missing type defaults to 0, which matches neither case, so nothing happens.
		int type = data.getInt(EXTRA_TYPE, 0);
		pushBean = (PushBean) data.getSerializable(EXTRA_DATA);
		pushBean = pushType(pushBean);
		if (pushBean != null) {
			switch (type) {
			case TYPE_IN_APP:
				showInApp();
				break;
			case TYPE_OUT_APP:
				notifactionClick();
				break;
			}
		}
	}
}
