/*
 * Lets the user bind a new phone number to the account. On open it shows the currently bound
 * number from the "phone" extra and also fetches it from the server (209). After format checks,
 * tapping Next posts the new number (244). The reply's state picks the toast, and state 1 opens
 * SetPhoneNext with the number. Both replies arrive on one Handler, keyed by msg.what.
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
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用于验证设置绑定手机
 */
public class SetPhone extends Activity implements android.view.View.OnClickListener {

	private TextView set_phone_notice;
	private TextView set_phone_notice_two;
	private EditText phoneEt;
	private TextView set_btnNext;
	private String phoneNumber;
	private EditText nickName;
	private String phone;
	public static final int resultCode = 301;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_phonenumber);
		init();
	}
	
	private void init() {
		phoneEt = (EditText) findViewById(R.id.set_etphone);
		set_phone_notice = (TextView)findViewById(R.id.set_phone_notice);
		set_phone_notice_two = (TextView)findViewById(R.id.set_phone_notice_two);
		set_btnNext = (TextView)findViewById(R.id.set_btnNext);
		
		set_btnNext.setOnClickListener(this);
		
		// The extra is optional. When it is empty, the alternative notice is shown instead of the
		// masked number.
		phone = getIntent().getStringExtra("phone");
		if (TextUtils.isEmpty(phone)) {
			set_phone_notice_two.setVisibility(View.VISIBLE);
			set_phone_notice.setVisibility(View.GONE);
		}else {
			set_phone_notice.setVisibility(View.VISIBLE);
			set_phone_notice_two.setVisibility(View.GONE);
			// Keeps the first 3 and the last digits after index 7, so 13812345678 shows
			// 138****5678.
			set_phone_notice.setText("当前绑定手机："+phone.substring(0, 3)+"****"+phone.substring(7));
		}
		// The server lookup runs on every open and overwrites the notice when it returns.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			getMobile();
		} else {
			MethodUtils.myToast(SetPhone.this, "请检查网络连接");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_btnNext:
			if(NetWorkUtils.isNetworkAvailable(this)) {
				submitBtn();
			} else {
				MethodUtils.myToast(SetPhone.this, "请检查网络连接");
			}
			break;
		}
	}
	/**
	 * 后退事件
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
	
	private void submitBtn() {
		// The entered number is kept in the field, because the 244 reply handler uses it for the
		// toast and for the next screen.
		phoneNumber = phoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			MethodUtils.myToast(SetPhone.this, "请输入手机号！");
		} else if (!MethodUtils.isMobileNO(phoneNumber)) {
			MethodUtils.myToast(SetPhone.this, "手机号码格式不正确！");
		} else {
			bindMobile(phoneNumber);
		}
	}
	public void getMobile() {
		// The server's bound number comes back as the raw body with what code 209.
		new RequestThread(209, RequestThread.GET,
				handler, "/user/info/bindmobile").start();
	}
	public void bindMobile(String phoneNumber) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNumber", phoneNumber);
		new RequestThread(244, RequestThread.POST,
				handler, map).start();
		
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			//获取当前绑定的手机号
			if(msg.what == 209){
				switch(msg.arg1){
				case 0:
					if(msg.obj != null){
						String phone = String.valueOf(msg.obj);
						// A body of the literal text "null" is handled the same way as an empty
						// one.
						if(!TextUtils.isEmpty(phone) && !"null".equals(phone)){
							// Masks with indexes 4 and 8, so 13812345678 shows 1381****678.
							phone = "当前绑定手机号："+phone.substring(0, 4)
									+"****"+phone.substring(8);
						}else{
							phone = "当前绑定手机号：null****null";
						}
						set_phone_notice.setText(phone);
					}
					break;
				case 1:
					String errText = MethodUtils.getErrText(msg.obj);
					if(MethodUtils.isEmpty(errText)){
						MethodUtils.myToast(SetPhone.this, "数据请求失败");
					}else{
						MethodUtils.myToast(SetPhone.this, errText);
					}
					break;
				}
			}
			if(msg.what == 244){
				switch(msg.arg1){
				case 0:
					if(msg.obj != null){
						String info = String.valueOf(msg.obj);
						try {
							JSONObject json = new JSONObject(info);
							// optInt returns 0 when state is missing or not numeric, so that case
							// shows the same toast as state 0. States other than 0 to 3 show
							// nothing.
							int state = json.optInt("state");
							switch(state){
							case 0:
								MethodUtils.myToast(SetPhone.this, "无法绑定，该手机号已绑定其他来看星账号");
								break;
							case 1:
								// The number is handed to SetPhoneNext, and this screen finishes
								// so Back does not return to it.
								MethodUtils.myToast(SetPhone.this, "已经向您尾号为"+phoneNumber.substring(7)+"的手机发送验证码");
								Intent intent = new Intent(SetPhone.this, SetPhoneNext.class);
								intent.putExtra("phoneNumber", phoneNumber);
								startActivity(intent);
								finish();
								break;
							case 2:
								MethodUtils.myToast(SetPhone.this, "要绑定的手机与当前绑定的手机相同");
								break;
							case 3:
								MethodUtils.myToast(SetPhone.this, "发送验证码时间间隔过短");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					String errText = MethodUtils.getErrText(msg.obj);
					if(MethodUtils.isEmpty(errText)){
						MethodUtils.myToast(SetPhone.this, "数据请求失败");
					}else{
						MethodUtils.myToast(SetPhone.this, errText);
					}
					break;
				}
			}
		}
	};
}
