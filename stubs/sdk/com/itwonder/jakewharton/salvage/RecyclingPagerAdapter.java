/* Stand-in for Jake Wharton's salvage RecyclingPagerAdapter as packaged under com.itwonder (not
 * served here): a PagerAdapter built on a ListAdapter-like getView(position, convertView, parent).
 * A page the pager drops is kept, per view type, and handed back as convertView for a later page. */
package com.itwonder.jakewharton.salvage;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

	static final int IGNORE_ITEM_VIEW_TYPE = AdapterView.ITEM_VIEW_TYPE_IGNORE;

	private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();

	public RecyclingPagerAdapter() {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int type = getItemViewType(position);
		View convertView = null;
		ArrayList<View> views = type == IGNORE_ITEM_VIEW_TYPE ? null : scrap.get(type);
		if (views != null && !views.isEmpty()) {
			convertView = views.remove(views.size() - 1);
		}
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int type = getItemViewType(position);
		if (type != IGNORE_ITEM_VIEW_TYPE) {
			ArrayList<View> views = scrap.get(type);
			if (views == null) {
				views = new ArrayList<View>();
				scrap.put(type, views);
			}
			views.add(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);
}
