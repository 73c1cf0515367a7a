/*
 * Lets the user change their nickname. submit trims and checks the input, then sendNickname shows
 * a loading dialog and posts it under "nickname". The NetHandler's handleSuccess dismisses the
 * dialog and parses the reply as a boolean. On true it returns the name with result code 301 and
 * finishes, first opening MyInformationActivity when started from registration. nameString carries
 * the submitted name from submit to the handler.
 */
package com.torvidor.laikanxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class SetNickNameActivity extends SwipeBackActivity{
	private EditText nickName;
	public static final int resultCode = 301;
	/**
	 * The last submitted name, which the handler sends back as the result.
	 */
	String nameString;
	/**
	 * Read from the "fromRegister" extra in onCreate, false when it is absent.
	 */
	boolean fromRegister;
	
	public void back(View view){
		finish();
	}

	private Handler handler = new NetHandler(this) {

		public void handleSuccess(Message msg) {
			// Runs first for every reply, closing the dialog opened by sendNickname.
			MethodUtils.DismissDialog();
			switch (msg.what) {
			case RequestThread.updateNickname:
				switch (msg.arg1) {
				case RequestThread.REQUEST_DATA_FAIL:
					String errInfo = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(errInfo)) {
						MethodUtils.myToast(SetNickNameActivity.this,
								"数据请求失败");
					} else {
						MethodUtils.myToast(SetNickNameActivity.this,
								errInfo);
					}
					break;
				case RequestThread.REQUEST_DATA_SUCCESS:
					if (msg.obj != null) {
						String result = String.valueOf(msg.obj);
						// Boolean.parseBoolean returns true only for "true", ignoring case, so
						// "false" or any other text takes the duplicate-name branch.
						boolean modified = Boolean.parseBoolean(result);
						if (modified) {
							Toast.makeText(SetNickNameActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
							//返回修改后的值
							Intent intent = getIntent();
							// The result key is "nickName", distinct from the "nickname" extra
							// read in onCreate.
							intent.putExtra("nickName", nameString);
							setResult(resultCode, intent);
							if(!fromRegister){
								finish();
							}else{
								startActivity(MyInformationActivity.getIntent(SetNickNameActivity.this));	
								finish();
							}
						} else {
							//昵称重复
							Toast.makeText(SetNickNameActivity.this, "“昵称重复，请起一个更拉风的昵称吧！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				break;
			}
		}
	};

	public void sendNickname(String nickName){
		MethodUtils.LoadingDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickName);
		new RequestThread(RequestThread.updateNickname,RequestThread.POST,handler,map){
			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	public void submit(View view){
		// Trimmed, so input of only spaces counts as empty.
		nameString = nickName.getText().toString().trim();
		if(TextUtils.isEmpty(nameString)){
			MethodUtils.myToast(SetNickNameActivity.this, "客官，留下个名号吧!");
		}else if(nameString.length()<2 || nameString.length()>20){
			MethodUtils.myToast(SetNickNameActivity.this, "限制输入1～30分字符");
		}else{
			sendNickname(nameString);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnickname);
		fromRegister=getIntent().getBooleanExtra("fromRegister", false);
		nickName=(EditText) findViewById(R.id.et_nickname);
		String nickname=getIntent().getStringExtra("nickname");
		// The current nickname is shown as a hint, so the field starts empty.
		nickName.setHint(nickname);
	}
}
