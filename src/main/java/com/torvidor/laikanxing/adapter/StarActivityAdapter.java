/*
 * Lists a star's activities. Each row shows the activity title, a colored tag and a small picture,
 * and rows are reused through LKXViewHolder's cached lookups. The tag color cycles red, blue,
 * yellow by row position rather than by any activity field. setList replaces the data and redraws.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.StarActivityBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.List;

public class StarActivityAdapter extends BaseAdapter {
	private List<StarActivityBean> starActivityList;
	private Context mContext;

	public StarActivityAdapter(List<StarActivityBean> starActivityList,
			Context mContext) {
		this.starActivityList = starActivityList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return starActivityList.size();
	}

	@Override
	public Object getItem(int location) {
		return starActivityList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View view;
		if (contentView == null) {
			view = View.inflate(mContext, R.layout.star_activity_item, null);
		} else {
			view = contentView;
		}

		// 通过getViewHolder获取缓存.
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(view);

		((TextView) viewHolder.get(R.id.activity_title))
				.setText(starActivityList.get(position).getTitle());

		// The color comes from position mod 3: rows 0, 3 and 6 get red, 1 and 4 blue, 2 and 5
		// yellow. For non-negative positions one branch always runs, so a recycled row always gets
		// its background reset.
		if ((position % 3) == 0) {// 活动标志的图片标记
			((TextView) viewHolder.get(R.id.activity_icon)).setBackgroundResource(R.drawable.activity_icon_red);
		} else if ((position % 3) == 1) {
			((TextView) viewHolder.get(R.id.activity_icon)).setBackgroundResource(R.drawable.activity_icon_blue);
		} else if ((position % 3) == 2) {
			((TextView) viewHolder.get(R.id.activity_icon)).setBackgroundResource(R.drawable.activity_icon_yellow);
		}

		// The picture is requested at 26dp square, converted to pixels for the device density.
		LKXImageLoader.getInstance().displayImage(
				starActivityList.get(position).getPictureUrl(),
				(ImageView) viewHolder.get(R.id.activity_picture),
				DensityUtils.dp2px(mContext, 26),
				DensityUtils.dp2px(mContext, 26));

		return view;
	}

	/**
	 * Replaces the reference, not the contents, so later edits to the passed list appear on the
	 * next redraw.
	 */
	public void setList(List<StarActivityBean> starActivityList) {
		this.starActivityList = starActivityList;
		notifyDataSetChanged();
	}
}
