/*
 * Links the praise button's listener back to the live activity. Each handled praise raises the
 * activity's praise count by one, then refreshes both count labels and the tag list. Long presses
 * cancel the landscape control message on operationHandler and queue it again 5000 ms after
 * release.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;

import com.torvidor.laikanxing.util.UIHandler;

/**
 * 点赞专用的 UIHandler
 * 
 */
@SuppressLint("HandlerLeak")
class BroadcastBaseUIHandler extends UIHandler {
	final BroadcastDetailBaseActivityTwo activity;

	BroadcastBaseUIHandler(BroadcastDetailBaseActivityTwo broadcastDetailBaseActivityTwo) {
		activity = broadcastDetailBaseActivityTwo;
	}

	@Override
	public void handlePraise() {
		// mPraiseNum is stored as a decimal string, so it is parsed, incremented and written back;
		// for example "41" becomes "42".
		activity.mPraiseNum = String.valueOf(Integer.valueOf(activity.mPraiseNum) + 1);
		activity.live_tv_praise_count.setText(activity.mPraiseNum);
		if (activity.live_tv_praise_count_vertical != null) {
			activity.live_tv_praise_count_vertical.setText(activity.mPraiseNum);
		}
		// 更新标签
		activity.calculateTagList();
	}

	@Override
	public void longPressStart() {
		super.longPressStart();
		if (activity.operationHandler != null) {
			activity.operationHandler.removeMessages(BroadcastDetailBaseActivityTwo.MSG_LAND_OPERATION_CONTROL);
		}
	}

	@Override
	public void longPressComplete() {
		super.longPressComplete();
		// 长按结束后延时发送控制消息
		if (activity.operationHandler != null) {
			activity.operationHandler.sendEmptyMessageDelayed(BroadcastDetailBaseActivityTwo.MSG_LAND_OPERATION_CONTROL, 5000);
		}
	}
}
