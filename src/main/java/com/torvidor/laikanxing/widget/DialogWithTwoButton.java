/*
 * Abstract base for a modal dialog with confirm and cancel buttons plus a cancel icon. A subclass
 * supplies clickYes and may override clickNo. The constructors only store labels, tip text and
 * layout. onCreate inflates the layout, fills the tip and button labels, and registers the dialog
 * as the click listener of all three controls. onClick routes each click to one callback and then
 * dismisses.
 */
package com.torvidor.laikanxing.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

public abstract class DialogWithTwoButton extends Dialog implements View.OnClickListener {

	private String btYesStr = "确  定";
	
	private String btNoStr = "取  消";

	private String tip;

	/**
	 * Stored by the six-argument constructor and visible to subclasses; onCreate never shows it,
	 * because this class binds no title view.
	 */
	protected String title;
	
	private Button click_ok;
	
	private Button click_cancel;
	
	private TextView show_tip;
	
	private ImageView click_cancelicon;
	
	private int layoutId = R.layout.follow_message;


	public DialogWithTwoButton(Context context, String tip) {
		super(context, R.style.dialog);
		this.tip = tip;
	}
	
	/**
	 * Replaces both default button labels; the title stays null and the default layout is used.
	 */
	public DialogWithTwoButton(Context context, String tip,String btyesStr,String btNoStr) {
		super(context, R.style.dialog);
		this.tip = tip;
		this.btYesStr = btyesStr;
		this.btNoStr = btNoStr;
	}

	public DialogWithTwoButton(Context context) {
		super(context, R.style.dialog);
	}
	
	public DialogWithTwoButton(Context context,int layoutId,String title, String tip,String btYesStr,String btNoStr){
		super(context, R.style.dialog);
		this.tip = tip;
		this.title = title;
		this.btYesStr = btYesStr;
		this.btNoStr = btNoStr;
		this.layoutId = layoutId;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(layoutId);
		setCanceledOnTouchOutside(false);
		// initlayout runs after inflation and before the views below are bound, so label text set
		// there on yes, no or show_tip is overwritten.
		initlayout();

		// The layout must contain ids yes, no, show_tip and cancelicon, or a null view makes the
		// following setText or setOnClickListener call throw NullPointerException.
		click_ok = (Button) findViewById(R.id.yes);
		click_cancel = (Button) findViewById(R.id.no);
		show_tip = (TextView) findViewById(R.id.show_tip);
		
		show_tip.setText(tip);
		click_ok.setText(btYesStr);
		click_cancel.setText(btNoStr);
		click_cancelicon=(ImageView) findViewById(R.id.cancelicon);
		
		click_ok.setOnClickListener(this);
		click_cancel.setOnClickListener(this);
		click_cancelicon.setOnClickListener(this);
	}
	
	public void initlayout(){

	}

	public void clickNo() {

	}

	public abstract void clickYes();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes:
			clickYes();
			dismiss();
			break;
		// The no button and the cancel icon both run clickNo before dismissing, so a subclass
		// cannot tell them apart.
		case R.id.no:
			clickNo();
			dismiss();
			break;
		case R.id.cancelicon:
			clickNo();
			dismiss();
			break;
		default:
			break;
		}
	}

}
