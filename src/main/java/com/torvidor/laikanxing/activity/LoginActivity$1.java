package com.torvidor.laikanxing.activity;

import com.torvidor.laikanxing.util.KeyBoardUtils;

class LoginActivity$1 implements Runnable {

	private final LoginActivity activity;

	LoginActivity$1(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void run() {
		// mContext and loginview are set only in initViews, so the posted task does nothing if it
		// runs before that.
		if(activity.mContext == null || activity.loginview == null)
			return;
		// Focus is cleared on both fields before the keyboard is closed for each one.
		activity.loginview.input_password_login.clearFocus();
		activity.loginview.input_phone_login.clearFocus();
		KeyBoardUtils.closeKeybord(activity.loginview.input_password_login, activity.mContext);
		KeyBoardUtils.closeKeybord(activity.loginview.input_phone_login, activity.mContext);
	}
}
