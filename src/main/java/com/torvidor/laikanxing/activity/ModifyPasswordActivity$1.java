package com.torvidor.laikanxing.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.RegisterVeriCodeHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.util.MethodUtils;

/*package */class ModifyPasswordActivity$1 extends NetHandler {

	final ModifyPasswordActivity activity;

	ModifyPasswordActivity$1(ModifyPasswordActivity modifyPasswordActivity,
			Context context) {
		super(context);
		activity = modifyPasswordActivity;
	}

	@Override
	public void handleSuccess(Message msg) {
		// The progress dialog is dismissed for every reply, before any code is checked.
		MethodUtils.DismissDialog();
		switch (msg.what) {
		case 1022:
			RegisterVeriCodeHttpResponseBean bean = (RegisterVeriCodeHttpResponseBean) msg.obj;
			int state = bean.getState();
			switch (state) {

			// State 0 means the code was sent: the resend timer starts and the toast shows the
			// number's tail.
			case 0:
				activity.registerview.startTiming();
				// substring(7) drops the first seven characters. An 11-digit number, for example,
				// shows its last four. The phone must have at least 7 characters.
				MethodUtils.myToast(
						activity,
						"已经向您尾号为" + activity.phone.substring(7)
								+ "的手机发送验证码");
				return;
			case 1:
				AlertDialog alertDialog = new AlertDialog.Builder(
						activity)
						.setMessage("您输入的账号不存在，是否注册新用户")
						.setNegativeButton("取消", null)
						.setPositiveButton("立即注册",
								new ModifyPasswordActivity$1$1(this)).create();
				alertDialog.show();
				break;
			// State 3 leaves the inner switch and reaches the interval-too-short toast below.
			case 3:
				break;
			// Any other state returns without a message.
			default:
				return;
			}
			MethodUtils.myToast(
					activity,
					"对不起，您发送验证码的时间间隔过短！");
			break;
					
		case 1023:
			RegisterVeriCodeHttpResponseBean bean2 = (RegisterVeriCodeHttpResponseBean) msg.obj;
			state = bean2.getState();
			switch (state) {
			case 1:
				MethodUtils.myToast(activity,"密码修改成功");
				// After a successful change, logs in with the stored phone and new password on
				// this same handler.
				NetLogin.login(activity.phone, activity.password, activity, activity.handler, true);
				break;
			default:
				MethodUtils.myToast(activity,"验证码错误");
				break;
			}
			break;
		// Handled the same way as in LoginActivity's handler.
		case 101:
			LoginHttpResponseBean lBean = (LoginHttpResponseBean) msg.obj;
			activity.dealLoginMessage(lBean);
			break;
		}
	}

}
