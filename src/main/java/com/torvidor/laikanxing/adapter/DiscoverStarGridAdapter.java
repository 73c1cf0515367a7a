/*
 * Shows a grid of star entries for the discover page, each cell a circular avatar with the star's
 * name below it. Tapping a cell opens that star's home page when the network is available.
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
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.List;

public class DiscoverStarGridAdapter extends BaseAdapter{
	
	Context context;
	private List<DiscoverHttpResponseBean> data;
	/**
	 * Circle options built with the app theme color and width argument 8, read from the
	 * application instance when the adapter is constructed.
	 */
	private DisplayImageOptions circleOptions = LKXImageLoader.getCircleOptions(MyApplication
			.getInstance().getResources().getColor(R.color.common_theme_color), 8);
	
	public DiscoverStarGridAdapter(Context context, List<DiscoverHttpResponseBean> data){
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// data must be non-null; it is dereferenced directly here and in getView.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final DiscoverHttpResponseBean bean = data.get(position);
		
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater
					.inflate(R.layout.item_discover_stargrid, null);
			// Width is computed only for newly inflated cells. For example, a 1080px window with
			// 30px side padding and a 20px gap gives (1080 - 60 - 60) / 4 = 240px.
			View constentView = convertView.findViewById(R.id.discover_item_head_iv);
			ViewGroup.LayoutParams layoutParams = constentView.getLayoutParams();
			// 四列头像平分屏宕宽度，减去两侧内边距和三个列间距
			layoutParams.width = (DensityUtils.getWindowWidth(context) - (context.getResources().getDimensionPixelSize(R.dimen.listview_item_padding_left) << 1) 
					- context.getResources().getDimensionPixelSize(R.dimen.comment_item_margin_left) * 3) / 4;
			constentView.setLayoutParams(layoutParams);
		}
		
		// 绑定数据
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
		ImageView headIV = (ImageView) viewHolder.get(R.id.discover_item_head_iv);
		ViewGroup.LayoutParams layoutParams = headIV.getLayoutParams();
		TextView nameTV = (TextView) viewHolder.get(R.id.discover_item_head_name_tv);
		// The avatar is requested at the cell's width in both dimensions, so it loads square.
		LKXImageLoader.getInstance().displayImage(bean.getHeadUrl(),
				headIV, layoutParams.width, layoutParams.width, circleOptions);
		nameTV.setText(bean.getName());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The jump happens only when JumpToDetailPageUtil.detectNetWorkAvailable returns
				// true; otherwise this handler does nothing.
				if(JumpToDetailPageUtil.detectNetWorkAvailable(context)){
					JumpToDetailPageUtil.jumpToHome(context,  bean.getId());
				}
			}
		});
		return convertView;
	}

}
