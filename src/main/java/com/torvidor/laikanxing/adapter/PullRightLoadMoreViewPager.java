/*
 * A ViewPager that watches raw touches before normal paging sees them: a rightward drag on the
 * first page calls the refresh listener, and a leftward drag on the last page calls the load-more
 * listener. ACTION_DOWN stores the start X and clears pullHandled, and ACTION_MOVE sets it once a
 * listener is triggered, so both steps must run in that order for each gesture.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torvidor.laikanxing.util.MethodUtils;

public class PullRightLoadMoreViewPager extends ViewPager {

	private PullLeftRefreshListener refreshListener;// 刷新的监听
	private PullRightLoadMoreListener loadMoreListener;// 加载更多的监听

	public PullRightLoadMoreViewPager(Context context) {
		super(context);
	}

	private int dispathDownX = 0;// 用于记录dispatch事件的按下X坐标
	private boolean pullHandled = false;// 本次手势是否已触发监听

	public PullRightLoadMoreViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dispathDownX = (int) ev.getX();
			pullHandled = false;
			// Sent on the press so the request reaches the parents before the first move arrives.
			requestDisallowInterceptTouchEvent(true);// 不准许父控件拦截触摸事件
			break;
		// Listeners run at most once per drag, after the move passes the touch slop.
		case MotionEvent.ACTION_MOVE:
			// The platform's scaled distance, in pixels, that a finger must move before the move
			// counts as a drag.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!pullHandled && getCurrentItem() == 0) {
				// Down at x=100 with slop 16: moving to x=120 gives -20, below -16, so refresh
				// fires, while x=110 gives -10 and waits.
				if (dispathDownX - ev.getX() < -slop) {
					// 第一页向右滑动
					pullHandled = true;
					if (refreshListener != null)
						refreshListener.OnRefresh();
				}
			} else if (!pullHandled && getCurrentItem() == getAdapter().getCount() - 1) {
				// 最后一页向左滑动
				if (dispathDownX - ev.getX() > slop) {
					pullHandled = true;
					if (loadMoreListener != null)
						loadMoreListener.OnLoadMore();
				}
			}
			break;
		}
		// Every event still reaches ViewPager, so paging goes on whether or not a listener fired.
		return super.dispatchTouchEvent(ev);
	}

	public void setOnLoadMore(PullRightLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setOnRefresh(PullLeftRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新完成 */
	public void setRefreshComplete(boolean bool) {
		// A false argument does nothing.
		if(bool){
			MethodUtils.DismissDialog();
		}
	}

	public interface PullLeftRefreshListener {

		/**
		 * 刷新操作
		 */
		void OnRefresh();

	}

	public interface PullRightLoadMoreListener {

		/**
		 * 加载操作
		 */
		void OnLoadMore();
	}
}
