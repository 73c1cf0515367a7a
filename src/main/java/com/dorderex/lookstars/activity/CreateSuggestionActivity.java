/*
 * A screen for submitting a suggestion together with a contact phone number. On commit, the
 * trimmed contact and suggestion text are checked in order: contact present, suggestion present,
 * then contact accepted by MethodUtils.isMobileNO. Only after all three pass does sendData post
 * both fields as request 302. When the handler receives a successful 302 response, it sends a
 * local broadcast reporting success and closes the screen.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.SetBean;
import com.dorderex.lookstars.net.NetHandler;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.TipToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 建议
 * 
 */
public class CreateSuggestionActivity extends Activity implements
		OnClickListener {
	private ImageView ivIdeaBack;
	private Button btnCommit;
	/**
	 * This field and contact are filled in onClick just before validation, and sendData reads them
	 * from there.
	 */
	private String content;
	private EditText suggestionET;
	private String contact;
	private EditText contactTV;

	public static final String ACTION_SUGGESTION_MODIFY = "action_suggestion_modify";
	public static final String ACTION_SUGGESTION_SUCESS = "save_sucess";
	public static final String ACTION_SUGGESTION_FAIL = "save_fail";
	private SetBean setBean;
	private JSONObject jsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ideatickling);
		init();
	}

	private void init() {
		ShadowUtils.setTitleBarShadowWrappedRL(this,
				(RelativeLayout) findViewById(R.id.ideatickling_title));
		ivIdeaBack = (ImageView) findViewById(R.id.ideatickling_back);
		btnCommit = (Button) findViewById(R.id.idea_commitbtn);
		contactTV = (EditText) findViewById(R.id.act_lianxifangshi);
		suggestionET = (EditText) findViewById(R.id.idea_inputET);
		ivIdeaBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	private void sendData() {

		Map<String, String> map = new HashMap<>();
		map.put("contact", contact);
		map.put("content", content);
		// The request code 302 is the msg.what that handleSuccess switches on. The parseJson
		// override is empty, so the response is handled only in the handler.
		new RequestThread(302, RequestThread.POST, handler, map) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();

	}

	private NetHandler handler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			switch (msg.what) {
			case 302:
				String resp = String.valueOf(msg.obj);
				try {
					// If the response is not valid JSON, the JSONObject constructor throws. No
					// broadcast is then sent and the activity stays open.
					jsonObject = new JSONObject(resp);
					setBean = new SetBean();
					// Receivers must register for this action string through
					// LocalBroadcastManager. The result is carried under the
					// ACTION_SUGGESTION_MODIFY extra key with the value "save_sucess".
					Intent intent = new Intent(
							"action_activity_suggestion_modify");
					intent.putExtra(ACTION_SUGGESTION_MODIFY,
							ACTION_SUGGESTION_SUCESS);
					LocalBroadcastManager.getInstance(
							CreateSuggestionActivity.this)
							.sendBroadcast(intent);
					finish();
				} catch (Exception e) {
				}

				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ideatickling_back:
			finish();
			break;
		case R.id.idea_commitbtn:
			content = suggestionET.getText().toString().trim();
			contact = contactTV.getText().toString().trim();

			if (TextUtils.isEmpty(contact)) {
				TipToast.MakeText(this, false, "请填写您的联系方式", R.color.extra_word,
						R.drawable.icon_mark_gantan).show();
			} else if (TextUtils.isEmpty(content)) {
				TipToast.MakeText(this, false, "请填写您的意见或建议",
						R.color.extra_word, R.drawable.icon_mark_gantan).show();
			} else if (!TextUtils.isEmpty(contact)) {
				if (MethodUtils.isMobileNO(contact)) {
					sendData();
				} else {
					TipToast.MakeText(this, false, "请输入正确的手机号", R.color.extra_word,
							R.drawable.icon_mark_gantan).show();

				}
			}

			break;
		default:
			break;
		}
	}

}
