/*
 * Abstract title bar holding an ImageView title. Subclasses set iv_title in initViews and
 * implement setTitleImage so it loads a resource id into it.
 */
package com.torvidor.laikanxing.widget.v3.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class TitleBarWithTitleImageBase extends TitleBarBase {
    protected ImageView iv_title;

    public TitleBarWithTitleImageBase(Context context) {
        super(context);
    }

    public TitleBarWithTitleImageBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarWithTitleImageBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Implementations may assume initViews has already run, because the base constructor calls it.
     */
    public abstract void setTitleImage(int resId);
}
