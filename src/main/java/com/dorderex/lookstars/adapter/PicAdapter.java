/*
 * Shows image URLs as grid cells whose size depends on how many images there are. A single image
 * spans the window width at a 370:305 aspect. Two or more become square cells one third of the
 * window width. Each call inflates a new view and ignores convertView.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.List;

public class PicAdapter extends BaseAdapter {
	private Context ctx;
	private List<String> list;

	public PicAdapter(Context ctx, List<String> list) {
		this.ctx = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(ctx, R.layout.item_pic_gridview, null);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.item_gv);
		ImageView iv = (ImageView) view.findViewById(R.id.item_gv_iv);
		if (list.size() == 1) {
			int w = Util.getWindowWidth(ctx);
			// For example, a 1080 px window gives 1080 * 305 / 370 ≈ 890 px high.
			int h = (int) (w * 305f / 370f);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			iv.setLayoutParams(params);
			LKXImageLoader.getInstance().displayImage(list.get(position), iv);
		} else if (list.size() >= 1) {
			int w = Util.getWindowWidth(ctx) / 3;
			int h = w;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			iv.setLayoutParams(params);
			LKXImageLoader.getInstance().displayImage(list.get(position), iv);
		}
		return view;
	}
}
