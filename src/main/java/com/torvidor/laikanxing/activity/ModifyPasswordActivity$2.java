package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.view.View;

import com.torvidor.laikanxing.widget.RegisterDialog;

class ModifyPasswordActivity$2 extends RegisterDialog {

	private final ModifyPasswordActivity activity;

	ModifyPasswordActivity$2(ModifyPasswordActivity modifyPasswordActivity,
			Context pContext, String phone, String tvMessage) {
		super(pContext, phone, tvMessage);
		activity = modifyPasswordActivity;
	}

	@Override
	public void clickOk(View paramView) {
		// Finishing first takes this screen off the back stack, and the registration screen still
		// opens.
		activity.finish();
		activity.startActivity(RegisterActivity.getIntent(activity));
	}
}
