/*
 * Wraps AutoScrollViewPager so that an IllegalArgumentException thrown while intercepting or
 * handling a touch event is caught and printed instead of propagating.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.itwonder.view.AutoScrollViewPager;

/**
 * 解决viewpaer报错问题
 * 
 */
public class ViewPaerFiexed extends AutoScrollViewPager {

	public ViewPaerFiexed(Context context) {
		super(context);
	}

	public ViewPaerFiexed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Starts as false, so a failed call reports the event as not intercepted and lets it pass
		// on to child views.
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}
}
