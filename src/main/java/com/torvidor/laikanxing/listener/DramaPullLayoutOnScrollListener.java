package com.torvidor.laikanxing.listener;

import android.widget.AbsListView;
import android.widget.ListView;

import com.torvidor.laikanxing.widget.PullLayout;

/**
 * 小剧场 PullLayout滚动监听
 * 
 */
public class DramaPullLayoutOnScrollListener implements AbsListView.OnScrollListener {

	private ListView listView;

	private PullLayout pullLayout;

	public DramaPullLayoutOnScrollListener(ListView listView, PullLayout pullLayout) {
		this.listView = listView;
		this.pullLayout = pullLayout;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		setPullLayoutChildTouchEvent();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 判断PullLayout的事件监听器
	 * 
	 */
	public void setPullLayoutChildTouchEvent() {
		// Child 0 is the first visible row. The list has scrolled past its start once that row is
		// not the first item or its top goes negative.
		if (null != listView.getChildAt(0)) {
			if (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < 0) {
				pullLayout.setChildTouchEvent(true);
			} else {
				pullLayout.setChildTouchEvent(false);
			}
		} else {
			// An empty list is treated the same as one resting at its top.
			pullLayout.setChildTouchEvent(false);
		}
	}

}
