/*
 * Callbacks PullLayout fires as the top view reaches or leaves its collapsed size, and when a
 * refresh is triggered.
 */
package com.dorderex.lookstars.widget;

public interface PullLayoutListener {

	/**
	 * 当顶部view被拉开离开最小的距离
	 */
	public void dragLeaveMinTopRange();

	/**
	 * 当顶部view回到最小的距离
	 */
	public void dragToMinTopRange();

	/** 下拉刷新 */
	public void pullDownToRefresh();
}
