/*
 * A pager that stops intercepting leftward drags on its last page, so child views receive them.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyViewPager extends LazyViewPager{

	private int dispathDownX;

	private int dispathDownY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dispathDownX = (int) ev.getX();

				dispathDownY = (int) ev.getY();

				break;
			case MotionEvent.ACTION_MOVE:
				// A positive down X minus current X means the finger moved left. For example, down
				// at 300 and now at 250 gives 50, and returning false leaves the move to the
				// children.
				if(getCurrentItem() == getAdapter().getCount()-1 && (dispathDownX-ev.getX())>0){
					Log.e("tag", "false");
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}


}
