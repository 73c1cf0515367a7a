/*
 * Lays out a vertical list of full-width pictures whose row height follows each image's aspect
 * ratio. Rows come from ImageInfoBean items, built from raw URLs by setList or passed in through
 * setBeanList. getView gives each ImageView a provisional size and starts a Glide load. When the
 * image arrives, LKXRequestListener resizes the view using the adapter's screenWidth and the
 * image's own dimensions.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.ImageInfoBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends BaseAdapter {
	/**
	 * Public and replaced wholesale by setBeanList; callers that change it directly must call
	 * notifyDataSetChanged themselves.
	 */
	public List<ImageInfoBean> beanList = new ArrayList<ImageInfoBean>();
	private Context mContext;
	private OnPhotoListLoadedListener mOnPhotoListLoadedListener;
	/**
	 * Width used to scale loaded images; it comes from the constructor and can differ from the
	 * window width used for the provisional size.
	 */
	int screenWidth = 0;
	private ListView mCurrentListView = null;
	private boolean isLayoutEnd = true;

	public PhotoListAdapter(Context cx, int screenWidth, ListView mCurrentListView) {
		super();
		this.mContext = cx;
		this.screenWidth = screenWidth;
		this.mCurrentListView = mCurrentListView;
	}

	/**
	 * Converts the URLs through setList, so the rows exist as soon as construction ends.
	 */
	public PhotoListAdapter(Context cx, List<String> pictureListUrl, int screenWidth, ListView mCurrentListView) {
		super();
		this.mContext = cx;
		this.screenWidth = screenWidth;
		this.mCurrentListView = mCurrentListView;
		setList(pictureListUrl);
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 布局加载完毕监听
	 */
	public interface OnPhotoListLoadedListener {
		void photoListLayout();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_piture, null);
		}
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
		final ImageView pictureView = ((ImageView) viewHolder.get(R.id.show_img_item_tvseries));
		final ImageInfoBean imageInfoBean = beanList.get(position);
		// Before the image loads, the width is the window width minus 20dp. The height is
		// WRAP_CONTENT when the bean has no height (0), or the stored height otherwise.
		if (imageInfoBean.getHeight() == 0) {
			pictureView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getWindowWidth(mContext) - DensityUtils.dp2px(mContext, 20),
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			pictureView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getWindowWidth(mContext) - DensityUtils.dp2px(mContext, 20),
					imageInfoBean.getHeight()));
		}
		// load at original size and cache the source image
		Glide.with(mContext)
			.load(imageInfoBean.getPictureUrl())
			.listener(new LKXRequestListener(this, pictureView))
			.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
			.centerCrop()
			.dontAnimate()
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(pictureView);

		return convertView;
	}

	/**
	 * Holds the adapter only to read screenWidth, and the target view so it can be resized once
	 * the drawable is known.
	 */
	static class LKXRequestListener implements RequestListener<String, GlideDrawable> {

		private ImageView imageView;

		final PhotoListAdapter adapter;

		public LKXRequestListener(PhotoListAdapter adapter, ImageView imageView) {
			this.adapter = adapter;
			this.imageView = imageView;
		}

		@Override
		public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
			// Returning false lets Glide run its normal failure handling on the target.
			return false;
		}

		@Override
		public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
			LinearLayout.LayoutParams params;
			int height = resource.getIntrinsicHeight();
			int width = resource.getIntrinsicWidth();
			// The height keeps the image's ratio at screenWidth: with screenWidth 1080 and a 540
			// by 300 image, 1080/540 = 2.0, so the height is 600. The width is set to fill the
			// parent rather than the provisional window-minus-20dp.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)((float)(adapter.screenWidth) / (float)(width)* (float)(height)));
			imageView.setLayoutParams(params);
			// Returning false lets Glide still put the drawable into the ImageView after the
			// resize.
			return false;
		}
	}
	
	public void setBeanList(List<ImageInfoBean> beanList) {
		this.beanList = beanList;
		notifyDataSetChanged();
	}

	/**
	 * Shows the given picture urls, one row each.
	 */
	public void setList(List<String> pictureUrls) {
		// Each URL becomes a bean with only its URL set, so its height stays at its default and
		// getView uses WRAP_CONTENT until the image arrives.
		List<ImageInfoBean> list = new ArrayList<ImageInfoBean>();
		for (String url : pictureUrls) {
			ImageInfoBean imageInfoBean = new ImageInfoBean();
			imageInfoBean.setPictureUrl(url);
			list.add(imageInfoBean);
		}
		setBeanList(list);
	}

	public void setOnPhotoListLoadedListener(OnPhotoListLoadedListener onPhotoListLoadedListener) {
		this.mOnPhotoListLoadedListener = onPhotoListLoadedListener;
	}
}
