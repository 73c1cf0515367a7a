/*
 * A ViewPager that watches horizontal drags at its first and last page and calls a refresh or
 * load-more listener set from outside. Each touch is inspected in dispatchTouchEvent and then
 * always passed on to the normal ViewPager handling, so paging keeps working. pullHandled limits
 * each gesture to one callback. setRefreshComplete(true) dismisses the dialog through MethodUtils.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torvidor.laikanxing.util.MethodUtils;

public class PullRightLoadMoreViewPager extends ViewPager {

	private PullLeftRefreshListener refreshListener;
	private PullRightLoadMoreListener loadMoreListener;
	private int dispathDownX;
	private int dispathDownY;
	private boolean pullHandled;

	public PullRightLoadMoreViewPager(Context context) {
		super(context);
	}

	public PullRightLoadMoreViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point is the origin for the drag distance; pullHandled is reset so the new
			// gesture can fire again.
			dispathDownX = (int) ev.getX();
			dispathDownY = (int) ev.getY();
			pullHandled = false;
			// Asks the parent views not to intercept, so this pager keeps receiving the drag.
			requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int pull_move_x = (int) Math.abs(ev.getX() - dispathDownX);
			int pull_move_y = (int) Math.abs(ev.getY() - dispathDownY);

			// On the first page a rightward drag calls OnRefresh; on the last page a leftward drag
			// calls OnLoadMore. Each fires at most once per gesture, after the drag passes the touch
			// slop.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!pullHandled && getCurrentItem() == 0) {
				// The distance is negative for a rightward drag, e.g. down at x 100 and now at 140
				// gives -40, which fires once it is below minus the slop.
				float pull_refresh_distance = dispathDownX - ev.getX();
				if (pull_refresh_distance < -slop && refreshListener != null) {
					pullHandled = true;
					refreshListener.OnRefresh();
				}
			} else if (!pullHandled && getCurrentItem() == getAdapter().getCount() - 1) {
				float pull_load_more_distance = dispathDownX - ev.getX();
				if (pull_load_more_distance > slop && loadMoreListener != null) {
					pullHandled = true;
					loadMoreListener.OnLoadMore();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 刷新监听器
	 */
	public void setOnRefresh(PullLeftRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 加载更多监听器
	 */
	public void setOnLoadMore(PullRightLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public interface PullLeftRefreshListener {
		public void OnRefresh();
	}

	public interface PullRightLoadMoreListener {
		public void OnLoadMore();
	}

	public void setRefreshComplete(boolean flag) {

		if (flag) {
			MethodUtils.DismissDialog();
		}

	}
}
