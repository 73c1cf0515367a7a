package com.torvidor.laikanxing.swipeback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 类名：SwipeBackActivity
 * 功能描述：可从左边缘右滑关闭的FragmentActivity，手势由SwipeBackLayout处理。
 */
public class SwipeBackActivity extends FragmentActivity {

	private SwipeBackLayout mSwipeBackLayout;

	/**
	 * The layout is built here so that subclasses can call setSwipeBackEnable and
	 * getSwipeBackLayout from their own onCreate; it wraps the content in onPostCreate, after
	 * setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	/**
	 * 关闭或打开右滑返回
	 */
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}
}
