/*
 * Swipe-back base activity. After the superclass is created, it stores itself as mContext and runs
 * init, whose default order is views, empty view, listeners, then data. The two window helpers
 * must sit on either side of setContentView: setFullScreenFeature before it, layoutIfTitle after
 * it.
 */
package com.torvidor.laikanxing.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.ShadowUtils;

/**
 * 类名：LKXFragmentActivity
 * 功能描述：FragmentActivity基类（可右滑返回），onCreate中调用init()完成初始化。
 */
public abstract class LKXFragmentActivity extends SwipeBackActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set before init so that every init step can already use it.
		mContext = this;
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
	 * 全屏（无标题栏、隐藏状态栏），须在setContentView之前调用
	 */
	protected void setFullScreenFeature(boolean fullScreen) {
		if (fullScreen) {
			// requestWindowFeature fails once content has been added to the window, which is why
			// this helper must run before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 布局中有标题栏（rl_title_layout）时给它加上标题栏阴影，须在setContentView之后调用
	 */
	protected void layoutIfTitle() {
		View title = findViewById(R.id.rl_title_layout);
		// The instanceof check also covers a layout without the title bar, because findViewById
		// then returns null and null is no instance.
		if (title instanceof RelativeLayout) {
			ShadowUtils.setTitleBarShadow(this, (RelativeLayout) title);
		}
	}

	/**
	 * 重写此方法，设置布局并查找视图
	 */
	protected abstract void initViews();

	protected abstract void initEmptyView();

	protected abstract void initListeners();

	protected abstract void initData();
}
