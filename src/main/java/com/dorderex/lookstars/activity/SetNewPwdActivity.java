/*
 * Lets the user change their password. On submit the activity checks the network, then SetNewPwd
 * validates the three fields and posts MD5 hashes of the current and new passwords as request 259.
 * The handler reads the reply: a JSON state of 0 means the current password was rejected, and any
 * other state closes the screen.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNewPwdActivity extends Activity implements View.OnClickListener {

    private EditText set_pwd_now, set_pwd_new, set_pwd_sure;
    private Button set_pwd_submit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_set_newpwd);
    	
    	initView();
    }
    
    public void initView(){
    	 set_pwd_now = (EditText) findViewById(R.id.set_pwd_now);
         set_pwd_new = (EditText) findViewById(R.id.set_pwd_new);
         set_pwd_sure = (EditText) findViewById(R.id.set_pwd_sure);
         set_pwd_submit = (Button) findViewById(R.id.set_pwd_submit);
         set_pwd_submit.setOnClickListener(this); 
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.set_pwd_submit:
			if(!NetWorkUtils.isNetworkAvailable(this)){
				MethodUtils.myToast(this, "请检查网络连接");
				return;
			}
			SetNewPwd();
			break;
		}
	}

	public void back(View view) {
		finish();
	}
	
	private void SetNewPwd(){
		String nowPwd = set_pwd_now.getText().toString().trim();
		String newPwd = set_pwd_new.getText().toString().trim();
		String surePwd = set_pwd_sure.getText().toString().trim();

		// Fields are trimmed first, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(nowPwd) || TextUtils.isEmpty(newPwd)
				|| TextUtils.isEmpty(surePwd)) {
			MethodUtils.myToast(SetNewPwdActivity.this, "请输入完整信息");
			return;
		}

		// This checks the raw new-password field, not the trimmed string: "abc123" passes, while
		// "abc12" (5 characters) or any text with a space fails, since the regex allows only ASCII
		// letters and digits.
		if (!lengIsValid(set_pwd_new)) {
			MethodUtils.myToast(SetNewPwdActivity.this,
					"密码为6-16位，只能包含A-Z,a-z,0-9");
			return;
		}

		if (!newPwd.equals(surePwd)) {
			MethodUtils.myToast(SetNewPwdActivity.this, "两次输入的密码不一样");
			return;
		}
		
		Map<String, String> map = new HashMap<>();
		// Both passwords are sent as MD5 hashes under "newPassword" and "password"; the
		// confirmation field is only compared locally.
		map.put("newPassword", MethodUtils.Md5sum(newPwd));
		map.put("password", MethodUtils.Md5sum(nowPwd));
		new RequestThread(259, RequestThread.POST, handler, map).start();
	}
	
	private boolean lengIsValid(EditText et) {
		if (et.length() < 6 || et.length() > 16
				|| !et.getText().toString().matches("[A-Za-z0-9]*")) {
			return false;
		} else {
			return true;
		}
	}

	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MethodUtils.DismissDialog();
			switch (msg.what) {
			case 259:
				switch (msg.arg1) {
				case 0:
					
					if(msg.obj != null){
						String ret = String.valueOf(msg.obj);
						try {
							JSONObject result = new JSONObject(ret);
							int state = result.getInt("state");
							// State 0 keeps the screen open for another try; a reply without a
							// "state" key throws and is only logged.
							if(state == 0){
								MethodUtils.myToast(SetNewPwdActivity.this, "密码错误");							
								return;
							}  
							
							MethodUtils.myToast(SetNewPwdActivity.this, "密码修改成功");
							finish();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					break;
					//提示
				case 1:
					// On failure, the error text taken from obj is shown, with a generic message
					// when that text is empty.
					String err = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(err)) {
						MethodUtils.myToast(SetNewPwdActivity.this, "数据请求失败");
						return;
					}
					MethodUtils.myToast(SetNewPwdActivity.this, err);
					break;
				}
				break;
			}
		}
	};
    
}
