/*
 * Abstract title bar holding a TextView title that subclasses set in initViews; setTitleText
 * writes into that view.
 */
package com.torvidor.laikanxing.widget.v3.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class TitleBarWithTitleTextBase extends TitleBarBase {
	protected TextView tv_title;

	public TitleBarWithTitleTextBase(Context context) {
		super(context);
	}

	public TitleBarWithTitleTextBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarWithTitleTextBase(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Works only after initViews has set tv_title; a subclass that never sets it makes this throw
	 * NullPointerException.
	 */
	public void setTitleText(String title){
		tv_title.setText(title);
	}
}
