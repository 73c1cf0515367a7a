/*
 * Shows the customer-service QQ and phone number and lets the user copy the QQ or call the number.
 * onCreate binds the views and wires the clicks. If the network is available, it shows a loading
 * dialog and starts a GET RequestThread for the service path with code 301. handleMessage closes
 * the dialog, reads the "qq" and "phoneNumber" fields from the JSON response into a SetBean and
 * shows them in the text views. Without a network, only a toast is shown and the text views keep
 * their layout text.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.bean.SetBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 客服中心
 *
 */

public class CustomServiceActivity extends Activity implements View.OnClickListener {

	private Button btnCopyQQ, btnCall; // 拷贝QQ按钮,客服电话按钮
	private TextView QQ, TEL; // QQ,电话号码
	private ImageView ivContactService; // 返回键
	private Context context;
	private String content;
	private JSONObject jsonObject;
	private SetBean setBean;
	private List<SetBean> setBeanList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactservice);
		context = CustomServiceActivity.this;
		init();

		// The request is sent only when a network is available; otherwise the fields keep whatever
		// the layout gives them.
		if (NetWorkUtils.isNetworkAvailable(CustomServiceActivity.this)) {
			sendData();
		} else {
			MethodUtils.myToast(CustomServiceActivity.this, "请检查网络连接");
		}

	}

	// 初始化
	private void init() {
		ivContactService = (ImageView) findViewById(R.id.contactservice_back);
		btnCopyQQ = (Button) findViewById(R.id.contact_copyQbtn);
		btnCall = (Button) findViewById(R.id.contact_callbtn);
		QQ = (TextView) findViewById(R.id.act_serviceQQ);
		TEL = (TextView) findViewById(R.id.act_serviceTEL);

		ivContactService.setOnClickListener(this);
		btnCopyQQ.setOnClickListener(this);
		btnCall.setOnClickListener(this);
	}

	// 发送
	private void sendData() {
		MethodUtils.LoadingDialog(CustomServiceActivity.this);
		String httpStr = "/help/customservice";
		// 301 is the code that handleMessage matches on msg.what to handle this response.
		new RequestThread(301, RequestThread.GET,
				handler, httpStr).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contactservice_back:
			finish();
			break;

		case R.id.contact_copyQbtn:
			// Copies whatever QQ text is shown, which is still the layout text if the request
			// failed.
			content = QQ.getText().toString();
			copy(content, context);
			Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();

			break;

		case R.id.contact_callbtn:
			// ACTION_CALL dials at once instead of opening the dialer, which on Android requires
			// the CALL_PHONE permission.
			this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ TEL.getText().toString())));
			break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every message, before msg.what is checked.
			MethodUtils.DismissDialog();

			switch (msg.what) {
			case 301:
				String responseString = String.valueOf(msg.obj);
				// A parse error or a missing "qq" or "phoneNumber" key throws inside this block,
				// and the text views are then left unchanged.
				try {
					jsonObject = new JSONObject(responseString);
					setBean = new SetBean();
					setBean.setQq(jsonObject.getString("qq"));
					setBean.setPhoneNumber(jsonObject.getString("phoneNumber"));
					
					QQ.setText(setBean.getQq());
					TEL.setText(setBean.getPhoneNumber());
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * 实现复制功能
	 * 
	 * @param content字符串
	 * @param context
	 *            调用此方法的active
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Surrounding whitespace is trimmed before the text goes on the clipboard as plain text.
		cmb.setText(content.trim());
	}

}
