/*
 * Handles praise events for the detail activity by reading and writing its fields directly.
 * handlePraise adds one to the shared count string and shows it in both count views. A long press
 * cancels the activity's pending MSG_LAND_OPERATION_CONTROL message and sends it again five
 * seconds after the press ends. initBaseComponent builds it only after the count views are found.
 */
package com.torvidor.laikanxing.activity.base.v3;

import android.annotation.SuppressLint;

import com.torvidor.laikanxing.util.UIHandler;

@SuppressLint("HandlerLeak")
class BroadcastBaseUIHandler extends UIHandler {
	
	final BroadcastDetailBaseActivityTwo activity;
	
	BroadcastBaseUIHandler(BroadcastDetailBaseActivityTwo activity){
		this.activity = activity;
	}

	@Override
	public void handlePraise() {
		activity.mPraiseNum = String.valueOf(Integer.valueOf(activity.mPraiseNum) + 1);
		activity.live_tv_praise_count.setText(activity.mPraiseNum);
		if(activity.live_tv_praise_count_vertical != null)
			activity.live_tv_praise_count_vertical.setText(activity.mPraiseNum);
	}

	@Override
	public void longPressComplete() {
		super.longPressComplete();
		// 长按点赞结束后，延迟5秒发送操作控制消息
		if(activity.operationHandler != null)
			activity.operationHandler.sendEmptyMessageDelayed(BroadcastDetailBaseActivityTwo.MSG_LAND_OPERATION_CONTROL, 5000);
	}

	@Override
	public void longPressStart() {
		super.longPressStart();
		// 长按开始时，取消尚未发送的操作控制消息
		if(activity.operationHandler != null)
			activity.operationHandler.removeMessages(BroadcastDetailBaseActivityTwo.MSG_LAND_OPERATION_CONTROL);
	}
}
