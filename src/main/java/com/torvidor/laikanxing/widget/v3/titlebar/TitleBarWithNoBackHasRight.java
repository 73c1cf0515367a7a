/*
 * Text title bar with an image on the right and no back view. initViews inflates
 * titlebar_no_back_has_right and sets the title text and right image. initListeners then registers
 * this bar as the right image's click listener. setClickListener stores a ClickOnTitleBarListener
 * in a private field.
 */
package com.torvidor.laikanxing.widget.v3.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

public class TitleBarWithNoBackHasRight extends TitleBarWithTitleTextBase implements
        View.OnClickListener {
    protected ImageView iv_right;
    private ClickOnTitleBarListener clickListener;

    public TitleBarWithNoBackHasRight(Context context) {
        super(context);
    }

    public TitleBarWithNoBackHasRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarWithNoBackHasRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any listener stored earlier; null is accepted.
     */
    public void setClickListener(ClickOnTitleBarListener listener){
        this.clickListener = listener;
    }

    @Override
    public void initListeners() {
        // Works only because initViews has already set iv_right during base construction;
        // otherwise this throws NullPointerException.
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Runs from the base constructor, before initListeners, so both views are ready when the
     * listener is attached.
     */
    @Override
    public void initViews() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.titlebar_no_back_has_right, this);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        iv_right = (ImageView) contentView.findViewById(R.id.iv_titlebar_right);

    }

    public interface ClickOnTitleBarListener {
        /**
         * 用户点击了右侧区域
         */
        void clickRight();
        /**
         * 用户点击了标题区域
         */
        void clickTitle();
    }
}
