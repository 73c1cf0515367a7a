/*
 * Title bar that shows only an image. initViews inflates titlebar_title_image_only and sets
 * iv_title. No listeners are registered, and setTitleImage puts a drawable resource into that
 * image.
 */
package com.torvidor.laikanxing.widget.v3.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torvidor.laikanxing.R;

public class TitleBarWithOnlyTitleImage extends TitleBarWithTitleImageBase {
    public TitleBarWithOnlyTitleImage(Context context) {
        super(context);
    }

    public TitleBarWithOnlyTitleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarWithOnlyTitleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.titlebar_title_image_only, this);
        // setTitleImage relies on this lookup, since it calls iv_title directly.
        iv_title = (ImageView) contentView.findViewById(R.id.iv_title);
        System.out.println();
    }

    @Override
    public void initListeners() {

    }

    /**
     * resId must name a drawable resource; setImageResource loads it into the title image.
     */
    @Override
    public void setTitleImage(int resId) {
        iv_title.setImageResource(resId);
    }
}
