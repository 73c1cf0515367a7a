/*
 * A ScrollView that applies the same touch gating as ListViewForEditable, driven by that class's
 * static canTouch flag.
 */
package com.torvidor.laikanxing.widget.editabletext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewForEditable extends ScrollView {

	public ScrollViewForEditable(Context context) {
		super(context);
	}
	
	public ScrollViewForEditable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewForEditable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	boolean  dispatch = super.dispatchTouchEvent(ev);
    	// While touches are blocked, this reports the event as handled even if no child took it.
    	return ListViewForEditable.canTouch?dispatch: true;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean  intercept = super.onInterceptTouchEvent(ev);
    	// Declining to intercept leaves the gesture with the child that received it, so the scroll
    	// view does not take over its move events.
    	return ListViewForEditable.canTouch?intercept:false;
    }
	@Override
	@SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
    	boolean  ontoucheEnent = super.onTouchEvent(event);
        // When blocked, the superclass still processes the event, but the view reports it as
        // unhandled.
        return ListViewForEditable.canTouch?ontoucheEnent:false;
    }
}
