package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

import com.itwonder.view.AutoScrollViewPager;

/**
 * 自动轮播控件
 */
@SuppressLint("ClickableViewAccessibility")
public class LKXAutoScrollViewPager extends AutoScrollViewPager{

	private final int SLIP_VERTICAL = 0;
	private final int SLIP_HORIZONTAL = 1;
	private final int SLIP_NONE = -1;
	private float mLastMotionX, mLastMotionY;
	private int mTouchSlop;
	private LKXAutoScrollViewPager$OnItemClickListener onItemClickListener;
	GestureDetector mGestureDetector;
	private boolean mIsParentVerticiallyScrollableViewDisallowingInterceptTouchEvent = false;


	public LKXAutoScrollViewPager(Context context) {
		super(context);

		init(context);
	}

	public LKXAutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}
	private void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// Paging slop is the distance a pager waits before treating movement as a drag.
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		// mGestureListener is already set here, because field initializers run after super() and
		// before init().
		mGestureDetector = new GestureDetector(context, mGestureListener);
	}

	/** 绑定手势 */
	private void bindGestureDetector() {
		setOnTouchListener(new LKXAutoScrollViewPager$1(this));
	}

	/**
	 * 区分上下左右滚动
	 */
	private int slipDirection(MotionEvent event) {
		// getAction() keeps the pointer index bits, so secondary-pointer events fall through to
		// SLIP_NONE.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				mLastMotionX = event.getX();
				mLastMotionY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:

				float dx = Math.abs(event.getX() - mLastMotionX);
				float dy = Math.abs(event.getY() - mLastMotionY);
				// The dominant axis must also pass the slop. A tie or a smaller move gives
				// SLIP_NONE.
				if (dy > mTouchSlop && dy > dx) {
					return SLIP_VERTICAL;
				} else if (dx > mTouchSlop && dx > dy){
					return SLIP_HORIZONTAL;
				}
				break;
		}

		return SLIP_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		slipDirection(event);
		// Reports the event as consumed whenever the superclass consumed it.
		return handled;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
	private final LKXAutoScrollViewPager$GestureListener mGestureListener = new LKXAutoScrollViewPager$GestureListener(this);


	/** 请求父 ListView/ScrollView 不拦截触摸事件 */
	private void requestParentListViewToNotInterceptTouchEvents(Boolean disallowIntercept){

		// Skips the walk when the state is already applied. The Boolean is unboxed here, so null
		// throws.
		if(this.mIsParentVerticiallyScrollableViewDisallowingInterceptTouchEvent != disallowIntercept){
			ViewParent parent = this;
			while (parent instanceof View) {
				// Stops at the nearest ListView or ScrollView ancestor. If there is none, the flag
				// stays unchanged.
				if ( (parent.getParent() instanceof ListView) || (parent.getParent() instanceof ScrollView)) {
					parent.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
					mIsParentVerticiallyScrollableViewDisallowingInterceptTouchEvent = disallowIntercept;
					break;
				} else {
					parent = parent.getParent();
				}
			}
		}
	}
	public LKXAutoScrollViewPager$OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(LKXAutoScrollViewPager$OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		bindGestureDetector();
	}
}
