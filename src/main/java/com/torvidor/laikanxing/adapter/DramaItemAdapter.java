/*
 * Shows a list of episodes, each row with a picture rounded on its left side, a title and a
 * subtitle. setList swaps in a new list and refreshes; getView then reads rows from it by
 * position, reusing recycled row views where it can.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.EpisodeBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DramaItemAdapter extends BaseAdapter
{
	
	private Context mContext;
	private List<EpisodeBean> dramaBeanList = new ArrayList<EpisodeBean>();
	/**
	 * Built once and shared by every row, so all pictures get the same 16-radius left-corner
	 * rounding.
	 */
	private DisplayImageOptions roundOptions = LKXImageLoader.getRoundOptions(16,CornerRegion.LEFT);
	
	public DramaItemAdapter(Context context)
	{
		mContext = context;
	}

	@Override
	public int getCount()
	{
		return dramaBeanList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dramaBeanList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}


	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates only when there is no recycled view; otherwise the recycled row is filled again
		// with new data.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drama, null);
		}
		LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);
		EpisodeBean info = dramaBeanList.get(position);
		// A null entry leaves the row showing whatever it held before, since nothing below runs.
		if(info != null)
		{
			// Only the first row gets a top margin of 14dp, converted to pixels, so the list
			// starts below the top edge.
			if(position == 0)
			{
				RelativeLayout.LayoutParams firstRowParams = (RelativeLayout.LayoutParams) ((FrameLayout)holder.get(R.id.item_drama)).getLayoutParams();
				firstRowParams.setMargins(0, DensityUtils.dp2px(mContext, 14f), 0, 0);
				((FrameLayout)holder.get(R.id.item_drama)).setLayoutParams(firstRowParams);
			}else
			{
				// The margin must be reset here: a view recycled from position 0 would otherwise
				// keep its 14dp top margin in a later row.
				RelativeLayout.LayoutParams rowParams = (RelativeLayout.LayoutParams) ((FrameLayout)holder.get(R.id.item_drama)).getLayoutParams();
				rowParams.setMargins(0, 0, 0, 0);
				((FrameLayout)holder.get(R.id.item_drama)).setLayoutParams(rowParams);
			}
			//第一个不需要上外边距
			LKXImageLoader.getInstance().displayImage(info.getPictureUrl(), (ImageView)holder.get(R.id.drama_pic), 
					DensityUtils.dp2px(mContext , 124f), DensityUtils.dp2px(mContext , 70f),roundOptions);
			((TextView)holder.get(R.id.drama_name)).setText(info.getTitle());
			((TextView)holder.get(R.id.drama_address)).setText(info.getSubtitle());
		}
		return convertView;
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show up after the
	 * next refresh; it must not be null because getCount calls size() on it.
	 */
	public void setList(List<EpisodeBean> dramaBeanList) {
		this.dramaBeanList = dramaBeanList;
		notifyDataSetChanged();
	}
}
