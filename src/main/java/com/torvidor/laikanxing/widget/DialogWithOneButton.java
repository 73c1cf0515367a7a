/*
 * Abstract base for a modal dialog with one confirm button. A subclass supplies clickYes. The
 * constructors only store the texts and the layout. onCreate inflates the layout, fills the tip,
 * title and button views, and registers the dialog as the button's click listener. onClick then
 * runs the subclass callback and closes the dialog.
 */
package com.torvidor.laikanxing.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

public abstract class DialogWithOneButton extends Dialog implements View.OnClickListener {

	private String btYesStr = "确  定";
	
	private String tip;

	protected String title;
	
	private Button click_ok;
	
	private TextView show_tip;
	
	private TextView show_title;
	
	/**
	 * The default layout; only the five-argument constructor replaces it, and a replacement must
	 * contain the same view ids.
	 */
	private int layoutId = R.layout.follow_message_one;


	public DialogWithOneButton(Context context, String tip) {
		super(context, R.style.dialog);
		this.tip = tip;
	}
	
	public DialogWithOneButton(Context context, String tip,String title) {
		super(context, R.style.dialog);
		this.tip = tip;
		this.title = title;
	}

	public DialogWithOneButton(Context context) {
		super(context, R.style.dialog);
	}
	
	public DialogWithOneButton(Context context,int layoutId,String title, String tip,String btYesStr) {
		super(context, R.style.dialog);
		this.tip = tip;
		this.title = title;
		this.btYesStr = btYesStr;
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the window background leaves all drawing to the inflated layout.
		getWindow().setBackgroundDrawable(null);
		setContentView(layoutId);
		setCanceledOnTouchOutside(false);
		// initlayout runs after the layout is inflated but before the three views are looked up
		// and filled, so a subclass may change the layout here, but any text it puts on those
		// views is overwritten below.
		initlayout();

		// The layout must contain views with ids yes, show_tip and show_title; findViewById
		// returns null for a missing id, and the setText calls below would then throw
		// NullPointerException.
		click_ok = (Button) findViewById(R.id.yes);
		show_tip = (TextView) findViewById(R.id.show_tip);
		show_title = (TextView) findViewById(R.id.show_title);
		
		show_tip.setText(tip);
		show_title.setText(title);
		click_ok.setText(btYesStr);

		click_ok.setOnClickListener(this);

	}
	
	public void initlayout(){

	}

	public void clickNo() {

	}

	public abstract void clickYes();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The subclass callback runs before dismiss, so it still sees the dialog open.
		case R.id.yes:
			clickYes();
			dismiss();
			break;
		// This branch is reached only if something registers this dialog as the click listener of
		// a view with id cancelicon, for example a subclass in initlayout.
		case R.id.cancelicon:
			clickNo();
			dismiss();
			break;
		default:
			break;
		}
	}

}
