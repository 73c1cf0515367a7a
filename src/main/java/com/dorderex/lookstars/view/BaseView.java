/*
 * Page contract: initView builds the layout, initData loads one star's content.
 */
package com.dorderex.lookstars.view;

import android.view.View;

public interface BaseView {

	/**
	 * 初始化控件
	 */
	View initView();
	/**
	 * 初始化数据
	 */
	void initData(long StarId);
	
}
