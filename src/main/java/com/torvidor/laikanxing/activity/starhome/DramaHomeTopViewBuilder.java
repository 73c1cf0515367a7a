/*
 * Builds the top area of the home screen and the related pop-up. buildBasicInfoView inserts the
 * name and introduction page at the front of the pager's header list and loads the cover image
 * into the activity's top view. When that image loads it stores the bitmap and blurred copies of
 * it on the activity. It also wires the follow button and a full-screen picture viewer.
 * buildOperationPopWindow sets up the share and follow actions in a full-window pop-up.
 * buildScheduleView appends a schedule page and one page-indicator dot for each header page
 * collected so far, so it relies on earlier pages being added first.
 */
package com.torvidor.laikanxing.activity.starhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.DramaHomeActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.adapter.ScheduleWithStarHomeAdapter;
import com.torvidor.laikanxing.bean.ScheduleHttpResponseBean;
import com.torvidor.laikanxing.bean.StarBriefHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.PullLayout;

import java.util.ArrayList;
import java.util.List;

public class DramaHomeTopViewBuilder {

	/**
	 * Returns the follow icon, or null when dramaDetail is null, in which case only an empty
	 * header page is added.
	 */
	public static ImageView buildBasicInfoView(final DramaHomeActivity activity, PullLayout pullLayout, PagerAdapter mPagerAdapter, final StarBriefHttpResponseBean dramaDetail,
			List<ViewGroup> headerList, final NetHandler handler) {

		ImageView attention = null;
		View header = View.inflate(activity, R.layout.header_normal, null);
		// Inserted at index 0 and the pager notified before the null check, so the basic info page
		// is always the first page even when no details arrived.
		headerList.add(0, (ViewGroup) header);
		mPagerAdapter.notifyDataSetChanged();

		if (dramaDetail == null) {
			return attention;
		}
		TextView starTitle = (TextView) header.findViewById(R.id.text);
		TextView startDes = (TextView) header.findViewById(R.id.text2);
		attention = (ImageView) header.findViewById(R.id.attention_icon);

		starTitle.setText(dramaDetail.getName());
		startDes.setText(dramaDetail.getIntroduction());
		if (dramaDetail.getUserFollowed()) {
			attention.setImageResource(R.drawable.btn_followed);
		} else {
			attention.setImageResource(R.drawable.btn_attention);
		}
		// Target height for the image request, e.g. a window 1920px high with a rate of 0.4 gives
		// 768px.
		final int topViewHeight = (int) (DensityUtils.getWindowHeight(activity) * (activity.getTopViewRate()));
		String headUrl = dramaDetail.getHeadUrl();
		// A non-empty cover URL wins over the head URL; the header click below applies the same
		// rule.
		if (dramaDetail.getCoverUrl() != null && dramaDetail.getCoverUrl().length() != 0) {
			headUrl = dramaDetail.getCoverUrl();
		}
		LKXImageLoader.getInstance().displayImage(headUrl, activity.getTopImageView(), DensityUtils.getWindowWidth(activity), topViewHeight, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Two blurred copies come from one loaded bitmap: one sized by the activity's
				// minimum top view height is set as the top view's drawable, and a 50dp by 50dp
				// one is kept in blurTopViewBackground next to the raw bitmap.
				activity.setTopViewBlurDrawable(UIUtils.blurPicture(activity, loadedImage, activity.getMinTopViewHeight()));
				activity.topViewbackground = loadedImage;
				activity.blurTopViewBackground = UIUtils.blurPicture(activity, loadedImage, DensityUtils.dp2px(activity, 50), DensityUtils.dp2px(activity, 50), 200);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "";
				if (TextUtils.isEmpty(dramaDetail.getCoverUrl())) {
					url = dramaDetail.getHeadUrl();
				} else {
					url = dramaDetail.getCoverUrl();
				}
				List<String> urlList = new ArrayList<String>();
				// With both URLs empty the tap does nothing, so the viewer is never opened with an
				// empty list.
				if (TextUtils.isEmpty(url)) {
					return;
				}
				urlList.add(url);
				Intent intent = ShowOnlyBigPicPopupWindow.getIntent(activity, urlList, 0, false);
				activity.startActivity(intent);

			}
		});

		attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Following happens at once, while unfollowing needs confirmation in the dialog;
				// the followed flag is read at tap time, not when the listener was made.
				if (!dramaDetail.getUserFollowed()) {
					NetHomePage.followStar(dramaDetail.getId(), handler);
				} else {
					new DialogWithTwoButton(activity, "不再关注" + dramaDetail.getName() + "了么？") {
						@Override
						public void clickYes() {
							NetHomePage.followStarDelete(dramaDetail.getId(), handler);
						}
					}.show();
				}
			}
		});
		return attention;
	}

	public static StarHomePopupWindow buildOperationPopWindow(final DramaHomeActivity activity, final StarBriefHttpResponseBean dramaDetail, final NetHandler handler) {
		// Pop-up spans the whole window size and is focusable, so it takes key and touch input
		// while shown.
		StarHomePopupWindow popupWindow = new StarHomePopupWindow(activity, DensityUtils.getWindowWidth(activity), DensityUtils.getWindowHeight(activity));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(null);
		// Initial follow state comes from the same bean whose flag the follow listener reads at
		// tap time.
		popupWindow.setAttention(activity, dramaDetail.getUserFollowed());
		popupWindow.setShareOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareDailog(activity, Constants.SOURCETYPE_STAR, dramaDetail.getId());
			}
		});

		popupWindow.setFollowOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dramaDetail != null) {
					if (dramaDetail.getUserFollowed()) {
						new DialogWithTwoButton(activity, "不再关注" + dramaDetail.getName() + "了么？") {
							@Override
							public void clickYes() {
								NetHomePage.followStarDelete(dramaDetail.getId(), handler);
							}
						}.show();
					} else {
						NetHomePage.followStar(dramaDetail.getId(), handler);
					}
				}
			}
		});

		return popupWindow;
	}

	/**
	 * Adds the schedule page after any pages already in headerList and fills imageViews and the
	 * indicator with the dots.
	 */
	public static void buildScheduleView(final DramaHomeActivity activity, PagerAdapter mPagerAdapter, List<ViewGroup> headerList, List<ImageView> imageViews, List<ScheduleHttpResponseBean> scheduleDatas) {
		LinearLayout mIndicator = (LinearLayout) activity.findViewById(R.id.indicator);
		ViewGroup header = (ViewGroup) View.inflate(activity, R.layout.header_schedule, null);
		headerList.add(header);
		mPagerAdapter.notifyDataSetChanged();
		// One LayoutParams object, 12px square with 12px side margins, is shared by every dot.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12 /* px */, 12 /* px */);
		params.setMargins(12 /* px */, 0, 12 /* px */, 0);
		// One dot per header page present now, the first marked selected, e.g. a basic info page
		// plus this schedule page give two dots.
		for (int i = 0; i < headerList.size(); i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(params);
			imageViews.add(imageView);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.page_indicator_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.page_indicator_unselected);
			}
			mIndicator.addView(imageView);
		}

		// The schedule list lives inside the inflated page, so it is found on header rather than
		// on the activity.
		ListView scheduleListView = (ListView) header.findViewById(R.id.listview);
		scheduleListView.setAdapter(new ScheduleWithStarHomeAdapter(scheduleDatas, activity));
	}
}
