/*
 * Grid view that measures itself at the full height of its rows, so that inside a list row it
 * shows every item instead of a clipped, scrolling area.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 设置listview嵌套gridview高度自适应
 * 
 */
public class GridViewInListView extends GridView {

	public GridViewInListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewInListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewInListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is AT_MOST with the largest size a MeasureSpec can hold, so the grid
		// picks its content height; the width spec from the parent is passed through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
