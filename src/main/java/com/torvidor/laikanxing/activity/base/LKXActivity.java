package com.torvidor.laikanxing.activity.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 类名：LKXActivity
 * 功能描述：普通Activity基类，onCreate中按顺序初始化视图、空视图、监听和数据。
 */
public abstract class LKXActivity extends Activity {

	/**
	 * Subclasses that must set fields first do so before calling super.onCreate. initViews sets the
	 * content view, so the later steps can find the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEmptyView();
		initListeners();
		initData();
	}

	/**
	 * 重写此方法，设置布局并查找视图
	 */
	protected abstract void initViews();

	protected abstract void initEmptyView();

	protected abstract void initListeners();

	protected abstract void initData();
}
