/*
 * Binds SearchStarBean entries to star rows with a circular avatar, a name and a follower count.
 * The constructor list is held by reference, and setList replaces it and refreshes the view.
 * getCount calls size() on that list, so it must be non-null while the adapter is attached.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.SearchStarBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.List;

public class MoreStarAdapter extends BaseAdapter {

	private List<SearchStarBean> starList;
	private Context context;
	private DisplayImageOptions circleDisplayImageOptions;

	public MoreStarAdapter(List<SearchStarBean> list, Context context) {
		super();
		this.starList = list;
		this.context = context;
		// Circle display options are fetched once here and reused for every avatar load in
		// getView.
		circleDisplayImageOptions = LKXImageLoader.getCircleOptions();
	}

	@Override
	public int getCount() {
		return starList.size();
	}

	@Override
	public Object getItem(int position) {
		return starList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// On first inflation the three child views are looked up once and stored as the view's
		// tag; recycled views read them back with getTag, so the tag must be a ViewHolder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.more_star_item, null);
			viewHolder = new ViewHolder();
			viewHolder.touXiang = (ImageView) convertView
					.findViewById(R.id.more_star_item_user_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.more_star_item_name);
			viewHolder.fans = (TextView) convertView
					.findViewById(R.id.more_star_item_fans);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchStarBean bean = starList.get(position);
		viewHolder.name.setText(bean.getName());
		// The avatar is requested at 60 sp converted to pixels for both width and height.
		LKXImageLoader.getInstance().displayImage(
				bean.getHeadUrl(),
				viewHolder.touXiang,
				DensityUtils.sp2px(context, 60),
				DensityUtils.sp2px(context, 60),
				circleDisplayImageOptions);
		// The follower count gets a literal suffix; for example, 120 becomes "120粉丝".
		viewHolder.fans.setText(bean.getFollowNumber() + "粉丝");
		return convertView;
	}

	public void setList(List<SearchStarBean> list) {
		starList = list;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		ImageView touXiang;
		TextView name;
		TextView fans;
	}

}
