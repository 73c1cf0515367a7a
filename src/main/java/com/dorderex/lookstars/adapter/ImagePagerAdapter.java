/*
 * Supplies banner pages to a view pager, one ImageView per ImgBean, loading each picture with
 * rounded-corner display options and opening a detail page when a picture is tapped. With more
 * than one image the adapter reports a near-unlimited page count and folds every page index back
 * onto the list with a modulo, so the pager can keep scrolling in either direction. The
 * constructor that takes fromHome chooses between two sets of image options, which getView then
 * applies.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.itwonder.jakewharton.salvage.RecyclingPagerAdapter;
import com.dorderex.lookstars.activity.personalhome.util.JumpToDetailPageUtil;
import com.dorderex.lookstars.bean.ImgBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<ImgBean> imageList;
	/**
	 * Read once in each constructor; getPosition wraps page indexes by this value, not by the
	 * list's current size.
	 */
	private int size;
	
	private DisplayImageOptions halfRoundDisplayImageOptions,RoundDisplayImageOptions;

	/**
	 * True only when the list has two or more images; a single image gives one page that cannot
	 * loop.
	 */
	private boolean isInfiniteLoop = false;
	private float rate_image = 1f;
	
	private int mFromHomeBanner = 0;
	
	/**
	 * Leaves mFromHomeBanner at 0, so getView always takes the half-rounded branch and
	 * RoundDisplayImageOptions is not needed.
	 */
	public ImagePagerAdapter(Context context, List<ImgBean> imageList,float rate_image) {
		this.context = context;
		this.imageList = imageList;
		this.size = imageList.size();
		if(size > 1){
			isInfiniteLoop = true;
		}
		this.rate_image = rate_image;
		halfRoundDisplayImageOptions = ImageLoader.getRoundOptions(DensityUtils.sp2px(context, 2), LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
	}
	
	public ImagePagerAdapter(Context viewImageActivity,List<ImgBean> imageList,
			float rateImage, int fromHome) {
		this.context = viewImageActivity;
		this.imageList = imageList;
		this.mFromHomeBanner = fromHome;
		this.size = imageList.size();
		if(size > 1){
			isInfiniteLoop = true;
		}
		this.rate_image = rateImage;
		RoundDisplayImageOptions = ImageLoader.getRoundOptions(DensityUtils.sp2px(context, 3), LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
		halfRoundDisplayImageOptions = ImageLoader.getRoundOptions(DensityUtils.sp2px(context, 2), LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages stand in for an endless strip; each one maps back to a real
		// image through getPosition.
		return isInfiniteLoop ? Integer.MAX_VALUE : imageList.size();
	}

	/**
	 * get really position
	 */
	private int getPosition(int position) {
		// Example: with 3 images, page 7 shows image 7 % 3 = 1.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// New pages get a fixed height of 77 sp; recycled views keep their holder in the view
			// tag.
			view = holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.sp2px(context, 77));
			view.setLayoutParams(layoutParams);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// FROM_HOME_BANNER (1) selects the all-corner options. The width is the window width less
		// 28 dp and the height is that width times 0.22792023: a 1080 px window at 3 px/dp gives
		// 1080 − 84 = 996 and (int)(227.0…) = 227.
		if (mFromHomeBanner == 1){
			ImageLoader.getInstance().displayImage(
				imageList.get(getPosition(position)).getPictureUrl(),
				holder.imageView, 
				DensityUtils.getWindowWidth(context) - DensityUtils.dp2px(context,28),
				(int)(0.22792023F*(DensityUtils.getWindowWidth(context) - DensityUtils.dp2px(context,28))), 
				RoundDisplayImageOptions);
		}else{
			ImageLoader.getInstance().displayImage(imageList.get(getPosition(position)).getPictureUrl(),
					holder.imageView,DensityUtils.getWindowWidth(context),DensityUtils.sp2px(context, 80),halfRoundDisplayImageOptions);
		}
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// The listener looks up the item again when tapped, using the same wrapped index, so it
		// always matches the page shown.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImgBean tempBean = imageList.get(getPosition(position));
				JumpToDetailPageUtil.jumpToDetailFromHomeBanner(context, Integer.valueOf(tempBean.getSourceType()), tempBean.getSourceId(), tempBean.getJumpUrl()); 
			}
		});
		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}
	
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }
	
	/**
	 * Value callers pass as fromHome to get the rounded home-banner display.
	 */
	public static final int FROM_HOME_BANNER = 1;

}
