/*
 * Shows filter options as grid cells, each labelled with its name. A cell gets a red-bordered
 * background when its bean is checked and a plain white one otherwise. Callers can read the live
 * list through getTempList and replace it through setTempList.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.GoodTypeBean;

import java.util.ArrayList;
import java.util.List;

public class FilterItemAdapterTwo extends BaseAdapter {
	public Context context;
	/**
	 * The empty list is replaced at once by the constructor's argument, which must not be null
	 * because getCount calls size() on it.
	 */
	private List<GoodTypeBean> tempList = new ArrayList<GoodTypeBean>();

	public FilterItemAdapterTwo(Context context, List<GoodTypeBean> tempList) {
		this.context = context;
		this.tempList = tempList;

	}

	@Override
	public int getCount() {
		return tempList.size();
	}

	@Override
	public Object getItem(int position) {
		return tempList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterItemAdapterTwoViewHolder holder;
		// Only a new view gets a holder; recycled views reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new FilterItemAdapterTwoViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
			holder.title = (TextView) convertView.findViewById(R.id.category_title);
			convertView.setTag(holder);
		} else {
			holder = (FilterItemAdapterTwoViewHolder) convertView.getTag();
		}
		holder.title.setText(tempList.get(position).getName());
		// Both branches set the background, so a recycled cell never keeps the checked look from
		// an earlier position.
		if (tempList.get(position).isChecked()) {
			holder.title.setBackgroundResource(R.drawable.bg_btn_white_red_border_frame_gridview);
		} else {
			holder.title.setBackgroundResource(R.drawable.frame_gridview_white);
		}
		return convertView;
	}

	/**
	 * Returns the same list the adapter draws from, so a change to an item's checked state shows
	 * after the next notifyDataSetChanged.
	 */
	public List<GoodTypeBean> getTempList() {
		return tempList;
	}

	public void setTempList(List<GoodTypeBean> tempList) {
		this.tempList = tempList;
		this.notifyDataSetChanged();
	}
}
