/*
 * Fills a grid of at most nine cells for a topic header from a list of image URLs. Cells are
 * square and sized so three fit across the window after fixed margins. Cells normally load through
 * Glide and show a GIF marker when the URL contains ".gif". When there are more than nine images,
 * the ninth cell instead loads through LKXImageLoader, is replaced by a blurred copy once loaded,
 * and carries a count overlay. setDataList swaps the list and redraws, and two nested interfaces
 * define caller callbacks.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bumptech.glide.Glide;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.TopCropImageView;

import java.util.List;

/**
 * 话题头部中显示图片的九宫格
 */
public class TopicImageGridAdapter extends BaseAdapter {
	Context mContext;
	private List<String> dataList;
	int cellWidth;

	public TopicImageGridAdapter(Context mContext, List<String> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
		// The window width minus 20dp of margins and two 2dp gaps, divided by three. For example,
		// a 1080px window at density 3 gives (1080 - 60 - 12) / 3 = 336px.
		cellWidth = (DensityUtils.getWindowWidth(mContext) - DensityUtils
				.dp2px(mContext, 20) - (DensityUtils.dp2px(mContext, 2) << 1)) / 3;
	}

	@Override
	public int getCount() {
		// Caps the grid at nine cells: 5 URLs give 5 cells, and 14 give 9.
		if (dataList.size() <= 9) {
			return dataList.size();
		} else {
			return 9;
		}

	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; getView reads each URL straight from dataList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View view;
		if (contentView == null) {
			view = View.inflate(mContext, R.layout.topic_image_gridview_item,
					null);
		} else {
			view = contentView;
		}
		// 通过getViewHolder获取缓存.
		final LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(view);
		String imageUrl = dataList.get(position);
		// Only the ninth cell (index 8) of a list longer than nine uses the loader with a
		// listener, so the loaded bitmap can be swapped for a blurred version sized cellWidth
		// square.
		if (position == 8 && dataList.size() > 9) {
			// 加载图片
			LKXImageLoader.getInstance().displayImage(imageUrl,
					((TopCropImageView) viewHolder.get(R.id.header_image)),
					cellWidth, cellWidth, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@SuppressLint("NewApi")
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							((TopCropImageView) viewHolder
									.get(R.id.header_image))
									.setImageDrawable(UIUtils.blurPicture(
											mContext, loadedImage,
											cellWidth, cellWidth));
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});

		} else {
			// The GIF marker depends only on ".gif" appearing anywhere in the URL.
			if (imageUrl.contains(".gif")) {
				viewHolder.get(R.id.gif_icon).setVisibility(
						View.VISIBLE);
			} else {
				viewHolder.get(R.id.gif_icon).setVisibility(
						View.GONE);
			}
			// Loads in bitmap mode with no animation, decoded at cellWidth square, so a GIF shows
			// as a still frame that the marker above flags.
			Glide.with(mContext).load(imageUrl).asBitmap().dontAnimate()
					.override(cellWidth, cellWidth)
					.into((TopCropImageView) viewHolder.get(R.id.header_image));
		}
		// Set on every bind so each cell, recycled ones included, is a square of cellWidth.
		view.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));

		// With 12 images the ninth cell reads "共12张", and the span enlarges "12" (index 1 up to
		// the last character) to 20dp. That cell's GIF marker is hidden. Every other cell hides
		// the overlay, since a recycled cell may have shown it.
		if (position == 8) {
			if (dataList.size() >= 10) {
				viewHolder.get(R.id.gif_icon).setVisibility(View.GONE);
				viewHolder.get(R.id.image_number).setVisibility(View.VISIBLE);
				SpannableString countText = new SpannableString("共" + dataList.size()
						+ "张");
				countText.setSpan(new AbsoluteSizeSpan(20, true), 1, countText.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) viewHolder.get(R.id.image_number)).setText(countText);
			} else {
				viewHolder.get(R.id.image_number).setVisibility(View.GONE);
			}
		} else {
			viewHolder.get(R.id.image_number).setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Only the list reference changes; cellWidth stays as computed in the constructor.
	 */
	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public interface TakePhotoInterface {
	    public void takePhotoFunction();
	}

	/**
	 * 提供给调用者的接口
	 */
	public interface TextCallback {
	    public void onListen(int count);
	}
}
