/*
 * Feedback form: the commit button's listener is attached only while the field has text and
 * removed when it is empty. On commit the text is trimmed and kept in content, the field is
 * cleared, and an empty result shows a tip instead of sending. Otherwise sendData POSTs it as
 * "content" through a RequestThread. mHandler's success branch shows a tip and finishes the
 * screen.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.TipToast;

import java.util.HashMap;
import java.util.Map;

public class CreateSuggestionActivity extends SwipeBackActivity implements
		View.OnClickListener {
	Button btnCommit;
	private ImageView ivIdeaBack;
	EditText suggestionET;
	/**
	 * 提交建议状态.
	 */
	public static final String ACTION_SUGGESTION_MODIFY = "action_suggestion_modify";
	/**
	 * 发表评论成功.
	 */
	public static final String ACTION_SUGGESTION_SUCESS = "save_sucess";

	/**
	 * 发表评论（失败）.
	 */
	public static final String ACTION_SUGGESTION_FAIL = "save_fail";

	/**
	 * Trimmed text taken at commit time; sendData reads it after the field has been cleared.
	 */
	private String content;
	Context mContext;

	/**
	 * Reacts only when msg.what is RequestThread.createsuggestion; other results go to
	 * NetHandler's own handling.
	 */
	private NetHandler mHandler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			if (msg.what == RequestThread.createsuggestion) {
				TipToast.MakeText(getApplicationContext(), false,
						"评论成功", R.color.default_tip_icon_w,
						R.drawable.ic_done).show();
				finish();
			}
		}
	};

	private void init() {
		ShadowUtils.setTitleBarShadowWrappedRL(this,(RelativeLayout) findViewById(R.id.rlayout));
		ivIdeaBack = (ImageView) findViewById(R.id.iv_idea_back);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		suggestionET = (EditText) findViewById(R.id.et_suggest);
		ivIdeaBack.setOnClickListener(this);
		// Set before any typing, so a tap on the empty field still reaches onClick and gets the
		// empty-text tip; after that the watcher takes over.
		btnCommit.setOnClickListener(this);
		mContext = this;

		suggestionET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text turns the button the selected color and re-attaches the listener;
				// empty text greys it and removes the listener, so taps do nothing.
				if (!TextUtils.isEmpty(suggestionET.getText().toString())) {
					btnCommit.setTextColor(mContext.getResources().getColor(
							R.color.bar_btn_selected));
					btnCommit
							.setOnClickListener(CreateSuggestionActivity.this);
				} else {
					btnCommit
							.setTextColor(mContext.getResources().getColor(
									R.color.black_waikan));
					btnCommit.setOnClickListener(null);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_suggestion);
		init();
	}

	private void sendData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		// mHandler gets the request's result; parseJson here adds no parsing of its own.
		new RequestThread(RequestThread.createsuggestion, RequestThread.POST, mHandler,
				params) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_idea_back:
			if (KeyBoardUtils.showKeybord(mContext, suggestionET)) {
				KeyBoardUtils.closeKeybord(suggestionET, mContext);
			}
			finish();
			break;

		case R.id.btn_commit:
			// Trimming makes whitespace-only input count as empty: "   " becomes "" and shows the
			// tip without a request.
			content = suggestionET.getText().toString().trim();
			if (KeyBoardUtils.showKeybord(mContext, suggestionET)) {
				KeyBoardUtils.closeKeybord(suggestionET, mContext);
			}
			// The field is cleared before the request, so the typed text survives only in content.
			suggestionET.setText(Constants.EMPTY_STR);

			if (TextUtils.isEmpty(content)) {
				TipToast.MakeText(this, false, "请填写您的意见或建议",
						R.color.default_tip_icon_nw, R.drawable.ic_fault)
						.show();
				return;
			}
			sendData();

			break;

		default:
			break;
		}
	}

}
