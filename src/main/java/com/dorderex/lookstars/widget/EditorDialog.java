/*
 * Shows a confirmation dialog with a given text and three controls. Only the confirm button calls
 * back, through an optional OnOKClickListenr; cancel and the close icon just dismiss the dialog.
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

public class EditorDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private String name;
	private Button click_ok;
	private Button click_cancel;
	private TextView show_tip;
	private ImageView click_cancelicon;
	private boolean isAttention;
	private OnOKClickListenr mOnOKClickListenr;
	
	public EditorDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	/**
	 * The name becomes the dialog's tip text when the dialog is created.
	 */
	public EditorDialog(Context context, String name) {
		super(context, R.style.dialog);
		this.context = context;
		this.name = name;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(R.layout.editor_message);
		click_ok = (Button) findViewById(R.id.click_ok);

		click_cancel = (Button) findViewById(R.id.click_cancel);
		show_tip = (TextView) findViewById(R.id.show_tip);
		// Set in onCreate only, so the name must be passed to the constructor before the dialog is
		// first shown; nothing changes it later.
		show_tip.setText(name);
		click_cancelicon = (ImageView) findViewById(R.id.click_cancelicon);
		click_ok.setOnClickListener(this);
		click_cancel.setOnClickListener(this);
		click_cancelicon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_ok:
			// Without a listener, confirming only dismisses the dialog. The listener is read at
			// click time, so it can be set any time before the click.
			if(mOnOKClickListenr != null){
				mOnOKClickListenr.onOKClick();
			}
			dismiss();
			break;
		case R.id.click_cancel:
			dismiss();
			break;
		case R.id.click_cancelicon:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public void setOnOKClickListenr(OnOKClickListenr listenr) {
		this.mOnOKClickListenr = listenr;
	}

	public interface OnOKClickListenr {
		public void onOKClick();
	}
	
}
