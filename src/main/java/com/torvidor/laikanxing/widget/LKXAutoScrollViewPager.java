/*
 * Auto-scrolling pager that adds a single-tap callback for the page under the finger. Once
 * setOnItemClickListener is called, a touch listener sends every event into a GestureDetector. A
 * confirmed single tap finds the touched child page and reports it with the current item index,
 * while scroll gestures are fed back into the pager's own intercept and touch handling so paging
 * keeps working. The pager also records where each press starts so later moves can be classed as
 * horizontal or vertical against the paging touch slop.
 */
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
import com.torvidor.laikanxing.util.MethodUtils;

/**
 * 自动轮播控件
 */
@SuppressLint("ClickableViewAccessibility")
public class LKXAutoScrollViewPager extends AutoScrollViewPager{

	/**
	 * Results of slipDirection; SLIP_NONE also covers moves still inside the slop.
	 */
	private final int SLIP_VERTICAL = 0;
	private final int SLIP_HORIZONTAL = 1;
	private final int SLIP_NONE = -1;
	/**
	 * Position of the last ACTION_DOWN, the origin for the move distances in slipDirection.
	 */
	private float mLastMotionX, mLastMotionY;
	/**
	 * Paging touch slop in pixels, scaled for the screen by ViewConfigurationCompat.
	 */
	private int mTouchSlop;
	private OnItemClickListener onItemClickListener;
	GestureDetector mGestureDetector;
	/**
	 * Last value sent to a parent ListView or ScrollView, so the parent is called only when the
	 * wanted state changes.
	 */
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
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		mGestureDetector = new GestureDetector(context, mGestureListener);
	}

	/** 绑定手势 */
	private void bindGestureDetector() {
		setOnTouchListener(new GestureTouchListener(this));
	}

	/**
	 * 区分上下左右滚动
	 */
	private int slipDirection(MotionEvent event) {
		// Only DOWN and MOVE are handled; UP, CANCEL and all other actions fall through to
		// SLIP_NONE.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				mLastMotionX = event.getX();
				mLastMotionY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:

				float dx = Math.abs(event.getX() - mLastMotionX);
				float dy = Math.abs(event.getY() - mLastMotionY);
				// Example with a slop of 16 px: dx 30 and dy 10 give HORIZONTAL, dx 10 and dy 12
				// are inside the slop and give NONE, and equal dx and dy always give NONE.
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
		// Keeps the recorded down position current for the next move.
		slipDirection(event);
		// Reports the event as consumed whenever the superclass consumed it.
		return handled;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
	/**
	 * Declared after init, but as a field initializer it is assigned before any constructor body
	 * runs, so init can pass it to the GestureDetector.
	 */
	private final GestureListener mGestureListener = new GestureListener(this);


	/** 请求父 ListView/ScrollView 不拦截触摸事件 */
	private void requestParentListViewToNotInterceptTouchEvents(Boolean disallowIntercept){

		// Walks up from this view until a parent is a ListView or ScrollView, then tells that one
		// parent and records the state. If a non-View parent is reached first, no parent is told
		// and nothing is recorded, so the walk repeats on the next call.
		if(this.mIsParentVerticiallyScrollableViewDisallowingInterceptTouchEvent != disallowIntercept){
			ViewParent parent = this;
			while (parent instanceof View) {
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
	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		// Taps are detected only after this call; before it, the pager uses only its normal touch
		// handling.
		bindGestureDetector();
	}

    /**
     * A single tap is reported through onItemLongClick; the boolean it returns is not read by the
     * caller.
     */
    public interface  OnItemClickListener{
        public boolean onItemLongClick(LKXAutoScrollViewPager parent, View view, int position, long id);
    }

    /** 单击,手势监听 */
    static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        final LKXAutoScrollViewPager viewPager;

        GestureListener(LKXAutoScrollViewPager viewPager) {
            super();
            this.viewPager = viewPager;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            OnItemClickListener listener = viewPager.getOnItemClickListener();
            MethodUtils.myLog("viewpager","onSingleTapConfirmed");
            int currentIndex = viewPager.getCurrentItem() ;
            // Claims the tap only when a listener is set. The view may be null when no child spans
            // the tap point, and the id is always 0.
            if (currentIndex >= 0 ) {
                View view = findPageAt(e.getX());
                if (listener != null ) {
                    listener.onItemLongClick(viewPager, view, currentIndex, 0);
                    return true;
                }
            }

            return false;
        }

        private View findPageAt(float x) {
            // Turns the touch x into the pager's scrolled content coordinates. Example: scrollX
            // 1080 and x 200 give 1280, which matches the child spanning 1080 to 2160; the left
            // edge counts and the right edge does not.
            float scrolledX = x + viewPager.getScrollX();
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View child = viewPager.getChildAt(i);
                if (scrolledX >= child.getLeft() && scrolledX < child.getRight()) {
                    return child;
                }
            }
            return null;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report scrolls and taps for this
            // gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // The fling is claimed but not acted on; paging motion comes from the moves fed in by
            // onScroll.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            MethodUtils.myLog("viewpager","onScroll");

            // The latest move goes first to intercept handling and then to touch handling, so the
            // superclass can start and continue a drag while the touch listener consumes events.
            viewPager.onInterceptTouchEvent(e2);
            viewPager.onTouchEvent(e2);
            return true;
        }
    }

    // 绑定监听
    static class GestureTouchListener implements View.OnTouchListener {
        final LKXAutoScrollViewPager viewPager;

        GestureTouchListener(LKXAutoScrollViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The returned value decides whether the pager's own onTouchEvent still runs for this
            // event.
            return viewPager.mGestureDetector.onTouchEvent(event);
        }
    }
}
