/*
 * Feeds a trailer carousel in which each page shows one bean's star poster, video poster and
 * title, sized from the pager's width. When the list holds more than one item, the adapter reports
 * Integer.MAX_VALUE pages and maps each page back to an item by modulo so the carousel can scroll
 * without end. setInfiniteLoop recomputes this in the constructor and on every
 * notifyDataSetChanged. Page sizes are worked out when a view is first inflated, stored in fields
 * shared by all pages, and reused for recycled views. Tapping the video poster or title opens the
 * video detail page, and tapping the star poster opens the star's home page.
 */
package com.torvidor.laikanxing.adapter.v3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.itwonder.jakewharton.salvage.RecyclingPagerAdapter;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.v3.TrailerHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.v3.OnSingleTapClickListener;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.MethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预告轮播Adapter
 *
 */
public class TrailerAdapter extends RecyclingPagerAdapter {

	/**
	 * Only setInfiniteLoop changes this, and it follows the list size. Looping stops again when the
	 * list drops to one item or none.
	 */
	private boolean isInfiniteLoop = false;
	/**
	 * The constructor replaces this empty list with the caller's list, not a copy, so later
	 * changes to that list need notifyDataSetChanged to refresh the loop flag.
	 */
	List<TrailerHttpResponseBean> trailerBeanList = new ArrayList<TrailerHttpResponseBean>();
	Context context;

	public TrailerAdapter(List<TrailerHttpResponseBean> trailerBeanList
			, Context context) {
		super();
		
		this.trailerBeanList = trailerBeanList;
		this.context = context;
		// This must come after the list is assigned, because the flag is derived from its size.
		setInfiniteLoop();
	}

    /**
     * For example, with 3 items, page 7 maps to 7 % 3 = 1. Modulo is applied only while looping,
     * which requires more than one item, so the size is never zero here.
     */
    final int getPosition(int position) {
    	
        return isInfiniteLoop ? position % trailerBeanList.size() : position;
    }


	/**
	 * For a width of 1000, height is 397, poster width is 397 × 0.709 ≈ 281, and trailer width is
	 * 397 × 1.787 ≈ 709.
	 */
	public void calculateView(int width) {
		height = (int) (0.3971831f * width);
    	posterWidth = (int) (height * 0.7092199f);
    	trailerWidth = (int) (height * 1.7872341f);
	}

	
	@Override
	public int getCount() {
		// Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : trailerBeanList.size();
	}

	/**
	 * Written by calculateView each time a page view is inflated and read when images are loaded
	 * for every page.
	 */
	private int posterWidth, height, trailerWidth;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LKXViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.trailer_list_item, null);
			viewHolder = LKXViewHolder.getViewHolder(convertView );
			// The sizes come from the pager's measured width minus the item's horizontal padding.
			int width = parent.getMeasuredWidth();
			MethodUtils.myLog(TrailerAdapter.class.getSimpleName(), "width = " + width);
			calculateView(width
					- convertView.getPaddingLeft()
					- convertView.getPaddingRight());
			
			View starPosterLl = viewHolder.get(R.id.starPosterLl);
			LayoutParams starPosterLp = starPosterLl.getLayoutParams();
			starPosterLp.width = posterWidth;
			starPosterLp.height = height;
			starPosterLl.setLayoutParams(starPosterLp);
			
			
			View videoPosterIv = viewHolder.get(R.id.videoPosterIv);
			LayoutParams videoPosterLp = videoPosterIv.getLayoutParams();
			videoPosterLp.width = trailerWidth;
			videoPosterLp.height = height;
			videoPosterIv.setLayoutParams(videoPosterLp);
			
			// The play button gets the same layout params object as the video poster, so it
			// matches the poster's size.
			viewHolder.get(R.id.playBtn).setLayoutParams(videoPosterLp);

		} else {
			viewHolder = LKXViewHolder.getViewHolder(convertView );
		}
		// Data is bound on every call, for new and recycled views alike.
		final TrailerHttpResponseBean trailerBean = trailerBeanList.get(getPosition(position));

		LKXImageLoader.getInstance().displayImage(trailerBean.getStarPictureUrl()
				, (ImageView)viewHolder.get(R.id.starPosterLl)
				, posterWidth, height);
		LKXImageLoader.getInstance().displayImage(trailerBean.getVideoPictureUrl()
				, (ImageView)viewHolder.get(R.id.videoPosterIv)
				, trailerWidth, height);
		
		
		TextView videoTitleTv = viewHolder.get(R.id.videoTitleTv);
		
		// The title must not be null, since trim is called on it directly.
		videoTitleTv.setText(trailerBean.getTitle().trim());
		
		// Listeners are set again on each bind and look up the bean at tap time, so a tap uses
		// whatever item the position maps to then.
		viewHolder.get(R.id.videoPosterIv).setOnTouchListener(new OnSingleTapClickListener() {
			@Override
			public void onClick(View v) {
				TrailerHttpResponseBean trailerBean = trailerBeanList.get(getPosition(position));
				JumpToDetailPageUtil.jumpToVideoDetail(context, trailerBean.getVideoId());
			}
		});
		viewHolder.get(R.id.videoTitleTv).setOnTouchListener(new OnSingleTapClickListener() {
			@Override
			public void onClick(View v) {
				TrailerHttpResponseBean trailerBean = trailerBeanList.get(getPosition(position));
				JumpToDetailPageUtil.jumpToVideoDetail(context, trailerBean.getVideoId());
			}
		});
		viewHolder.get(R.id.starPosterLl).setOnTouchListener(new OnSingleTapClickListener () {
			@Override
			public void onClick(View v) {
				TrailerHttpResponseBean trailerBean = trailerBeanList.get(getPosition(position));
				JumpToDetailPageUtil.jumpToHome(context, trailerBean.getStarId());
			}
		});

		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The flag is updated before the pager refreshes, so getCount already reflects the new
		// list size.
		setInfiniteLoop();
		super.notifyDataSetChanged();
	}
	public void setInfiniteLoop() {
		// One item or none gives false and a count equal to the list size. Five items give true
		// and a count of Integer.MAX_VALUE.
		isInfiniteLoop = trailerBeanList.size() > 1;
	}


}
