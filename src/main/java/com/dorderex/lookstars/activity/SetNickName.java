/*
 * Edits the user's nickname: the current name is shown as the field hint, submit validates the
 * trimmed input and posts it as request 206, and a "true" reply returns the new name to the
 * caller. When opened from registration, success goes on to MyInformationActivity instead of only
 * closing.
 */
package com.dorderex.lookstars.activity;

import com.torvidor.laikanxing.activity.MyInformationActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class SetNickName extends Activity {

	private EditText nickName;
	private boolean fromRegister;
	/**
	 * Result code passed to setResult on success, with the new name in the "nickName" extra.
	 */
	public static final int resultCode = 301;
	/**
	 * Kept as a field so the reply handler can return the name that was submitted.
	 */
	String nameString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_nickname);
		fromRegister = getIntent().getBooleanExtra("fromRegister", false);
		nickName = (EditText) findViewById(R.id.set_et_nickname);
		String nickname = getIntent().getStringExtra("nickname");
		nickName.setHint(nickname);
	}

	public void back(View view) {
		finish();
	}

	public void submit(View view) {
		nameString = nickName.getText().toString().trim();
		if (TextUtils.isEmpty(nameString)) {
			MethodUtils.myToast(SetNickName.this, "客官，留下个名号吧!");
			return;
		}

		// Accepts 2 to 20 characters after trimming, so "A" is rejected and "AB" passes.
		if (nameString.length() < 2 || nameString.length() > 20) {
			MethodUtils.myToast(SetNickName.this, "限制输入1～30分字符");
			return;
		}

		// 将nickname发送到服务器
		if(!NetWorkUtils.isNetworkAvailable(SetNickName.this)){
			MethodUtils.myToast(SetNickName.this, "请检查网络连接");
			return;
		}
		sendNickname(nameString);
	}

	/**
	 * 发送修改昵称信息到服务器
	 */
	public void sendNickname(String nickname) {
		MethodUtils.LoadingDialog(SetNickName.this);
		Map<String, String> map = new HashMap<>();
		map.put("nickname", nickname);
		new RequestThread(206, RequestThread.POST, handler, map).start();
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MethodUtils.DismissDialog();
			switch (msg.what) {
			case 206:
				switch (msg.arg1) {
					case 0:
						if(msg.obj != null){
							String ret = String.valueOf(msg.obj);
							// Boolean.parseBoolean is true only for "true", ignoring case; any
							// other body, such as "false", is treated as a duplicate name.
							boolean isSuccess = Boolean.parseBoolean(ret);
							if(isSuccess){
								Toast.makeText(SetNickName.this, "修改成功！", Toast.LENGTH_SHORT).show();
								// The result reuses the intent that started this activity, adding
								// the new name to it.
								Intent data = getIntent();
								data.putExtra("nickName", nameString);
								setResult(resultCode, data);
								if (!fromRegister) {
									finish();
								} else {
									Intent intent = new Intent(SetNickName.this,MyInformationActivity.class);
									startActivity(intent);
									finish();
								}
							} else {
								Toast.makeText(SetNickName.this, "“昵称重复，请起一个更拉风的昵称吧！", Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case 1:
						String err = MethodUtils.getErrText(msg.obj);
						if (MethodUtils.isEmpty(err)) {
							MethodUtils.myToast(SetNickName.this, "数据请求失败");
							return;
						}
						MethodUtils.myToast(SetNickName.this, err);
						break;
				}
				break;
			}
		}
	};
}
