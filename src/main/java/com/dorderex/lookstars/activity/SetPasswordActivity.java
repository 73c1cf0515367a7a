/*
 * Runs the last step of phone registration: the user enters the SMS code and a new password, and
 * the screen then signs the user in. A 60-second countdown starts on open and blocks the resend
 * link while it runs. A successful resend starts it again. Every request runs on a RequestThread,
 * and its reply returns to one Handler, keyed by msg.what. Submitting sends request 1021. On
 * success the screen asks for the device state (257), stores the token, logs in (101) with the
 * phone and the password it kept, caches the user info and opens the nickname screen.
 */
package com.dorderex.lookstars.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.RegisterActivity;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity implements android.view.View.OnClickListener{

	private TextView register_reget_yzm;
	private EditText loginkehu_etpwd;
	private EditText captchaEt;
	private TextView set_pwd_notice_one;
	private TextView set_pwd_notice_two;
	private Button setpwd_btnregister;
	/**
	 * Holds the trimmed captcha from the last submit tap.
	 */
	private String yzm;
	/**
	 * Kept as a field because the 257 reply handler reuses it for the login request, long after
	 * onClick has returned.
	 */
	private String pwd;
	/**
	 * Comes from the "phoneNumber" intent extra. It must have at least 7 characters for the
	 * substring(7) calls below.
	 */
	private String phoneNumber;
private	TimeCount time;
	ImageView ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		phoneNumber=getIntent().getStringExtra("phoneNumber");
		// 60000 ms total with a tick every 1000 ms, so the resend link shows a countdown from
		// about 59s down to 0.
		time = new TimeCount(60000, 1000);
		init();
		// Started after init() because onTick writes to register_reget_yzm, which init() looks up.
		time.start();
	}
	@Override
	public void init() {
		ivBack=(ImageView)findViewById(R.id.back);
		captchaEt=(EditText) findViewById(R.id.loginkehu_etphone);
		loginkehu_etpwd=(EditText) findViewById(R.id.loginkehu_etpwd);
		setpwd_btnregister=(Button)findViewById(R.id.setpwd_btnregister);
		register_reget_yzm=(TextView) findViewById(R.id.register_reget_yzm);
		set_pwd_notice_one=(TextView) findViewById(R.id.set_pwd_notice_one);
		set_pwd_notice_two=(TextView) findViewById(R.id.set_pwd_notice_two);
		set_pwd_notice_one.setTextColor(getResources().getColor(R.color.zi_hei_2));
		// substring(7) keeps everything from index 7, so 13812345678 shows 5678.
		set_pwd_notice_one.setText("已向尾号为"+phoneNumber.substring(7)+"的手机发送短信验证码");
		setListener();
	}
	@Override
	public void setListener() {
		setpwd_btnregister.setOnClickListener(this);
		register_reget_yzm.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent=new Intent(this, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.setpwd_btnregister:
			yzm = captchaEt.getText().toString().trim();
			pwd = loginkehu_etpwd.getText().toString().trim();
			// Checks run in order (captcha, password presence, password format), and the first
			// failure shows a toast and returns.
			if (TextUtils.isEmpty(yzm)) {
				MethodUtils.myToast(this, "验证码不能为空！");
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				MethodUtils.myToast(this, "密码不能为空！");
				return;
			}
			// Allows only 6 to 16 ASCII letters or digits, so "abc12" (5) fails, "abc123" passes
			// and "abc_123" fails on the underscore.
			if (!pwd.matches("^([0-9a-zA-Z]{6,16})$")) {
				MethodUtils.myToast(this, "密码应为6-16位数字或字母组合！");
				return;
			}
			if (NetWorkUtils.isNetworkAvailable(this)) {
				sendCaptchaAndPwd(yzm, pwd, phoneNumber);
			}else {
				MethodUtils.myToast(this, "请检查网络连接");
			}
			break;
		case R.id.register_reget_yzm:
			if (NetWorkUtils.isNetworkAvailable(this)) {
				sendCaptcha();
			} else {
				MethodUtils.myToast(this, "请检查网络连接");
			}
			break;
		}
		
	}

	private void sendCaptchaAndPwd(String captcha, String newPassword,
			String phoneNumber) {
		// The loading dialog is dismissed in handleMessage for any reply.
		MethodUtils.LoadingDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("captcha", captcha);
		// The password is sent as an MD5 sum, and sendLogin hashes the same raw pwd so both
		// requests carry the same value.
		map.put("newPassword", MethodUtils.Md5sum(newPassword));
		map.put("phoneNumber", phoneNumber);
		// 1021 is the msg.what the handler uses to recognise this reply.
		new RequestThread(1021,
				RequestThread.POST, handler, map).start();
	}
	private void sendCaptcha() {
		MethodUtils.LoadingDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNumber", phoneNumber);
		// Resend uses what code 102 and sends only the phone number.
		new RequestThread(102,
				RequestThread.POST, handler, map).start();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	@Override
	public void onDestroy() {
		// Cancels the countdown so onTick and onFinish no longer touch this screen's views after
		// it is destroyed.
		time.cancel();
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the what checks, so every reply, including ones from the chained
			// requests, closes the dialog.
			MethodUtils.DismissDialog();
			// 提交验证码和密码的结果
			if(msg.what==1021){
				// arg1 0 means the request succeeded with the body in obj, and 1 means it failed.
				// Other values fall through silently.
				switch (msg.arg1) {
				case 0:
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						try {
							JSONObject result = new JSONObject(ret);
							// optString turns a missing state into "" and a numeric 1 into "1", so
							// only a state of 1 counts as success.
							if ("1".equals(result.optString("state"))) {
								MethodUtils.myToast(SetPasswordActivity.this, "注册成功");
								// Starts the chain: device state (257), then login (101), then the
								// nickname screen.
								getUserState();
							}else {
								MethodUtils.myToast(SetPasswordActivity.this, "验证码错误");
								set_pwd_notice_one.setTextColor(Color.RED);
								set_pwd_notice_one.setText("输入的短信验证码有误");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					String errText = MethodUtils.getErrText(msg.obj);
					// Falls back to a generic toast when getErrText yields nothing usable.
					if (MethodUtils.isEmpty(errText)) {
						MethodUtils.myToast(SetPasswordActivity.this, "数据请求失败");
					}else {
						MethodUtils.myToast(SetPasswordActivity.this, errText);
					}
					break;
				}
			}
			// 重新获取验证码
			if (msg.what == 102) {
				switch (msg.arg1) {
				case 0:
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						try {
							JSONObject result = new JSONObject(ret);
							if ("1".equals(result.optString("state"))) {
								// Restarting the timer disables the resend link again for another
								// 60 seconds.
								time.start();
								MethodUtils.myToast(SetPasswordActivity.this, "已经向您尾号为"+phoneNumber.substring(7)+"的手机发送验证码");
								set_pwd_notice_one.setTextColor(getResources().getColor(R.color.zi_hei_2));
								set_pwd_notice_one.setText("已向尾号为"+phoneNumber.substring(7)+"的手机发送短信验证码");
							}else {
								MethodUtils.myToast(SetPasswordActivity.this, "该手机号已经注册过了");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					String errText = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(errText)) {
						MethodUtils.myToast(SetPasswordActivity.this, "数据请求失败");
					}else {
						MethodUtils.myToast(SetPasswordActivity.this, errText);
					}
					break;
				}
			}
			if (msg.what==101) {
				switch (msg.arg1) {
				case 0:
					//记录登录
					MyApplication.isLogin = true;
					CacheUtils.saveCache(SetPasswordActivity.this, "isLogin", true);
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						try {
							JSONObject jobj = new JSONObject(ret);
							// The same four values go into the in-memory UserInfoBean singleton
							// and into CacheUtils, so both sources agree.
							UserInfoBean.getInstance().setHeadUrl(jobj.optString("headUrl"));
							UserInfoBean.getInstance().setNickName(jobj.optString("nickName"));
							UserInfoBean.getInstance().setUserId(jobj.optString("userId"));
							UserInfoBean.getInstance().setToken(jobj.optString("token"));
							CacheUtils.saveCache(SetPasswordActivity.this, "headUrl", jobj.optString("headUrl"));
							CacheUtils.saveCache(SetPasswordActivity.this, "nickName", jobj.optString("nickName"));
							CacheUtils.saveCache(SetPasswordActivity.this, "token", jobj.optString("token"));
							CacheUtils.saveCache(SetPasswordActivity.this, "userId", jobj.optString("userId"));
							Intent intent = new Intent(SetPasswordActivity.this, SetNickName.class);
							// Tells SetNickName it was opened from registration.
							intent.putExtra("fromRegister", true);
							startActivity(intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					MethodUtils.getErrText(msg.obj);
					MethodUtils.myToast(SetPasswordActivity.this, "数据请求失败");
					break;

				}
			}
			if (msg.what==257) {
				switch (msg.arg1) {
				case 0:
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						try {
							JSONObject jobj = new JSONObject(ret);
							// Stores the token from the device-state reply first, then logs in.
							UserInfoBean.getInstance().setToken(jobj.optString("token"));
							CacheUtils.saveCache(SetPasswordActivity.this, "token", jobj.optString("token"));
							// Uses the pwd field set by the last submit tap.
							sendLogin(phoneNumber,pwd);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					MethodUtils.getErrText(msg.obj);
					MethodUtils.myToast(SetPasswordActivity.this, "数据请求失败");
					break;
				}
			}
		}
	};
	private void sendLogin(String phone, String pwd) {
		MethodUtils.LoadingDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		// The IMEI identifies the device here and in the getUserState path.
		map.put("deviceId", MethodUtils.getImei(this));
		map.put("deviceSystem", "android");
		map.put("phoneNumber", phone);
		map.put("password", MethodUtils.Md5sum(pwd));
		new RequestThread(101,
				RequestThread.POST, handler, map).start();
	}
	/**
	 * 注册成功后，获取用户登录状态
	 */
	private void getUserState() {
		// The device id is appended as the last path segment of a GET URL.
		String httpString="/user/device/state/"+MethodUtils.getImei(this);
		// This GET passes a path string instead of a parameter map.
		new RequestThread(257,RequestThread.GET, handler, httpString).start();
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			isInvalid = false;
			register_reget_yzm.setText("重新获取验证码");
			// Makes the resend link tappable again once the countdown ends.
			register_reget_yzm.setClickable(true);
			register_reget_yzm.setTextColor(Color.WHITE);
			register_reget_yzm.setBackgroundResource(R.drawable.border_purple_yzm);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// isInvalid stays true while the countdown is running.
			isInvalid = true;
			register_reget_yzm.setClickable(false);
			register_reget_yzm.setBackgroundResource(R.drawable.border_purple_yzm_enable);
			register_reget_yzm.setTextColor(getResources().getColor(R.color.zi_hei));
			// Whole seconds come from integer division, so 45999 ms shows "45s…".
			register_reget_yzm.setText(millisUntilFinished / 1000 + "s获取验证码");
		}
	}

	private boolean isInvalid = false;
}
