/*
 * Shows a compact praise list of an avatar and a count for each user. The count of the signed-in
 * user is drawn in title_bar_color. The count text's original colors are captured from the first
 * inflated row and put back on other users' rows, because recycled views may still carry the
 * highlight. setPraiseBeanList swaps the list and refreshes.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.PraiseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 内嵌点赞适配器，当前用户的点赞数高亮显示
 */
public class PraiseEmbedAdapter extends BaseAdapter
{
	private List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();
	private DisplayImageOptions circleOptions = ImageLoader.getPortraitOptions();
	private Context mContext;
	/**
	 * Stays null until the first row is inflated, so the default-color branch does nothing before
	 * then.
	 */
	private ColorStateList mDefaultCountColors;

	public PraiseEmbedAdapter(Context ctx)
	{
		mContext = ctx;
	}

	public PraiseEmbedAdapter(List<PraiseBean> praiseBeanList, Context ctx)
	{
		this.praiseBeanList = praiseBeanList;
		mContext = ctx;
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
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_embed_praise, null);
			if (mDefaultCountColors == null)
			{
				mDefaultCountColors = ((TextView) convertView.findViewById(R.id.tv_item_praise_count)).getTextColors();
			}
		}
		// LKXViewHolder.getViewHolder is used on both fresh and recycled views, so each view is
		// reached through it.
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
		PraiseBean bean = praiseBeanList.get(position);
		((TextView) viewHolder.get(R.id.tv_item_praise_count)).setText(String.valueOf(bean.getNumber()));
		// The bean's user id is turned into a String so it can be compared with the id held by
		// UserInfo. A match gets the highlight color.
		if (String.valueOf(bean.getUserId()).equals(UserInfo.getInstance().getUserId()))
		{
			((TextView) viewHolder.get(R.id.tv_item_praise_count)).setTextColor(mContext.getResources().getColor(R.color.title_bar_color));
		}
		else if (mDefaultCountColors != null)
		{
			((TextView) viewHolder.get(R.id.tv_item_praise_count)).setTextColor(mDefaultCountColors);
		}
		// The avatar width is 30dp and its height is 30sp, each converted to pixels.
		ImageLoader.getInstance().displayImage(bean.getUserHeadUrl(), (ImageView) viewHolder.get(R.id.item_praise_pic), 
				 DensityUtils.dp2px(mContext, 30.0F), DensityUtils.sp2px(mContext, 30.0F), circleOptions);
		return convertView;
	}
}
