/*
 * Lists episode photos as rows with a wide image, a time caption and a marker. Rows come from a
 * list of EpisodePhtoBean set through setDramaBeanList, which replaces the list and redraws.
 * getView reuses rows through LKXViewHolder and switches the marker between a selected style,
 * showing the sort number, and a plain style.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.EpisodePhtoBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PictureItemAdapter extends BaseAdapter {

	private List<EpisodePhtoBean> dramaBeanList = new ArrayList<EpisodePhtoBean>();
	/**
	 * Radius 0 on the left corners.
	 */
	private DisplayImageOptions roundOptions = LKXImageLoader.getRoundOptions(0, CornerRegion.LEFT);
	private Context mContext;

	public PictureItemAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return dramaBeanList.size();
	}

	/**
	 * Returns the live list, not a copy, so callers can change the selection flags and then
	 * redraw.
	 */
	public List<EpisodePhtoBean> getDramaBeanList() {
		return dramaBeanList;
	}

	@Override
	public Object getItem(int position) {
		return dramaBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_piture, null);
		}
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
		EpisodePhtoBean episodePhotoBean = dramaBeanList.get(position);
		// A null element returns the row untouched, so a recycled row keeps whatever it last
		// showed.
		if (episodePhotoBean == null) {
			return convertView;
		}
		ImageView ivCover = (ImageView) viewHolder.get(R.id.iv_img_item_detail);
		// Requests the image at the full window width by 200dp.
		LKXImageLoader.getInstance().displayImage(episodePhotoBean.getPictureUrl(), ivCover, DensityUtils.getWindowWidth(mContext),
				DensityUtils.dp2px(mContext, 200), roundOptions);
		
		((TextView) viewHolder.get(R.id.title_img_item_detail)).setText(episodePhotoBean.getTime());
		// Selected rows get the highlighted background, the sort number and a visible line. Other
		// rows reset all three, so a recycled row never keeps a stale selection.
		if(episodePhotoBean.isSelected()){
			((TextView) viewHolder.get(R.id.tv_line_bg)).setBackgroundResource(R.drawable.linelocationbg);
			((TextView) viewHolder.get(R.id.tv_line_bg)).setText(String.valueOf(episodePhotoBean.getSortNum()));
			((TextView) viewHolder.get(R.id.tv_line)).setVisibility(View.VISIBLE);
		}else{
			((TextView) viewHolder.get(R.id.tv_line_bg)).setBackgroundResource(R.drawable.line_location_bg);
			((TextView) viewHolder.get(R.id.tv_line_bg)).setText(Constants.EMPTY_STR);
			((TextView) viewHolder.get(R.id.tv_line)).setVisibility(View.GONE);
		} 
		
		return convertView;
	}

	/**
	 * Replaces the list reference and triggers a redraw.
	 */
	public void setDramaBeanList(List<EpisodePhtoBean> dramaBeanList) {
		this.dramaBeanList = dramaBeanList;
		notifyDataSetChanged();
	}
}
