/*
 * Shows RecommendBean items one per row as a rounded poster with the name below it. The adapter is
 * also an item click listener: it opens StarHomeActivity for the tapped bean, but only when the
 * clicked AdapterView has the id gv_hot_drama.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.bean.RecommendBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class HotDramaAdapter extends BaseAdapter
		implements AdapterView.OnItemClickListener {

	private List<RecommendBean> dramaBeanList = new ArrayList<RecommendBean>();
	private Context context;

	/**
	 * Rounds all four corners with radius 10.
	 */
	private DisplayImageOptions options;

	public HotDramaAdapter(List<RecommendBean> dramaBeanList, Context context) {
		this.dramaBeanList = dramaBeanList;
		this.context = context;
		options = ImageLoader.getRoundOptions(10, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
	}

	/**
	 * Replaces the list by reference and redraws.
	 */
	public void setDramaBeanList(List<RecommendBean> dramaBeanList) {
		this.dramaBeanList = dramaBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return dramaBeanList == null ? 0 : dramaBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return dramaBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_hot_drama, null);
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
		RecommendBean bean = dramaBeanList.get(position);

		// Poster URL comes from getPicUrl; the target size is 158x220 converted with sp2px.
		ImageLoader.getInstance().displayImage(getPicUrl(bean),
				(ImageView) viewHolder.get(R.id.item_drama_pic),
				DensityUtils.sp2px(context, 158),
				DensityUtils.sp2px(context, 220), options);


		((TextView) viewHolder.get(R.id.item_drama_name)).setText(bean.getName());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// Clicks from any other AdapterView using this listener are ignored.
		switch (adapterView.getId()) {
		case R.id.gv_hot_drama:
			// The bean id is made a string by concatenation and passed to
			// StarHomeActivity.getIntent.
			context.startActivity(StarHomeActivity.getIntent(context, ( "" + dramaBeanList.get(position).getId())));
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the first non-empty of poster, cover and head URL, else an empty string; null counts
	 * as empty.
	 */
	private String getPicUrl(RecommendBean bean) {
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
