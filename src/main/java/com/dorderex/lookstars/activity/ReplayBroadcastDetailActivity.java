/*
 * Shows a recorded live broadcast. The star's name, title and round avatar come from the launch
 * extras, and the replay URL is loaded into a WebView. The live detail is then fetched by source
 * id. onCreate copies the extras into this class and into the base class fields, builds
 * liveHandler, lets the base class set up its views, then calls init, which fires the request.
 * Replies arrive on liveHandler, which passes every message to the base handling first. It then
 * updates the praise count for the detail reply, or scrolls the comment list for the comment
 * reply.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.LiveBean;
import com.dorderex.lookstars.bean.LiveCommentInfoBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetLive;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.util.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/*
 * @explain 直播回放详情
 */
public class ReplayBroadcastDetailActivity extends BroadcastDetailBaseActivity {
	/**
	 * 直播数信息
	 */
	private TextView tv_live_broadcast_name, tv_live_broadcast_title, tv_live_broadcast_count;
	/**
	 * 头像
	 */
	private String mHeadUrl;
	/**
	 * 明星姓名与主题
	 */
	private String mLiveStarName, mLiveTitle;

	/**
	 * 播放的次数
	 */
	private String mLivePalyCount;

	/**
	 * 直播地址
	 */
	private String mLiveUrl;

	private DisplayImageOptions circleDisplayOption = ImageLoader.getCircleOptions();
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_replay_broadcast_detail);
		super.mPraiseNum = getIntent().getStringExtra("activity_live_praise_num");
		super.mStarId = getIntent().getStringExtra("activity_live_star_id");
		this.mLiveStarName = getIntent().getStringExtra("activity_live_star_name");
		this.mLiveTitle = getIntent().getStringExtra("activity_live_title");
		// The source id extra must be a decimal number string, as getIntent puts it; a missing or
		// non-numeric value makes parseLong throw and the activity fails to start.
		super.sourceId = Long.parseLong(getIntent().getStringExtra("action_source_id"));
		this.mHeadUrl = getIntent().getStringExtra("activity_live_star_head_url");
		this.mLiveUrl = getIntent().getStringExtra("action_live_url");
		super.mContext = this;
		super.mSourceType = 9;
		// liveHandler has to exist before init runs, because init hands it to the detail request.
		initHandler();
		super.initBaseComponent();
		init();
	}

	@Override
	public void initHandler() {
		liveHandler = new NetHandler(this) {

			@Override
			public void handleSuccess(Message msg) {
				handleSucessForBaseData(msg);
				// 608：直播详情
				if (msg.what == 608) {
					liveBean = (LiveBean) msg.obj;
					if (liveBean != null) {
						// The count from the server replaces the one passed in the launch extras.
						mPraiseNum = String.valueOf(liveBean.getPraiseNumber());
						if (liveBean.isUserPraised()) {
							// setCompoundDrawables draws with the drawable's own bounds, so they
							// are set to its intrinsic size first; without this the liked icon
							// would have empty bounds and not show.
							praiseLeftDrawable.setBounds(0, 0, praiseLeftDrawable.getMinimumWidth(), praiseLeftDrawable.getMinimumHeight());
							live_tv_praise_count.setCompoundDrawables(praiseLeftDrawable, null, null, null);
						}
						live_tv_praise_count.setText(mPraiseNum);
					}
				// 630：按时间获取评论
				} else if (msg.what == 630) {
					LiveCommentInfoBean result = (LiveCommentInfoBean) msg.obj;
					if (result.getCommentList() != null && result.getCommentList().size() != 0) {
						if (UIUtils.isPortraitScreen(mContext)) {
							// Jumps to the last adapter row, the newest comment, only in portrait
							// and only when the reply carried at least one comment.
							commentLv.setSelection(commentLv.getAdapter().getCount() - 1);
						}
					}
				}
			}
		};
	}

	@SuppressLint("NewApi")
	public void init() {

		this.tv_live_broadcast_name = (TextView) findViewById(R.id.tv_live_broadcast_name);
		this.tv_live_broadcast_title = (TextView) findViewById(R.id.tv_live_broadcast_title);
		this.tv_live_broadcast_count = (TextView) findViewById(R.id.tv_live_broadcast_count);

		tv_live_broadcast_name.setText(mLiveStarName);
		tv_live_broadcast_title.setText(mLiveTitle);
		this.img_live_broadcast_head_icon = (ImageView) findViewById(R.id.img_live_broadcast_head_icon);

		this.img_live_broadcast_head_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 详情尚未加载时不跳转
				if (liveBean == null) {
					return;
				}
				// Uses the star id from the fetched detail rather than the mStarId extra.
				mContext.startActivity(StarHomeActivity.getIntent(mContext, liveBean.getStarId()));
			}
		});

		ImageLoader.getInstance().displayImage(mHeadUrl, img_live_broadcast_head_icon, circleDisplayOption);
		mWebView = (WebView) findViewById(R.id.layout_player);
		setWebView(mWebView);
		// An empty or missing URL leaves the WebView blank; the detail request below still runs.
		if (!TextUtils.isEmpty(mLiveUrl)) {
			mWebView.loadUrl(mLiveUrl);
		}
		tv_live_broadcast_count.setText(mLivePalyCount);
		// The reply comes back on liveHandler with what 608.
		NetLive.getLiveDetail(liveHandler, String.valueOf(sourceId));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(WebView mWebView) {
		// These settings are applied before init loads the URL, so the page starts with JavaScript
		// and plugins on and is scaled to the view width.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		/** 更大的是否屏幕设置，让网页完整显示 */
		webSettings.setUseWideViewPort(true);
		// 是否允许js弹出窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许文件访问
		webSettings.setAllowFileAccess(true);
		// 默认解码
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 缩小内容以适应屏幕宽度
		webSettings.setLoadWithOverviewMode(true);
		// 不显示缩放控件
		webSettings.setBuiltInZoomControls(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Releases the WebView's native resources; the null check covers an activity destroyed
			// before init assigned it.
			mWebView.destroy();
		}
	}

	/**
	 * The extra keys must stay in step with those read in onCreate; sourceId travels as a string
	 * and is parsed there as a long, so "1024" works but an empty string makes the launch fail.
	 */
	public static Intent getIntent(Context context, String sourceId, String starId, String starName, String title, String praiseNumber, String starHeadUrl,
			String liveTime, String picUrl, String liveUrl) {
		Intent intent = new Intent(context, ReplayBroadcastDetailActivity.class);
		intent.putExtra("action_source_id", sourceId);
		intent.putExtra("activity_live_star_id", starId);
		intent.putExtra("activity_live_star_name", starName);
		intent.putExtra("activity_live_title", title);
		intent.putExtra("activity_live_praise_num", praiseNumber);
		intent.putExtra("activity_live_star_head_url", starHeadUrl);
		intent.putExtra("activity_live_time", liveTime);
		intent.putExtra("activity_live_image_url", picUrl);
		intent.putExtra("action_live_url", liveUrl);
		return intent;
	}

}
