/*
 * Shows an array of image URLs, one per row, each in a ScaleImageView inflated from a single item
 * layout. Views are reused through a holder kept in the view's tag, and the ArrayAdapter base
 * supplies the count and items.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.widget.ScaleImageView;

public class StaggeredAdapter extends ArrayAdapter<String> {

	private Context context;
	
	public StaggeredAdapter(Context context, int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects);
		
		this.context = context;
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A holder is created only with a new view. Recycled views already carry one in their tag,
		// which is read back below in both cases.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.staggered_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.imageView = (ScaleImageView) view.findViewById(R.id.imageView);
			view.setTag(mViewHolder);
		}
		mViewHolder = (ViewHolder) view.getTag();
		
		LKXImageLoader.getInstance().displayImage(getItem(position),
				mViewHolder.imageView, 
				(int) DensityUtils.px2dp(context, 100),
				(int) DensityUtils.px2dp(context, 100));
		
		return view;
	}

	/**
	 * Holds the one widget each row needs, so findViewById runs once per inflated view.
	 */
	static class ViewHolder {
	    ScaleImageView imageView;
	}
}
