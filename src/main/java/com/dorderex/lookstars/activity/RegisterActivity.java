/*
 * Drives the phone-number registration screen. RegisterView reports user actions through the
 * listener callbacks, which start NetLogin requests, and every reply comes back to the one
 * NetHandler field, told apart only by msg.what. Reply 102 either offers to log in (state 0) or
 * starts the view's countdown (state 1). Replies 1021 and 257 log in with the stored phone and
 * password, and a successful login reply (101) leads on to RegisterSelectedPhotoActivity. The
 * phone and password fields keep the last submitted values for those later cases, so register must
 * run before a 1021 or 257 reply can log in with a password.
 */
package com.dorderex.lookstars.activity;

import android.content.Context;
import android.content.Intent;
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
import com.dorderex.lookstars.util.SystemSPUtils;
import com.dorderex.lookstars.util.TypeUtil;
import com.dorderex.lookstars.view.login.RegisterView;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.dorderex.lookstars.widget.TipToast;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
        RegisterView.OnRegisterListener,View.OnClickListener {
	/**
	 * Intent extra key read in initContentView to prefill the phone number; getIntent(Context)
	 * does not set it, so that path shows an empty field.
	 */
	public static final String EXTRA_PHONE = "phone";
	
	/**
	 * Overwritten by each getVeriCode or register call, then reused by the dialog, the login calls
	 * and loginActivity.
	 */
	private String phone ;
	private RegisterView registerview;
	private String capcha , password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setText("新用户注册");
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_register);
		findViewById(R.id.click_login_register).setOnClickListener(this);
		registerview = (RegisterView) findViewById(R.id.registerview);
		registerview.setOnRegisterListener(this);
		// A saved register countdown takes precedence: when one exists the view resumes the timer
		// and the phone extra is not read at all.
		VeriCodeTimeBean vercodeTimeRegister = SystemSPUtils.getVercodeTimeRegister(this);
		if(vercodeTimeRegister!=null){
			registerview.startDownTime(vercodeTimeRegister);
		}else{
			phone = getIntent().getStringExtra(EXTRA_PHONE);
			if(phone!=null&&!("").equals(phone)){
				registerview.setPhoneNumber(phone);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_login_register:
			finish();
			// finish() only schedules closing, so the view is still there to have its countdown
			// stopped.
			registerview.cancelDownTime();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void getVeriCode(String phone) {
		this.phone = phone ;
		PhoneBean phoneBean = new PhoneBean(phone);
		NetLogin.registerVeriCode(phoneBean, handler);
	}

	@Override
	public void register(RegisterHttpRequestBean registerBean) {
		capcha = registerBean.getCaptcha();
		password = registerBean.getNewPassword();
		phone = registerBean.getPhoneNumber();
		NetLogin.register(registerBean, handler);
	}
	/**
	 * Built as a field initializer, so it exists before onCreate; getVeriCode, register and both
	 * login calls share it.
	 */
	NetHandler handler = new NetHandler(this) {
		public void handleSuccess(Message msg) {
			switch (msg.what) {
			case 102:
			    RegisterVeriCodeHttpResponseBean bean = (RegisterVeriCodeHttpResponseBean) msg.obj;
			    int state = bean.getState();
			    switch (state) {
				case 0:
					// The dialog text says the number is already registered; its OK button closes
					// this screen and opens LoginActivity with the same phone.
					new RegisterDialog(RegisterActivity.this, phone, "您已注册来看星，是否直接登录?？") {
						
						@Override
						public void clickOk(View v) {
							loginActivity();
						}
					}.setRightButton("立即登录").show();
					break;
				case 1:				
					registerview.startTiming();
					break;

				default:
					break;
				}
				break;
			case 1021:
				RegisterVeriCodeHttpResponseBean mRegisterVeriCodeHttpResponseBean = (RegisterVeriCodeHttpResponseBean) msg.obj;
				switch (mRegisterVeriCodeHttpResponseBean.getState()) {
				case 1:
					// Uses the password saved by register; any state other than 1 only shows the
					// wrong-code toast.
					NetLogin.login(phone, password, RegisterActivity.this,
							handler, true);
					break;
				default:
					TipToast.MakeTextWithLogin(RegisterActivity.this, "验证码错误").show();
					break;
				}
				break;

			case 101:
				LoginHttpResponseBean mLoginBean = (LoginHttpResponseBean) msg.obj;
				dealLoginMessage(mLoginBean);
				break;
			// The reply is JSON text; the token is stored in UserInfo and the cache before logging
			// in, and a parse error is only printed, so no login follows.
			case 257:
				if(msg.obj!=null)
				{
				
					String ret = String.valueOf(msg.obj);
					JSONObject jobj;
					try {
						jobj = new JSONObject(ret);
						UserInfo.getInstance().setToken(jobj.optString("token"));
						CacheUtils.saveCache(RegisterActivity.this, "token",jobj.optString("token"));
						NetLogin.login(phone, password, RegisterActivity.this, handler, true);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
				break;
			default:
				break;
			}

		}
	};

	
	private void dealLoginMessage(LoginHttpResponseBean bean) {
		int state = bean.getState();
		// Bitmask test: the login counts as successful when state shares any bit with
		// LOGIN_SUCCESS; other states are ignored without a message.
		if ((state & TypeUtil.LOGIN_SUCCESS) > 0) {
			MyApplication.isLogin = true;
			bean.setLogin(true);
			UserInfo.getInstance().replace(bean);
			CacheUtils.replace(this, bean);
			Intent intent = new Intent(this, RegisterSelectedPhotoActivity.class);
			startActivity(intent);
			finish();
			
		}
	}

	@Override
	public void phoneError(int errorCode) {
		// errorCode is used directly as an index into RegisterView.phoneError, so it must lie
		// within that array's bounds.
		TipToast.MakeTextWithLogin(this,
				RegisterView.phoneError[errorCode]).show();
	}

	@Override
	public void onRegisterError(String errorHint) {
		showErrorMessage(errorHint);
		
	}

	
	@Override
	public void recordDownTime(VeriCodeTimeBean bean) {
		SystemSPUtils.recordVercodeTimeRegister(this, bean);
	}


	@Override
	public void removeDownTime(VeriCodeTimeBean bean) {
		SystemSPUtils.removeVercodeTimeRegister(this,bean);
	}


	@Override
	public VeriCodeTimeBean getVericodeTime(String phoneNumber) {
		VeriCodeTimeBean bean = SystemSPUtils.getVercodeTimeRegister(this,phoneNumber);
		return bean;
	}
	
	
	/**
	 * Closes this screen first, then opens login with the current phone as the "phone" extra.
	 */
	private void loginActivity(){
		finish();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("phone", phone);
		startActivity(intent);
		
	}
	public static Intent getIntent(Context context){
        Intent intent = new Intent(context, RegisterActivity.class);
        return intent;
    } 
	
	private void showErrorMessage(String errorMsg) {
		TipToast.MakeTextWithLogin(this,errorMsg ).show();
	}
	
}
