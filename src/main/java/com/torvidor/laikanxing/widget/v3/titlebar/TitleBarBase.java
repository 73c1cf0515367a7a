/*
 * Abstract LinearLayout base for the title bars. Every constructor stores the context, then calls
 * initViews and then initListeners, so a subclass finds its child views before listeners are
 * attached. Both hooks run inside the superclass constructor, before any subclass field
 * initializers.
 */
package com.torvidor.laikanxing.widget.v3.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class TitleBarBase extends LinearLayout {
    public Context mContext;
    public TitleBarBase(Context context) {
        super(context);
        init(context);
    }

    public TitleBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        initViews();
        initListeners();
    }

    public abstract void initViews();

    public abstract void initListeners();
}
