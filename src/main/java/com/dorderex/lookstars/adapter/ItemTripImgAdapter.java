/*
 * Feeds a list of image URLs to an AdapterView as square cells one third of the window width,
 * showing at most nine of them. getView reuses rows through a ViewHolder kept in the view tag and
 * hands each URL to LKXImageLoader.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.List;

public class ItemTripImgAdapter extends BaseAdapter {
	private List<String> chanPinList;
	private Context ct;
	private int type;

	public ItemTripImgAdapter(List<String> chanPinList, Context ct) {
		this.chanPinList = chanPinList;
		this.ct = ct;
	}

	@Override
	public int getCount() {
		// Null or empty lists give 0 and longer lists are capped, so a 12-URL list shows only
		// positions 0 to 8.
		return chanPinList == null || chanPinList.isEmpty()?0:(chanPinList.size()>9?9:chanPinList.size());
	}

	@Override
	public Object getItem(int position) {
		return chanPinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ct).inflate(R.layout.layout_item_huati_img, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.item_imageView_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Cell size is recomputed on every bind: a 1080 px window gives (int)(1080/3f) = 360, used
		// for both width and height.
		int width = (int) (Util.getWindowWidth(ct)/3f);
        int height =width;
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,height);
        viewHolder.img.setLayoutParams(lp);
		LKXImageLoader.getInstance().displayImage(chanPinList.get(position), viewHolder.img);
		return convertView;
	}
	private class ViewHolder {
		private ImageView img;

	}
}
