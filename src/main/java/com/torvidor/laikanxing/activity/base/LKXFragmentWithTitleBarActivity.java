/*
 * Base for fragment screens with a TitleBar: init runs the setup hooks in a fixed order, sets the
 * bar's text from the subclass constructor, and finishes the activity when the bar's back control
 * is clicked.
 */
package com.torvidor.laikanxing.activity.base;

import android.view.View;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.widget.TitleBar;
import com.torvidor.laikanxing.widget.TitleBar.OnClickTitleBarListener;

public abstract class LKXFragmentWithTitleBarActivity extends LKXFragmentActivity implements OnClickTitleBarListener{
	
	protected String titleBarText;
	
	protected LKXFragmentWithTitleBarActivity(String titleBarText) {
		this.titleBarText = titleBarText;
	}
	
	public TitleBar titleBar;

	@Override
	protected void init() {
		initViews();
		initTitleBar();
		initEmptyView();
		initListeners();
		initData();
	}
	
	protected void initTitleBar(){
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		// Layouts without a view of this id are allowed; the bar is then skipped and titleBar
		// stays null.
		if(titleBar!=null){
		titleBar.setOnClickTitleBarListener(this);
			if(titleBarText!=null){
				titleBar.setText(titleBarText);
			}
		}
	}
	
	@Override
	public void clickBackTitleBar(View v) {
		this.finish();
	}

	@Override
	public void clickTitle(View v) {
	}

	@Override
	public void clickRightTitleBar(View v) {
	}

}
