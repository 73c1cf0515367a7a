/*
 * Backs a list of FollowTopicBean rows. Each row shows a name, a head image drawn with the options
 * from ImageLoader.getCircleOptions, and a follower count with a fixed suffix. A row is inflated
 * from item_myfocusstar only when no recycled view is offered, and its child views are looked up
 * through LKXViewHolder.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.FollowTopicBean;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MyFocusStarAdapter extends BaseAdapter {
	List<FollowTopicBean> beanList=new ArrayList<FollowTopicBean>();
	Context context;
	DisplayImageOptions circleDisplayImageOptions;
	/**
	 * Static, so all instances share it. The static block below sets each of its nine entries to
	 * 0, which Java already does for a new int array.
	 */
	private static int[] states = new int[9];
	static {
		for (int i = 0; i < states.length; i++) {
			states[i] = 0;
		}
	}
	public MyFocusStarAdapter(List<FollowTopicBean> beanList, Context context) {
		this.context = context;
		// Replaces the empty default list with the caller's list, held by reference. Passing null
		// makes getCount throw.
		this.beanList = beanList;
		circleDisplayImageOptions=ImageLoader.getCircleOptions();
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myfocusstar, null);
		}
		// The holder is obtained from the row view, so recycled rows reuse their earlier lookups.
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
		FollowTopicBean bean=beanList.get(position);
		TextView name= (TextView) viewHolder.get(R.id.item_mine_focus_name);
		name.setText(bean.getName());
		ImageView touXiang= (ImageView) viewHolder.get(R.id.item_mine_focus_touxiang);
		ImageLoader.getInstance().displayImage(bean.getHeadUrl(), touXiang, circleDisplayImageOptions);
		TextView fans= (TextView) viewHolder.get(R.id.item_mine_focus_fans);
		// The count is joined to a fixed suffix. A count of 12, for example, shows as 12 followed
		// by that suffix.
		fans.setText(bean.getFollowNumber()+"粉丝");

		return convertView;
	}




}
