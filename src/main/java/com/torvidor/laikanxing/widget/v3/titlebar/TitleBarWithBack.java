/*
 * Adds a back view to the text title bar. initListeners registers this bar as the back view's
 * click listener. onClick finishes the host Activity when the back view is tapped and hands any
 * other view to the click hook. Subclasses must set iv_back in initViews.
 */
package com.torvidor.laikanxing.widget.v3.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class TitleBarWithBack extends TitleBarWithTitleTextBase implements
        View.OnClickListener {
    public View iv_back;

    public TitleBarWithBack(Context context) {
        super(context);
    }

    public TitleBarWithBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarWithBack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initListeners() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares ids rather than references, so any view sharing the back view's id counts as
        // back.
        if (iv_back.getId() == v.getId()) {
            clickBack();
        } else {
            click(v);
        }
    }

    /**
     * Casts the stored context to Activity; a bar created with any other context throws
     * ClassCastException here.
     */
    public void clickBack() {
        ((Activity)mContext).finish();
    }

    /**
     * Empty hook for other clicked views, left for subclasses to override.
     */
    public void click(View v) {

    }

}
