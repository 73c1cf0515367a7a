/*
 * Shows a list of HomeEpisodeBean items two per row, so row p holds beans 2p and 2p+1. TYPE_STAR
 * rows show circular 75dp portraits, and TYPE_DRAMA or TYPE_COMPREHENSIVE rows show 112x156dp
 * rounded posters, each with its name below. getView binds both slots and gives every picture and
 * name a touch listener that writes its bean id into currentId. onItemClick then reads currentId
 * to choose which bean of the tapped row opens in StarHomeActivity.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.LKXCircleBitmapDisplayer;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HomePageStarDramaAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	/**
	 * Values for type. Any other value binds no text or images in getView, though the touch
	 * listeners are still attached.
	 */
	public static final int TYPE_STAR = 0;
	public static final int TYPE_DRAMA = 1;
	public static final int TYPE_COMPREHENSIVE = 2;

	private Context context;
	private List<HomeEpisodeBean> starList = new ArrayList<HomeEpisodeBean>();
	private int type;
	/**
	 * Id of the picture or name touched most recently. HomeOnTouchListener sets it, and onItemClick
	 * reads it to tell which of the row's two items was tapped.
	 */
	private int currentId;
	
	/**
	 * Rounds all four corners with radius 10, for drama and comprehensive posters.
	 */
	private DisplayImageOptions roundOptions = ImageLoader.getRoundOptions(10, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
	// 圆形裁减规则
	private DisplayImageOptions circleOptions = ImageLoader.getCircleOptions();

	public static final int APP_PAGE_SIZE = 6;// 每页显示6条记录

	/**
	 * The list is kept by reference, not copied, so the caller's later edits show after
	 * notifyDataSetChanged.
	 */
	public HomePageStarDramaAdapter(List<HomeEpisodeBean> starList,
			Context context, int type, int pageIndex) {
		this.starList = starList;
		this.context = context;
		this.type = type;
	}

	public HomePageStarDramaAdapter(List<HomeEpisodeBean> starList,
			Context context, int type) {
		this.starList = starList;
		this.context = context;
		this.type = type;
	}

	/**
	 * type keeps its default 0, so this constructor gives the TYPE_STAR layout.
	 */
	public HomePageStarDramaAdapter(List<HomeEpisodeBean> starList,
			Context context) {
		this.starList = starList;
		this.context = context;
	}

	/**
	 * Rounds size/2 up: 5 beans give 5/2+1 = 3 rows, the last holding one bean; 4 beans give 2
	 * rows; an empty list gives 0.
	 */
	@Override
	public int getCount() {
		// 不满两个放一个view
		return starList.size() % 2 > 0 ? starList.size() / 2 + 1 : starList
				.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list by reference and redraws; getCount is recomputed from the new size.
	 */
	public void setList(List<HomeEpisodeBean> list) {
		this.starList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the padding, params and visibility of its last use, so each branch
		// below sets them again.
		if (convertView == null)
			convertView = View.inflate(context,
					R.layout.item_home_page_star_drama, null);
		HomeEpisodeBean beanOne;
		HomeEpisodeBean beanTwo = null;
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);

		// Row 2 covers beans 4 and 5; with 5 beans secondPostion is 5, equal to size, which marks
		// a row holding a single bean.
		int postionOne = position * 2;
		int secondPostion = postionOne + 1;

		beanOne = starList.get(postionOne);
		if (type == TYPE_STAR) {
			viewHolder.get(R.id.item_mine_focus).setPadding(
					DensityUtils.dp2px(context, 20),
					0,
					DensityUtils.dp2px(context, 20),
					0);
			// Built anew on each call; both pictures share this one 75x75dp params object.
			LinearLayout.LayoutParams cicleParam = new LinearLayout.LayoutParams(
					DensityUtils.dp2px(context, 75),
					DensityUtils.dp2px(context, 75));

			LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
					DensityUtils.dp2px(context, 75),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textParam.setMargins(0, DensityUtils.sp2px(context, 8), 0,
					DensityUtils.sp2px(context, 10));

			viewHolder.get(R.id.item_drama_pic).setLayoutParams(cicleParam);
			viewHolder.get(R.id.item_drama_pic_two).setLayoutParams(cicleParam);

			((TextView) viewHolder.get(R.id.item_drama_name)).setText(beanOne
					.getName());
			((TextView) viewHolder.get(R.id.item_drama_name))
					.setLayoutParams(textParam);
			ImageLoader.getInstance().displayImage(getPicUrl(beanOne),
					(ImageView) viewHolder.get(R.id.item_drama_pic),
					DensityUtils.dp2px(context, 75),
					DensityUtils.dp2px(context, 75), circleOptions,
					new MyImageLoaderListener());
			// 当前的还不是最后一个
			if (starList.size() != secondPostion) {
				// Made visible again because a recycled last row may have left this slot
				// INVISIBLE, which unlike GONE still keeps its layout space.
				viewHolder.get(R.id.item_drama_name_two).setVisibility(
						View.VISIBLE);
				viewHolder.get(R.id.item_drama_pic_two).setVisibility(
						View.VISIBLE);

				beanTwo = starList.get(secondPostion);
				((TextView) viewHolder.get(R.id.item_drama_name_two))
						.setText(beanTwo.getName());
				((TextView) viewHolder.get(R.id.item_drama_name_two))
						.setLayoutParams(textParam);
				ImageLoader.getInstance().displayImage(getPicUrl(beanTwo),
						(ImageView) viewHolder.get(R.id.item_drama_pic_two),
						DensityUtils.sp2px(context, 75),
						DensityUtils.sp2px(context, 75), circleOptions,
						new MyImageLoaderListener());
			}
			// 当前已经是最后一个了
			else {
				((TextView) viewHolder.get(R.id.item_drama_name_two))
						.setVisibility(View.INVISIBLE);
				((ImageView) viewHolder.get(R.id.item_drama_pic_two))
						.setVisibility(View.INVISIBLE);
			}
		} else if (type == TYPE_DRAMA || type == TYPE_COMPREHENSIVE) {
			viewHolder.get(R.id.item_mine_focus).setPadding(0, 0,
					DensityUtils.dp2px(context, 5), 0);
			LinearLayout.LayoutParams roundParam = new LinearLayout.LayoutParams(
					DensityUtils.dp2px(context, 112),
					DensityUtils.dp2px(context, 156));

			// Unlike the star branch, this edits the name view's existing params in place; the
			// cast needs the name's parent to be a LinearLayout.
			LinearLayout.LayoutParams textDramaParam = (LinearLayout.LayoutParams) viewHolder
					.get(R.id.item_drama_name).getLayoutParams();
			textDramaParam.width = DensityUtils.dp2px(context, 112);
			viewHolder.get(R.id.item_drama_pic).setLayoutParams(roundParam);
			viewHolder.get(R.id.item_drama_pic_two).setLayoutParams(roundParam);
			textDramaParam.setMargins(0, DensityUtils.sp2px(context, 8), 0,
					DensityUtils.dp2px(context, 10));
			textDramaParam.gravity = Gravity.CENTER;
			viewHolder.get(R.id.item_drama_name)
					.setLayoutParams(textDramaParam);

			((TextView) viewHolder.get(R.id.item_drama_name))
					.setText(beanOne.getName());

			ImageLoader.getInstance().displayImage(getPicUrl(beanOne),
					(ImageView) viewHolder.get(R.id.item_drama_pic),
					DensityUtils.sp2px(context, 112),
					DensityUtils.sp2px(context, 156), roundOptions);

			if (starList.size() != secondPostion) {
				beanTwo = starList.get(secondPostion);
				viewHolder.get(R.id.item_drama_name_two).setVisibility(
						View.VISIBLE);
				viewHolder.get(R.id.item_drama_pic_two).setVisibility(
						View.VISIBLE);

				LinearLayout.LayoutParams textTwoDramaParam = (LinearLayout.LayoutParams) viewHolder
						.get(R.id.item_drama_name_two).getLayoutParams();
				textTwoDramaParam.width = DensityUtils.dp2px(context, 112);
				// The second name gets no bottom margin, unlike the first name's 10dp.
				textTwoDramaParam.setMargins(0, DensityUtils.sp2px(context, 8),
						0, 0);
				textTwoDramaParam.gravity = Gravity.CENTER;
				viewHolder.get(R.id.item_drama_name_two).setLayoutParams(
						textTwoDramaParam);

				((TextView) viewHolder.get(R.id.item_drama_name_two))
						.setText(beanTwo.getName());

				ImageLoader.getInstance().displayImage(getPicUrl(beanTwo),
						(ImageView) viewHolder.get(R.id.item_drama_pic_two),
						DensityUtils.sp2px(context, 112),
						DensityUtils.sp2px(context, 156), roundOptions);
			} else {
				((TextView) viewHolder.get(R.id.item_drama_name_two))
						.setVisibility(View.INVISIBLE);
				((ImageView) viewHolder.get(R.id.item_drama_pic_two))
						.setVisibility(View.INVISIBLE);
			}
		}
		// Touch listeners are replaced on every bind so a recycled row reports this row's ids; the
		// second slot's pair is set only when beanTwo exists.
		viewHolder.get(R.id.item_drama_pic).setOnTouchListener(
				new HomeOnTouchListener(beanOne.getId()));
		viewHolder.get(R.id.item_drama_name).setOnTouchListener(
				new HomeOnTouchListener(beanOne.getId()));
		if (beanTwo != null) {
			viewHolder.get(R.id.item_drama_pic_two).setOnTouchListener(
					new HomeOnTouchListener(beanTwo.getId()));
			viewHolder.get(R.id.item_drama_name_two).setOnTouchListener(
					new HomeOnTouchListener(beanTwo.getId()));
		}
		return convertView;
	}

	/**
	 * Used only for star portraits: once an image loads, it is replaced by a CircleDrawable
	 * bordered in the item_line color, with 8 passed as the last argument.
	 */
	class MyImageLoaderListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			((ImageView) view).setImageDrawable(new LKXCircleBitmapDisplayer.CircleDrawable(loadedImage, context.getResources().getColor(R.color.item_line), 8));
		}

	}

	/**
	 * This depends on the touch event arriving before the item click, so that currentId names the
	 * picture or name under the finger. A touch on neither leaves 0 or an earlier id; unless that
	 * is the row's second bean, the row's first bean opens. The id is sent as a string under "ID".
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		// For an odd last row, size equals secondPostion, so the check stops before
		// get(secondPostion) could read past the end. With 4 beans and row 1, secondPostion is 3:
		// a currentId equal to bean 3's id is kept, otherwise bean 2's id is used.
		int secondPostion = position * 2 + 1;
		if (starList.size() == secondPostion
				|| currentId != starList.get(secondPostion).getId()) {
			currentId = starList.get(position * 2).getId();
		}
		Intent intent = new Intent(context, StarHomeActivity.class);
		intent.putExtra("ID", String.valueOf(currentId));
		context.startActivity(intent);

	}

	/**
	 * Takes the first non-empty of poster, cover and head URL. TextUtils.isEmpty counts null as
	 * empty, and an empty string is returned when all three are empty.
	 */
	private String getPicUrl(HomeEpisodeBean bean) {
		// 获得明星头像url
		String tempStr = "";
		if (!TextUtils.isEmpty(bean.getPosterUrl()))
			tempStr = bean.getPosterUrl();
		else if (!TextUtils.isEmpty(bean.getCoverUrl()))
			tempStr = bean.getCoverUrl();
		else if (!TextUtils.isEmpty(bean.getHeadUrl()))
			tempStr = bean.getHeadUrl();
		return tempStr;
	}

	private class HomeOnTouchListener implements View.OnTouchListener {
		private int beanId;

		public HomeOnTouchListener(int id) {
			this.beanId = id;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the event unconsumed, so normal touch handling goes on, which
			// the item click relies on.
			currentId = beanId;
			return false;
		}
	}
}
