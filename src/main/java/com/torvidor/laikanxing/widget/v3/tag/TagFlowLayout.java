/*
 * Fills the flow layout from a TagAdapter. setAdapter removes all children, adds one view per item
 * in adapter order, and marks a view selected when the adapter asks for it. Selection stops once
 * mSelectedMax views are selected, and a negative value means no cap. The cap is read only inside
 * setAdapter, so setMaxSelectCount must come first to take effect.
 */
package com.torvidor.laikanxing.widget.v3.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 类名：TagFlowLayout
 * 功能描述：由TagAdapter填充标签的FlowLayout。适配器的setSelected返回true的标签显示为选中，
 * 最多选中setMaxSelectCount个（-1不限）。
 */
public class TagFlowLayout extends FlowLayout {

	private int mSelectedMax = -1;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMaxSelectCount(int count) {
		mSelectedMax = count;
	}

	/**
	 * 清掉旧标签，按适配器重新生成
	 */
	@SuppressWarnings("unchecked")
	public void setAdapter(TagAdapter adapter, Context context) {
		removeAllViews();
		int selected = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			View tagView = adapter.getView(this, i, item);
			addView(tagView);
			// Example with a cap of 2: if the adapter selects items 0, 1 and 3, item 3 is still
			// added but stays unselected.
			if (adapter.setSelected(i, item) && (mSelectedMax < 0 || selected < mSelectedMax)) {
				tagView.setSelected(true);
				selected++;
			}
		}
	}
}
