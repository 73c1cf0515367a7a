/*
 * Binds FollowTopicBean entries to rows with a portrait avatar, a name and a follower count, using
 * the my_focus_star_item layout and LKXViewHolder lookups. The constructor list is held by
 * reference, and the adapter has no setter. Changes therefore appear only when the caller changes
 * that list and calls notifyDataSetChanged.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.FollowTopicBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyFocusStarAdapter extends BaseAdapter {

List<FollowTopicBean> beanList = new ArrayList<FollowTopicBean>();
Context context;
/**
 * The array is static, so every adapter instance shares these nine values; the static block sets
 * each one to 0.
 */
private static int[] states = new int[9];
DisplayImageOptions circleDisplayImageOptions;
static {
	for(int i = 0;i<states.length;i++){
		states[i] = 0;
	}
}
	
	public MyFocusStarAdapter(List<FollowTopicBean> starList,Context context) {
		super();
		this.context = context;
		this.beanList = starList;
		circleDisplayImageOptions = LKXImageLoader.getPortraitOptions();
	}

	@Override
	public int getCount() {
		return	beanList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

        LKXViewHolder holder = null;

		if (convertView == null) {
			// The layout is inflated with a null parent, and its child ids reuse the
			// more_star_item names from the star list rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_focus_star_item, null);	
		}
        holder = LKXViewHolder.getViewHolder(convertView);

        FollowTopicBean bean = beanList.get(position);
        TextView userName = (TextView) holder.get(R.id.more_star_item_name);
        userName.setText(bean.getName());
        ImageView touXiang = (ImageView) holder.get(R.id.more_star_item_user_img);
        LKXImageLoader.getInstance().displayImage(bean.getHeadUrl(), touXiang,circleDisplayImageOptions);
		
        TextView fensiNum = (TextView) holder.get(R.id.more_star_item_fans);
		// The follower count gets a literal suffix; for example, 35 becomes "35粉丝".
		fensiNum.setText(bean.getFollowNumber() + "粉丝");

		return convertView;
	}


}
