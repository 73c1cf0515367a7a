/*
 * Lets the user change their nickname. submit validates the trimmed text, and sendNickname posts
 * it as request 206 on a background RequestThread behind a loading dialog. The handler dismisses
 * the dialog and reacts to the reply. On success it returns the new name to the caller with result
 * code 301, then either just closes or, when started with fromRegister, opens
 * MyInformationActivity first.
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
import com.dorderex.lookstars.net.NetHandler;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class SetNickNameActivity extends Activity {
	public static final int resultCode = 301;
	private EditText nickName;
	/**
	 * Set by submit and read by the handler when the reply arrives, so it holds the name that was
	 * sent.
	 */
	String nameString;
	private boolean fromRegister;

	private Handler handler = new NetHandler(this) {

		@Override
		public void handleSuccess(Message msg) {
			MethodUtils.DismissDialog();
			// 206：修改昵称
			if (msg.what == 206) {
				switch (msg.arg1) {
				case 0:
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						// The server answer arrives as text; only "true", in any letter case,
						// counts as success, and anything else is treated as a taken nickname.
						boolean isSuccess = Boolean.parseBoolean(ret);
						if (isSuccess) {
							Toast.makeText(SetNickNameActivity.this, "修改成功！", 0).show();
							// Reuses the launching intent as the result data, so the caller gets
							// back its own extras plus nickName.
							Intent data = getIntent();
							// 把返回数据存入Intent
							data.putExtra("nickName", nameString);
							// 设置返回数据
							setResult(resultCode, data);
							if (!fromRegister) {
								finish();
							} else {
								Intent intent = new Intent(SetNickNameActivity.this, MyInformationActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							Toast.makeText(SetNickNameActivity.this, "“昵称重复，请起一个更拉风的昵称吧！", 0).show();
						}
					}
					break;
				case 1:
					// arg1 1 marks a failed request; the server's error text is shown if there is
					// any, else a generic message.
					String str1 = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(str1)) {
						MethodUtils.myToast(SetNickNameActivity.this, "数据请求失败");
					} else {
						MethodUtils.myToast(SetNickNameActivity.this, str1);
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.activity_set_nickname);
		fromRegister = getIntent().getBooleanExtra("fromRegister", false);
		nickName = (EditText) findViewById(R.id.set_et_nickname);
		String nickname = getIntent().getStringExtra("nickname");
		// The current nickname is only a hint, so an untouched field submits empty and is
		// rejected.
		nickName.setHint(nickname);
	}

	public void back(View v) {
		finish();
	}

	public void submit(View v) {
		nameString = nickName.getText().toString().trim();
		if (TextUtils.isEmpty(nameString)) {
			MethodUtils.myToast(SetNickNameActivity.this, "客官，留下个名号吧!");
		} else if (nameString.length() >= 2 && nameString.length() <= 20) {
			sendNickname(nameString);
		} else {
			MethodUtils.myToast(SetNickNameActivity.this, "限制输入1～30分字符");
		}
	}

	public void sendNickname(String nickname) {
		MethodUtils.LoadingDialog(SetNickNameActivity.this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickname);
		new RequestThread(206, RequestThread.POST, handler, map) {

			@Override
			public void parseJson(Message msg) {
			}

		}.start();
	}

}
