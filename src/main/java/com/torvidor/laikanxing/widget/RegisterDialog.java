/*
 * An abstract dialog that shows a phone number and a tip in the register_message layout;
 * subclasses decide what confirmation does through clickOk.
 */
package com.torvidor.laikanxing.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

public abstract class RegisterDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private ImageView imagv_close;
	private Button btn_cancel;
	private Button btn_register;
	private TextView tv_mobile_num;
	private TextView tv_good_tip;
	private String phone;
	private String tip;
	/**
	 * This is applied only in onCreate, so setRightButton affects the button only when called
	 * before the dialog is first created.
	 */
	private String rightBtnText;

	public RegisterDialog(Context context, String mobileNum, String tip) {
		super(context, R.style.dialog);
		this.context = context;
		this.phone = mobileNum;
		this.tip = tip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());// 这句就是把window的默认背景去掉，然后其他的xml才会起作用
		this.setContentView(R.layout.register_message);
		imagv_close = (ImageView) findViewById(R.id.imagv_close);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_mobile_num = (TextView) findViewById(R.id.tv_mobile_num);
		tv_mobile_num.setText(phone);
		tv_good_tip = (TextView) findViewById(R.id.tv_good_tip);
		tv_good_tip.setText(tip);
		btn_register.setOnClickListener(this);
		imagv_close.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// Null or empty text keeps the button label from the layout.
		if (rightBtnText != null && !"".equals(rightBtnText)) {
			btn_register.setText(rightBtnText);
		}
	}

	/**
	 * Returns this so it can be chained after construction, before the dialog is shown.
	 */
	public RegisterDialog setRightButton(String text) {
		rightBtnText = text;
		return this;
	}

	public abstract void clickOk(View v);

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imagv_close:
			this.cancel();
			break;
		case R.id.btn_cancel:
			this.cancel();
			break;
		case R.id.btn_register:
			// The close and cancel controls only cancel. Register cancels the dialog first and
			// then runs the subclass's clickOk with the clicked view.
			this.cancel();
			clickOk(v);
			break;
		default:
			break;
		}

	}

}
