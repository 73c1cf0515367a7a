package com.dorderex.lookstars.widget;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps PullLayout's childTouchEvent flag in step with the list's scroll position, updating it on
 * every onScroll call.
 */
public class PullLayoutOnScrollListener implements AbsListView.OnScrollListener {

	private ListView listView;
	private PullLayout pullLayout;

	public PullLayoutOnScrollListener(ListView listView, PullLayout pullLayout) {
		this.listView = listView;
		this.pullLayout = pullLayout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		setPullLayoutChildTouchEvent();
	}

	/**
	 * 判断设置PullLayout是否可以拦截事件
	 */
	public void setPullLayoutChildTouchEvent() {
		// 第一个可见子项的顶部相对listView的位置
		if (listView.getChildAt(0) != null) {
			// The flag becomes true once the list is scrolled away from its very top, either past
			// the first item or with the first child partly above the list. A minimised PullLayout
			// then leaves downward drags to the list. It stays false at the top or when the list
			// has no children.
			if (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < 0) {
				pullLayout.setChildTouchEvent(true);
			} else {
				pullLayout.setChildTouchEvent(false);
			}
		} else { // 没有子项时不拦截
			pullLayout.setChildTouchEvent(false);
		}
	}
}
