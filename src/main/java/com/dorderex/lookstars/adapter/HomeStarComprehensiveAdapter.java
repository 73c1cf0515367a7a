/*
 * Shows one HomeEpisodeBean per row, each with its name: a circular portrait for TYPE_STAR, or a
 * rounded poster for TYPE_DRAMA and TYPE_COMPREHENSIVE. The four-argument constructor copies one
 * page of up to APP_PAGE_SIZE beans out of the given list, while the other constructors show the
 * given list itself. Each row's picture gets a JumpToHomePageListener built from StarHomeActivity
 * and the bean's id.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.adapter.util.JumpToHomePageListener;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class HomeStarComprehensiveAdapter extends BaseAdapter {
	public static final int TYPE_STAR = 0;
	public static final int TYPE_DRAMA = 1;
	public static final int TYPE_COMPREHENSIVE = 2;

	private Context context;
	private List<HomeEpisodeBean> starList = new ArrayList<HomeEpisodeBean>();
	private int type;
	// 圆形裁减规则
	private DisplayImageOptions circleOptions;
	private DisplayImageOptions roundOptions;

	public static final int APP_PAGE_SIZE = 6;// 每页显示6条记录

	public HomeStarComprehensiveAdapter(List<HomeEpisodeBean> starList,
			Context context, int type, int pageIndex) {
		this.context = context;
		this.type = type;
		// Options are built per instance, in each constructor.
		roundOptions = ImageLoader.getRoundOptions(10, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
		circleOptions = ImageLoader.getCircleOptions();
		// pageIndex 1 gives startIndex 6 and endIndex 12, so beans 6 to 11 are copied. A list of 8
		// yields only beans 6 and 7, and a page past the end yields none.
		int startIndex = pageIndex * APP_PAGE_SIZE;
		int endIndex = startIndex + APP_PAGE_SIZE;

		for (int i = startIndex; i < starList.size() && i < endIndex; i++) {
			// Adds to the field's own new ArrayList, so this page does not share the caller's
			// list.
			this.starList.add(starList.get(i));
		}
	}

	public HomeStarComprehensiveAdapter(List<HomeEpisodeBean> starList,
			Context context, int type) {
		// Here the caller's list is kept by reference.
		this.starList = starList;
		this.context = context;
		this.type = type;
		roundOptions = ImageLoader.getRoundOptions(10, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
		circleOptions = ImageLoader.getCircleOptions();
	}

	/**
	 * type keeps its default 0, so rows use the TYPE_STAR layout.
	 */
	public HomeStarComprehensiveAdapter(List<HomeEpisodeBean> starList,
			Context context) {
		this.starList = starList;
		this.context = context;
		roundOptions = ImageLoader.getRoundOptions(10, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
		circleOptions = ImageLoader.getCircleOptions();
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

	/**
	 * The new list is shown as given, with no page slice applied.
	 */
	public void setList(List<HomeEpisodeBean> list) {
		this.starList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_home_star_drama,
					null);
		HomeEpisodeBean bean;
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);

		bean = starList.get(position);
		// Only the matching section is set VISIBLE; any other type value leaves both sections as
		// inflated or as a recycled row left them.
		if (type == TYPE_STAR) {
			viewHolder.get(R.id.ll_all_star).setVisibility(View.VISIBLE);

			((TextView) viewHolder.get(R.id.item_star_name)).setText(bean
					.getName());

			ImageLoader.getInstance().displayImage(getPicUrl(bean),
					(ImageView) viewHolder.get(R.id.item_star_pic),
					DensityUtils.dp2px(context, 75),
					DensityUtils.dp2px(context, 75), circleOptions);

			// Replaced on every bind so a recycled row's picture carries this bean's id.
			viewHolder
					.get(R.id.item_star_pic)
					.setOnClickListener(
							new JumpToHomePageListener(context,
									StarHomeActivity.class, String
											.valueOf(bean.getId())));
		} else if (type == TYPE_DRAMA || type == TYPE_COMPREHENSIVE) {
			viewHolder.get(R.id.ll_all_drama).setVisibility(View.VISIBLE);

			((TextView) viewHolder.get(R.id.item_drama_name)).setText(bean
					.getName());

			ImageLoader.getInstance().displayImage(getPicUrl(bean),
					(ImageView) viewHolder.get(R.id.item_drama_pic),
					DensityUtils.sp2px(context, 112),
					DensityUtils.sp2px(context, 156), roundOptions);

			viewHolder
					.get(R.id.item_drama_pic)
					.setOnClickListener(
							new JumpToHomePageListener(context,
									StarHomeActivity.class, String
											.valueOf(bean.getId())));
		}
		return convertView;
	}

	/**
	 * Takes the first non-empty of poster, cover and head URL, else an empty string; null counts
	 * as empty.
	 */
	private String getPicUrl(HomeEpisodeBean bean) {
		// 获得明星头像url
		String tempStr = "";
		if (!TextUtils.isEmpty(bean.getPosterUrl()))
			tempStr = bean.getPosterUrl();
		else if (!TextUtils.isEmpty(bean.getCoverUrl()))
			tempStr = bean.getCoverUrl();
		else if (!TextUtils.isEmpty(bean.getHeadUrl()))
			tempStr = bean.getHeadUrl();
		return tempStr;
	}
}
