/*
 * Click handler for the two buttons of the activity web popup: both the cancel button and the
 * server button close activity.mWebPopupWindow if it is showing and otherwise do nothing;
 * showWebViewPopWindow creates a new listener for each popup.
 */
package com.torvidor.laikanxing.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.torvidor.laikanxing.R;

/**
 * 
 * 直播WebViewPop的监听事件
 * 
 */
class WebViewPopOnClickListener implements OnClickListener {

	final BroadcastDetailBaseActivityTwo activity;

	WebViewPopOnClickListener(BroadcastDetailBaseActivityTwo broadcastDetailBaseActivityTwo) {
		this.activity = broadcastDetailBaseActivityTwo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_tv_cancel:
			if (activity.mWebPopupWindow.isShowing()) {
				activity.mWebPopupWindow.dismiss();
			}
			break;
		case R.id.webview_android_server_btn:
			if (activity.mWebPopupWindow.isShowing()) {
				activity.mWebPopupWindow.dismiss();
			} 
			break;

		default:
			break;
		}

	}

}
