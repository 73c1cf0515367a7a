/*
 * A LinearLayout that intercepts every touch event, so its children get no touches and the events
 * go to this layout's own onTouchEvent.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutIntercept extends LinearLayout {

    public LinearLayoutIntercept(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinearLayoutIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutIntercept(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass still runs, but its answer is ignored.
        super.onInterceptTouchEvent(ev);
        return true;
    }

}
