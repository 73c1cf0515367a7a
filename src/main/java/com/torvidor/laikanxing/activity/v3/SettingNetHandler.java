/*
 * Handles the success of the score-visibility request from SettingActivity.initViews by setting
 * the rating row to GONE again.
 */
package com.torvidor.laikanxing.activity.v3;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.RequestThread;

class SettingNetHandler extends NetHandler {

	final SettingActivity activity;
	
	SettingNetHandler(SettingActivity context1, Context context) {
		super(context);
		activity=context1;
	}

	@Override
	public void handleSuccess(Message msg) {
		switch (msg.what) {
		case RequestThread.showscoreInSettings_v3:
			activity.ll_score.setVisibility(View.GONE);
			break;
		}
	}

}
