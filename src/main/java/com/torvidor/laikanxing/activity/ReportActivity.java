/*
 * A report form: the user picks one of four reasons with mutually exclusive check boxes, types an
 * explanation, and submits it. The target's source id, source type and creator id come from the
 * launch intent in initViews. submitBtn checks the input and calls createReport, which posts the
 * parameters on a RequestThread whose reply goes to phandler. ReportResultHandler then shows the
 * outcome and finishes the activity on success.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXActivity;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报
 */
public class ReportActivity extends LKXActivity {

	private CheckBox jubao_check_one, jubao_check_two, jubao_check_three,
			jubao_check_four;
	private EditText jubao_et_content;

	private String creatorId;
	private String sourceId;
	private String sourceType;

	private String reason;
	private String explain;

	/** 便于弹出Toast */
	Context mContext;

	/**
	 * One listener is shared by all four boxes; it calls clearAllCheck on this activity.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new ExclusiveCheckListener(
			this);

	public static Intent getIntent(Context context) {
		Intent i = new Intent(context, ReportActivity.class);
		return i;
	}

	/**
	 * 返回
	 */
	public void back(View v) {
		finish();
	}

	/** 实现多选按钮的单选模式，先要初始化所有按钮为false */
	public void clearAllCheck() {
		jubao_check_one.setChecked(false);
		jubao_check_two.setChecked(false);
		jubao_check_three.setChecked(false);
		jubao_check_four.setChecked(false);
	}

	/**
	 * 生成举报
	 */
	public void createReport(String reasonType, String reason) {
		// String concatenation turns a missing extra into the text "null" rather than omitting the
		// parameter.
		Map<String, String> params = new HashMap<String, String>();
		params.put("creatorId", "" + creatorId);
		params.put("reason", reason);
		params.put("reasonType", reasonType);
		params.put("sourceId", "" + sourceId);
		params.put("sourceType", "" + sourceType);

		// parseJson is left empty, so the reply is handled only by phandler.
		RequestThread thread = new RequestThread(
				RequestThread.createReport, RequestThread.POST, phandler,
				params) {
			@Override
			public void parseJson(Message msg) {
			}
		};
		thread.start();
	}

	/**
	 * Field initialisers run at construction, so phandler is set before any submit can call
	 * createReport.
	 */
	@SuppressLint("HandlerLeak")
	private Handler phandler = new ReportResultHandler(this);

	@Override
	protected void initData() {
	}

	@Override
	protected void initEmptyView() {
	}

	@Override
	protected void initListeners() {
		// initViews must have found the boxes first, or these calls hit null references.
		jubao_check_one.setOnCheckedChangeListener(listener);
		jubao_check_two.setOnCheckedChangeListener(listener);
		jubao_check_three.setOnCheckedChangeListener(listener);
		jubao_check_four.setOnCheckedChangeListener(listener);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_jubao);
		mContext = this;

		// Null when the caller did not put these extras; the plain getIntent(context) factory adds
		// none.
		sourceId = getIntent().getStringExtra("sourceId");
		sourceType = getIntent().getStringExtra("sourceType");
		creatorId = getIntent().getStringExtra("creatorId");

		jubao_et_content = (EditText) findViewById(R.id.jubao_et_content);
		jubao_check_one = (CheckBox) findViewById(R.id.jubao_check_one);
		jubao_check_two = (CheckBox) findViewById(R.id.jubao_check_two);
		jubao_check_three = (CheckBox) findViewById(R.id.jubao_check_three);
		jubao_check_four = (CheckBox) findViewById(R.id.jubao_check_four);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void submitBtn(View v) {
		// The first checked box wins. If none is checked, a toast asks for one and no request is
		// sent.
		if (jubao_check_one.isChecked()) {
			reason = "淫秽色情";
		} else if (jubao_check_two.isChecked()) {
			reason = "敏感信息";
		} else if (jubao_check_three.isChecked()) {
			reason = "垃圾营销";
		} else if (jubao_check_four.isChecked()) {
			reason = "骚扰我";
		} else {
			MethodUtils.myToast(this, "请选择举报类型");
			return;
		}
		// Trimmed, so surrounding spaces do not count toward the minimum length.
		explain = "" + jubao_et_content.getText().toString().trim();

		// Length counts characters: nine Chinese characters are rejected, ten are sent.
		if (TextUtils.isEmpty(explain) || explain.length() < 10) {
			MethodUtils.myToast(this, "请输入举报理由，不得少于10个字");
		} else {
			createReport(reason, explain);
		}
	}
}
