/*
 * Tells a PullLayout on every list scroll callback whether its list has scrolled away from the
 * top. It passes true when the first visible item is past position 0 or partly above the list's
 * top edge, and false when the list sits at its top or has no children.
 */
package com.torvidor.laikanxing.listener;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torvidor.laikanxing.widget.PullLayout;

public class PullLayoutOnScrollListener implements AbsListView.OnScrollListener {
	private ListView listView;
	private PullLayout pullLayout;
	private Context mContext;
	private BaseAdapter baseShowAdapter;

	public PullLayoutOnScrollListener(ListView listView, PullLayout pullLayout, Context context) {
		this.listView = listView;
		this.pullLayout = pullLayout;
		this.mContext = context;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		setPullLayoutChildTouchEvent();

	}

	public void setPullLayoutChildTouchEvent() {
		if (listView.getChildAt(0) != null) {
			// Example: first visible position 0 with the first child's top at -12 gives true;
			// position 0 with top 0 gives false.
			if (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < 0) {
				pullLayout.setChildTouchEvent(true);
			} else {
				pullLayout.setChildTouchEvent(false);
			}
		} else {
			// An empty list counts as being at its top.
			pullLayout.setChildTouchEvent(false);
		}
	}

}
