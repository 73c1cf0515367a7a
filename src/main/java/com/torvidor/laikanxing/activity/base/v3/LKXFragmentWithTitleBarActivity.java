/*
 * Activity base whose init runs a fixed order: views, then title bar, empty view, listeners and
 * data, so titleBar is already looked up and shadowed before the listener and data steps run.
 */
package com.torvidor.laikanxing.activity.base.v3;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.v3.titlebar.TitleBarBase;

/**
 * 注意：如果Activity使用标题栏，请使用此Activity。
 * 
 */
public abstract class LKXFragmentWithTitleBarActivity extends LKXFragmentActivity {
	protected TitleBarBase titleBar;

	@Override
	protected void init() {
		initViews();
		initTitleBar();
		initEmptyView();
		initListeners();
		initData();
	}

	/**
	 * 初始化标题栏
	 */
	protected void initTitleBar() {
		// Runs after initViews, so the activity_titlebar view must be in the content view by then.
		titleBar = (TitleBarBase) findViewById(R.id.activity_titlebar);
		ShadowUtils.setTitleBarShadow(LKXFragmentWithTitleBarActivity.this, (TitleBarBase) titleBar);
	}
}
