/*
 * Drives a phone-number sign-up screen. The embedded RegisterView reports user actions through the
 * OnRegisterListener callbacks, and every network reply lands on the one NetHandler, whose switch
 * on msg.what picks the next step. Asking for a code records the phone and then either offers a
 * jump to login (state 0) or starts the countdown (state 1). A getUserState reply with a token
 * caches it and logs in, and a code check that passes also logs in. Login replies go to
 * dealLoginMessage, and dealLoginSuccess then opens the photo and nickname step.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXLoginFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.PhoneBean;
import com.torvidor.laikanxing.bean.RegisterHttpRequestBean;
import com.torvidor.laikanxing.bean.RegisterVeriCodeHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.bean.VeriCodeTimeBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.login.RegisterView;
import com.torvidor.laikanxing.widget.login.RegisterView.OnRegisterListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends LKXLoginFragmentWithTitleBarActivity implements OnClickListener, OnRegisterListener
{
	public static final String EXTRA_PHONE = "phone";
	
	/**
	 * Kept between a request and its reply, because the handler's login calls read both; phone
	 * also prefills the login screen.
	 */
	String password, phone;
	
	RegisterView registerview;

	NetHandler handler = new NetHandler(this) {
		public void handleSuccess(android.os.Message msg)
		{
			switch (msg.what)
			{
				case RequestThread.register:
					//获取验证码结果
					RegisterVeriCodeHttpResponseBean verifyCodeHttpResponseBean = (RegisterVeriCodeHttpResponseBean) msg.obj;
					// States other than 0 and 1 are ignored and give the user no feedback.
					switch (verifyCodeHttpResponseBean.getState())
					{
						case 0:
							//手机已注册
							new RegisterDialog(RegisterActivity.this, phone, "您已注册来看星，是否直接登录?？") {
								
								@Override
								public void clickOk(View view)
								{
									loginActivity();
								}
							}.setRightButton("立即登录").show();
							break;
						case 1:
							registerview.startTiming();
							break;
					}
					break;
				case RequestThread.getUserState:
					//获取到自己的token
					if (msg.obj != null)
					{
						// optString returns an empty string when the key is missing, so a reply
						// without a token still caches and sends an empty one.
						String registerDetailString = String.valueOf(msg.obj);
						try
						{
							JSONObject jsonObject = new JSONObject(registerDetailString);
							UserInfoBean.getInstance().setToken(jsonObject.optString("token"));
							//缓存token
							CacheUtils.saveCache(RegisterActivity.this, "token", jsonObject.optString("token"));
							// Uses the phone and password stored by register, so that method must
							// have run first.
							NetLogin.login(phone, password, RegisterActivity.this, handler, true);
						}
						catch (JSONException e)
						{
							// A parse failure is only printed; no login follows and nothing is
							// shown to the user.
							e.printStackTrace();
						}
					}
					break;
				case RequestThread.login:
					//登录结果
					LoginHttpResponseBean loginResponseBean = (LoginHttpResponseBean) msg.obj;
					dealLoginMessage(loginResponseBean);
					break;
				case RequestThread.mobileRegisterVerify:
					//验证码校验结果
					RegisterVeriCodeHttpResponseBean verifyCodeValidateHttpResponseBean = (RegisterVeriCodeHttpResponseBean) msg.obj;
					// Any state other than 1, not only 0, is reported as a wrong code.
					switch (verifyCodeValidateHttpResponseBean.getState())
					{
						case 1:
							//校验通过，登录
							NetLogin.login(phone, password, RegisterActivity.this, handler, true);
							break;
						default:
							TipToast.MakeTextWithLogin(RegisterActivity.this, "验证码错误").show();
							break;
					}
					break;
			}
		}
	};

	public RegisterActivity()
	{
		super("新用户注册");
	}

	public static Intent getIntent(Context context)
	{
		return new Intent(context, RegisterActivity.class);
	}
	
	final void loginActivity()
	{
		// Closes this screen first so that going back from login does not return here; the phone
		// goes along under EXTRA_PHONE for prefilling.
		finish();
		Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
		intent.putExtra(EXTRA_PHONE, phone);
		startActivity(intent);
	}

	private void showErrorMessage(String errString)
	{
		TipToast.MakeTextWithLogin(this, errString).show();
	}

	@Override
	protected void dealLoginSuccess()
	{
		startActivity(new Intent(this, RegisterSelectedPhotoActivity.class));
	}

	@Override
	public void getVeriCode(String phoneTemp)
	{
		// Stored before the request so the registered-phone dialog and a later login use the
		// number the code was asked for.
		phone = phoneTemp;
		NetLogin.registerVeriCode(new PhoneBean(phoneTemp), handler);
	}

	@Override
	public VeriCodeTimeBean getVericodeTime(String phoneTemp)
	{
		return SystemSPUtils.getVercodeTimeRegister(this, phoneTemp);
	}

	@Override
	protected void initData()
	{
		// A saved countdown record wins: when one exists the timer resumes and the intent's phone
		// extra is not read.
		VeriCodeTimeBean veriCodeTimeBean = SystemSPUtils.getVercodeTimeRegister(this);
		if (veriCodeTimeBean != null)
		{
			registerview.startDownTime(veriCodeTimeBean);
		}
		else
		{
			// The literal key equals EXTRA_PHONE, so a phone passed back from the login screen
			// under that constant is picked up here.
			phone = getIntent().getStringExtra("phone");
			if (phone != null && !"".equals(phone))
			{
				registerview.setPhoneNumber(phone);
			}
		}
	}

	@Override
	protected void initEmptyView()
	{

	}

	@Override
	protected void initListeners()
	{
		registerview.setOnRegisterListener(this);
	}

	@Override
	public void initViews()
	{
		setContentView(R.layout.y4_activity_register);
		findViewById(R.id.y4_activity_register_titlebar_ok).setOnClickListener(this);
		registerview = (RegisterView) findViewById(R.id.y4_activity_register_registerview);
		registerview.setPasswordRegister(true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.y4_activity_register_titlebar_ok:
				finish();
				// Stops the running countdown so it does not keep ticking after the screen is
				// closed.
				registerview.cancelDownTime();
				break;

			default:
				break;
		}
	}

	@Override
	public void onRegisterError(String err)
	{
		showErrorMessage(err);
	}

	@Override
	public void phoneError(int err)
	{
		// err indexes RegisterView.phoneError directly, so it must be a valid index of that array.
		TipToast.MakeTextWithLogin(this, RegisterView.phoneError[err]).show();
	}

	@Override
	public void recordDownTime(VeriCodeTimeBean veriCodeTimeBean)
	{
		SystemSPUtils.recordVercodeTimeRegister(this, veriCodeTimeBean);
	}

	@Override
	public void register(RegisterHttpRequestBean registerHttpRequestBean)
	{
		// Both values are captured before the request so a later login in the handler can reuse
		// them.
		password = registerHttpRequestBean.getNewPassword();
		phone = registerHttpRequestBean.getPhoneNumber();
		NetLogin.register(registerHttpRequestBean, handler);
	}

	@Override
	public void removeDownTime(VeriCodeTimeBean veriCodeTimeBean)
	{
		SystemSPUtils.removeVercodeTimeRegister(this, veriCodeTimeBean);
	}

}
