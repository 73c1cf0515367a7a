/*
 * Shows an update prompt in a dialog styled with R.style.MyDialog. onCreate inflates the layout,
 * fills the title and the HTML-formatted content when each is non-empty, and wires the buttons to
 * onClick. onClick sends the confirm button to the subclass's clickYes, and both the cancel button
 * and the bbb view to clickNo, each followed by dismiss. The text and cancel-button settings take
 * effect only in onCreate, so they must be set before the dialog is first shown.
 */
package com.torvidor.laikanxing.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

/**
 * 版本升级对话框
 * 
 */
public abstract class VersionUpgradeDialog extends Dialog implements View.OnClickListener{
	private int layoutId = R.layout.version_update_layout;// 布局id
	private TextView show_content, show_title;// 更新提示文本和标题
	protected String title;//提示标题
	private String content;//更新提示语
	private Button click_cancel,click_ok;// 确认取消按钮
	private boolean isShowCannelButton = true;// 为false时显示取消按钮，为true时隐藏

	/**
	 * Leaves title and content null, so the layout's own texts remain, and keeps
	 * isShowCannelButton true, which hides the cancel button.
	 */
	public VersionUpgradeDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	/**
	 * @param context
	 * @param isShowCannelButton控制是否需要隐藏按钮
	 * @param title提示标题
	 * @param content 更新提示
	 */
	public VersionUpgradeDialog(Context context, boolean isShowCannelButton,
			String title, String content) {
		super(context, R.style.MyDialog);
		this.title = title;
		this.content = content;
		this.isShowCannelButton = isShowCannelButton;
	}

	/**
	 * 点击取消后相应动作
	 */
	public void clickNo(){};

	/**
	 * 点击确定后相应动作
	 */
	public abstract void clickYes();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			clickYes();
			dismiss();
			break;
		case R.id.btn_no:
			clickNo();
			dismiss();
			break;
		case R.id.bbb:
			clickNo();
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = this.getWindow();
		dialogWindow.setBackgroundDrawable(null);
		setContentView(layoutId);
		// A touch outside the dialog does not close it, so the user has to close it through its
		// buttons.
		this.setCanceledOnTouchOutside(false);
		this.click_cancel = (Button) this.findViewById(R.id.btn_no);
		this.click_ok = (Button) this.findViewById(R.id.btn_ok);
		this.show_content = (TextView) this.findViewById(R.id.app_update_tip);
		this.show_title = (TextView) this.findViewById(R.id.app_update_title);
		if(!TextUtils.isEmpty(content)){
			// The content is parsed as HTML, so markup such as line breaks or bold tags is
			// rendered rather than shown as literal text.
			show_content.setText(Html.fromHtml(content));
		}
		if(!TextUtils.isEmpty(title)){
			show_title.setText(title);
		}
		//是否需要显示取消按钮
		if(!isShowCannelButton){
			click_cancel.setVisibility(View.VISIBLE);
			click_cancel.setOnClickListener(this);
		}else{
				click_cancel.setVisibility(View.GONE);
			}

		click_ok.setOnClickListener(this);
		
	}

}
