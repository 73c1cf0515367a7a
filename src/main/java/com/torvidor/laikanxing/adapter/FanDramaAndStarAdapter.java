/*
 * Fills a grid of home-page entries in one of two styles, chosen by type. Type 0 shows a name with
 * a circular picture, and type 1 shows a name with a picture rounded on all corners. Each row's
 * picture URL comes from getPicUrl. View lookups are cached in a FanDramaAndStarViewHolder stored
 * as the row's tag.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.List;

public class FanDramaAndStarAdapter extends BaseAdapter {

	private List<HomeEpisodeBean> starList;
    private Context context;
    /**
     * 0 selects the star layout and 1 the drama layout; any other value leaves the row's text and
     * picture untouched.
     */
    private int type; 
    /**
     * Read only when type is 1; it must then be non-null, because getView calls equals on it.
     */
    private String mCurrentDramaType;
    private DisplayImageOptions roundOption;
    private DisplayImageOptions circleOption;

    public FanDramaAndStarAdapter(List<HomeEpisodeBean> starList, Context context, int type,String mCurrentDramaType) {
        this.starList = starList;
        this.context = context; 
        this.type = type;
        this.mCurrentDramaType = mCurrentDramaType;
        roundOption = LKXImageLoader.getRoundOptions(10, CornerRegion.ALL);
        circleOption = LKXImageLoader.getCircleOptions();
	}

	/**
	 * Returns the first non-empty URL in the order poster, cover, head. For example, a bean with
	 * an empty poster URL and a set cover URL yields the cover URL. If all three are empty, it
	 * returns "".
	 */
	private String getPicUrl(HomeEpisodeBean info){
		 String url = "";
		 if (!TextUtils.isEmpty(info.getPosterUrl()))
		 {
			 url = info.getPosterUrl();
		 }else if (!TextUtils.isEmpty(info.getCoverUrl()))
		 {
			 url = info.getCoverUrl();
		 }else if (!TextUtils.isEmpty(info.getHeadUrl()))
		 {
			 url = info.getHeadUrl();
		 }
	    return url;	
	}
	
	    @Override
	    public int getCount() {
	        return starList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return starList.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	FanDramaAndStarViewHolder holder = null;
	        // The holder is built only for a freshly inflated view and kept as its tag, so
	        // recycled views skip the findViewById lookups.
	        if (convertView == null)
	        {
	            convertView = View.inflate(context, R.layout.item_star, null);
	            holder = new FanDramaAndStarViewHolder(this);
	            holder.ll_all_star = (LinearLayout) convertView.findViewById(R.id.ll_star);
	            holder.item_star_name = (TextView) convertView.findViewById(R.id.star_name);
	            holder.item_star_pic = (ImageView) convertView.findViewById(R.id.star_img);
	            holder.ll_all_drama = (LinearLayout) convertView.findViewById(R.id.ll_drama);
	            holder.item_drama_name = (TextView) convertView.findViewById(R.id.drama_name);
	            holder.item_drama_pic = (ImageView) convertView.findViewById(R.id.drama_img);
	            convertView.setTag(holder);
	        }else
	        {
	        	holder = (FanDramaAndStarViewHolder) convertView.getTag();
	        }
	        HomeEpisodeBean info = starList.get(position);
	        if(type == 0) {
	            // The section is made visible here but never hidden, so it depends on the layout's
	            // default visibility for the other section.
	            holder.ll_all_star.setVisibility(View.VISIBLE);
	            holder.item_star_name.setText(info.getName());
	            LKXImageLoader.getInstance().displayImage(getPicUrl(info),holder.item_star_pic,
	            		DensityUtils.sp2px(context, 75),DensityUtils.dp2px(context, 75),circleOption);
	        } else if(type == 1) {
	            holder.ll_all_drama.setVisibility(View.VISIBLE);
	            holder.item_drama_name.setText(info.getName());
	            // All three known category values load the same size and rounded options; any
	            // other value loads no picture, and the recycled view keeps its old image.
	            if (mCurrentDramaType.equals("hot_drama")) {
	            	LKXImageLoader.getInstance().displayImage(getPicUrl(info),holder.item_drama_pic,
		            		DensityUtils.sp2px(context, 112),DensityUtils.sp2px(context, 156),roundOption);
				}else if (mCurrentDramaType.equals("hot_comprehensive")) {//综艺与新番都是圆角图
					LKXImageLoader.getInstance().displayImage(getPicUrl(info),holder.item_drama_pic,
		            		DensityUtils.sp2px(context, 112),DensityUtils.sp2px(context, 156),roundOption);
				}else if (mCurrentDramaType.equals("end_drama")) {
					LKXImageLoader.getInstance().displayImage(getPicUrl(info),holder.item_drama_pic,
		            		DensityUtils.sp2px(context, 112),DensityUtils.sp2px(context, 156),roundOption);
				}
	        }
	        return convertView;
	    }
	
	    /**
	     * Stores the given list itself and refreshes at once.
	     */
	    public void setList(List<HomeEpisodeBean> starList) {
	        this.starList = starList;
	        notifyDataSetChanged();
	    }

}
