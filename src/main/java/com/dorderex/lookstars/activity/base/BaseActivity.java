/*
 * Base activity for screens with an optional title bar. onCreate has the subclass set its layout
 * through initContentView before looking up the title bar, so the bar can only be found if that
 * layout contains it. A back click finishes the activity, and a right click does nothing unless a
 * subclass overrides it.
 */
package com.dorderex.lookstars.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.widget.TitleBar;

/**
 * 父类activity
 */
public abstract class BaseActivity extends FragmentActivity implements
		TitleBar.OnClickTitleBarListener {

	public TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initTitleBar, because findViewById finds nothing until a content
		// view is set.
		initContentView();
		initTitleBar();
	}

	public abstract void initContentView();

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		// Layouts without a view with this id leave titleBar null and attach no listener.
		if (titleBar != null) {
			titleBar.setOnClickTitleBarListener(this);
		}
	}
	
	@Override
	public void clickBackTitleBar(View v) {
		finish();
	}

	@Override
	public void clickRightTitleBar(View v) {
	}

	public void setText(String name){
		titleBar =  (TitleBar) findViewById(R.id.titlebar);
		titleBar.setText(name);
	}
}
