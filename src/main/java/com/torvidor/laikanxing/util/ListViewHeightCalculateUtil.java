/*
 * Sets a ListView's layout height to the measured height of its rows plus dividers and padding,
 * optionally capped by a row count or a pixel height. The three public methods differ only in the
 * limits they pass. A static flag, shared by all lists and not synchronized, drops calls that
 * arrive while rows are being built. The layout params are reset only when the height actually
 * changes.
 */
package com.torvidor.laikanxing.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在ScrollView等里面的ListView，按行高算出并设置自己的高度
 */
public class ListViewHeightCalculateUtil {

	/**
	 * 正在计算时为true。adapter的getView里也可能调用这里（如VideoListAdapter），
	 * 计算时取行视图会再进来，此时直接返回，避免无限递归。
	 */
	private static boolean sCalculating = false;

	/**
	 * 高度设为全部行高之和（加分隔线）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Integer.MAX_VALUE for both limits means no cap: Math.min keeps the adapter count, and
		// the height check never triggers.
		setListViewHeight(listView, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 高度设为前showItemNum行的高度之和（行数不足时为全部行）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int showItemNum) {
		setListViewHeight(listView, showItemNum, Integer.MAX_VALUE);
	}

	/**
	 * 高度设为全部行高之和，但不超过maxHeight（px）
	 */
	public static void setListViewHeightWithLimit(ListView listView, int maxHeight) {
		setListViewHeight(listView, Integer.MAX_VALUE, maxHeight);
	}

	private static void setListViewHeight(ListView listView, int maxItems, int maxHeight) {
		// A call that arrives during another calculation is dropped, not queued, so a nested call
		// from getView leaves that list's height unchanged.
		if (listView == null || sCalculating) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// finally clears the flag even when getView or measure throws, so later calls are not
		// blocked.
		sCalculating = true;
		try {
			setListViewHeight(listView, adapter, maxItems, maxHeight);
		} finally {
			sCalculating = false;
		}
	}

	private static void setListViewHeight(ListView listView, ListAdapter adapter, int maxItems, int maxHeight) {
		// A showItemNum of 0 or less measures no rows, so the height is just the top and bottom
		// padding.
		int count = Math.min(adapter.getCount(), maxItems);
		// Before the first layout getWidth() is 0, so rows are then measured with an unspecified
		// width, and wrapping text may come out shorter than after layout.
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// A null convertView makes the adapter build a fresh row view each time, which is
			// where getView can call back into this class.
			View item = adapter.getView(i, null, listView);
			if (item == null) {
				continue;
			}
			// Rows without layout params get match-parent width and wrap-content height before
			// they are measured.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		// Dividers sit only between rows: 3 rows of 40 px with 1 px dividers and 8 px top and
		// bottom padding give 120 + 2 + 16 = 138 px.
		if (count > 1) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
		// The cap applies after the padding is added, so maxHeight bounds the whole view: 138 with
		// a maxHeight of 100 gives 100, and the list scrolls inside that.
		if (totalHeight > maxHeight) {
			totalHeight = maxHeight;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else if (params.height == totalHeight) {
			// 高度没变就不再请求重新布局
			return;
		} else {
			params.height = totalHeight;
		}
		// setLayoutParams requests a new layout pass with the new height.
		listView.setLayoutParams(params);
	}
}
