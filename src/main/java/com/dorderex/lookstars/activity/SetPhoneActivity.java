/*
 * Binds a phone number to the account. On open it shows the currently bound number masked, or a
 * second notice when none is bound. Tapping next checks the entered number and posts it as request
 * 244. The shared handler reads the reply's state code and either opens SetPhoneNext with the
 * number or shows why binding was refused. The same handler also formats the reply to request 209,
 * which reads the bound number from the server.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.net.NetHandler;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.TipToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 绑定手机界面
 */
public class SetPhoneActivity extends Activity implements View.OnClickListener {

	private EditText phoneEt;

	public static final int resultCode = 301;
	private EditText nickName;
	private TextView set_btnNext;
	private String phoneNumber;
	private String phone;
	private TextView set_phone_notice;
	private TextView set_phone_notice_two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.activity_set_phonenumber);
		ShadowUtils.setTitleBarShadowForLinearLayout(this, (RelativeLayout) findViewById(R.id.rl_title_layout));

		phoneEt = (EditText) findViewById(R.id.set_etphone);
		set_phone_notice = (TextView) findViewById(R.id.set_phone_notice);
		set_phone_notice_two = (TextView) findViewById(R.id.set_phone_notice_two);
		set_btnNext = (TextView) findViewById(R.id.set_btnNext);
		set_btnNext.setOnClickListener(this);
		// "未绑定" is the value the caller passes when no phone is bound, and it gets the second
		// notice like an empty value.
		phone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone) && !phone.equals("未绑定")) {
			set_phone_notice.setVisibility(View.VISIBLE);
			set_phone_notice_two.setVisibility(View.GONE);
			// Keeps the first three characters and everything from index 7, so an 11-digit
			// "13812345678" shows as "138****5678"; the number must have at least 7 characters.
			set_phone_notice.setText("当前绑定手机：" + phone.substring(0, 3) + "****" + phone.substring(7));
		} else {
			set_phone_notice_two.setVisibility(View.VISIBLE);
			set_phone_notice.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.set_btnNext:
			submitBtn();
			break;

		default:
			break;
		}
	}

	public void back(View v) {
		finish();
	}

	private void submitBtn() {
		// Kept in a field because the handler passes it on to SetPhoneNext after the server allows
		// binding.
		phoneNumber = phoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			TipToast.MakeText(SetPhoneActivity.this, true, "请输入手机号", R.color.extra_word, R.drawable.icon_mark_gantan).show();
		} else if (!MethodUtils.isMobileNO(phoneNumber)) {
			TipToast.MakeText(SetPhoneActivity.this, true, "手机号码格式不正确", R.color.extra_word, R.drawable.icon_mark_gantan).show();
		} else {
			bindMobile(phoneNumber);
		}

	}

	public void getMobile() {
		// Issues a GET to the bound-number endpoint; the reply is handled under what 209.
		new RequestThread(209, RequestThread.GET, handler, "/user/info/bindmobile") {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * 绑定手机
	 * 
	 * @param number 手机号
	 */
	public void bindMobile(String number) {

		Map<String, String> map = new HashMap<String, String>();
		// Sent as the phoneNumber form field; the reply is handled under what 244.
		map.put("phoneNumber", number);
		new RequestThread(244, RequestThread.POST, handler, map) {
			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * Field initializers run when the activity is constructed, so handler exists before onCreate
	 * and before any request uses it, even though it is declared below the methods.
	 */
	private Handler handler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			// 209：获取绑定的手机号
			if (msg.what == 209) {
				switch (msg.arg1) {
				case 0:
					if (msg.obj != null) {
						String phone = String.valueOf(msg.obj);
						if (!TextUtils.isEmpty(phone) && !"null".equals(phone)) {
							// This branch masks with four leading characters and everything from
							// index 8, so "13812345678" shows as "1381****678".
							String text = "当前绑定手机号：" + phone.substring(0, 4) + "****" + phone.substring(8);
							set_phone_notice.setText(text);
						} else {
							String text = "当前绑定手机号：null" + "****" + "null";
							set_phone_notice.setText(text);
						}
					}
					break;

				case 1:
					String str1 = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(str1)) {
						MethodUtils.myToast(SetPhoneActivity.this, "数据请求失败");
					} else {
						MethodUtils.myToast(SetPhoneActivity.this, str1);
					}
					break;
				}
			}
			// 244：绑定手机号
			if (msg.what == 244) {
				switch (msg.arg1) {

				case 0:
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);

						try {
							JSONObject jsonObject = new JSONObject(ret);
							// optInt returns 0 when "state" is missing or not a number, so such a
							// reply is shown as the already-bound message.
							int state = jsonObject.optInt("state");
							switch (state) {
							// 0：无法绑定，该手机号已绑定其他来看星账号
							// 1：允许绑定，跳转到下一步
							// 2：要绑定的手机与当前绑定的手机相同
							// 3：发送验证码时间间隔过短
							case 0:
								TipToast.MakeText(SetPhoneActivity.this, true, "无法绑定，该手机号已绑定其他来看星账号", R.color.extra_word, R.drawable.icon_mark_gantan)
										.show();
								break;

							case 1:
								// Only state 1 moves on: the number entered here is handed to the
								// next screen and this one closes. A state outside 0 to 3 shows
								// nothing.
								Intent next = new Intent(SetPhoneActivity.this, SetPhoneNext.class);
								next.putExtra("phoneNumber", phoneNumber);
								startActivity(next);
								finish();
								break;
							case 2:
								TipToast.MakeText(SetPhoneActivity.this, true, "要绑定的手机与当前绑定的手机相同", R.color.extra_word, R.drawable.icon_mark_gantan).show();
								break;
							case 3:
								TipToast.MakeText(SetPhoneActivity.this, true, "发送验证码时间间隔过短", R.color.extra_word, R.drawable.icon_mark_gantan).show();
								break;
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON is only logged, and the user sees no
							// message.
							e.printStackTrace();
						}
					}

					break;
				case 1:
					String str1 = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(str1)) {
						MethodUtils.myToast(SetPhoneActivity.this, "数据请求失败");
					} else {
						MethodUtils.myToast(SetPhoneActivity.this, str1);
					}
					break;

				}
			}

		}

	};

}
