/*
 * A ListView that measures tall enough to lay out every row, and that stops claiming or handling
 * touches while the static canTouch flag is false. ScrollViewForEditable reads the same flag, so
 * clearing it changes both classes at once.
 */
package com.torvidor.laikanxing.widget.editabletext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewForEditable extends ListView {
	/**
	 * Static, so one assignment affects every instance of this class and of ScrollViewForEditable.
	 */
	public  static boolean canTouch = true;

	public ListViewForEditable(Context context) {
		super(context);
	}

	public ListViewForEditable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForEditable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// The superclass dispatch always runs, so children still get the event; only the returned
    	// result changes.
    	boolean  dispatch = super.dispatchTouchEvent(ev);
    	return canTouch?dispatch: true;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean  intercept = super.onInterceptTouchEvent(ev);
    	return canTouch?intercept:false;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold the mode;
		// AT_MOST with this size lets the list grow to its full content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
    	boolean  ontoucheEnent = super.onTouchEvent(event);
        return canTouch?ontoucheEnent:false;
    }
}
