/*
 * Runs the login screen. A LoginView reports phone and password logins, verification-code logins,
 * register and forgot-password through OnLoginListener, and a ThirdLoginView reports QQ
 * authorization through OnOtherLoginListener. Every login request goes through NetLogin with one
 * shared LoginHandler, which passes each LoginHttpResponseBean to the inherited dealLoginMessage.
 * The overridden deal* hooks then show success, switch the form to the verification-code UI, or
 * offer registration. initListeners and the login callbacks depend on loginview and mContext,
 * which initViews sets. The "fromsource" extra decides which home-tab broadcast, if any, is sent.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXLoginFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.bean.QQAuthBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.login.LoginView;
import com.torvidor.laikanxing.widget.login.LoginView.OnLoginListener;
import com.torvidor.laikanxing.widget.login.ThirdLoginView;
import com.torvidor.laikanxing.widget.login.ThirdLoginView.OnOtherLoginListener;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.RequestThread;
import android.os.Message;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;

/**
 * 登录
 */
public class LoginActivity extends LKXLoginFragmentWithTitleBarActivity implements
		OnLoginListener, OnOtherLoginListener{

	public static boolean Mode_login_mobile = false;
	LoginView loginview;
	Context mContext;
	/**
	 * Launch origin read from the "fromsource" extra in initViews. It is null when the
	 * one-argument getIntent was used, and then no tab-change broadcast is ever sent.
	 */
	private String mFromSource;
	/**
	 * Phone from the most recent phone or verification-code login, used to prefill
	 * UnregisteredDialog. A third-party login leaves it unchanged.
	 */
	private String phone;
	/**手机号的intent参数名*/
	public static final String EXTRA_PHONE = "phone";

	public LoginActivity() {
		super(null);
	}

	public static Intent getIntent(Context pContext) {
		Intent lIntent = new Intent(pContext, LoginActivity.class);
		return lIntent;
	}
	
	/**
	 * Tags the launch origin: dealLoginSuccess reacts to "action_from_fragmentmine" and
	 * clickBackTitleBar reacts to "action_from_setting".
	 */
	public static Intent getIntent(Context pContext,String fromsource) {
		Intent lIntent = new Intent(pContext, LoginActivity.class);
		lIntent.putExtra("fromsource", fromsource);
		return lIntent;
	}

	/**
	 * Single handler shared by every NetLogin call in this activity. Its static class holds this
	 * activity explicitly, so all responses are routed back to this instance.
	 */
	private NetHandler handler = new LoginHandler(this, this);

	@Override
	public void initViews() {
		setContentView(R.layout.activity_login);
		mContext = this;
		mFromSource = getIntent().getStringExtra("fromsource");
		loginview = (LoginView) findViewById(R.id.loginview);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		loginview.setOnLoginListener(this);
		ThirdLoginView thirdLoginView =(ThirdLoginView) findViewById(R.id.third_loginview);
		thirdLoginView.setOnOtherLoginListener(this);
	}

	@Override
	protected void initEmptyView() {
	}

	@Override
	public void onLogin(final String phone, String password) {
		this.phone = phone;
		//清除焦点并收起软键盘
		handler.post(new CloseKeyboardTask(this));
		
		NetLogin.login(phone, password, this, handler, false);
	}

	@Override
	public void onRegister() {
		register();
	}

	@Override
	public void onForgetPassword() {
		Intent lIntent = ForgetPasswordActivity.getIntent(mContext);
		startActivity(lIntent);
		// Records this activity with Constants after the next screen is started; register does the
		// same.
		Constants.addToLoginTask(this);
	}

	private void register() {
		Intent lIntent = RegisterActivity.getIntent(mContext);
		startActivity(lIntent);
		Constants.addToLoginTask(this);
	}


	private void showErrorMessage(String message) {
		TipToast.MakeText(this, false, message,
				R.color.extra_word,
				R.drawable.icon_mark_gantan).show();
	}



	@Override
	public void onLoginError(String error) {
		showErrorMessage(error);
	}

	@Override
	protected void dealLoginSuccess() {
		//提示登陆成功
		TipToast.MakeText(getApplicationContext(), false, "登录成功", R.color.success_tip,
				R.drawable.icon_mark_right).show();
		// Only a launch from the mine fragment asks the home screen, through a local broadcast, to
		// show its mine tab. A null or other source gets only the toast.
		if (mFromSource != null && mFromSource.equals("action_from_fragmentmine")) {
			Intent i = new Intent("action_activity_home_changetab");
           	i.putExtra("changetab", "activity_tab_mine");	
			LocalBroadcastManager.getInstance(this).sendBroadcast(i);
		}
	}

	@Override
	protected void dealLoginWrongPassword() {
		// A wrong password switches the form to the verification-code UI instead of only showing
		// an error.
		loginview.showVeriCodeUI();
	}

	@Override
	protected void dealLoginNoAccont() {		
		// The dialog carries the phone saved by the last phone login. Accepting it finishes this
		// screen and opens registration.
		RegisterDialog lDialog = new UnregisteredDialog(this, this, phone, "   您尚未注册来看星，是否立即注册？");
		lDialog.setRightButton("立即注册").show();
	}

	@Override
	public void getVeriCode() {
		loginview.showVeriCodeUI();
	}

	@Override
	public void onLoginWithVeriCode(final String phone, String password, String veriCode) {
		this.phone = phone;
		NetLogin.loginWidthVeriCode(phone, password, veriCode, this, handler);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Refills the phone input when an existing instance receives a new intent. Without the
		// extra, null is passed to setPhoneNumber.
		String pPhone = intent.getStringExtra(EXTRA_PHONE);
		loginview.setPhoneNumber(pPhone);
	}
	@Override
	public void clickBackTitleBar(View v) {
		// Leaving after a launch from settings first tells the home screen to show its home tab;
		// any other source finishes without a broadcast.
		if (mFromSource != null && mFromSource.equals("action_from_setting")) {
			Intent i = new Intent("action_activity_home_changetab");
           	i.putExtra("changetab", "activity_tab_home");	
			LocalBroadcastManager.getInstance(this).sendBroadcast(i);
		}
		finish();
	}
	@Override
	//QQthrid
	public void thridlogin(QQAuthBean authBean) {
		NetLogin.thirdPartyLogin(this,authBean,this.handler);
	}

	/**
	 * Clears focus from both inputs and hides the keyboard for each. It returns early when
	 * mContext or loginview is still null, which is the case before initViews has run.
	 */
	static class CloseKeyboardTask implements Runnable {

		private final LoginActivity activity;

		CloseKeyboardTask(LoginActivity loginActivity) {
			activity = loginActivity;
		}

		@Override
		public void run() {
			if(activity.mContext == null || activity.loginview == null)
				return;
			activity.loginview.input_password_login.clearFocus();
			activity.loginview.input_phone_login.clearFocus();
			KeyBoardUtils.closeKeybord(activity.loginview.input_password_login, activity.mContext);
			KeyBoardUtils.closeKeybord(activity.loginview.input_phone_login, activity.mContext);
		}
	}

	/*package */static class LoginHandler extends NetHandler {

		private final LoginActivity activity;

		LoginHandler(LoginActivity loginActivity, Context context) {
			super(context);
			activity = loginActivity;
		}

		@Override
		public void handleBefore() {

		}

		@Override
		public void handleSuccess(Message msg) {
			// All three login kinds share one response type and one path into dealLoginMessage.
			// Any other what value is ignored.
			switch (msg.what) {
			case RequestThread.login:
				LoginHttpResponseBean lBean = (LoginHttpResponseBean) msg.obj;
				activity.dealLoginMessage(lBean);
				break;
			case RequestThread.thirdPartyLogin:
				LoginHttpResponseBean lBean2 = (LoginHttpResponseBean) msg.obj;
				activity.dealLoginMessage(lBean2);
				break;
			case RequestThread.mobileWithCaptchaLogin:
				LoginHttpResponseBean lBean3 = (LoginHttpResponseBean) msg.obj;
				activity.dealLoginMessage(lBean3);
				break;
			}
		}
	}

	static class UnregisteredDialog extends RegisterDialog {

		private final LoginActivity activity;

		UnregisteredDialog(LoginActivity loginActivity, Context pContext,
				String phone, String tvMessage) {
			super(pContext, phone, tvMessage);
			activity = loginActivity;
		}

		@Override
		public void clickOk(View v) {
			activity.finish();
			activity.startActivity(RegisterActivity.getIntent(activity.mContext));
		}
	}
}
