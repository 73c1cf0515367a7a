/*
 * Binds a new mobile number to the account. onCreate masks the current number from the "phone"
 * extra, or shows the second notice when there is none. The Next button checks the entered number
 * and posts it through bindMobile. The handler reads the JSON "state": 1 opens
 * SetPhoneNextActivity with the number and finishes, while 0, 2 and 3 show a TipToast. It also
 * handles getMobile replies by showing the bound number masked.
 */
package com.torvidor.laikanxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.TipToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SetPhoneActivity extends SwipeBackActivity implements View.OnClickListener{

	public static final int resultCode = 301;
	private EditText phoneEt;
	private TextView set_btnNext;
	/**
	 * The last submitted number, kept so the state-1 branch can pass it to SetPhoneNextActivity.
	 */
	String phoneNumber;
	private String phone;
	TextView set_phone_notice;
	private TextView set_phone_notice_two;
	private Handler handler = new NetHandler(this) {
		
		@Override
		public void handleSuccess(android.os.Message msg) {
			switch(msg.what){
			case RequestThread.getMobile:
				switch(msg.arg1){
				case RequestThread.REQUEST_DATA_SUCCESS:
					if(msg.obj!=null){
						String mobile=String.valueOf(msg.obj);
						
						// The literal text "null" is treated like an empty value.
						if(!TextUtils.isEmpty(mobile)&&!"null".equals(mobile)){
							// Keeps the first four characters and everything from index 8, e.g.
							// "13812345678" becomes "1381****678". The reply must have at least 8
							// characters, or substring throws.
							String text="当前绑定手机号："+mobile.substring(0,4)+"****"+mobile.substring(8);
							set_phone_notice.setText(text);
						}else{
							set_phone_notice.setText("当前绑定手机号：null****null");
						}
					}
					break;
				case RequestThread.REQUEST_DATA_FAIL:
					String errInfo=MethodUtils.getErrText(msg.obj);
					if(MethodUtils.isEmpty(errInfo)){
						MethodUtils.myToast(SetPhoneActivity.this, "数据请求失败");
					}else{
						MethodUtils.myToast(SetPhoneActivity.this, errInfo);
					}
					break;
				
				}
				break;
			case RequestThread.bindMobile:
				switch(msg.arg1){
				case RequestThread.REQUEST_DATA_SUCCESS:
					if(msg.obj!=null){
						String jsonStr=String.valueOf(msg.obj);
						JSONObject object;
						try {
							object = new JSONObject(jsonStr);							
							// optInt returns 0 when "state" is missing or not numeric, so such a
							// reply shows the case-0 message. Values outside 0 to 3 show nothing.
							int state=object.optInt("state");
							switch(state){
							case 0:
								TipToast.MakeText(SetPhoneActivity.this, true, "无法绑定，该手机号已绑定其他来看星账号", R.color.white,R.drawable.arrow_white_left).show();
								break;
							case 1:
								Intent intent=new Intent(SetPhoneActivity.this,SetPhoneNextActivity.class);
								intent.putExtra("phoneNumber", phoneNumber);
								startActivity(intent);
								finish();
								break;
							case 2:
								TipToast.MakeText(SetPhoneActivity.this, true, "要绑定的手机与当前绑定的手机相同", R.color.white,R.drawable.arrow_white_left).show();
								break;
							case 3:
								TipToast.MakeText(SetPhoneActivity.this, true, "发送验证码时间间隔过短", R.color.white,R.drawable.arrow_white_left).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case RequestThread.REQUEST_DATA_FAIL:
					String errInfo=MethodUtils.getErrText(msg.obj);
					if(MethodUtils.isEmpty(errInfo)){
						MethodUtils.myToast(SetPhoneActivity.this, "数据请求失败");
					}else{
						MethodUtils.myToast(SetPhoneActivity.this, errInfo);
					}
					break;
				
				}
				break;
			}
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setphone);
		ShadowUtils.setTitleBarShadowForLinearLayout(this, (RelativeLayout)findViewById(R.id.layout_back));
		phoneEt=(EditText) findViewById(R.id.et_phone);
		set_phone_notice=(TextView) findViewById(R.id.set_phone_notice);
		set_phone_notice_two=(TextView) findViewById(R.id.set_phone_notice_two);
		set_btnNext=(TextView) findViewById(R.id.set_btnNext);
		set_btnNext.setOnClickListener(this);
		phone=getIntent().getStringExtra("phone");
		// Anything other than an empty value or the "未绑定" text is treated as a bound number.
		if(!TextUtils.isEmpty(phone)&&!phone.equals("未绑定")){
			set_phone_notice.setVisibility(View.VISIBLE);
			set_phone_notice_two.setVisibility(View.GONE);
			// Keeps the first three characters and everything from index 7, e.g. "13812345678"
			// becomes "138****5678". It throws if the extra is shorter than 7 characters.
			set_phone_notice.setText("当前绑定手机："+phone.substring(0, 3)+"****"+phone.substring(7));
		}else{
			set_phone_notice_two.setVisibility(View.VISIBLE);
			set_phone_notice.setVisibility(View.GONE);
		}
	}

	public void back(View view){
		finish();
	}
	
	/**
	 * 获取绑定手机
	 */
	public void getMobile() {
		// GET on "/user/info/bindmobile"; the reply reaches handleSuccess under msg.what
		// RequestThread.getMobile.
		new RequestThread(RequestThread.getMobile,RequestThread.GET,handler,"/user/info/bindmobile"){

			@Override
			public void parseJson(Message msg) {
				
			}
			
		}.start();
	}
	
	/**
	 * 绑定手机
	 */
	public void bindMobile(String phoneNumber) {
		Map<String, String> map=new HashMap<String, String>();
		// The number is sent under the "phoneNumber" key.
		map.put("phoneNumber", phoneNumber);
		
		new RequestThread(RequestThread.bindMobile,RequestThread.POST,handler,map){

			@Override
			public void parseJson(Message msg) {
				
			}
			
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.set_btnNext:
			submitBtn();
			break;
		}
	}
	
	private void submitBtn() {
		// Trimmed, so input of only spaces counts as empty.
		phoneNumber=phoneEt.getText().toString().trim();
		if(TextUtils.isEmpty(phoneNumber)){
			TipToast.MakeText(SetPhoneActivity.this, true, "请输入手机号", R.color.white,R.drawable.arrow_white_left).show();
		}else if(!MethodUtils.isMobileNO(phoneNumber)){
			TipToast.MakeText(SetPhoneActivity.this, true, "手机号码格式不正确", R.color.white,R.drawable.arrow_white_left).show();
		}else{
			bindMobile(phoneNumber);
		}
	}

}
