/*
 * Title bar with a back view. initViews inflates titlebar_normal into this bar and sets the back
 * view and the title text. The inherited initListeners and setTitleText depend on both being set.
 */
package com.torvidor.laikanxing.widget.v3.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

public class TitleBarNormal extends TitleBarWithBack {
    public TitleBarNormal(Context context) {
        super(context);
    }

    public TitleBarNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        // With this as the root, inflate attaches the layout's views under this bar and returns
        // the bar itself, so the lookups find its new children.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.titlebar_normal, this);
        iv_back = contentView.findViewById(R.id.iv_titlebar_back);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
    }
}
