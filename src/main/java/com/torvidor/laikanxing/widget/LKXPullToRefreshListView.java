/*
 * Pull-to-refresh list that auto-loads from the end when its last item shows and keeps its own
 * count of list headers. The count starts at one and grows through addHeaderView, and
 * getHeaderCount adjusts it for the current mode. The touch overrides pass events to the library
 * unchanged and log the action code and result.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.util.MethodUtils;

public class LKXPullToRefreshListView extends PullToRefreshListView implements
		OnLastItemVisibleListener {

	
	public LKXPullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public LKXPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LKXPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		init(context);
	}

	public LKXPullToRefreshListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init(context);
	}

	protected void init(Context context) {
		setOnLastItemVisibleListener(this);

	}

	/**
	 * Example: two headers added through addHeaderView give a count of 3. Mode PULL_FROM_END or
	 * DISABLED reports 2, while BOTH and PULL_FROM_START report 3. The mode is read on each call,
	 * so the result follows later setMode changes.
	 */
	public int getHeaderCount(){
		// 没有下拉头部时少算一个
		int headerCount = this.headerCount;
		switch (getMode()) {
		case PULL_FROM_END:
		case DISABLED:
			headerCount--;
			break;
		default:
			break;
		}
		return headerCount;
	}
	protected boolean checkIfNeedAutoLoadFromEnd() {
		if (isReadyForPullEnd()) {
			if (getMode() == Mode.BOTH || getMode() == Mode.PULL_FROM_END) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts at one. Headers added directly to getRefreshableView() are not counted unless
	 * addHeaderCount is called for each one.
	 */
	private int headerCount = 1;
	public void addHeaderCount() {
		headerCount++;
	}

	/**
	 * Adds the header to the underlying ListView and counts it in the same step, keeping
	 * getHeaderCount in step with the list.
	 */
	public void addHeaderView(View headerView){
		getRefreshableView().addHeaderView(headerView);
		addHeaderCount();
	}
	@Override
	public void onLastItemVisible() {
		// Auto-loads only when the list is at its end, the configured mode allows end pulls and no
		// refresh is running; see the grid variant for the mode switch.
		if (checkIfNeedAutoLoadFromEnd()) {
			if (!isRefreshing()) {
				if (getCurrentMode() != Mode.PULL_FROM_END) {
					setCurrentMode(Mode.PULL_FROM_END);
				}
				setRefreshing(false);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		// The action is logged as the raw getAction value, so secondary-pointer actions include
		// their pointer index bits.
		MethodUtils.myLog(LKXPullToRefreshListView.class.getSimpleName(),
				"onTouchEvent(" + event.getAction() + ") = " + result);
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = super.dispatchTouchEvent(event);
		MethodUtils.myLog(LKXPullToRefreshListView.class.getSimpleName(),
				"dispatchTouchEvent(" + event.getAction() + ") = " + result);
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = super.onInterceptTouchEvent(event);
		MethodUtils.myLog(LKXPullToRefreshListView.class.getSimpleName(),
				"onInterceptTouchEvent(" + event.getAction() + ") = " + result);
		return result;
	}

	/**
	 * Both overrides return the SimpleOnGestureListener defaults, so down and scroll events are
	 * not claimed.
	 */
	static class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		final LKXPullToRefreshListView listView;

		MyOnGestureListener(LKXPullToRefreshListView listView) {
			super();
			this.listView = listView;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}
}
