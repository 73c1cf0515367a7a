/*
 * Second step of binding a phone number. It shows which number the SMS code went to and runs a
 * 60-second countdown that locks the resend button. The resend button sends request 244, whose
 * reply goes to handler2; on success handler2 restarts the countdown. The bind button submits the
 * typed code as request 245, whose reply goes to handler: state 0 marks the code wrong in red,
 * state 1 closes the screen, and any token in the reply is stored. The timer starts in onCreate
 * and is cancelled in onDestroy.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.SetPhoneActivity;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPhoneNext extends Activity implements View.OnClickListener {
	ImageView ivBack;
	private EditText set_phone_yzm;
	private TextView send_yzm_btn,set_phone_next_notice1,show_notice_band_phone;
	private Button set_phone_bangding,setpwd_btnregister;

	/**
	 * One 60-second countdown: onTick keeps send_yzm_btn disabled and onFinish enables it again.
	 */
	private TimeCount time;

	/**
	 * Read from the launching intent's "phoneNumber" extra, then used by both requests and in the
	 * notice text.
	 */
	private String phoneNumber;// 手机号
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_phonenumber_next);
		RelativeLayout rl_title_layout = (RelativeLayout)findViewById(R.id.titlebar);
		ShadowUtils.setTitleBarShadow(this,rl_title_layout);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down one second
		// at a time.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		phoneNumber = getIntent().getStringExtra("phoneNumber");

		init();
		setListener();

		// Started at once, so resending stays locked for the first minute while the notice says a
		// code was already sent.
		time.start();// 开始 计时
	}

	public void init() {
		ivBack = (ImageView)findViewById(R.id.back);
		set_phone_yzm = (EditText) findViewById(R.id.set_phone_yzm);
		send_yzm_btn = (TextView) findViewById(R.id.send_yzm_btn);
		set_phone_next_notice1 = (TextView) findViewById(R.id.set_phone_next_notice1);
		set_phone_bangding = (Button) findViewById(R.id.set_phone_bangding);

		// substring(7) drops the first seven characters, so an 11-digit number keeps its last four
		// digits. A null extra or a number shorter than seven characters throws here.
		String phoneNotice = "已向尾号为"+phoneNumber.substring(7)+"的手机发送短信验证码";
		set_phone_next_notice1.setTextColor(getResources().getColor(R.color.zi_hei_2));
		set_phone_next_notice1.setText(phoneNotice);

		setListener();
	}

	public void setListener() {
		set_phone_bangding.setOnClickListener(this);
		send_yzm_btn.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:// 返回
				// Back opens SetPhoneActivity explicitly and finishes this screen, instead of
				// relying on the back stack.
				Intent intent = new Intent(this, SetPhoneActivity.class);
				startActivity(intent);
				finish();
				break;

			case R.id.send_yzm_btn:// 获取验证码
				// Resends the code; the reply arrives in handler2.
				bindMobile(phoneNumber);
				break;

			case R.id.set_phone_bangding:
				// The input is trimmed, so whitespace alone counts as empty and is rejected before
				// any request.
				String yzm = set_phone_yzm.getText().toString().trim();

				if (TextUtils.isEmpty(yzm)) {
					MethodUtils.myToast(this, "验证码不能为空！");
					return;
				}
				mobileBindVerify(yzm, phoneNumber);

				break;
		}

	}

	/**
	 * 验证验证码
	 */
	private void mobileBindVerify(String captcha, String phoneNumber) {
		// The loading dialog opened here is closed by handler.handleMessage for every reply.
		MethodUtils.LoadingDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("captcha", captcha);
		map.put("phoneNumber", phoneNumber);
		// Id 245 must equal the msg.what value that handler checks, or the reply is ignored.
		new RequestThread(245,
				RequestThread.POST, this.handler, map) {
			@Override
			public void parseJson(Message msg) {

			}
		}.start();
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
	protected void onDestroy() {
		// Cancelling stops pending ticks that would otherwise update views of a destroyed
		// activity.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MethodUtils.DismissDialog();
			int what = msg.what;

			// In arg1, 0 means a response body is in obj and 1 means the request failed.
			if (what == 245) {
				switch (msg.arg1) {
					case 0:
						if (msg.obj != null) {
							String ret = String.valueOf(msg.obj);
							try {
								JSONObject jobj = new JSONObject(ret);
								// optInt returns 0 when "state" is missing, so a reply without a
								// state is reported as a wrong code.
								int state = jobj.optInt("state");
								switch (state){
									case 0:
										MethodUtils.myToast(SetPhoneNext.this, "你输入的短信验证码有误");
										set_phone_next_notice1.setTextColor(Color.RED);
										set_phone_next_notice1.setText("输入的短信验证码有误");
										break;
									case 1:
										MethodUtils.myToast(SetPhoneNext.this, "绑定成功");
										finish();
										break;
								}
								// 更新token
								if (!MethodUtils.isEmpty(jobj.optString("token"))) {
									UserInfoBean.getInstance().setToken(jobj.optString("token"));
									CacheUtils.saveCache(SetPhoneNext.this,"token",jobj.optString("token"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					case 1:// 失败
						// Falls back to a generic failure toast when no error text can be
						// extracted.
						String err = MethodUtils.getErrText(msg.obj);
						if (MethodUtils.isEmpty(err)) {
							MethodUtils.myToast(SetPhoneNext.this, "数据请求失败");
						} else {
							MethodUtils.myToast(SetPhoneNext.this, err);
						}
						break;
				}
			}

		}

	};

	private boolean isInvalid = false;

	/*
 * 定义一个倒计时的内部类
 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the clickable, purple-bordered resend button with its "request again"
			// label.
			isInvalid = false;
			send_yzm_btn.setText("重新获取验证码");
			send_yzm_btn.setClickable(true);
			send_yzm_btn.setTextColor(Color.WHITE);
			send_yzm_btn.setBackgroundResource(R.drawable.border_purple_yzm);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			isInvalid = true;
			send_yzm_btn.setClickable(false);
			send_yzm_btn
					.setBackgroundResource(R.drawable.border_purple_yzm_enable);
			send_yzm_btn.setTextColor(getResources().getColor(R.color.zi_hei));

			// Integer division, so 45500 ms remaining shows "45s".
			send_yzm_btn.setText(millisUntilFinished / 1000 + "s获取验证码");
		}
	}

	/**
	 * 处理重新发送验证码的结果
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MethodUtils.DismissDialog();
			int what = msg.what;
			// Only replies to request 244 are handled here.
			if (what == 244) {
				switch (msg.arg1) {
					case 0:
						if (msg.obj != null) {
							String ret = String.valueOf(msg.obj);
							try {
								JSONObject jobj = new JSONObject(ret);
								jobj.optInt("state");
								// Calling start() again runs the countdown from the full 60
								// seconds and locks the button again.
								time.start();
								MethodUtils.myToast(SetPhoneNext.this, "已经向您尾号为" + phoneNumber.substring(7) + "的手机发送验证码");
								// Resets the notice colour and text, which clears any red
								// wrong-code message that handler set earlier.
								set_phone_next_notice1.setTextColor(getResources().getColor(R.color.zi_hei_2));
								String phoneNotice = "已向尾号为" + phoneNumber.substring(7) + "的手机发送短信验证码";
								set_phone_next_notice1.setText(phoneNotice);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					case 1:// 失败
						String err = MethodUtils.getErrText(msg.obj);
						if (MethodUtils.isEmpty(err)) {
							MethodUtils.myToast(SetPhoneNext.this, "数据请求失败");
						} else {
							MethodUtils.myToast(SetPhoneNext.this, err);
						}
						break;
				}
			}
		}
	};

	public void bindMobile(String phoneNumber) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNumber", phoneNumber);
		// Id 244 must equal the msg.what value that handler2 checks.
		new RequestThread(244,
				RequestThread.POST, handler2, map) {
			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}
}
