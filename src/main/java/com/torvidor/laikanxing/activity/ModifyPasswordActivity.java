/*
 * Runs the password-reset screen, where a RegisterView collects the phone, verification code and
 * new password and calls back through OnRegisterListener. Code requests and reset submissions both
 * go through NetLogin with one ModifyPasswordHandler. That handler reads the response state and
 * then starts the resend countdown, offers registration, shows an error, or, after a successful
 * reset, logs in with the saved phone and new password. Countdown times are stored through
 * SystemSPUtils so a pending countdown resumes when the screen is recreated. Login results end in
 * the inherited dealLoginMessage.
 */
package com.torvidor.laikanxing.activity;

import android.view.View;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXLoginFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.bean.PhoneBean;
import com.torvidor.laikanxing.bean.RegisterHttpRequestBean;
import com.torvidor.laikanxing.bean.VeriCodeTimeBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.login.RegisterView;
import com.torvidor.laikanxing.widget.login.RegisterView.OnRegisterListener;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.RegisterVeriCodeHttpResponseBean;
import android.content.DialogInterface;
import android.content.Intent;

public class ModifyPasswordActivity extends LKXLoginFragmentWithTitleBarActivity implements
		View.OnClickListener, OnRegisterListener {

	RegisterView registerview;
	/**
	 * Saved from the last reset or code request. The handler logs in with them after a successful
	 * reset and uses the phone's tail in the code-sent toast.
	 */
	String password;
	String phone;
	NetHandler handler = new ModifyPasswordHandler(this, this);

	public ModifyPasswordActivity() {
		super("忘记密码");
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_forgetpassword);
		findViewById(R.id.click_login_forgetpass).setOnClickListener(this);
		registerview = (RegisterView) findViewById(R.id.registerview);
		registerview.setButtonBackground(R.drawable.button_reset_password_selector);
		// Resumes a countdown stored on an earlier visit so the resend button stays locked for the
		// remaining time; null means none was recorded.
		VeriCodeTimeBean lPresentDownTime = SystemSPUtils.getVercodeTimeForgetPass(this);
		if(lPresentDownTime != null) {
			registerview.startDownTime(lPresentDownTime);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		registerview.setOnRegisterListener(this);
	}

	@Override
	protected void initEmptyView() {
	}

	@Override
	public void register(RegisterHttpRequestBean pRegisterHttpRequestBean) {
		// Password and phone are saved before the request because the mobileRetrieveVerify success
		// branch logs in with them afterwards.
		this.password =  pRegisterHttpRequestBean.getNewPassword();
		this.phone = pRegisterHttpRequestBean.getPhoneNumber();
		NetLogin.modifyNewPassword(pRegisterHttpRequestBean, handler, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_login_forgetpass:
			finish();
			break;
		}
	}

	@Override
	public void onRegisterError(String error) {
		showErrorMessage(error);
	}

	private void showErrorMessage(String message) {
		TipToast.MakeTextWithLogin(this, message).show();
	}

	@Override
	public void phoneError(int phoneErrorReason) {
		// phoneErrorReason is used directly as an index into RegisterView.phoneError to pick the
		// toast text.
		MethodUtils.myToast(this, RegisterView.phoneError[phoneErrorReason]);
	}


	@Override
	protected void dealLoginNoAccont() {
		// Shown without setRightButton, unlike LoginActivity's dialog. Accepting it finishes this
		// screen and opens registration.
		RegisterDialog lDialog = new UnregisteredDialog(this, this, phone,"您尚未注册来看星，是否立即注册？");
		lDialog.show();
	}


	@Override
	public void getVeriCode(String phone) {
		PhoneBean bean = new PhoneBean(phone);
		this.phone = phone;
		NetLogin.getForgetPassMobileVeriCode(bean, handler);
	}

	@Override
	public VeriCodeTimeBean getVericodeTime(String phone) {
		// Countdown persistence callbacks for RegisterView: the start time is looked up by phone,
		// and recorded or removed through SystemSPUtils.
		return SystemSPUtils.getVercodeTimeForgetPass(this, phone);
	}

	@Override
	public void removeDownTime(VeriCodeTimeBean bean) {
		SystemSPUtils.removeVercodeTimeForgetPass(this, bean);
		
	}

	@Override
	public void recordDownTime(VeriCodeTimeBean bean) {
		SystemSPUtils.recordVercodeTimeForgetPass(this, bean);
	}

	/*package */static class ModifyPasswordHandler extends NetHandler {

		final ModifyPasswordActivity activity;

		ModifyPasswordHandler(ModifyPasswordActivity modifyPasswordActivity,
				Context context) {
			super(context);
			activity = modifyPasswordActivity;
		}

		@Override
		public void handleSuccess(Message msg) {
			// The progress dialog is dismissed first for every response, including what values the
			// switch ignores.
			MethodUtils.DismissDialog();
			switch (msg.what) {
			case RequestThread.mobileRetrieve:
				RegisterVeriCodeHttpResponseBean bean = (RegisterVeriCodeHttpResponseBean) msg.obj;
				int state = bean.getState();
				// State 0 starts the countdown and names the number's tail: for an 11-character
				// phone, substring(7) keeps the last four characters. State 1 offers registration.
				// State 3 falls out of the switch to the interval-too-short toast. Any other state
				// returns with no message.
				switch (state) {

				case 0:
					activity.registerview.startTiming();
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
									new ModifyPasswordHandler.RegisterClickListener(this)).create();
					alertDialog.show();
					return;
				case 3:
					break;
				default:
					return;
				}
				MethodUtils.myToast(
						activity,
						"对不起，您发送验证码的时间间隔过短！");
				break;

			case RequestThread.mobileRetrieveVerify:
				RegisterVeriCodeHttpResponseBean bean2 = (RegisterVeriCodeHttpResponseBean) msg.obj;
				state = bean2.getState();
				switch (state) {
				// Only state 1 counts as success, and it then logs in with the saved phone and new
				// password. It passes true where LoginActivity passes false, and the reply is
				// handled by the login case below.
				case 1:
					MethodUtils.myToast(activity,"密码修改成功");
					NetLogin.login(activity.phone, activity.password, activity, activity.handler, true);
					break;
				default:
					MethodUtils.myToast(activity,"验证码错误");
					break;
				}
				break;
			case RequestThread.login:
				LoginHttpResponseBean lBean = (LoginHttpResponseBean) msg.obj;
				activity.dealLoginMessage(lBean);
				break;
			}
		}

		/**
		 * Opens RegisterActivity and then finishes the reset screen, reaching the activity through
		 * its parent handler.
		 */
		static class RegisterClickListener implements DialogInterface.OnClickListener {
			/*package*/ final ModifyPasswordHandler parent;
			RegisterClickListener(ModifyPasswordHandler modifyPasswordActivity$1) {
				parent = modifyPasswordActivity$1;
			}

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				Intent intent = new Intent(
						parent.activity,
						RegisterActivity.class);
				parent.activity.startActivity(intent);
				parent.activity.finish();
			}
		}
	}

	static class UnregisteredDialog extends RegisterDialog {

		private final ModifyPasswordActivity activity;

		UnregisteredDialog(ModifyPasswordActivity modifyPasswordActivity,
				Context pContext, String phone, String tvMessage) {
			super(pContext, phone, tvMessage);
			activity = modifyPasswordActivity;
		}

		@Override
		public void clickOk(View v) {
			// Finishes before starting RegisterActivity, the reverse of RegisterClickListener's
			// order; either way the reset screen is left.
			activity.finish();
			activity.startActivity(RegisterActivity.getIntent(activity));
		}
	}
}
