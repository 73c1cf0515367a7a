package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 嵌在列表项里的ListView：显示全部行，自己不接收触摸，点击和滑动都交给外层的列表项。
 */
public class ListViewForScrollViewNoTouch extends ListView {

	public ListViewForScrollViewNoTouch(Context context) {
		super(context);
	}

	public ListViewForScrollViewNoTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollViewNoTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 取全部行的高度，外层负责滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 不处理任何触摸，返回 false 让外层的列表项处理
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return false;
	}
}
