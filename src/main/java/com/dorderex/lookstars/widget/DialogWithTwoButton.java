/*
 * Defines a confirm dialog with a tip text, a confirm button, a cancel button and a close icon.
 * Subclasses supply clickYes and may override clickNo. Each of the three controls runs its
 * callback before the dialog dismisses itself.
 */
package com.dorderex.lookstars.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;

public abstract class DialogWithTwoButton extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private String tip;
	private Button click_ok;
	private Button click_cancel;
	private String btYes;
	private String btNo;
	private TextView show_tip;
	private ImageView click_cancelicon;


	public DialogWithTwoButton(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public DialogWithTwoButton(Context context, String tip) {
		super(context, R.style.dialog);
		this.context = context;
		this.tip = tip;
	}

	/**
	 * Null button texts keep the labels from the follow_message layout.
	 */
	public DialogWithTwoButton(Context context, String tip, String btYes, String btNo) {
		super(context, R.style.dialog);
		this.context = context;
		this.tip = tip;
		this.btYes = btYes;
		this.btNo = btNo;
	}

	public abstract void clickYes();
	
	/**
	 * Empty by default, so cancelling does nothing beyond dismissing unless a subclass overrides
	 * it.
	 */
	public void clickNo(){}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the window background from the dialog style with an empty drawable, leaving
		// only what the layout draws.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(R.layout.follow_message);
		click_ok = (Button) findViewById(R.id.click_ok);

		click_cancel = (Button) findViewById(R.id.click_cancel);
		if (btYes != null) {
			click_ok.setText(btYes);
		}
		if (btNo != null) {
			click_cancel.setText(btNo);
		}
		show_tip = (TextView) findViewById(R.id.show_tip);
		show_tip.setText(tip);
		click_cancelicon = (ImageView) findViewById(R.id.click_cancelicon);
		click_ok.setOnClickListener(this);
		click_cancel.setOnClickListener(this);
		click_cancelicon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_ok:
			clickYes();
			dismiss();
			break;
		case R.id.click_cancel:
			clickNo();
			dismiss();
			break;
		// The close icon behaves exactly like the cancel button.
		case R.id.click_cancelicon:
			clickNo();
			dismiss();
			break;
		default:
			break;
		}
	}
	
}
