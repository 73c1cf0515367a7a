/*
 * Shows a replayed live broadcast: title and play-count labels, a web view that loads the replay
 * address from the launch intent, and praise and tag details fetched from the server. onCreate
 * reads the intent extras, builds liveHandler and the base components, then init binds views,
 * loads the page and sends the detail request for sourceId. When the reply arrives, the handler
 * stores liveBean, updates the praise count and icon, may show the activity image, and schedules
 * calculateTagList. That method lays out the tags in the width left beside the praise count. The
 * web view is paused, resumed and destroyed along with the activity.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.bean.v3.TagHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetLive;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.List;

/**
 * 直播回放详情
 */
public class ReplayBroadcastDetailActivity extends
		BroadcastDetailBaseActivityTwo {
	/** 直播主题 */
	private TextView tv_live_broadcast_title;
	/** 直播播放次数 */
	private TextView tv_live_broadcast_count;
	/** 网页 */
	private WebView mWebView;
	/** 网页播放地址 */
	private String mLiveUrl;
	private String mLiveTitle;
	private String mLivePalyCount;// 播放次数

	/**
	 * Builds the launch intent; onCreate here reads only the star id, title, source id and live
	 * url keys, so the keys must match those reads exactly.
	 */
	public static Intent getIntent(Context context, String mSourceId, String starId,
			String starName, String mLiveTitle, String mPraiseNum,
			String iconUrl, String mLiveTime, String mLiveImgUrl, String mLiveUrl) {
		Intent intent = new Intent(context, ReplayBroadcastDetailActivity.class);

		intent.putExtra("action_source_id", mSourceId);
		intent.putExtra("activity_live_star_id", starId);
		intent.putExtra("activity_live_star_name", starName);

		intent.putExtra("activity_live_title", mLiveTitle);
		intent.putExtra("activity_live_praise_num", mPraiseNum);
		intent.putExtra("activity_live_star_head_url", iconUrl);
		intent.putExtra("activity_live_time", mLiveTime);
		intent.putExtra("activity_live_image_url", mLiveImgUrl);

		intent.putExtra("action_live_url", mLiveUrl);
		return intent;
	}

	/** 设置网页 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(WebView webView) {
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setPluginState(WebSettings.PluginState.ON);

		setting.setUseWideViewPort(false);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setAllowFileAccess(true);
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setBuiltInZoomControls(false);
		setting.setSupportMultipleWindows(true);

		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Returning true consumes every long press, so the web view's default long-press handling
		// never runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	@Override
	protected void calculateTagList() {
		// The 500 ms delay lets the views be laid out first, because the width sum below uses
		// measured widths, which are still zero before layout.
		live_tv_praise_count.postDelayed(new Runnable() {

			@Override
			public void run() {
				List<TagHttpResponseBean> beans = liveBean
						.getTagList();

				ViewGroup tvfl = (ViewGroup) live_tv_praise_count.getParent();// tag的容器_flowLayout(有边框)
				View viewLayou = findViewById(R.id.laycontent_live_content);// tag的容器_linearLayout(无边框)
				ViewGroup.MarginLayoutParams laypPraise = (ViewGroup.MarginLayoutParams) live_tv_praise_count
						.getLayoutParams();// 点赞数的布局参数

				MethodUtils.myLog("calculateTagList", "live_tv_praise_count.getMeasuredWidth() = "
						+ live_tv_praise_count.getMeasuredWidth());

				// Width for the tags: parent width minus the praise count's width, its margins and
				// the content padding; e.g. 720 - 120 - 10 - 10 - 10 - 10 - 16 - 16 = 528 px.
				int tagContainerW = tvfl.getMeasuredWidth()
						- live_tv_praise_count.getMeasuredWidth()// 父亲宽度 -
																// 点赞数的宽度
						- laypPraise.leftMargin// 左margin
						- laypPraise.rightMargin// 右margin
						- laypPraise.leftMargin// 左margin
						- laypPraise.rightMargin// 右margin
						- viewLayou.getPaddingLeft()// 左padding
						- viewLayou.getPaddingRight();// 右padding

				ItemBuilder.buildTagFlowLayout(beans, layout_taglist,
						2, mContext, tagContainerW,
						R.drawable.icon_praise_red);
			}
		}, 500);
	}

	/** 初始化数据 */
	@SuppressLint("NewApi")
	public void init() {
		// Must run after setContentView and the extras are read, since it shows mLiveTitle and
		// loads mLiveUrl.
		tv_live_broadcast_title = (TextView) findViewById(R.id.tv_live_broadcast_title);
		tv_live_broadcast_count = (TextView) findViewById(R.id.tv_live_broadcast_count);
		tv_live_broadcast_title
				.setText(mLiveTitle);
		img_live_broadcast_head_icon = (ImageView) findViewById(R.id.img_live_broadcast_head_icon);
		ivBack = (ImageView) findViewById(R.id.live_tv_top_back);
		ivBack.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webview_play_live);
		setWebView(mWebView);
		// With no replay address the web view stays blank, but the detail request below is still
		// sent.
		if (!TextUtils.isEmpty(mLiveUrl)) {
			mWebView.loadUrl(mLiveUrl);

		}
		tv_live_broadcast_count.setText(mLivePalyCount);
		// The reply goes to liveHandler, which initHandler must already have created.
		NetLive.getLiveDetail(liveHandler, String.valueOf(sourceId));
	}

	@Override
	public void initHandler() {
		liveHandler = new NetHandler(this) {

			@Override
			public void handleSuccess(Message msg) {
				// The base class processes the shared reply data first; then this page's own views
				// are filled for the live-detail request.
				handleSucessForBaseData(msg);
				switch (msg.what) {
				case RequestThread.liveDetail:
					liveBean = (LiveHttpResponseBean) msg.obj;
					if (liveBean != null) {
						mPraiseNum = String.valueOf(liveBean
								.getPraiseNumber());

						if (liveBean.isUserPraised()) {
							// setCompoundDrawables uses the drawable's own bounds, so they are set
							// to its minimum size first or the icon may not be drawn.
							praiseLeftDrawable.setBounds(0, 0,
									praiseLeftDrawable.getMinimumWidth(),
									praiseLeftDrawable.getMinimumHeight());
							live_tv_praise_count.setCompoundDrawables(
									praiseLeftDrawable, null, null, null);
						}

						live_tv_praise_count.setText(mPraiseNum);

						// Only a flag of 1 shows the activity image; with an empty picture URL the
						// view is shown but nothing is loaded into it.
						if (liveBean.getLiveActivityFlag() == 1) {
							video_detail_bottomimg_activity
									.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(liveBean
									.getLiveActivityPicUrl())) {
								LKXImageLoader.getInstance().displayImage(
										liveBean.getLiveActivityPicUrl(),
										video_detail_bottomimg_activity,
										DensityUtils.sp2px(mContext, 40),
										DensityUtils.sp2px(mContext, 40),
										circleDisplayOptionDefault);
							}
						}
						// Called only after liveBean is set, because the delayed task reads its
						// tag list.
						calculateTagList();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void handleError(Message msg) {
				// Errors and failures are both passed to the same base handling.
				handleFailSelf(msg);
			}

			@Override
			public void handleFail(Message msg) {
				handleFailSelf(msg);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_broadcast_detail_gj);
		rootView = findViewById(R.id.left_main_layout);
		rootView.addOnLayoutChangeListener(this);
		mStarId = getIntent().getStringExtra(
				"activity_live_star_id");
		mLiveTitle = getIntent().getStringExtra("activity_live_title");
		// Throws NumberFormatException if the source id extra is missing or not a whole number, so
		// every launch must supply it as digits.
		sourceId = Long.parseLong(getIntent().getStringExtra(
				"action_source_id"));
		mLiveUrl = getIntent().getStringExtra("action_live_url");

		mContext = this;
		mSourceType = 9;
		// Order matters: the handler must exist before init sends the detail request.
		initHandler();
		initBaseComponent();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mWebView is null if onCreate failed before init ran.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Relies on init having assigned mWebView during onCreate.
		mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}
}
