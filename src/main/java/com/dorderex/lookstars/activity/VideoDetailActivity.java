/*
 * Shows the details of one video and plays it in a WebView. The screen is opened with an Intent
 * from getIntent(Context, String), which carries the video id as a string. onCreate stores that id
 * and hands off to the inherited initPageInfo. init binds the views, configures the WebView and
 * sends the request through mHandler, so initHandler must have run before init for a handler to
 * exist. The reply comes back as message 633, which loads the video URL and fills the title,
 * creator name, avatar and publish time.
 */
package com.dorderex.lookstars.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.util.JumpToHomePageListener;
import com.dorderex.lookstars.bean.VideoDetailBean;
import com.dorderex.lookstars.net.NetDiscover;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.util.DateUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 视频详细信息展示页
 * 
 */
public class VideoDetailActivity extends DetailBaseActivity {
	/**
	 * Intent extra key; its value is a decimal string that onCreate parses into mSourceId.
	 */
	public static final String SOURCEID = "sourceid";
	private VideoDetailBean videoDetailBean;
	private TextView tv_live_broadcast_name;
	private TextView tv_video_title;
	private WebView webv_video;
	private DisplayImageOptions circleDisplayImageOptions = ImageLoader
			.getCircleOptions();
	private TextView tv_live_publish_time;
	private ImageView img_live_broadcast_head_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_terminal);
		// Long.parseLong throws NumberFormatException when the extra is missing or not numeric, so
		// the Intent must come from getIntent(Context, String) with a numeric id.
		mSourceId = Long.parseLong(getIntent().getStringExtra(SOURCEID));
		mSourceType = 5;
		mContext = this;

		initPageInfo();
	}

	@Override
	public void initHandler() {
		mHandler = new NetHandler(this) {

			@Override
			public void handleSuccess(Message msg) {
				// Every successful message goes to the base-class handling first; only what == 633
				// carries a VideoDetailBean for this screen.
				handleSucessForBaseData(msg);
				// 明星视频信息返回
				if (msg.what == 633) {
					videoDetailBean = (VideoDetailBean) msg.obj;
					mStartId = videoDetailBean.getStarId();
					webv_video.loadUrl(videoDetailBean.getVideoUrl());
					tv_video_title.setText(videoDetailBean.getTitle());

					tv_live_broadcast_name.setText(videoDetailBean
							.getCreatorName());
					ImageLoader.getInstance().displayImage(
							videoDetailBean.getCreatorHeadUrl(),
							img_live_broadcast_head_icon,
							circleDisplayImageOptions);
					// publishTime arrives as a string of digits, is parsed to a long and turned
					// into a relative time text by DateUtils.getBetweentime; a non-numeric value
					// throws here.
					tv_live_publish_time.setText(DateUtils
							.getBetweentime(Long.valueOf(Long
									.parseLong(videoDetailBean.getPublishTime()))));
					// The avatar and the name both open PersonalHomeActivity for the creator id.
					// This replaces the listener that init put on the name.
					img_live_broadcast_head_icon
							.setOnClickListener(new JumpToHomePageListener(
									VideoDetailActivity.this,
									PersonalHomeActivity.class,
									videoDetailBean.getCreatorId()));
					tv_live_broadcast_name
							.setOnClickListener(new JumpToHomePageListener(
									VideoDetailActivity.this,
									PersonalHomeActivity.class,
									videoDetailBean.getCreatorId()));
				}
			}
		};
	}

	@Override
	public void init() {
		webv_video = (WebView) findViewById(R.id.webv_video);
		setWebViewSetting(webv_video);

		tv_live_broadcast_name = (TextView) findViewById(R.id.tv_live_broadcast_name);
		tv_live_broadcast_name.setOnClickListener(this);
		tv_live_publish_time = (TextView) findViewById(R.id.tv_live_publish_time);
		img_live_broadcast_head_icon = (ImageView) findViewById(R.id.img_live_broadcast_head_icon);

		item_video_deatils_share = (ImageButton) findViewById(R.id.item_video_deatils_share);
		video_detail_bottomimg_praise = (ImageButton) findViewById(R.id.video_detail_bottomimg_praise);
		video_detail_comment = (ImageButton) findViewById(R.id.video_detail_comment);
		tv_video_title = (TextView) findViewById(R.id.tv_video_title);

		// The request goes out last, after every view is bound, so the 633 handler can fill the
		// views when the reply arrives.
		NetDiscover.getVideo(mHandler, String.valueOf(mSourceId));
	}

	/**
	 * 设置wbview参数
	 * 
	 * @param webview
	 */
	private void setWebViewSetting(WebView webview) {
		// 0 is a fully transparent color, so the layout behind shows through until the page draws.
		webview.setBackgroundColor(0); // 设置背景色
		WebSettings webSettings = webview.getSettings();
		webSettings.setDisplayZoomControls(false);// 隐藏放大缩小图标
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The scheme decides who handles the link: the http and https schemes stay in this
				// WebView, and any other scheme goes to the system.
				String pro = Uri.parse(url).getScheme().trim();
				if (!pro.equalsIgnoreCase("http")
						&& !pro.equalsIgnoreCase("https")) {
					// For a link such as "tel:..." an ACTION_VIEW Intent is fired. If no app can
					// handle it, startActivity throws, and the catch falls back to the default
					// WebViewClient behaviour.
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					Uri u = Uri.parse(url);
					i.setData(u);
					try {
						startActivity(i); // 防止没有安装的情况
						return true;
					} catch (Exception e) {
						return super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					// Web links are loaded in the same WebView, and false is returned, so no
					// outside browser opens.
					view.loadUrl(url);
				}

				return false;
			}
		});
	}

	/**
	 * 获取此Activity启动的intent
	 * 
	 * @param context
	 * @param sourceId
	 * @return
	 */
	public static Intent getIntent(Context context, String sourceId) {
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra(SOURCEID, sourceId);
		return intent;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webv_video != null) {
			// destroy releases the WebView's page and its resources once the screen goes away.
			webv_video.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the default branch exists, so clicks are handled by the base class alone.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
