/*
 * An auto-scrolling ViewPager that passes touches through a gesture detector to decide whether
 * ancestors may intercept them. A mostly vertical scroll lets the fifth ancestor intercept, so an
 * outer scroller can take over; a mostly horizontal one forbids it, so the pager keeps the swipe.
 * A single tap lets the direct parent intercept again.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.itwonder.view.AutoScrollViewPager;

public class MyAutoScrollViewPager extends AutoScrollViewPager {

    View.OnTouchListener  mGestureListener;
    private GestureDetector mGestureDetector;

    public MyAutoScrollViewPager(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, onGestureListener);
    }

    public MyAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, onGestureListener);
    }
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        public boolean onSingleTapUp(MotionEvent e)
        {
            setParentOnSingleTapAble(true);
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // Ties go to the ancestor: distanceX 5 and distanceY 5 allow interception. Returning
            // false leaves the event unclaimed by the detector.
            if (Math.abs(distanceY) >= Math.abs(distanceX)) {
            setParentScrollAble(true);
            }else{
            setParentScrollAble(false);
            }
            return false;
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super still runs so paging works, and the event counts as handled when either the
        // gesture detector or super consumed it.
        boolean gestureHandled = mGestureDetector.onTouchEvent(ev);
        boolean handled = super.onTouchEvent(ev);
        return gestureHandled || handled;
    }


    /**
     * 父是否可以拦截OnSingleTap事件
     */
    private void setParentOnSingleTapAble(boolean able) {
        // Affects only the direct parent, unlike setParentScrollAble below.
        getParent().requestDisallowInterceptTouchEvent(!able);
    }
    private void setParentScrollAble(boolean able) {
        // Requires the pager to have at least five ancestors; the request goes to exactly the
        // fifth.
        getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(!able);
    }
}
