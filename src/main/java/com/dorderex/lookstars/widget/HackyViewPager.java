/*
 * ViewPager whose touch interception catches the IllegalArgumentException the base class can throw
 * during zoom gestures.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览用的 ViewPager：图片缩放手势偶尔让 ViewPager 的触摸拦截抛出 IllegalArgumentException，这里忽略它
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event with the child, so a failed intercept only means
			// the pager starts no swipe for that event.
			return false;
		}
	}
}
