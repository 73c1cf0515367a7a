/*
 * Grid view whose measured height always covers all its rows, used where an outer scroll view
 * provides the scrolling.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 
 * 自定义GridView，(ScrollView嵌套Gridview类使用时调用） 解决ScrollView嵌套Gridview时无法完全显示的问题
 * 
 */
public class GridViewNoScroll extends GridView {

	public GridViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewNoScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewNoScroll(Context context) {
		super(context);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Shifting right by two keeps the size within the 30 bits a MeasureSpec leaves after its
		// 2-bit mode. With AT_MOST the grid then sizes to its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

		MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
