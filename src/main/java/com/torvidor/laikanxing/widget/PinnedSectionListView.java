package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分段悬浮的列表：adapter 通过 PinnedSectionListAdapter 说明哪种行类型是分段标题。
 * 评论列表用 LKXSuspensionPullToRefreshListView 实现悬浮，这里只提供 adapter 的约定。
 */
public class PinnedSectionListView extends ListView {

	/** 分段悬浮列表的 adapter：viewType 为分段标题时返回 true */
	public interface PinnedSectionListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
