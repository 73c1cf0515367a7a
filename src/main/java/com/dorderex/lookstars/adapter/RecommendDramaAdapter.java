/*
 * Adapter for recommended episodes: each row shows an episode name and a cover image with rounded
 * corners. Rows are inflated once and reused through a tagged ViewHolder, and setList swaps in a
 * new list and redraws.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RecommendDramaAdapter extends BaseAdapter {
	private List<HomeEpisodeBean> starList;
	private Context context;
	/**
	 * Corner radius 16 on all corners, built once per adapter and shared by every cover image.
	 */
	private DisplayImageOptions roundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);

	public RecommendDramaAdapter(List<HomeEpisodeBean> starList, Context context) {
		this.starList = starList;
		this.context = context;
	}
	public RecommendDramaAdapter(List<HomeEpisodeBean> starList, Context context,int type) {
		this.starList = starList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return starList.size();
	}

	@Override
	public Object getItem(int position) {
		return starList.get(position);
	}

	/**
	 * Replaces the backing list and redraws; the list must not be null, because getCount reads its
	 * size.
	 */
	public void setList(List<HomeEpisodeBean> list) {
		this.starList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled; the looked-up children are kept in the
		// holder stored as the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_recommed_drama,
					null);
			holder = new ViewHolder();
			holder.item_drama_name = (TextView) convertView
					.findViewById(R.id.item_drama_name);
			holder.item_drama_pic = (ImageView) convertView
					.findViewById(R.id.item_drama_pic);
			holder.img_plus_attention = (ImageView) convertView
					.findViewById(R.id.img_plus_attention);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeEpisodeBean bean = starList.get(position);
		holder.item_drama_name.setText(bean.getName());
		// The cover URL is handed to the image loader with the shared rounded options, which loads
		// the image into the row.
		ImageLoader.getInstance().displayImage(bean.getCoverUrl(),holder.item_drama_pic,roundOptions);

		return convertView;
	}



	public class ViewHolder {
		TextView item_drama_name;
		ImageView item_drama_pic;
		ImageView img_plus_attention;
	}

}
