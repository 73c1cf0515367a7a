/*
 * Fills in the personal home header from the activity's own views, so the layout must be set
 * before these methods run. An edit button is shown only when the viewed user id equals the stored
 * user's, and a tap opens the information screen for a result only while logged in. The head URL
 * is loaded into a circular avatar and, unless it contains a fixed marker, also into the top
 * background, where the loaded bitmap is then swapped for a blurred copy. updateUserHeadImage
 * repeats only the avatar step, taking the URL from the stored user instead of a response bean.
 */
package com.torvidor.laikanxing.activity.personalhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.MyInformationActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.bean.UserHomeHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.imageloader.LKXCircleBitmapDisplayer.CircleDrawable;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.PersonHomeMyOnClickListener;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.PullLayout;

public class PersonalHomeTopViewBuilder {
	public static void buildEditUserInfoView(final PersonalHomeActivity activity, final StringBuilder userId) {
		final ImageView editView = (ImageView) activity.findViewById(R.id.topview_person_home_edit);
		// Compares against the text of userId at call time; for another user's page the button is
		// hidden and gets no listener.
		if (UserInfoBean.getInstance().getUserId().equals(userId.toString())) {
			editView.setVisibility(View.VISIBLE);
			editView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (MyApplication.isLogin) {
						// The result comes back to the activity under request code 100.
						activity.startActivityForResult(new Intent(activity, MyInformationActivity.class), 100);
					}
				}
			});
		} else {
			editView.setVisibility(View.GONE);
		}
	}

	public static void buildUserInfoView(final PersonalHomeActivity activity, final PullLayout pullLayout, final UserHomeHttpResponseBean userHomeHttpResponseBean) {
		final ImageView userHead = (ImageView) activity.findViewById(R.id.topview_person_home_image_head);
		final TextView userName = (TextView) activity.findViewById(R.id.topview_person_home_text_username);

		final String headImageAddress = userHomeHttpResponseBean.getHeadUrl();
		final DisplayImageOptions portraitOptions = LKXImageLoader.getPortraitOptions();
		// When the URL contains this fixed marker the blurred background is skipped, but the
		// avatar below is still loaded.
		if (!headImageAddress.contains("cf5257361cd6b5f9868580274cd99d00\u9ed8\u8ba4\u5934\u50cf")) {
			// Loads at a 50dp target with no display options; only on completion is the drawable
			// replaced by a blurred copy sized window width by 200dp, so a failed or cancelled
			// load leaves whatever the loader showed.
			LKXImageLoader.getInstance().displayImage(userHomeHttpResponseBean.getHeadUrl(), activity.getTopViewBgImage(), DensityUtils.dp2px(activity, 50.0f),
					DensityUtils.dp2px(activity, 50.0f), new ImageLoadingListener() {
						@Override
						public void onLoadingCancelled(final String imageUri, final View view) {
						}

						@Override
						public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
							activity.getTopViewBgImage().setImageDrawable(UIUtils.blurPicture(activity, loadedImage, DensityUtils.getWindowWidth(activity), DensityUtils.dp2px(activity, 200.0f)));// 当图片加载完成后，进行毛玻璃化，设置为背景
						}

						@Override
						public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
						}

						@Override
						public void onLoadingStarted(final String imageUri, final View view) {
						}
					});
		}
		// Avatar is requested at 72sp square with the portrait options; on success the loader's
		// plain bitmap is replaced by a CircleDrawable built with the baise color and 8.0f, and a
		// null bitmap leaves it as the loader set it.
		LKXImageLoader.getInstance().displayImage(userHomeHttpResponseBean.getHeadUrl(), userHead, DensityUtils.sp2px(activity, 72.0f), DensityUtils.sp2px(activity, 72.0f),
				portraitOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
						if (loadedImage != null) {
							final ImageView imageView = (ImageView) view;
							final CircleDrawable circleDrawable = new CircleDrawable(loadedImage, activity.getResources().getColor(R.color.baise), 8.0f);
							imageView.setImageDrawable(circleDrawable);// 得到带圆角的图片
						}
					}
				});
		userName.setText(userHomeHttpResponseBean.getName());
		// The background click listener gets the whole response bean, not just the URL.
		activity.getTopViewBgImage().setOnClickListener(new PersonHomeMyOnClickListener(activity, userHomeHttpResponseBean));
	}

	// 更新个人头像
	public static void updateUserHeadImage(final PersonalHomeActivity activity) {
		// Same avatar load and circle step as buildUserInfoView, but the background image and name
		// are left untouched.
		final ImageView userHead = (ImageView) activity.findViewById(R.id.topview_person_home_image_head);
		final DisplayImageOptions portraitOptions = LKXImageLoader.getPortraitOptions();
		LKXImageLoader.getInstance().displayImage(UserInfoBean.getInstance().getHeadUrl(), userHead, DensityUtils.sp2px(activity, 72.0f), DensityUtils.sp2px(activity, 72.0f),
				portraitOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
						if (loadedImage != null) {
							final ImageView imageView = (ImageView) view;
							final CircleDrawable circleDrawable = new CircleDrawable(loadedImage, activity.getResources().getColor(R.color.baise), 8.0f);
							imageView.setImageDrawable(circleDrawable);// 得到带圆角的图片
						}
					}
				});
	}
}
