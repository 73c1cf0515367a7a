/*
 * Lists users who praised, each row showing a circular avatar, the user name and the praise count.
 * setPraiseBeanList replaces the list by reference and refreshes. With the context-only
 * constructor the list starts empty, so getCount returns 0 until data is set.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.PraiseBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞适配器
 */
public class PraiseAdapter extends BaseAdapter
{
	private List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();
	/**
	 * Circle options are built once and reused for every avatar.
	 */
	private DisplayImageOptions circleOptions = ImageLoader.getCircleOptions();
	private Context context;

	public PraiseAdapter(Context context)
	{
		this.context = context;
	}

	public PraiseAdapter(List<PraiseBean> praiseBeanList, Context context)
	{
		this.praiseBeanList = praiseBeanList;
		this.context = context;
	}

	public void setPraiseBeanList(List<PraiseBean> praiseBeanList)
	{
		this.praiseBeanList = praiseBeanList;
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
		// A new row is inflated and its views are looked up only once. Recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_praise,	null);
			viewHolder.item_praise_pic = (ImageView) convertView.findViewById(R.id.item_praise_pic);
			viewHolder.item_star_name = (TextView) convertView.findViewById(R.id.item_star_name);
			viewHolder.tv_item_praise_count = (TextView) convertView.findViewById(R.id.tv_item_praise_count);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PraiseBean bean = praiseBeanList.get(position);
		viewHolder.item_star_name.setText(bean.getUserName());
		// The count is converted to a String because TextView.setText with an int looks up a
		// string resource by that id.
		viewHolder.tv_item_praise_count.setText(String.valueOf(bean.getNumber()));

		// The avatar is requested as a square of 75sp converted to pixels.
		ImageLoader.getInstance().displayImage(bean.getUserHeadUrl(), viewHolder.item_praise_pic, 
				 DensityUtils.sp2px(context, 75.0F), DensityUtils.sp2px(context, 75.0F), circleOptions);
		return convertView;
	}
	class ViewHolder
	{
		ImageView item_praise_pic;
		TextView item_star_name;
		TextView tv_item_praise_count;

	}

}
