package com.dorderex.lookstars.activity.personalhome.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.MyInformationActivity;
import com.dorderex.lookstars.activity.PersonalHomeActivity;
import com.dorderex.lookstars.bean.UserHomeHttpResponseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.util.UIUtils;
import com.dorderex.lookstars.widget.LKXCircleBitmapDisplayer;
import com.dorderex.lookstars.widget.PullLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Fills the header of the personal home screen from a user-home response. The avatar URL is loaded
 * twice: once into the background view, where the loaded bitmap is replaced by a blurred copy, and
 * once into the portrait view as a circular drawable. The user name is set as text. A separate
 * method shows the edit button only when the viewed user id equals the logged-in user's id.
 */
public class PersonalHomeTopViewUtil {
	/**
	 * 显示个人主页刷新的用户头像和用户名称
	 * @param activity
	 * @param bean
	 */
	public static void showUserInfo(final PersonalHomeActivity activity, final PullLayout pullLayout, UserHomeHttpResponseBean bean) {
		ImageView show_portrait_personalhome =  (ImageView) activity.findViewById(R.id.show_portrait_personalhome);
		TextView show_username_personalhome = (TextView) activity.findViewById(R.id.show_username_personalhome);
		
		//加载用户头像
		final String headUrl = bean.getHeadUrl();
		DisplayImageOptions circleDisplayOptions = ImageLoader.getPortraitOptions();
		//当用户头像不是默认图片时，加载背景的时候，需要把图片加载2次
		if (!headUrl.contains("cf5257361cd6b5f9868580274cd99d00\u9ed8\u8ba4\u5934\u50cf"))
		ImageLoader.getInstance().displayImage(bean.getHeadUrl(),
				activity.getTopViewBgImage(), DensityUtils.dp2px(activity,50),
				DensityUtils.dp2px(activity,50), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						// 获取模糊图片，并加载成背景
						activity.getTopViewBgImage().setImageDrawable(
								UIUtils.blurPicture(activity, arg2, 
									DensityUtils.getWindowWidth(activity), DensityUtils.dp2px(activity, 200)));
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
		ImageLoader.getInstance().displayImage(bean.getHeadUrl(), show_portrait_personalhome, 
				DensityUtils.sp2px(activity, 72), 
				DensityUtils.sp2px(activity, 72), circleDisplayOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Only a non-null bitmap replaces the view content, wrapped in the circular
				// drawable with the item_line color.
				if (loadedImage != null) {
					((ImageView) view)
							.setImageDrawable(new LKXCircleBitmapDisplayer.CircleDrawable(loadedImage,
									activity.getResources().getColor(R.color.item_line), 8));
				}
			}
		});
		//加载用户名称
		show_username_personalhome.setText(bean.getName());
	}
	/**
	 * 点击编辑用户资料
	 * @param activity
	 */
	public static void clickEditUserInfo(final PersonalHomeActivity activity, StringBuilder userId) {
		ImageView click_edit_personalhome = (ImageView) activity.findViewById(R.id.click_edit_personalhome);
		//只有当前登录用户和个人主页用户相同，能显示编辑按钮
		if (UserInfo.getInstance().getUserId().equals(userId.toString())) {
			click_edit_personalhome.setVisibility(View.VISIBLE);
			click_edit_personalhome.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Even when the button is visible, a click opens the profile editor only while
					// MyApplication.isLogin is true.
					if (MyApplication.isLogin) {
						Intent intent = new Intent(activity, MyInformationActivity.class);
						activity.startActivity(intent);
					}
				}
				
			});
		} else {
			// Hidden on other users' pages, where no click listener is set.
			click_edit_personalhome.setVisibility(View.GONE);
		}
	}
	
}
