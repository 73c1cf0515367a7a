/*
 * Feeds a grid from a list of image URL strings, and each cell shows one cropped picture. The list
 * given to the constructor or to setPraiseBeanList is kept by reference, not copied. Every getView
 * call reads the current list.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片聚合适配器
 */
public class PhotoAggregationAdapter extends BaseAdapter
{
	private List<String> praiseBeanList = new ArrayList<String>();
	/**
	 * Crop options are built once per adapter and shared by all cells.
	 */
	private DisplayImageOptions cutDisplayImageOptions = ImageLoader.getCutOptions();
	private Context context;
	public PhotoAggregationAdapter(List<String> praiseBeanList, Context context)
	{
		this.praiseBeanList = praiseBeanList;
		this.context = context;
	}

	public void setPraiseBeanList(List<String> praiseBeanList)
	{
		this.praiseBeanList = praiseBeanList;
		// Without this call the attached view would keep the old count and images until something
		// else made it redraw.
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return praiseBeanList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return praiseBeanList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo,	null);
			viewHolder.item_praise_pic = (ImageView) convertView.findViewById(R.id.item_praise_pic);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String bean = praiseBeanList.get(position);
		// Width and height are both 110dp converted to pixels, for example 330px at a density of
		// 3.
		ImageLoader.getInstance().displayImage(bean, viewHolder.item_praise_pic, 
				 DensityUtils.dp2px(context, 110.0F), DensityUtils.dp2px(context, 110.0F), cutDisplayImageOptions);
		return convertView;
	}
	class ViewHolder
	{
		ImageView item_praise_pic;
	}

}
