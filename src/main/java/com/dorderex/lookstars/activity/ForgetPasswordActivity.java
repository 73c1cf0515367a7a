/*
 * Resets a forgotten password through phone verification and then signs the user in. RegisterView
 * drives the screen through its listener callbacks: getVeriCode requests a code, and register
 * submits the code with the new password. The countdown callbacks persist the resend timer through
 * SystemSPUtils, so it resumes when the screen is reopened. Replies arrive in handler keyed by
 * msg.what: 1022 for the code request, 1023 for the password change, and 101 for the login that a
 * successful change triggers with the saved phone and password.
 */
package com.dorderex.lookstars.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.base.BaseActivity;
import com.dorderex.lookstars.bean.LoginHttpResponseBean;
import com.dorderex.lookstars.bean.PhoneBean;
import com.dorderex.lookstars.bean.RegisterHttpRequestBean;
import com.dorderex.lookstars.bean.RegisterVeriCodeHttpResponseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.bean.VeriCodeTimeBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetLogin;
import com.torvidor.laikanxing.util.CacheUtils;
import com.dorderex.lookstars.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.SystemSPUtils;
import com.dorderex.lookstars.util.TypeUtil;
import com.dorderex.lookstars.view.login.RegisterView;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.dorderex.lookstars.widget.TipToast;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener, RegisterView.OnRegisterListener {
	private RegisterView registerview;
	/**
	 * Kept from the last register call so that dealWithModifyPwdSucess can reuse phone and
	 * password to log in.
	 */
	private String password;
	private String capcha;
	private String phone;

	NetHandler handler = new NetHandler(this) {
		// Dismisses the progress dialog before dispatching on msg.what, so every reply closes it.
		public void handleSuccess(Message msg) {
			MethodUtils.DismissDialog();
			switch (msg.what) {
			case 101: // 登录
				LoginHttpResponseBean mLoginBean = (LoginHttpResponseBean) msg.obj;
				dealLoginMessage(mLoginBean);
				break;

			case 1022: // 获取验证码
				RegisterVeriCodeHttpResponseBean bean = (RegisterVeriCodeHttpResponseBean) msg.obj;
				int state = bean.getState();
				// State 0 starts the resend countdown. State 1 offers registration, and on OK it
				// finishes this screen and opens RegisterActivity. State 3 reports requests sent
				// too often. Any other state is ignored.
				switch (state) {
				case 0: // 发送验证码成功
					registerview.startTiming();
					break;
				case 1: // 用户未注册
					new RegisterDialog(ForgetPasswordActivity.this, phone, "您尚未注册来看星，是否立即注册？") {

						@Override
						public void clickOk(View v) {
							finish();
							startActivity(RegisterActivity.getIntent(ForgetPasswordActivity.this));
						}
					}.show();
					break;
				case 3: // 发送间隔过短
					TipToast.MakeTextWithLogin(ForgetPasswordActivity.this,"对不起，您发送验证码的时间间隔过短！").show();
					break;
				default:
					break;
				}
				break;

			case 1023: // 修改密码
				RegisterVeriCodeHttpResponseBean mRegisterVeriCodeHttpResponseBean = (RegisterVeriCodeHttpResponseBean) msg.obj;
				// Only state 1 counts as success; every other state is shown as a wrong
				// verification code.
				switch (mRegisterVeriCodeHttpResponseBean.getState()) {
				case 1:
					TipToast.MakeTextWithLogin(getApplicationContext(), "密码修改成功").show();
					dealWithModifyPwdSucess();
					break;
				default:
					TipToast.MakeTextWithLogin(ForgetPasswordActivity.this, "验证码错误").show();
					break;
				}

				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setText("忘记密码");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_forgetpassword);
		
		findViewById(R.id.click_login_forgetpass).setOnClickListener(this);
		registerview = (RegisterView) findViewById(R.id.registerview);
		registerview.setButtonBackground(R.drawable.btn_newpassword_register);
		registerview.setOnRegisterListener(this);
		VeriCodeTimeBean vercodeTimeRegister = SystemSPUtils
				.getVercodeTimeForgetPass(this);

		// A saved countdown is restored so it continues from where it left off.
		if (vercodeTimeRegister != null) {
			registerview.startDownTime(vercodeTimeRegister);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_login_forgetpass:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void getVeriCode(String phone) {
		PhoneBean bean = new PhoneBean(phone);
		// Remembered so the not-registered dialog can pass the number on.
		this.phone = phone;
		NetLogin.getForgetPassMobileVeriCode(bean, handler);
	}

	@Override
	public void register(RegisterHttpRequestBean registerBean) {
		capcha = registerBean.getCaptcha();
		password = registerBean.getNewPassword();
		phone = registerBean.getPhoneNumber();
		NetLogin.modifyNewPassword(registerBean, handler, this);
	}

	private void dealLoginMessage(LoginHttpResponseBean bean) {
		int state = bean.getState();
		// state is a bit set, tested in this order, and only the first matching flag is handled.
		// Success wins whenever its bit is set, even alongside an error bit.
		if ((state & TypeUtil.LOGIN_SUCCESS) > 0) {
			// On success the login is recorded in the app flag, UserInfo and the cache before the
			// screen closes.
			MyApplication.isLogin = true;
			bean.setLogin(true);
			UserInfo.getInstance().replace(bean);
			CacheUtils.replace(this, bean);
			finish();
			Constants.clearLoginTask();
		} else if ((state & TypeUtil.LOGIN_PASSWORD_WRONG) > 0) { // 密码错误
			showErrorMessage("请输入正确的密码");
		} else if ((state & TypeUtil.LOGIN_SERVICE_EXCEPTION) > 0) { // 服务器异常
			TipToast.MakeTextWithLogin(this, "服务器错误！");
			showErrorMessage("服务器错误！");
		} else if ((state & TypeUtil.LOGIN_UNKNOWN_REASON) > 0) { // 不清楚的错误
			showErrorMessage("不知道的原因错误！");
		} else if ((state & TypeUtil.LOGIN_LOCKED_WRONG_PASSWORD) > 0) { // 密码错误次数过多，帐号被锁定
			showErrorMessage("错误密码次数过多！");
		} else if ((state & TypeUtil.LOGIN_WRONG_CAPTCHA) > 0) { // 验证码输入错误时
			showErrorMessage("验证码错误");
		} else if ((state & TypeUtil.LOGIN_THIRDPARTY_GETUSERINFO_FAILED) > 0) { // 第三方用户信息获取失败
			showErrorMessage("第三方用户信息错误！");
		} else if ((state & TypeUtil.LOGIN_THIRDPARTY_NAME_EXIST) > 0) { // 第三方登录用户名重复
			showErrorMessage("第三方用户名已存在！");
		}
	}

	public void phoneError(int errorCode) {
		// errorCode indexes RegisterView.phoneError, so it must lie within that array.
		TipToast.MakeTextWithLogin(this, RegisterView.phoneError[errorCode]).show();
	}

	@Override
	public void recordDownTime(VeriCodeTimeBean bean) {
		SystemSPUtils.recordVercodeTimeForgetPass(this, bean);
	}

	@Override
	public void removeDownTime(VeriCodeTimeBean bean) {
		SystemSPUtils.removeVercodeTimeForgetPass(this, bean);
	}

	@Override
	public VeriCodeTimeBean getVericodeTime(String phoneNumber) {
		// Looks up the saved countdown for this particular phone number.
		VeriCodeTimeBean bean = SystemSPUtils.getVercodeTimeForgetPass(this, phoneNumber);
		return bean;
	}

	@Override
	public void onRegisterError(String errorHint) {
		showErrorMessage(errorHint);
	}

	private void showErrorMessage(String errorMsg) {
		TipToast.MakeTextWithLogin(this, errorMsg).show();
	}

	private void dealWithModifyPwdSucess() {
		TipToast.MakeText(getApplicationContext(), false, "密码修改成功",
				R.color.success_tip, R.drawable.icon_mark_right).show();
		// Signs in right after the change, using the phone and password captured in register. The
		// reply arrives as message 101.
		NetLogin.login(phone, password, this, handler, true);

	}

}
