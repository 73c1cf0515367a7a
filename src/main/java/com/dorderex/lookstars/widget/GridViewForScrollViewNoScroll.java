/*
 * A GridView for use inside a scrolling parent: it measures itself at full content height and
 * manages whether its ancestors may intercept touches. dispatchTouchEvent withholds MOVE events
 * from the grid and lets the ancestors scroll, while DOWN, UP and CANCEL pass through so taps
 * still reach items. The gesture detector, fed from onTouchEvent, asks the parent and grandparent
 * not to intercept when a scroll is mostly horizontal. setParentScrollAble needs at least two
 * ancestors.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class GridViewForScrollViewNoScroll extends GridView {
	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;

	public GridViewForScrollViewNoScroll(Context context, AttributeSet attrs,
										 int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public GridViewForScrollViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public GridViewForScrollViewNoScroll(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is 2^29-1, which fits in the size bits below MeasureSpec's two
		// mode bits; with AT_MOST the grid takes its full content height, so every row is laid out
		// and the grid itself never scrolls.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Returns true when vertical movement is at least as large as horizontal. Example:
			// distanceX 10, distanceY 3 takes the branch, stops ancestor interception and returns
			// false.
			boolean flag = true;
			if (Math.abs(distanceY) < Math.abs(distanceX)) {

				setParentScrollAble(false);
				flag = false;
			}
			return flag;
		}
	};

	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = true;
		// MOVE events never reach the grid and only give scrolling back to the parents. DOWN, UP and
		// CANCEL are dispatched normally, and every other action is refused by returning false.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			setParentScrollAble(true);
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN
				|| ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			flag = super.dispatchTouchEvent(ev);
		}else{
			flag = false;
		}
		return flag;
	}

	/**
	 * 处理拖动事件
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	/**
	 * 父ScrollView是否可以滚动
	 */
	private void setParentScrollAble(boolean flag) {
		// A true flag clears the disallow request, so ancestors may intercept again; the request
		// goes to exactly two levels, the parent and its parent.
		getParent().requestDisallowInterceptTouchEvent(!flag);
		getParent().getParent().requestDisallowInterceptTouchEvent(!flag);
	}
}
