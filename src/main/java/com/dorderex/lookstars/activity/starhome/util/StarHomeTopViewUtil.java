/*
 * Fills the top pager of the star home page. showTopViewPage1 adds the profile page, loads the
 * cover image into the activity's header, sets a blurred copy once it loads and wires the follow
 * button. showTopViewPage2 adds the schedule page plus one indicator dot per page, and
 * initOperationPopWindow builds the follow/share popup. The pages go into the caller's shared
 * list, and each add is followed by notifyDataSetChanged so the adapter sees it. The dot count
 * depends on how many pages exist when page 2 is added. Follow and unfollow results come back
 * through the given NetHandler.
 */
package com.dorderex.lookstars.activity.starhome.util;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.adapter.ScheduleWithStarHomeAdapter;
import com.dorderex.lookstars.bean.ScheduleHttpResponseBean;
import com.dorderex.lookstars.bean.StarBriefHttpResponseBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.util.ShareSDKUtils;
import com.dorderex.lookstars.util.UIUtils;
import com.dorderex.lookstars.widget.PullLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class StarHomeTopViewUtil {
	/**
	 * The page is added even when bean is null, but then nothing is filled in and null is
	 * returned. Callers must null-check the returned follow button.
	 */
	public static ImageView showTopViewPage1(final StarHomeActivity activity, PullLayout pullLayout,PagerAdapter pageadapter, 
			final StarBriefHttpResponseBean bean,List<ViewGroup> pages, final NetHandler handler){
		ImageView click_attention_starhome = null;
		ViewGroup page1 = (ViewGroup) View.inflate(activity, R.layout.pager1_viewpager_starhome, null);
		pages.add(page1);
		pageadapter.notifyDataSetChanged();
		if (bean != null) {
			TextView show_starname_starhome = (TextView) page1.findViewById(R.id.show_starname_starhome);
			TextView show_introduce_starhome = (TextView) page1.findViewById(R.id.show_introduce_starhome);
			click_attention_starhome = (ImageView) page1.findViewById(R.id.click_attention_starhome);

			show_starname_starhome.setText(bean.getName() );
			show_introduce_starhome.setText(bean.getIntroduction());
			if(bean.getUserFollowed()){
				click_attention_starhome.setImageResource(R.drawable.selector_attention);
			}else{
				click_attention_starhome.setImageResource(R.drawable.selector_noattention);
			}
			String url = bean.getCoverUrl();
			// A null or empty cover URL falls back to the head image. The target size is the
			// window width by the window height times getTopViewRate(). For example, 1920 × 0.4
			// gives 768px, truncated by the int cast.
			ImageLoader.getInstance().displayImage(
					(url == null || url.length() == 0) ? bean.getHeadUrl() : url, activity.getTopImageView(), DensityUtils.getWindowWidth(activity),(int) (DensityUtils.getWindowHeight(activity) * activity.getTopViewRate()), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Only a completed load sets the blurred backdrop. A failed or cancelled load
					// leaves the backdrop unchanged.
					activity.setTopViewBlurDrawable(UIUtils.blurPicture(activity, loadedImage,activity.getMinTopViewHeight()));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});

			click_attention_starhome.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The direction comes from bean's followed flag at click time. This listener
					// does not change that flag itself.
					if (!bean.getUserFollowed()) {
						NetHomePage.followStar(bean.getId(), handler);
					} else {
						NetHomePage.followStarDelete(bean.getId(), handler);
					}
				}
			});
		}
		return click_attention_starhome;
	}

	public static void showTopViewPage2(StarHomeActivity activity,PagerAdapter pageadapter,List<ViewGroup> pages,List<ImageView> pots, List<ScheduleHttpResponseBean> scheduleList){
		LinearLayout layout= (LinearLayout) activity.findViewById(R.id.layout);
		ViewGroup page2 = (ViewGroup) View.inflate(activity, R.layout.pager2_viewpager_starhome, null);
		pages.add(page2);
		pageadapter.notifyDataSetChanged();

		//添加小点
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12,12);//设置宽，高
		params.setMargins(12,0,12,0);//设置边距
		// One dot is made for each page in pages, e.g. two after page 1 and page 2. The first dot
		// gets banner1 and the rest get banner2. Dots are appended to pots and layout on every
		// call, so a second call adds a second set.
		for(int i=0;i<pages.size();i++){
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(params);
			pots.add(imageView);
			if(i==0){
				imageView.setBackgroundResource(R.drawable.banner1);
			}else{
				imageView.setBackgroundResource(R.drawable.banner2);
			}
			layout.addView(imageView);
		}

		ListView show_triplist_starhome = (ListView) page2.findViewById(R.id.show_triplist_starhome);
		ScheduleWithStarHomeAdapter scheduleWithStarHomeAdapter = new ScheduleWithStarHomeAdapter(scheduleList, activity);
		show_triplist_starhome.setAdapter(scheduleWithStarHomeAdapter);
	}

	public static StarHomePopupWindow initOperationPopWindow(
			final StarHomeActivity activity,
			final StarBriefHttpResponseBean bean, final NetHandler mHandler) {
		// The popup covers the whole window, takes focus and has no background drawable.
		StarHomePopupWindow mPopup = new StarHomePopupWindow(activity,
				DensityUtils.getWindowWidth(activity),
				DensityUtils.getWindowHeight(activity));
		mPopup.setFocusable(true);
		mPopup.setTouchable(true);
		mPopup.setOutsideTouchable(false);
		mPopup.setBackgroundDrawable(null);
		// bean is read here without a null check, so it must be non-null when this method is
		// called.
		mPopup.setAttention(activity, bean.getUserFollowed());

		mPopup.setShareOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareDailog(activity, 13, bean.getId());
			}
		});

		mPopup.setFollowOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					// Same toggle as the header button: if the star is already followed this sends
					// the delete request, otherwise the follow request. Both answer through
					// mHandler.
					if (bean.getUserFollowed()) {
						NetHomePage.followStarDelete(bean.getId(), mHandler);
					} else {
						NetHomePage.followStar(bean.getId(), mHandler);
					}
				}
			}
		});
		return mPopup;
	}
}
