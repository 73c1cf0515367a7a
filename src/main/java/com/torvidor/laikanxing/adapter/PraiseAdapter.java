/*
 * Feeds a list view with one row per PraiseBean, showing the user's name, their count and an
 * avatar loaded with the circle display options. Each row is inflated once, and its child views
 * are kept in a PraiseViewHolder stored as the view's tag, so recycled rows skip findViewById. The
 * list comes from the constructor or from setPraiseBeanList, which also triggers a redraw. With
 * the context-only constructor the adapter starts with an empty list and shows no rows.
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
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter{

	// 用于记录用户点信息
	private List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();

	private Context context;
	private DisplayImageOptions circleOptions;

	public PraiseAdapter(Context context) {
		circleOptions = LKXImageLoader.getCircleOptions();

		this.context = context;
	}

	public PraiseAdapter(List<PraiseBean> praiseBeanList, Context context) {
		circleOptions = LKXImageLoader.getCircleOptions();

		this.praiseBeanList = praiseBeanList;
		this.context = context;
		
	}

	@Override
	public int getCount() {
		return praiseBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return praiseBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PraiseViewHolder holder = null;

		// A null convertView means no recycled row is available, so a fresh layout is inflated and
		// its three child views are looked up once and kept in the holder tag.
		if (convertView == null) {
			holder = new PraiseViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(R.layout.item_why_praiselist, null);
			holder.item_praise_pic = (ImageView) convertView.findViewById(R.id.item_praise_pic);
			holder.item_star_name = (TextView) convertView.findViewById(R.id.item_star_name);
			holder.tv_item_praise_count = (TextView) convertView.findViewById(R.id.tv_item_praise_count);
			convertView.setTag(holder);

		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, so the name, count and picture are set
		// again on every call and a reused row is overwritten with the current bean.
		PraiseBean praiseBean = praiseBeanList.get(position);
		holder.item_star_name.setText(praiseBean.getUserName());
		holder.tv_item_praise_count.setText(String.valueOf(praiseBean.getNumber()));
		LKXImageLoader.getInstance().displayImage(praiseBean.getUserHeadUrl(), holder.item_praise_pic,
				DensityUtils.sp2px(context, 75), DensityUtils.sp2px(context, 75), circleOptions);
		return convertView;
	}
	
	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the attached list view queries
	 * getCount and getView again.
	 */
	public void setPraiseBeanList(List<PraiseBean> praiseBeanList) {
		this.praiseBeanList = praiseBeanList;
		notifyDataSetChanged();
	}
}
