/*
 * Shows the current user's profile page: the name, the topic, comment and follow counts, two badge
 * counts, the portrait, and a header background derived from the portrait. Every onResume sends
 * NetMine.getUserInfoBasic through myHandler. Its handleSuccess fills in the views and keeps the
 * reply in tempBean for later clicks. After the portrait loads, the header background is set to
 * either a plain drawable or a blurred copy of the loaded bitmap. onClick sends each row to its
 * own activity, and three of them are started for a result under START_FOR_REQUESTCODE.
 */
package com.torvidor.laikanxing.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.AddressManagerActivity;
import com.torvidor.laikanxing.activity.HistoryDetailsActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.MyCollectActivity;
import com.torvidor.laikanxing.activity.MyCommendActivity;
import com.torvidor.laikanxing.activity.MyFocusActivity;
import com.torvidor.laikanxing.activity.MyReceivePraiseActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.TipMessageActivity;
import com.torvidor.laikanxing.activity.v3.SettingActivity;
import com.torvidor.laikanxing.bean.UserBriefBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.fragment.base.LKXFragment;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentMine extends LKXFragment implements View.OnClickListener {

	private LinearLayout ll_my_attention, ll_my_praise, ll_my_order,
			ll_my_address, ll_my_commend, ll_my_setting, ll_my_collect;
	private NetHandler myHandler;
	TextView tv_get_commend_num, tv_praise_num, tv_user_name, tv_topic,
			tv_comment, tv_attention;
	ImageView imag_user_head;
	RelativeLayout rl_head_bg;
	/**
	 * Holds the latest user info reply and stays null until the first one arrives, so a portrait
	 * tap before then does nothing.
	 */
	UserBriefBean tempBean;
	private FrameLayout frgl_message;

	/**
	 * Request code shared by the message, praise and comment screens, so the code alone does not
	 * tell their results apart.
	 */
	public final static int START_FOR_REQUESTCODE = 100;

	/**
	 * Display options for the portrait load in handleSuccess.
	 */
	DisplayImageOptions circleDisplayOptions = LKXImageLoader.getPortraitOptions();

	@Override
	protected void initEmptyView() {
	}

	@Override
	protected void initListeners() {
		imag_user_head.setOnClickListener(this);
		ll_my_attention.setOnClickListener(this);
		ll_my_praise.setOnClickListener(this);
		ll_my_commend.setOnClickListener(this);
		ll_my_order.setOnClickListener(this);
		ll_my_address.setOnClickListener(this);
		ll_my_collect.setOnClickListener(this);
		ll_my_setting.setOnClickListener(this);
		frgl_message.setOnClickListener(this);
		rl_head_bg.setOnClickListener(this);
	}

	@Override
	protected View initViews() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragmentmine, null);
		ScrollView scrollViewHome = (ScrollView) view
				.findViewById(R.id.scrollview_home);
		scrollViewHome.clearFocus();

		tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
		ll_my_attention = (LinearLayout) view
				.findViewById(R.id.ll_my_attention);
		ll_my_collect = (LinearLayout) view.findViewById(R.id.ll_my_collect);
		ll_my_praise = (LinearLayout) view.findViewById(R.id.ll_my_praise);
		ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order);
		ll_my_address = (LinearLayout) view.findViewById(R.id.ll_my_address);
		ll_my_setting = (LinearLayout) view.findViewById(R.id.ll_my_setting);
		rl_head_bg = (RelativeLayout) view.findViewById(R.id.rl_head_bg);
		ll_my_commend = (LinearLayout) view.findViewById(R.id.ll_my_commend);

		tv_attention = (TextView) view.findViewById(R.id.attention);
		tv_topic = (TextView) view.findViewById(R.id.text_topic);
		tv_comment = (TextView) view.findViewById(R.id.text_comment);
		frgl_message = (FrameLayout) view.findViewById(R.id.frgl_message);

		imag_user_head = (ImageView) view.findViewById(R.id.imag_user_head);
		tv_get_commend_num = (TextView) view
				.findViewById(R.id.tv_get_commend_num);
		tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);

		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

		// Handles only userInfoBasic replies; any other msg.what is ignored.
		myHandler = new NetHandler(getActivity()) {
			@Override
			public void handleSuccess(Message msg) {
				// basic user info loaded
				if (msg.what == RequestThread.userInfoBasic) {
					UserBriefBean bean = (UserBriefBean) msg.obj;
					if (bean != null) {
						tempBean = bean;
						// Each label is a fixed prefix followed by the count, so a topic number of
						// 12 shows as "话题 / 12".
						tv_topic.setText("话题 / " + tempBean.getTopicNumber());
						tv_comment.setText("评论 / "
								+ tempBean.getCommentNumber());
						tv_attention.setText("关注 / "
								+ tempBean.getFollowNumber());

						// A count above 99 is shown as "99+", so 150 becomes "99+".
						// Zero or less hides the badge.
						if (tempBean.getToCommentNumber() > 0) {
							tv_get_commend_num.setVisibility(View.VISIBLE);
							if (tempBean.getToCommentNumber() > 99) {
								tv_get_commend_num.setText("99+");
							} else {
								tv_get_commend_num.setText(String.valueOf(tempBean
										.getToCommentNumber()));
							}
						} else {
							// INVISIBLE, not GONE, so the badge keeps its space in the layout.
							tv_get_commend_num.setVisibility(View.INVISIBLE);
						}

						if (tempBean.getPraiseNumber() > 0) {
							tv_praise_num.setVisibility(View.VISIBLE);
							if (tempBean.getPraiseNumber() > 99) {
								tv_praise_num.setText("99+");
							} else {
								tv_praise_num.setText(String.valueOf(tempBean
										.getPraiseNumber()));
							}
						} else {
							tv_praise_num.setVisibility(View.INVISIBLE);
						}

						tv_user_name.setText(tempBean.getName());

						// An anonymous listener can capture only a final local, so the current
						// bean is copied here.
						final UserBriefBean loadBean = tempBean;
						// Loads the portrait into a 68dp square; the listener then picks the
						// header background from the result.
						LKXImageLoader.getInstance().displayImage(tempBean.getHeadUrl(),
								imag_user_head, DensityUtils.dp2px(getActivity(), 68),
								DensityUtils.dp2px(getActivity(), 68), circleDisplayOptions,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										// When the load fails, both the portrait and the header
										// fall back to fixed drawables.
										imag_user_head
												.setImageResource(R.drawable.default_background_small);
										rl_head_bg
												.setBackgroundResource(R.drawable.head_pic_conner);
									}

									// setBackground below needs API 16, and the lint warning is
									// suppressed here instead of branching on the version.
									@SuppressLint("NewApi")
									@Override
									public void onLoadingComplete(
											String imageUri,
											View view,
											Bitmap loadedImage) {
										// This reads the bean that started this load, even if a
										// newer 629 reply has replaced tempBean since.
										String headUrl = loadBean.getHeadUrl();
										// the default portrait gets the plain background instead of a blurred one
										if (TextUtil.isNullContent(headUrl)
												|| headUrl.contains("cf5257361cd6b5f9868580274cd99d00默认头像.png")) {
											rl_head_bg
													.setBackgroundResource(R.drawable.head_pic_conner);
										} else {
											// The blur is sized to the full window width and 122dp
											// high, so a 1080px-wide screen gives a 1080px-wide
											// background.
											rl_head_bg
													.setBackground(UIUtils.blurPicture(
															getActivity(),
															loadedImage,
															DensityUtils.getWindowWidth(getActivity()),
															DensityUtils.dp2px(getActivity(), 122)));
										}
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}

								});
					}

				}
			}

		};

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imag_user_head:
			List<String> picList = new ArrayList<String>();
			// The viewer opens with a one-item list at index 0, and only after user info has
			// loaded.
			if (tempBean != null) {
				picList.add(tempBean.getHeadUrl());
				Intent intentBigPic = ShowOnlyBigPicPopupWindow.getIntent(
						getActivity(), picList, 0, false);
				startActivity(intentBigPic);
			}
			break;
		case R.id.rl_head_bg:
			// Opens the user's own home page, using the id from UserInfoBean, and only when a
			// network is available.
			if (NetWorkUtils.isNetworkAvailable(getActivity())) {
				startActivity(PersonalHomeActivity
						.getIntent(
								getActivity(),
								UserInfoBean.getInstance()
										.getUserId()));
			}
			break;
		case R.id.ll_my_attention:
			startActivity(MyFocusActivity.getIntent(getActivity()));
			break;

		case R.id.ll_my_collect:
			startActivity(MyCollectActivity.getIntent(getActivity()));
			break;

		case R.id.frgl_message:
			// Sets an app-wide flag held in MyApplication before the message screen opens.
			MyApplication.bullentionReadAll = true;
			startActivityForResult(
					TipMessageActivity.getIntent(getActivity()), START_FOR_REQUESTCODE);
			break;

		case R.id.ll_my_praise:
			if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
				startActivity(LoginActivity.getIntent(getActivity()));
			} else {
				startActivityForResult(MyReceivePraiseActivity
						.getIntent(getActivity()), START_FOR_REQUESTCODE);
			}
			break;
		case R.id.ll_my_commend:
			if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
				startActivity(LoginActivity.getIntent(getActivity()));
			} else {
				startActivityForResult(
						MyCommendActivity.getIntent(getActivity()),
						START_FOR_REQUESTCODE);
			}
			break;
		case R.id.ll_my_order:
			startActivity(HistoryDetailsActivity.getIntent(getActivity()));
			break;
		case R.id.ll_my_address:
			startActivity(AddressManagerActivity.getIntent(getActivity(), 0,
					AddressManagerActivity.OPERATION_DELETE));
			break;
		case R.id.ll_my_setting:
			startActivity(SettingActivity.getIntent(getActivity()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Clears the image memory cache whenever this page is hidden, as the live page also
			// does.
			LKXImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * Left empty because loading happens in onResume instead.
	 */
	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so the counts and badges update after returning from any
		// screen opened here.
		NetMine.getUserInfoBasic(myHandler);
	}

}
