/*
 * Second step of password recovery: the user enters the SMS captcha and a new password for the
 * phone number passed in the intent, while a 60-second countdown locks the resend link. The three
 * requests (resend 1022, reset 1023, login 101) each run on a RequestThread and report back to one
 * shared Handler keyed by msg.what, with arg1 0 carrying a response body and 1 an error. A
 * successful reset chains straight into a login with the same phone and password. parseJson then
 * fills the UserInfoBean singleton and the cache, and finishes the screen.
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
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.torvidor.laikanxing.util.TypeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindSetPwdActivity extends BaseActivity implements View.OnClickListener {
	private String phoneNumber;
	private EditText captchaEt;
	private EditText loginkehu_etpwd;
	private TimeCount time;
	private Button setpwd_btnregister;
	private TextView findpwd_reget_yzm;
	/**
	 * Kept as a field because the reset reply arrives later on the handler, which still needs the
	 * plain password to call sendLogin.
	 */
	private String pwd;
	/**
	 * True while the countdown is ticking and false once it has finished.
	 */
	private boolean isInvalid = false;
	private TextView find_set_pwd_notice1;
	ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_set_pwd);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		// 60s倒计时
		time = new TimeCount(60000, 1000);
		init();
		time.start();
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.back);
		captchaEt = (EditText) findViewById(R.id.loginkehu_etphone);
		loginkehu_etpwd = (EditText) findViewById(R.id.loginkehu_etpwd);
		findpwd_reget_yzm = (TextView) findViewById(R.id.findpwd_reget_yzm);
		find_set_pwd_notice1 = (TextView) findViewById(R.id.find_set_pwd_notice1);
		find_set_pwd_notice1.setTextColor(getResources().getColor(
				R.color.zi_hei_2));
		// substring(7) keeps everything from index 7 onward, so for 13812345678 it shows "5678"; a
		// number shorter than 7 characters would throw here.
		find_set_pwd_notice1
				.setText("已向尾号为" + phoneNumber.substring(7) + "的手机发送短信验证码");
		setpwd_btnregister = (Button) findViewById(R.id.setpwd_btnregister);
		setListener();
	}

	@Override
	public void setListener() {
		findpwd_reget_yzm.setOnClickListener(this);
		setpwd_btnregister.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back goes explicitly to ForgetPwdActivity and closes this screen.
			Intent intent = new Intent(this, ForgetPwdActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.findpwd_reget_yzm:
			// 重新获取验证码
			if (NetWorkUtils.isNetworkAvailable(this)) {
				sendMobileRetrieve(phoneNumber);
			} else {
				MethodUtils.myToast(this, "请检查网络连接");
			}
			break;
		case R.id.setpwd_btnregister:
			// 完成
			final String yzm = captchaEt.getText().toString().trim();
			pwd = loginkehu_etpwd.getText().toString().trim();
			if (TextUtils.isEmpty(yzm)) {
				MethodUtils.myToast(this, "验证码不能为空！");
			} else if (TextUtils.isEmpty(pwd)) {
				MethodUtils.myToast(this, "密码不能为空！");
			} else if (!pwd.matches("^([0-9a-zA-Z]{6,16})$")) {
				MethodUtils.myToast(this, "密码应为6-16位数字或字母组合！");
			} else {
				if (NetWorkUtils.isNetworkAvailable(this)) {
					sendCaptchaAndPwd(yzm, pwd, phoneNumber);
				} else {
					MethodUtils.myToast(this, "请检查网络连接");
				}
			}
			break;
		default:
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			isInvalid = false;
			findpwd_reget_yzm.setText("重新获取验证码");
			findpwd_reget_yzm.setClickable(true);
			findpwd_reget_yzm.setTextColor(Color.WHITE);
			findpwd_reget_yzm.setBackgroundResource(R.drawable.border_purple_yzm);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			isInvalid = true;
			findpwd_reget_yzm.setClickable(false);
			findpwd_reget_yzm.setBackgroundResource(R.drawable.border_purple_yzm_enable);
			findpwd_reget_yzm.setTextColor(getResources().getColor(R.color.zi_hei));
			findpwd_reget_yzm.setText(millisUntilFinished / 1000
					+ "s获取验证码");
		}
	}

	/**
	 * One handler serves every request; the loading dialog is dismissed first on any message,
	 * before the code is checked.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MethodUtils.DismissDialog();
			if (msg.what == 1023) {
				switch (msg.arg1) {
				case 0:
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						try {
							JSONObject jobject = new JSONObject(ret);
							String result = jobject.optString("state");
							// A state of "1" means the reset was accepted; any other value is
							// shown as a wrong captcha, whatever the server's reason. A
							// JSONException is only printed, so the user sees nothing.
							if ("1".equals(result)) {
								MethodUtils.myToast(FindSetPwdActivity.this,
										"密码修改成功");
								// 登录
								sendLogin(phoneNumber, pwd);
							} else {
								find_set_pwd_notice1
										.setTextColor(Color.RED);
								find_set_pwd_notice1.setText("输入的短信验证码有误");
								MethodUtils.myToast(FindSetPwdActivity.this,
										"验证码错误");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					String msgText = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(msgText)) {
						MethodUtils.myToast(FindSetPwdActivity.this, "数据请求失败");
					} else {
						MethodUtils.myToast(FindSetPwdActivity.this, msgText);
					}
					break;
				default:
					break;
				}
			}
			if (msg.what == 1022) {
				switch (msg.arg1) {
				case 0:
					if (msg.obj != null) {
						String.valueOf(msg.obj);
						// CountDownTimer.start restarts the full 60 s, and the notice goes back to
						// its normal colour, clearing the red text left by a failed reset.
						time.start();
						MethodUtils.myToast(
								FindSetPwdActivity.this,
								"已经向您尾号为"
										+ phoneNumber.substring(7)
										+ "的手机发送验证码");
						find_set_pwd_notice1.setTextColor(getResources()
								.getColor(R.color.zi_hei_2));
						find_set_pwd_notice1.setText("已向尾号为"
								+ phoneNumber.substring(7) + "的手机发送短信验证码");

					}
					break;
				case 1:
					String msgText = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(msgText)) {
						MethodUtils.myToast(FindSetPwdActivity.this, "数据请求失败");
					} else {
						MethodUtils.myToast(FindSetPwdActivity.this, msgText);
					}
					break;
				}
			}
			if (msg.what == 101) {
				switch (msg.arg1) {
				case 0:
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						try {
							JSONObject jobj = new JSONObject(ret);
							parseJson(jobj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					// Login failures always show the fixed message, not the server's text.
					MethodUtils.getErrText(msg.obj);
					MethodUtils.myToast(FindSetPwdActivity.this, "数据请求失败");
				}
			}
		};
	};

	private void sendCaptchaAndPwd(String capt, String pwd, String phoneNumber) {
		MethodUtils.LoadingDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("captcha", capt);
		// The password is sent as its Md5sum, and sendLogin hashes it the same way, so the login
		// matches what the reset stored.
		map.put("newPassword", MethodUtils.Md5sum(pwd));
		map.put("phoneNumber", phoneNumber);
		// The 1023 code is handed back on the message's what, which lets the handler route the
		// reply to the reset branch.
		new RequestThread(1023,
				RequestThread.POST, handler, map).start();
	}

	private void sendMobileRetrieve(String phoneNumber) {
		MethodUtils.LoadingDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNumber", phoneNumber);
		new RequestThread(1022,
				RequestThread.POST, handler, map).start();
	}
	
	public void parseJson(JSONObject jobj) {
		// state is read as a bit mask. The branches are tested in order and only the first set bit
		// counts, so a state carrying both the success bit and an error bit is treated as success.
		// A missing state reads as 0 and matches no branch.
		long state = jobj.optLong("state");
		if ((TypeUtil.LOGIN_SUCCESS & state) > 0) {
			MyApplication.isLogin = true;
			UserInfoBean.getInstance().setHeadUrl(jobj.optString("headUrl"));
			UserInfoBean.getInstance().setNickName(jobj.optString("nickName"));
			UserInfoBean.getInstance().setUserId(jobj.optString("userId"));
			UserInfoBean.getInstance().setToken(jobj.optString("token"));
			// The same fields are also saved to the cache, along with an isLogin flag and the
			// phone number as username, so the login survives beyond this activity.
			CacheUtils.saveCache(this, "headUrl", jobj.optString("headUrl"));
			CacheUtils.saveCache(this, "nickName", jobj.optString("nickName"));
			CacheUtils.saveCache(this, "token", jobj.optString("token"));
			CacheUtils.saveCache(this, "userId", jobj.optString("userId"));
			CacheUtils.saveCache(this, "isLogin", true);
			MethodUtils.myToast(this, "登录成功！");
			CacheUtils.saveCache(this, "username", phoneNumber);
			// Shared login tasks are cleared before this screen finishes.
			Constants.clearLoginTask();
			finish();
		} else if ((TypeUtil.LOGIN_NO_ACCOUNT & state) > 0) {
			MethodUtils.myToast(this, "用户不存在！");
		} else if ((TypeUtil.LOGIN_PASSWORD_WRONG & state) > 0) {
		} else if ((TypeUtil.LOGIN_SERVICE_EXCEPTION & state) > 0) {
			MethodUtils.myToast(this, "服务器错误！");
		} else if ((TypeUtil.LOGIN_UNKNOWN_REASON & state) > 0) {
			MethodUtils.myToast(this, "不知道的原因错误！");
		} else if ((TypeUtil.LOGIN_LOCKED_WRONG_PASSWORD & state) > 0) {
			MethodUtils.myLog(this, "错误密码次数过多！");
		} else if ((TypeUtil.LOGIN_WRONG_CAPTCHA & state) > 0) {
		} else if ((TypeUtil.LOGIN_THIRDPARTY_GETUSERINFO_FAILED & state) > 0) {
			MethodUtils.myLog(this, "第三方用户信息错误！");
		} else if ((TypeUtil.LOGIN_THIRDPARTY_NAME_EXIST & state) > 0) {
			MethodUtils.myLog(this, "第三方用户名已存在！");
		}
	}

	// 友盟统计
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
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching views after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Unlike the other requests, this one opens no loading dialog; the handler's dismiss call
	 * still runs when its reply arrives.
	 */
	private void sendLogin(String phoneNum, String phonePwd) {
		Map<String, String> map = new HashMap<String, String>();
		// The device id and platform go with the credentials so the server can record which device
		// logged in.
		map.put("deviceId", MethodUtils.getImei(this));
		map.put("deviceSystem", "android");
		map.put("phoneNumber", phoneNum);
		map.put("password", MethodUtils.Md5sum(phonePwd));
		new RequestThread(101, RequestThread.POST,
				handler, map).start();
	}
}
