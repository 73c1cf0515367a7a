/*
 * Lets a swipe-menu list sit inside a scrolling parent by measuring every row's height instead of
 * scrolling itself.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 不滚动的侧滑菜单列表：测量时取全部行的高度，放在ScrollView里所有行都显示出来，
 * 侧滑删除照常可用。
 */
public class SwipeMenuListViewNoScroll extends SwipeMenuListView {

	public SwipeMenuListViewNoScroll(Context context) {
		super(context);
	}

	public SwipeMenuListViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListViewNoScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size the 30 size bits of a MeasureSpec can hold.
		// With AT_MOST, the list measures all its rows and takes their total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
