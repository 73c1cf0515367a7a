/*
 * Shows the signed-in user's profile tab and routes each entry on it to its own screen. Basic user
 * info is requested when the view is created and again on every resume, and both requests report
 * to the same handler. On a success message with code 629, the handler stores the bean in tempBean
 * and fills in the counters, badges and name. It then loads the round avatar and builds the
 * blurred header background from that bitmap. Click handling reads tempBean, so the avatar viewer
 * opens only after a response has arrived. Hiding the fragment clears the image memory cache.
 */
package com.dorderex.lookstars.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.AddressManagerActivity;
import com.dorderex.lookstars.activity.HistoryDetailsActivity;
import com.dorderex.lookstars.activity.LoginActivity;
import com.dorderex.lookstars.activity.MyCollectActivity;
import com.dorderex.lookstars.activity.MyCommendActivity;
import com.dorderex.lookstars.activity.MyFocusActivity;
import com.dorderex.lookstars.activity.MyReceivePraiseActivity;
import com.dorderex.lookstars.activity.PersonalHomeActivity;
import com.dorderex.lookstars.activity.SettingActivity;
import com.dorderex.lookstars.activity.ShowOnlyBigPicPopupWindow;
import com.dorderex.lookstars.activity.TipMessageActivity;
import com.dorderex.lookstars.bean.UserBriefBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.util.TextUtil;
import com.dorderex.lookstars.util.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的tab界面
 * 
 */
public class FragmentMine extends Fragment implements View.OnClickListener {
	/**
	 * One request code shared by the praise, comment and message screens, which are all started
	 * for a result.
	 */
	public static final int START_FOR_REQUESTCODE = 100;

	/** 展示大头像 */
	private ImageView imag_user_head;
	private LinearLayout ll_my_address;
	private LinearLayout ll_my_attention;
	private LinearLayout ll_my_collect;
	private LinearLayout ll_my_commend;
	private LinearLayout ll_my_order;
	private LinearLayout ll_my_praise;
	private LinearLayout ll_my_setting;

	/** 头像的模糊背景 */
	private RelativeLayout rl_head_bg;
	/** 评论，话题，关注 */
	private TextView tv_attention, tv_topic, tv_comment;
	/** 获得评论的红色数字 */
	private TextView tv_get_commend_num;
	/** 收到赞的红色数字 */
	private TextView tv_praise_num;
	private TextView tv_user_name;
	/** 消息红点 */
	private ImageView imag_bullention_red_dot;
	private FrameLayout frgl_message;

	/**
	 * Round-avatar display options, built once and reused for every avatar load in this fragment.
	 */
	private DisplayImageOptions circleDisplayOptions = ImageLoader
			.getPortraitOptions();
	/** 保存用户基本信息 */
	private UserBriefBean tempBean;

	/**
	 * Created in onCreateView, which the lifecycle runs before onResume, so the request in
	 * onResume always gets a non-null handler.
	 */
	private NetHandler handler;

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes counts and badges each time the tab comes back to the foreground. On first
		// display this is a second request after the one in onCreateView, and whichever response
		// lands last sets the views.
		NetMine.getUserInfoBasic(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params come from the fragment
		// container rather than from the XML root.
		View view = inflater.inflate(R.layout.fragment_mine, null);
		ScrollView scroll_layout = (ScrollView) view
				.findViewById(R.id.scroll_layout);
		scroll_layout.clearFocus();

		imag_bullention_red_dot = (ImageView) view
				.findViewById(R.id.imag_bullention_red_dot);
		/** 有人赞我红点 */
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
		tv_attention = (TextView) view.findViewById(R.id.tv_attention);
		tv_topic = (TextView) view.findViewById(R.id.tv_topic);
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		frgl_message = (FrameLayout) view.findViewById(R.id.frgl_message);
		imag_user_head = (ImageView) view.findViewById(R.id.imag_user_head);
		imag_user_head.setOnClickListener(this);

		tv_get_commend_num = (TextView) view
				.findViewById(R.id.tv_get_commend_num);
		tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

		ll_my_attention.setOnClickListener(this);
		ll_my_praise.setOnClickListener(this);
		ll_my_commend.setOnClickListener(this);
		ll_my_order.setOnClickListener(this);
		ll_my_address.setOnClickListener(this);
		ll_my_collect.setOnClickListener(this);
		ll_my_setting.setOnClickListener(this);
		frgl_message.setOnClickListener(this);
		rl_head_bg.setOnClickListener(this);

		// The handler is tied to the hosting activity, and only success messages whose what is 629
		// are acted on; all other codes are ignored here.
		handler = new NetHandler(getActivity()) {

			@Override
			public void handleSuccess(Message msg) {
				// 得到用户基本信息
				if (msg.what == 629) {
					UserBriefBean bean = (UserBriefBean) msg.obj;
					// A null payload leaves tempBean and every view as they were, so the last good
					// data stays on screen.
					if (bean != null) {
						tempBean = bean;
						tv_topic.setText("话题 / " + tempBean.getTopicNumber());
						tv_comment.setText("评论 / " + tempBean.getCommentNumber());
						tv_attention.setText("关注 / " + tempBean.getFollowNumber());
						// 收到多少评论红点
						if (tempBean.getToCommentNumber() > 0) {
							tv_get_commend_num.setVisibility(View.VISIBLE);
							// Badge text is capped, so 150 comments show as 99+, while 7 shows as
							// 7.
							if (tempBean.getToCommentNumber() > 99) {
								tv_get_commend_num.setText("99+");
							} else {
								tv_get_commend_num.setText(String
										.valueOf(tempBean.getToCommentNumber()));
							}
						} else {
							// A count of zero or less uses INVISIBLE rather than GONE, so the
							// badge keeps its space and the row layout does not shift.
							tv_get_commend_num.setVisibility(View.INVISIBLE);
						}
						// 收到多少赞的红点
						if (tempBean.getPraiseNumber() > 0) {
							tv_praise_num.setVisibility(View.VISIBLE);
							if (tempBean.getPraiseNumber() > 99) {
								tv_praise_num.setText("99+");
							} else {
								tv_praise_num.setText(String
										.valueOf(tempBean.getPraiseNumber()));
							}
						} else {
							tv_praise_num.setVisibility(View.INVISIBLE);
						}

						tv_user_name.setText(tempBean.getName());

						final UserBriefBean loadBean = tempBean;
						// Decodes the avatar at 68 dp square, converted to pixels for this screen,
						// and styles it with the shared round options.
						ImageLoader.getInstance().displayImage(
								tempBean.getHeadUrl(), imag_user_head,
								DensityUtils.dp2px(getActivity(), 68),
								DensityUtils.dp2px(getActivity(), 68),
								circleDisplayOptions,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String arg0,
											View arg1) {
									}

									@SuppressLint("NewApi")
									@Override
									public void onLoadingComplete(
											String arg0, View arg1,
											Bitmap bitmap) {
										// Reads the head URL of the bean that started this load,
										// even if a newer response has replaced tempBean since.
										String url = loadBean.getHeadUrl();
										// An empty URL, or one containing the fixed file name
										// checked here, gets the plain drawable instead of a
										// blurred copy of the downloaded bitmap.
										if (TextUtil.isNullContent(url)
												|| url.contains("cf5257361cd6b5f9868580274cd99d00默认头像.png")) {
											rl_head_bg
													.setBackgroundResource(R.drawable.icon_my_bg);
										} else {
											// Blurs the loaded bitmap to the full window width and
											// a height of 122 dp in pixels, and uses the result as
											// the header background.
											rl_head_bg.setBackground(UIUtils
													.blurPicture(
															getActivity(),
															bitmap,
															DensityUtils
																	.getWindowWidth(getActivity())
																	,
															DensityUtils
																	.dp2px(getActivity(),
																			122)));
										}
									}

									@Override
									public void onLoadingCancelled(
											String arg0, View arg1) {

									}

									@Override
									public void onLoadingFailed(String arg0,
											View arg1, FailReason arg2) {
										// On a failed load, both the avatar and the header fall
										// back to local drawables, so no earlier user's picture
										// stays visible.
										imag_user_head
												.setImageResource(R.drawable.default_head);
										rl_head_bg
												.setBackgroundResource(R.drawable.icon_my_bg);
									}
								});
					}
				}
			}
		};
		NetMine.getUserInfoBasic(handler);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imag_user_head:
			// The viewer is passed a one-item list with start index 0. Until the first response
			// sets tempBean, tapping the avatar does nothing.
			List<String> tempList = new ArrayList<String>();
			if (tempBean != null) {
				tempList.add(tempBean.getHeadUrl());
				startActivity(ShowOnlyBigPicPopupWindow.getIntent(getActivity(),
						tempList, 0, false));
			}
			break;
		case R.id.rl_head_bg:// 查看个人主页
			// Without a network connection, tapping the header does nothing at all and gives no
			// feedback.
			if (NetWorkUtils.isNetworkAvailable(getActivity())) {
				startActivity(PersonalHomeActivity.getIntent(getActivity(),
						UserInfo.getInstance().getUserId()));
			}
			break;
		case R.id.ll_my_attention:
			startActivity(MyFocusActivity.getIntent(getActivity()));
			break;
		case R.id.ll_my_collect:
			startActivity(MyCollectActivity.getIntent(getActivity()));
			break;
		case R.id.ll_my_praise:
			// Without a network connection, the praise entry opens the login screen instead of the
			// praise list; the comment entry below does the same.
			if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
				startActivity(LoginActivity.getIntent(getActivity()));
			} else {
				Intent intent = MyReceivePraiseActivity.getIntent(getActivity());
				startActivityForResult(intent, START_FOR_REQUESTCODE);
			}
			break;
		case R.id.ll_my_commend:
			if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
				startActivity(LoginActivity.getIntent(getActivity()));
			} else {
				Intent intent = MyCommendActivity.getIntent(getActivity());
				startActivityForResult(intent, START_FOR_REQUESTCODE);
			}
			break;
		case R.id.ll_my_order:
			startActivity(HistoryDetailsActivity.getIntent(getActivity()));
			break;
		case R.id.ll_my_address:
			startActivity(AddressManagerActivity.getIntent(getActivity(),0));
			break;
		case R.id.ll_my_setting:
			startActivity(SettingActivity.getIntent(getActivity()));
			break;
		case R.id.frgl_message:
			// 点击消息，全设为已读
			MyApplication.bullentionReadAll = true;
			// The global read-all flag is set before the message screen starts, so that screen can
			// already see it when it opens.
			Intent intent = TipMessageActivity.getIntent(getActivity());
			startActivityForResult(intent, START_FOR_REQUESTCODE);
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The cache is cleared only on hiding. Showing the tab again does not reload anything,
		// because onResume is not called for hide and show changes.
		if (hidden) {
			// 隐藏的时候清理缓存
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

}
