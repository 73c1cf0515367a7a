/*
 * Binds a list of drama beans to reusable item_drama rows. Each row shows the bean's picture,
 * loaded at 100dp by 100dp with its top corners rounded, and the bean's star name. The first row
 * gets 10dp of extra left padding and the last row gets 10dp of extra right padding.
 */
package com.torvidor.laikanxing.adapter.v3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.v3.DramaHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DramaAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's list, which may be null; getCount then reports 0.
	 */
	private List<DramaHttpResponseBean> dramaBeanList = new ArrayList<>();
	private Context context;
	private DisplayImageOptions options;

	public DramaAdapter(List<DramaHttpResponseBean> dramaBeanList, Context context) {
		this.dramaBeanList = dramaBeanList;
		this.context = context;
		// Built once and shared by every row. The radius is dimen_5dp converted to pixels and
		// truncated to int.
		options = LKXImageLoader.getRoundOptions((int)(context.getResources().getDimension(R.dimen.dimen_5dp)), CornerRegion.UP);
	}

	@Override
	public int getCount() {
		return dramaBeanList ==null ? 0 : dramaBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// No null check here; callers only ask for positions below getCount.
		return dramaBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			// Inflates only when there is no recycled view; LKXViewHolder then serves the views of
			// either kind.
			convertView = View.inflate(context, R.layout.item_drama, null);
		}
		LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);
		
		DramaHttpResponseBean bean = dramaBeanList.get(position);
		//设置item头图片
		LKXImageLoader.getInstance().displayImage(bean.getPictureUrl(), (ImageView) holder.get(R.id.iv_item_icon), DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 100), options);
		
		((TextView) holder.get(R.id.tv_item_title)).setText(bean.getStarName());
		LinearLayout ll_item_bg = (LinearLayout) holder.get(R.id.ll_item_bg);
		
		// Every branch sets all four paddings because a recycled row keeps the padding of its old
		// position. With 5 items, position 0 gets left 10dp, position 4 gets right 10dp, and
		// positions 1 to 3 get none. A single item only takes the first branch.
		if (position == 0) {
			ll_item_bg.setPadding(DensityUtils.dp2px(context, 10), 0, 0, 0);
		}else if (position == dramaBeanList.size() - 1) {
			ll_item_bg.setPadding(0, 0, DensityUtils.dp2px(context, 10), 0);
		}else {
			ll_item_bg.setPadding(0, 0, 0, 0);
		}
		
		return convertView;
	}

}
