/*
 * Second step of binding a phone number: the screen takes the number from the launching intent,
 * shows that a code was sent to its last digits, and runs a 60-second countdown on the resend
 * button. Tapping resend calls bindMobile, whose reply goes to handler2 and restarts the
 * countdown. Tapping the bind button sends the typed code through mobileBindVerify, whose reply
 * goes to handler. Both handlers run on the main thread, dismiss the loading dialog, and read the
 * outcome from msg.what and msg.arg1. The timer must be built in onCreate before any resend reply
 * arrives, because handler2 starts it.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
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

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置绑定手机绑定第二份
 */
public class SetPhoneNextActivity extends SwipeBackActivity implements
		View.OnClickListener {
	ImageView ivBack;
	private EditText set_phone_yzm;
	TextView send_yzm_btn;
	TextView set_phone_next_notice1;
	private Button set_phone_bangding;
	/**
	 * Read from the "phoneNumber" intent extra in onCreate. init and handler2 take substring(7) of
	 * it, so it must have at least 7 characters; an 11-digit number, for example, shows its last 4
	 * digits.
	 */
	String phoneNumber;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MethodUtils.DismissDialog();
			if (msg.what == RequestThread.mobileBindVerify) {
				switch (msg.arg1) {
				case RequestThread.REQUEST_DATA_SUCCESS:
					if (msg.obj != null) {
						String json = String.valueOf(msg.obj);
						try {
							JSONObject result = new JSONObject(json);
							// State 0 means the code was rejected, and the screen stays open with
							// a red notice. State 1 closes the screen. Any other value changes
							// nothing on screen.
							switch (result.optInt("state")) {
							case 0:
								MethodUtils.myToast(SetPhoneNextActivity.this,
										"你输入的短信验证码有误");
								set_phone_next_notice1
										.setTextColor(android.graphics.Color.RED);
								set_phone_next_notice1.setText("输入的短信验证码有误");
								break;

							case 1:
								MethodUtils.myToast(SetPhoneNextActivity.this,
										"绑定成功");
								finish();
								break;

							default:
								break;
							}
							// The token is stored after the switch only when the reply carries one.
							if (!MethodUtils.isEmpty(result.optString("token"))) {
								UserInfoBean.getInstance().setToken(
										result.optString("token"));
								CacheUtils.saveCache(SetPhoneNextActivity.this,
										"token", result.optString("token"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					break;

				case RequestThread.REQUEST_DATA_FAIL:
					// Falls back to a generic failure text when the error taken from msg.obj is
					// empty.
					String info = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(info)) {
						info = "数据请求失败";
					}
					MethodUtils.myToast(SetPhoneNextActivity.this, info);
					break;

				default:
					break;
				}
			}
		}

	};
	/**
	 * Resend countdown. It is created and started in onCreate, restarted after each successful
	 * resend, and cancelled in onDestroy so its ticks stop updating the views of a destroyed
	 * screen.
	 */
	CountDownTimer time;

	// 校验验证码
	private void mobileBindVerify(String captcha, String phoneNumber) {
		// Shows the loading dialog that handler dismisses when the reply arrives.
		MethodUtils.LoadingDialog(this);
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("captcha", captcha);
		Params.put("phoneNumber", phoneNumber);
		// parseJson does nothing here; handler reads the reply from msg.obj as a JSON string.
		new RequestThread(RequestThread.mobileBindVerify, RequestThread.POST, handler, Params) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();

	}

	/**
	 * 绑定手机号
	 */
	public void bindMobile(String phoneNumber) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNumber", phoneNumber);
		// Asks for a new code to be sent. The reply goes to handler2, not handler, so the two
		// requests are told apart by their handler as well as by msg.what.
		new RequestThread(RequestThread.bindMobile, RequestThread.POST, handler2, params) {

			@Override
			public void parseJson(Message msg) {

			}

		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MethodUtils.DismissDialog();
			if (msg.what == RequestThread.bindMobile) {
				switch (msg.arg1) {
				case RequestThread.REQUEST_DATA_SUCCESS:
					if (msg.obj != null) {
						// Restarts the 60-second countdown, whose ticks keep the resend button
						// unclickable until onFinish re-enables it.
						time.start();
						MethodUtils
								.myToast(SetPhoneNextActivity.this, "已经向您尾号为"
										+ phoneNumber.substring(7) + "的手机发送验证码");
						set_phone_next_notice1
								.setTextColor(SetPhoneNextActivity.this
										.getResources().getColor(
												R.color.toastcolor_green));
						String notice = "已向尾号为" + phoneNumber.substring(7)
								+ "的手机发送短信验证码";
						set_phone_next_notice1.setText(notice);

					}
					break;

				case RequestThread.REQUEST_DATA_FAIL:
					String info = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(info)) {
						info = "数据请求失败";
					}
					MethodUtils.myToast(SetPhoneNextActivity.this, info);
					break;

				default:
					break;
				}
			}
		}

	};

	public void init() {
		ivBack = (ImageView) findViewById(R.id.set_phone_next_back);
		set_phone_yzm = (EditText) findViewById(R.id.set_phone_yzm);
		send_yzm_btn = (TextView) findViewById(R.id.send_yzm_btn);
		set_phone_next_notice1 = (TextView) findViewById(R.id.set_phone_next_notice1);
		set_phone_bangding = (Button) findViewById(R.id.set_phone_bangding);
		// Shows the sent-code notice at once, matching the countdown that onCreate starts right
		// after init.
		String notice = "已向尾号为" + phoneNumber.substring(7) + "的手机发送短信验证码";
		set_phone_next_notice1
				.setTextColor(SetPhoneNextActivity.this.getResources().getColor(
						R.color.toastcolor_green));
		set_phone_next_notice1.setText(notice);
		setListener();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.set_phone_next_back:
			// Opens a new SetPhoneActivity and finishes this screen.
			Intent intent = new Intent(SetPhoneNextActivity.this,
					SetPhoneActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.send_yzm_btn:
			bindMobile(phoneNumber);
			break;

		case R.id.set_phone_bangding:
			// The code is trimmed, so input made only of spaces counts as empty and no request is
			// sent.
			String setPhoneYzm = set_phone_yzm.getText().toString().trim();
			if (TextUtils.isEmpty(setPhoneYzm)) {
				MethodUtils.myToast(this, "验证码不能为空！");

			} else {
				mobileBindVerify(setPhoneYzm, phoneNumber);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_phone_next);
		ShadowUtils.setTitleBarShadow(this,
				(RelativeLayout) findViewById(R.id.rl_titlebar));
		// Runs 60000 ms with 1000 ms ticks. Each tick shows the whole seconds left, so 45300 ms
		// left gives 45 in front of the label text. onFinish restores the clickable green button.
		time = new CountDownTimer(60000, 1000) {

			@Override
			public void onFinish() {
				send_yzm_btn.setText("重新获取验证码");
				send_yzm_btn.setClickable(true);
				send_yzm_btn.setTextColor(Color.WHITE);
				send_yzm_btn
						.setBackgroundResource(R.drawable.button_green_round_frame_corner_four_background);

			}

			@Override
			public void onTick(long millisUntilFinished) {
				send_yzm_btn.setClickable(false);
				send_yzm_btn
						.setBackgroundResource(R.drawable.button_deep_green_round_frame_corner_four_background);
				send_yzm_btn
						.setTextColor(SetPhoneNextActivity.this.getResources()
								.getColor(R.color.toastcolor_white));
				send_yzm_btn.setText(millisUntilFinished / 1000 + "s获取验证码");

			}

		};
		// Must be read before init, which builds the notice from this number.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		init();
		setListener();
		time.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	public void setListener() {
		set_phone_bangding.setOnClickListener(this);
		send_yzm_btn.setOnClickListener(this);
		ivBack.setOnClickListener(this);

	}
}
