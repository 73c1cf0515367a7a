/*
 * Base list adapter where every row uses one layout. getView takes a holder from AdapterHolder,
 * fetches the item by position and passes both, with the current scroll flag, to the subclass's
 * convert. The constructor also registers the adapter as the list's scroll listener, which
 * replaces any listener set earlier.
 */
package com.torvidor.laikanxing.chat.helper.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 通用列表适配器：每个条目用同一个布局，由子类在 convert 里绑定数据。
 * 它同时监听列表的滚动状态，把是否正在滚动交给 convert。
 */
public abstract class KJAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
	protected Collection<T> mDatas;
	protected final int mItemLayoutId;
	protected boolean isScrolling;

	public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
		// Null data becomes an empty list, so getCount returns 0 instead of failing.
		this.mDatas = mDatas != null ? mDatas : new ArrayList<T>(0);
		this.mItemLayoutId = itemLayoutId;
		view.setOnScrollListener(this);
	}

	public Collection<T> getDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Lists are indexed directly. Other collections are walked from the start, so position 3
		// calls next four times on every lookup.
		if (mDatas instanceof java.util.List) {
			return ((java.util.List<T>) mDatas).get(position);
		}
		Iterator<T> it = mDatas.iterator();
		for (int i = 0; i < position; i++) {
			it.next();
		}
		return it.next();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), isScrolling);
		return holder.getConvertView();
	}

	/**
	 * 把 item 的数据绑定到条目控件上
	 */
	public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时刷新一次，让滚动中跳过的内容补上
		boolean wasScrolling = isScrolling;
		// Both touch scrolling and fling count as scrolling; only the idle state clears the flag.
		isScrolling = scrollState != SCROLL_STATE_IDLE;
		if (wasScrolling && !isScrolling) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
