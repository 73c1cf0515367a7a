package com.torvidor.laikanxing.activity.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.handler.TokenHandler;

/**
 * After the base TokenHandler's success handling for the logout state request, opens the login
 * screen tagged ACTION_FROM_SETTING and closes settings.
 */
class SettingTokenHandler extends TokenHandler {

	final SettingActivity activity;
	
	SettingTokenHandler(SettingActivity context1, Context context) {
		super(context);
		activity=context1;
	}

	@Override
	public void handleSuccess(Message msg) {
		// The base handling runs first, before navigation and finish.
		super.handleSuccess(msg);
		Intent intent = LoginActivity
				.getIntent(activity, SettingActivity.ACTION_FROM_SETTING);
		activity.startActivity(intent);
		activity.finish();

	}
}
