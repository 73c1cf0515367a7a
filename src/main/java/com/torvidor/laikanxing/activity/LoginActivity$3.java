package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.view.View;

import com.torvidor.laikanxing.widget.RegisterDialog;

class LoginActivity$3 extends RegisterDialog {

	private final LoginActivity activity;

	LoginActivity$3(LoginActivity loginActivity, Context pContext,
			String phone, String tvMessage) {
		super(pContext, phone, tvMessage);
		activity = loginActivity;
	}

	@Override
	public void clickOk(View paramView) {
		// Closes the login screen and opens registration. The phone number was given to the
		// dialog's constructor.
		activity.finish();
		activity.startActivity(RegisterActivity.getIntent(activity.mContext));
	}
}
