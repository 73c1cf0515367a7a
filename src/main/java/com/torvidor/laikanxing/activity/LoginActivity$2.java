package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.os.Message;

import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;

/*package */class LoginActivity$2 extends NetHandler {

	private final LoginActivity activity;

	LoginActivity$2(LoginActivity loginActivity, Context context) {
		super(context);
		activity = loginActivity;
	}

	@Override
	public void handleBefore() {

	}

	@Override
	public void handleSuccess(Message msg) {
		// Codes 101, 252 and 255 all carry a LoginHttpResponseBean and get the same handling. Any
		// other what value is ignored.
		switch (msg.what) {
		case 101:
			LoginHttpResponseBean lBean = (LoginHttpResponseBean) msg.obj;
			activity.dealLoginMessage(lBean);
			break;
		case 252:
			LoginHttpResponseBean lBean2 = (LoginHttpResponseBean) msg.obj;
			activity.dealLoginMessage(lBean2);
			break;
		case 255:
			LoginHttpResponseBean lBean3 = (LoginHttpResponseBean) msg.obj;
			activity.dealLoginMessage(lBean3);
			break;
		}
	}
}
