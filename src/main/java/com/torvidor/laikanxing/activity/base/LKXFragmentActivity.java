package com.torvidor.laikanxing.activity.base;

import android.os.Bundle;

import com.torvidor.laikanxing.swipeback.SwipeBackActivity;

/**
 * 类名：LKXFragmentActivity
 * 功能描述：FragmentActivity基类（可右滑返回），onCreate中调用init()完成初始化。
 */
public abstract class LKXFragmentActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Subclasses with a title bar override this to put initTitleBar between the views and the
	 * empty view.
	 */
	protected void init() {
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
