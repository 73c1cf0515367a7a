/*
 * Shared base for the live-broadcast screen: it wires up the comment list, the comment input, the
 * praise button and the activity web popup. Comments are kept in one list, commentInfoBeanList,
 * that slides as pages arrive and is trimmed to a fixed size. Requests go out through NetLive and
 * NetMine carrying a request code, and handleSucessForBaseData and handleFailSelf switch on that
 * code to decide how each reply changes the list, lastIndex and the scroll position. A Timer runs
 * CommentTimerTask to poll for comments after lastIndex; every successful poll schedules the next
 * one from the server's refresh time, and failures retry with a growing delay. liveHandler,
 * sourceId and mSourceType must be set before initBaseComponent, which reads them for the praise
 * request and the first comment load.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXSourceLabel;
import com.torvidor.laikanxing.adapter.LiveCommentAdapter;
import com.torvidor.laikanxing.adapter.LiveCommentLandAdapter;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.LiveCommentInfoBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.net.NetLive;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.ListViewWithRefresh;
import com.torvidor.laikanxing.widget.ListViewWithRefresh.OnRefreshListener;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.WebViewForLive;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 直播界面的公共部分（评论、点赞、活动弹窗）
 */
public class BroadcastDetailBaseActivityTwo extends FragmentActivity implements
		OnClickListener, OnLayoutChangeListener, OnEditorActionListener,
		LKXSourceLabel, OnRefreshListener {

	/** mContext 上下文 */
	public Context mContext;

	/** ivBack 返回按钮 */
	public ImageView ivBack;

	/** rootView 根View */
	public View rootView;

	/** liveHandler handler */
	public NetHandler liveHandler;

	/** circleDisplayOptionDefault 圆形头像的默认显示配置 */
	public DisplayImageOptions circleDisplayOptionDefault = LKXImageLoader
			.getPortraitOptions(R.drawable.def_portrait_head_live_mini);

	/** sourceId 点赞、评论使用的源ID */
	public long sourceId;

	/** mSourceType 视频、直播 */
	public int mSourceType;

	/** mLiveTitle 直播标题 */
	public String mLiveTitle;

	/** 直播详情基本信息 */
	public LiveHttpResponseBean liveBean;

	/** 新评论 */
	public View tv_newcomments;
	/** 发布评论框 */
	public EditText et_publish;
	/** 取消 */
	public TextView tv_cancel;
	/** 活动按钮，点击显示活动弹窗 */
	public ImageView video_detail_bottomimg_activity;

	/** 发送顶部view */
	public View view_top_line;

	ScrollView sl_comment_layout;

	/** commentInfoBeanList 评论信息 */
	public List<CommentInfoBean> commentInfoBeanList = new ArrayList<CommentInfoBean>();

	/** lastIndex 已记录的最大评论index */
	public long lastIndex = 0l;

	/** commentLv 公共评论列表 */
	public ListViewWithRefresh commentLv;

	/** 左侧竖直方向布局中的 点赞用户头像！竖屏下显示 */
	public ImageView img_live_broadcast_head_icon;

	/** 左侧竖直方向布局中的 点赞数量！竖屏下显示 */
	public TextView live_tv_praise_count_vertical;

	/** 左侧竖直方向布局中的 直播间标题！竖屏下显示 */
	public TextView tv_live_broadcast_title;

	/** 点赞按钮 */
	public ImageView video_detail_bottomimg_praise;

	/** 活动网页弹窗 */
	public PopupWindow mWebPopupWindow;

	/**
	 * 控制popwindow点击事件
	 */
	private WebViewPopOnClickListener webViewPopOnClickListener;

	/** 点赞数量 */
	public TextView live_tv_praise_count;

	/** 个人点赞 */
	public Drawable praiseLeftDrawable;

	/** 评论页面结束后的界面显示tag切换布局 */
	protected TagFlowLayout layout_taglist;

	/** 滚动评论 */
	DetailedHandler mDetailedHandler = new DetailedHandler(this);
	/************** 定时刷新评论 */
	/** 评论请求失败后的重试间隔（秒） */
	public int liveCommentSecond = 1;
	/**
	 * The pending poll; startCommentTimer cancels it before scheduling a replacement, so at most
	 * one poll is queued at a time.
	 */
	CommentTimerTask commentTimerTask;
	/**
	 * Timer runs its tasks on its own background thread. onDestroy nulls it, after which
	 * startCommentTimer schedules nothing; both run under the activity lock.
	 */
	Timer commentTimer = new Timer();

	/************** 键盘控制 */
	/**
	 * 键盘控制, 输入法弹出高度
	 */
	private int keyboardHeight;
	public static final int MESSAGE_FROM_HORIZONTAL = 1;
	InputMethodManager inputMethodManager;
	/************** 竖屏控件 */
	public View view_mask_live_land_down;

	/** 横屏评论适配器 */
	public LiveCommentLandAdapter mLiveCommentLandAdapter;

	/**
	 * 响应控制的handler
	 */
	public Handler operationHandler;

	/**
	 * What codes for operationHandler; BroadcastBaseUIHandler removes the landscape one when a
	 * long press starts and re-sends it when the press ends.
	 */
	public static final int MSG_LAND_OPERATION_CONTROL = 0;
	public static final int MSG_VERTICAL_OPERATION_CONTROL = 1;

	/**
	 * Portrait adapter; setSelection gives it the shared commentInfoBeanList in portrait, while
	 * mLiveCommentLandAdapter receives the same list in landscape.
	 */
	public LiveCommentAdapter publicCommentAdapter;

	/**
	 * Set to true when onClick sends a praise request.
	 */
	public boolean mControlVerticalPraise = false;
	/** 直播点赞数 */
	public String mPraiseNum = "0";

	/** 明星id */
	public String mStarId = Constants.EMPTY_STR;

	/** 竖屏下直播背景蒙层 */
	public ImageView live_vertical_imag_no_play_mask;

	/**
	 * Page size passed to every comment request in this class; CACHE_SIZE_COMMENT doubles it to
	 * 60, the most comments the two trim helpers leave in the list.
	 */
	private final int COMMENT_PAGE_COUNT = 30;

	/**
	 * 评论缓存上限
	 */
	private final int CACHE_SIZE_COMMENT = COMMENT_PAGE_COUNT * 2;

	/**
	 * Threshold in comments per second of refresh interval: a poll batch that arrives faster than
	 * this is appended at once instead of being shown one by one.
	 */
	private float RATE_TIME_TO_REFRESH = 4f;

	/**
	 * 暂存结果
	 */
	private List<CommentInfoBean> createCommentList;

	/** 点击新评论提示，加载最新评论 */
	public View.OnClickListener clickOnNewComments = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Requests the page before lastIndex under the new-comments code. That reply is held
			// in createCommentList, and the comments after it are fetched and joined to it.
			NetLive.getLiveCommentPrevious(liveHandler, sourceId, lastIndex,
					RequestThread.liveCommentNewComments, COMMENT_PAGE_COUNT);
			tv_newcomments.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		synchronized (this) {
			if (commentTimer != null) {
				commentTimer.cancel();
				commentTimer = null;
			}
		}
	}

	@Override
	public String getSourceId() {
		return String.valueOf(sourceId);
	}

	@Override
	public int getSourceType() {
		return mSourceType;
	}

	/** 初始化评论列表、评论输入框、点赞等公共控件 */
	@SuppressLint("ClickableViewAccessibility")
	public void initBaseComponent() {
		// onLayoutChange treats a layout shrink or growth of more than a third of the window
		// height as the keyboard opening or closing; a 1920 px window gives 640.
		keyboardHeight = DensityUtils.getWindowHeight(this) / 3;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		commentLv = (ListViewWithRefresh) findViewById(R.id.live_lv_broadcast_list);
		commentLv.setOnRefreshListener(this);
		tv_newcomments = findViewById(R.id.tv_newcomments);
		publicCommentAdapter = new LiveCommentAdapter(mContext);
		commentLv.setAdapter(publicCommentAdapter);
		commentLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		commentLv.setDivider(null);
		et_publish = (EditText) findViewById(R.id.editTextBodyLive);
		et_publish.setOnEditorActionListener(this);
		et_publish.addTextChangedListener(mTextWatcher);
		// Starts unfocusable so a tap cannot open the keyboard on its own; the touch listener
		// below grants focus only to logged-in users.
		et_publish.setFocusable(false);

		video_detail_bottomimg_activity = (ImageView) findViewById(R.id.video_detail_bottomimg_activity);
		video_detail_bottomimg_activity.setOnClickListener(this);
		view_top_line = findViewById(R.id.view_top_line);

		sl_comment_layout = (ScrollView) findViewById(R.id.sl_comment_layout);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		et_publish.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!MyApplication.isLogin) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Guests are sent to login once per gesture, on ACTION_DOWN only, and the
						// field stays unfocusable.
						startActivity(LoginActivity.getIntent(mContext));
					}
				} else {
					et_publish.setFocusable(true);
					et_publish.setFocusableInTouchMode(true);
					tv_cancel.setVisibility(View.VISIBLE);
					showPraiseUi(View.GONE);
				}
				// Returning false lets the EditText process the touch itself, so a logged-in tap
				// focuses the now-focusable field.
				return false;
			}
		});

		live_tv_praise_count = (TextView) findViewById(R.id.live_tv_praise_count);
		live_tv_praise_count.setText(mPraiseNum);

		live_tv_praise_count_vertical = (TextView) findViewById(R.id.live_tv_praise_count_vertical);
		tv_live_broadcast_title = (TextView) findViewById(R.id.tv_live_broadcast_title);

		// 基类的UIHandler
		BroadcastBaseUIHandler baseUIHandler = new BroadcastBaseUIHandler(this);
		// sourceId and mSourceType are read once at this point, so they must be set before
		// initBaseComponent runs; each praise from this bean carries number 1.
		PraiseHttpRequestBean httpRequestBean = new PraiseHttpRequestBean();
		httpRequestBean.setSourceId(sourceId);
		httpRequestBean.setSourceType(mSourceType);
		httpRequestBean.setNumber(1);

		video_detail_bottomimg_praise = (ImageView) findViewById(R.id.video_detail_bottomimg_praise);

		OnPraiseClickListener praiseClick = new OnPraiseClickListener(
				httpRequestBean, baseUIHandler, this,
				video_detail_bottomimg_praise);
		video_detail_bottomimg_praise.setOnLongClickListener(praiseClick);
		// A single listener object receives both long-click and touch events for the praise
		// button, and it is given baseUIHandler as well.
		video_detail_bottomimg_praise.setOnTouchListener(praiseClick);
		// 评论初始化数据
		NetLive.getLiveComment(this.liveHandler, this.sourceId, 0,
				657, COMMENT_PAGE_COUNT);

		praiseLeftDrawable = getResources().getDrawable(
				R.drawable.live_praise_green_plus);

		layout_taglist = (TagFlowLayout) findViewById(R.id.layout_taglist);
	}

	/**
	 * Empty here; BroadcastBaseUIHandler calls it after every local praise increment.
	 */
	protected void calculateTagList() {

	};

	public void initHandler() {

	};

	/**
	 * Applies a server praise count only if it is not lower than the one shown, so an older reply
	 * cannot roll back local increments; with 42 shown, a server value of 40 leaves 42 and 45
	 * shows 45.
	 */
	protected void showPraise(int number) {
		int praiseNum = Integer.parseInt(mPraiseNum);
		if (praiseNum <= number) {
			mPraiseNum = String.valueOf(number);
			live_tv_praise_count.setText(mPraiseNum);
			if (live_tv_praise_count_vertical != null) {
				live_tv_praise_count_vertical.setText(mPraiseNum);
			}
		}
	}

	/** 显示或隐藏点赞按钮，有活动时同时控制活动按钮 */
	public void showPraiseUi(int visibility) {
		video_detail_bottomimg_praise.setVisibility(visibility);
		// The activity button follows the praise button only when liveBean reports activity flag
		// 1; otherwise its visibility is left as it is.
		if (liveBean != null && liveBean.getLiveActivityFlag() == 1) {
			video_detail_bottomimg_activity.setVisibility(visibility);
		}
	}

	/*************************** 评论公用部分 */

	/**
	 * 键盘控制.
	 * 
	 * 通过布局高度变化判断键盘弹出或收起，控制点赞等按钮的隐藏出现
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Both bottoms must be nonzero, which skips the first layout pass. A drop of more than
		// keyboardHeight counts as the keyboard opening, a rise of more than keyboardHeight counts
		// as it closing, and smaller changes do nothing.
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom) > keyboardHeight) {
			showPraiseUi(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > keyboardHeight) {
			showPraiseUi(View.VISIBLE);
			et_publish.setFocusable(false);
			et_publish.setFocusableInTouchMode(false);
			tv_cancel.setVisibility(View.GONE);
		}
	}

	public TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String message = et_publish.getText().toString();
			// Only warns and does not cut the text; once the trimmed text reaches 30 characters,
			// the toast appears again on every further change.
			if (message != null && message.trim().length() >= 30) {
				Toast.makeText(mContext, "每句话限制30个字", Toast.LENGTH_SHORT).show();
			}
		}

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	};

	// 评论发布
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		int vpContent2 = 2;
		// Only the IME send action publishes; every path returns false, so the editor's default
		// handling of the action still runs.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			String content = et_publish.getText().toString().trim();

			if (TextUtils.isEmpty(content)) {
				Toast toast = Toast.makeText(this.getApplicationContext(),
						"请输入文字", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}
			// 评论对象
			CommentInfoBean comment = new CommentInfoBean();
			comment.setSourceId(sourceId);// 信息源（源ID）
			comment.setSourceType(mSourceType);// 源类别
			comment.setType(2L);// 评论类型
			comment.setUserId(Long.parseLong(UserInfoBean.getInstance()
					.getUserId()));
			NetMine.publishComment(liveHandler, content, comment,vpContent2);
			KeyBoardUtils.closeKeybord(et_publish, mContext);
			if (et_publish != null) {
				et_publish.setText(Constants.EMPTY_STR);
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super runs first, and the cancel and praise buttons are restored only when the window's
		// soft input mode is SOFT_INPUT_STATE_VISIBLE.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			tv_cancel.setVisibility(View.GONE);
			showPraiseUi(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: // 返回
			finish();
			break;
		case R.id.video_detail_bottomimg_activity: // 活动
			if (!MyApplication.isLogin) {
				// Guests must log in before the activity popup opens; the login screen is started
				// for result with request code 100.
				startActivityForResult(LoginActivity.getIntent(mContext), 100);
			} else {
				showWebViewPopWindow();
			}
			break;
		case R.id.tv_cancel: // 点击取消评论
			et_publish.setText("");
			tv_cancel.setVisibility(View.GONE);
			// The praise UI comes back 500 ms later on liveHandler, after closeKeybord below has
			// already been called.
			liveHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showPraiseUi(View.VISIBLE);
				}
			}, 500);
			KeyBoardUtils.closeKeybord(et_publish, getApplicationContext());
			break;

		case R.id.video_detail_bottomimg_praise: // 点赞
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(mContext));
			} else {
				// This path sends the praise directly through NetMine with number 1; a "true"
				// reply under RequestThread.praise then requests fresh live details.
				PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
				praiseBean.setSourceId(sourceId);
				praiseBean.setSourceType(mSourceType);
				praiseBean.setNumber(1);
				NetMine.praise(liveHandler, praiseBean);
				mControlVerticalPraise = true;
			}
			break;

		default:
			break;
		}
	}

	// 弹出活动网页
	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	public void showWebViewPopWindow() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View webViewParent = inflater.inflate(
				R.layout.activity_live_web_layout, null);
		// A new listener is created on every call; both of its buttons dismiss mWebPopupWindow,
		// which this method also replaces.
		webViewPopOnClickListener = new WebViewPopOnClickListener(this);
		webViewParent.findViewById(R.id.webview_tv_cancel).setOnClickListener(
				webViewPopOnClickListener);
		webViewParent.findViewById(R.id.webview_android_server_btn)
				.setOnClickListener(webViewPopOnClickListener);

		WebViewForLive webView = (WebViewForLive) webViewParent
				.findViewById(R.id.webview_live_act);

		/** WebView设置 */
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient()); // 设置WebChromeClient类
		webView.setRadius(DensityUtils.dp2px(mContext, 280),
				DensityUtils.dp2px(mContext, 350),
				16f);
		// Appends the user's token after "?token=", so liveBean and its activity URL must be set
		// before the popup opens; a base A with token T becomes A?token=T.
		String liveActivityUrl = liveBean.getLiveActivityUrl() + "?token="
				+ UserInfoBean.getInstance().getToken();
		webView.loadUrl(liveActivityUrl);
		// 默认满屏显示
		mWebPopupWindow = new PopupWindow(webViewParent,
				DensityUtils.getWindowWidth(mContext),
				DensityUtils.getWindowHeight(mContext));
		mWebPopupWindow.setFocusable(false);
		mWebPopupWindow.setTouchable(true);
		mWebPopupWindow.setOutsideTouchable(true);
		mWebPopupWindow.setBackgroundDrawable(null);
		if (!mWebPopupWindow.isShowing()) {
			mWebPopupWindow.showAsDropDown(view_top_line, 0, 0);
		}
	}

	/** 设置评论列表到最后一条，适配竖屏横屏 */
	private void setSelection(int position) {
		// Chooses the adapter by the current orientation, gives it the shared list, and then
		// scrolls commentLv to the position.
		if (!UIUtils.isPortraitScreen(mContext)) {
			if (mLiveCommentLandAdapter != null) {
				mLiveCommentLandAdapter
						.setCommentInfoBeanList(commentInfoBeanList);
			}
		} else {
			if (publicCommentAdapter != null) {
				publicCommentAdapter.setHomeList(commentInfoBeanList);
			}
		}
		commentLv.setSelection(position);
	}

	/***************************** ListView刷新的事件监听 */

	/**
	 * 下拉刷新，加载更早的评论
	 */
	@Override
	public void pullDownToRefresh() {
		// pageCount is 0 here, so this reads the first loaded comment and asks for the page before
		// its index; with an empty list nothing is requested.
		int pageCount = 0;
		if (commentInfoBeanList.size() > 0) {
			CommentInfoBean commentInfoBeanFirst = commentInfoBeanList.get(pageCount);
			long index = commentInfoBeanFirst.getIndex();
			NetLive.getLiveCommentPrevious(liveHandler, sourceId, index,
					RequestThread.liveCommentPrevious,
					COMMENT_PAGE_COUNT);
		}
	}

	/**
	 * 上拉加载，加载更新的评论
	 */
	@Override
	public void pullUpToLoad() {
		if (commentInfoBeanList.size() > 0) {
			CommentInfoBean commentInfoBeanLast = commentInfoBeanList.get(commentInfoBeanList.size() - 1);
			long index = commentInfoBeanLast.getIndex();
			// Newer comments exist only when the last loaded index is below lastIndex; then the
			// next page is requested with code 659, otherwise loading ends and the hint is hidden.
			// With the last loaded comment at 120 and lastIndex at 150, the request starts from
			// 120.
			if (index < lastIndex) {
				NetLive.getLiveComment(liveHandler, sourceId, index,
						659,
						COMMENT_PAGE_COUNT);
			} else {
				tv_newcomments.setVisibility(View.GONE);
				commentLv.loadComplete();
			}
		}
	}

	/**
	 * 评论请求的数据返回
	 * 
	 * @param msg
	 */
	public void handleSucessForBaseData(Message msg) {
		// Each case matches the request code its request was sent with, so the same reply shape
		// updates the list and the scroll in a different way per request.
		switch (msg.what) {

		case RequestThread.liveComment:
			// 定时评论请求
			LiveCommentInfoBean timedCommentInfoBean = (LiveCommentInfoBean) msg.obj;
			// Poll reply: only a batch whose first index is beyond lastIndex counts as new; an
			// empty or older batch still updates the praise count and schedules the next poll.
			if (timedCommentInfoBean != null) {
				long refreshTime = timedCommentInfoBean.getRefreshTime();
				List<CommentInfoBean> commentList = timedCommentInfoBean
						.getCommentList();
				// 新评论提示
				if (commentList != null && commentList.size() > 0
						&& commentList.get(0).getIndex() > lastIndex) {
					// ListView是否是执行到了底部
					if (commentLv.getLastVisiblePosition() != commentInfoBeanList
							.size() - 1) {
						// The list is not at its last row, so the batch is not added and only the
						// hint is shown; lastIndex still advances below, and tapping the hint
						// fetches the comments from the server.
						tv_newcomments.setVisibility(View.VISIBLE);
					} else {
						tv_newcomments.setVisibility(View.GONE);
						// Comments per second of refresh interval. Twenty comments over 4 s gives
						// 5, which is above 4, so they are appended at once; 8 over 4 s gives 2,
						// so they are shown one by one. A refreshTime of 0 gives Infinity in float
						// division and takes the bulk path.
						float rate = commentList.size() / (float) refreshTime;

						BaseAdapter adapter = ((BaseAdapter) commentLv
								.getAdapter());
						adapter.notifyDataSetChanged();
						if (rate > RATE_TIME_TO_REFRESH) {
							// 一次全部更新数据到适配器
							commentInfoBeanList.addAll(commentList);
							// Drops the oldest comments so that at most CACHE_SIZE_COMMENT remain,
							// before scrolling to the end.
							clearCommentCachePrevious();
							adapter.notifyDataSetChanged();
							commentLv.setSelection(commentInfoBeanList.size() - 1);
						} else {
							if (commentList.size() > 0) {
								// 按间隔逐条显示
								long delayTime = (long) (refreshTime * 1000 / (float) commentList
										.size());
								// Spreads the batch over one refresh interval: a refreshTime of 4
								// s and 8 comments gives 4000 / 8 = 500 ms between comments.
								mDetailedHandler.setDelayTime(delayTime);
								mDetailedHandler.addList(commentList);
								mDetailedHandler.sendEmptyMessage(
										DetailedHandler.START);
							}
						}
					}
					recordLastIndex(commentList.get(commentList.size() - 1)
							.getIndex());
				}
				// 不论有没有数据，必定开启定时刷新
				showPraise(timedCommentInfoBean.getPraiseNum());
				// Each successful poll schedules the next one after refreshTime seconds and resets
				// the failure delay to 1 s.
				startCommentTimer(timedCommentInfoBean.getRefreshTime() * 1000l);
				liveCommentSecond = 1;
			}
			break;
		// Reply to the first load sent by initBaseComponent. A non-empty page replaces the list
		// and scrolls to its end. A null reply object starts the failure delay instead of the
		// regular timer.
		case 657: {
			// 初始化评论
			LiveCommentInfoBean initCommentInfoBean = (LiveCommentInfoBean) msg.obj;
			if (initCommentInfoBean != null) {
				List<CommentInfoBean> commentList = initCommentInfoBean
						.getCommentList();
				if (commentList != null && commentList.size() > 0) {
					commentInfoBeanList.clear();
					commentInfoBeanList.addAll(commentList);
					setSelection(commentInfoBeanList.size() - 1);
					recordLastIndex(commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex());
				}
				showPraise(initCommentInfoBean.getPraiseNum());
				startCommentTimer(initCommentInfoBean.getRefreshTime() * 1000l);
			} else {
				startCommentTimerForFail();
			}
		}
			break;
		case RequestThread.liveCommentNewComments:
		case RequestThread.liveCommentCreateComment:
			// Holds the page before lastIndex in createCommentList, then requests the comments
			// after the index of its first element; the liveCommentCreateComment2 case joins the
			// two.
			createCommentList = getResult((LiveCommentInfoBean) msg.obj);
			if (createCommentList != null && createCommentList.size() > 0) {

				// 暂存数据后请求其后的评论
				long index0 = createCommentList.get(0).getIndex();
				NetLive.getLiveComment(liveHandler, sourceId, index0,
						RequestThread.liveCommentCreateComment2,
						COMMENT_PAGE_COUNT);
			} else {
				// With nothing before lastIndex, the list is emptied and reloaded from index 0.
				commentInfoBeanList.clear();

				// 没有数据，从头请求评论
				NetLive.getLiveComment(liveHandler, sourceId, 0,
						RequestThread.liveCommentCreateComment2,
						COMMENT_PAGE_COUNT);
			}
			break;
		case RequestThread.liveCommentCreateComment2: {
			List<CommentInfoBean> commentList = getResult((LiveCommentInfoBean) msg.obj);
			if (commentList != null) {
				// 和暂存的数据连接起来
				if (createCommentList != null && createCommentList.size() > 0) {
					commentInfoBeanList.clear();
					List<CommentInfoBean> temp = new ArrayList<CommentInfoBean>();
					// The held page is reversed before it goes to the top, the same flip the
					// liveCommentPrevious case applies; createCommentList is then emptied so a
					// later reply does not reuse it.
					for (int i = createCommentList.size() - 1; i >= 0; i--) {
						CommentInfoBean commentInfoBean = createCommentList.get(i);
						temp.add(commentInfoBean);
					}
					commentInfoBeanList.addAll(0, temp);
					createCommentList.clear();
				}
				// When nothing was held, the new page is simply appended to the existing list, and
				// lastIndex takes the new tail's index if that index is larger.
				commentInfoBeanList.addAll(commentList);
				recordLastIndex(commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex());
				setSelection(commentInfoBeanList.size() - 1);
			}
		}
			break;

		case 659: {
			List<CommentInfoBean> commentList = getResult((LiveCommentInfoBean) msg.obj);
			if (commentList != null) {
				// The first visible comment is remembered so the view can return to the row after
				// it. The list must be non-empty here, and pullUpToLoad checks that before it
				// sends code 659. If trimming removes that comment, indexOf gives -1 and the
				// selection becomes 0.
				CommentInfoBean remember = commentInfoBeanList.get(commentLv.getFirstVisiblePosition());
				commentInfoBeanList.addAll(commentList);
				clearCommentCachePrevious();
				long tempIndex = commentList.get(commentList.size() - 1).getIndex();
				if (tempIndex > lastIndex) {
					// 覆写 lastindex
					recordLastIndex(tempIndex);
				}
				setSelection(commentInfoBeanList.indexOf(remember) + 1);
			}
			commentLv.loadComplete();
		}
			break;
		case RequestThread.liveCommentPrevious: {
			// 下拉刷新
			List<CommentInfoBean> commentList = getResult((LiveCommentInfoBean) msg.obj);
			if (commentList != null) {
				// 翻转顺序后插入到顶部
				List<CommentInfoBean> temp = new ArrayList<CommentInfoBean>();
				// The page is reversed and placed at the top, and then the tail is trimmed to
				// CACHE_SIZE_COMMENT. With 30 older comments added to 45, the list holds 75, is
				// trimmed to 60, and the selection is 29, the row just above the comment that was
				// first before.
				for (int i = commentList.size() - 1; i >= 0; i--) {
					temp.add(commentList.get(i));
				}
				commentInfoBeanList.addAll(0, temp);
				clearCommentCacheBack();
				setSelection(temp.size() - 1);
			}

			commentLv.refreshComplete();
		}
			break;
		case RequestThread.createComment: {
			// 评论发布成功，根据本地最后一条评论选择请求方式
			long lastLocalIndex = commentInfoBeanList.size() > 0 ? commentInfoBeanList
					.get(commentInfoBeanList.size() - 1).getIndex() : 0;
			if (lastLocalIndex == lastIndex) {
				NetLive.getLiveComment(liveHandler, sourceId, lastIndex,
						RequestThread.liveCommentCreateComment2, COMMENT_PAGE_COUNT);
			} else {
				NetLive.getLiveCommentPrevious(liveHandler, sourceId, lastIndex,
						RequestThread.liveCommentCreateComment, COMMENT_PAGE_COUNT);
			}
		}
			break;
		case RequestThread.praise: {
			// msg.obj is compared as text, so both a Boolean true and the string "true" pass.
			if (String.valueOf(msg.obj).equals("true")) {
				// 成功后刷新直播详情
				NetLive.getLiveDetail(liveHandler, String.valueOf(sourceId));
			}

		}
			break;
		default:
			break;
		}
	};

	/**
	 * A failed poll goes through the growing retry delay, a failed first load under code 657 is
	 * requested again at once with no delay, and a failed publish only shows a toast.
	 */
	public void handleFailSelf(Message msg) {
		switch (msg.what) {
		case RequestThread.createComment:
			TipToast.MakeTextWithLogin(BroadcastDetailBaseActivityTwo.this,
					"评论未发出,请重试").show();
			break;
		case RequestThread.liveComment:
			handleFailForLiveComment();
			break;
		case 657:
			// 重新请求初始评论
			NetLive.getLiveComment(liveHandler, sourceId, 0,
					657,
					COMMENT_PAGE_COUNT);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns a reply into a non-empty list or null; a null reply, a null list and an empty list all
	 * give null, so callers only test for null.
	 */
	private List<CommentInfoBean> getResult(LiveCommentInfoBean commentResult) {
		List<CommentInfoBean> commentList = null;
		if (commentResult != null) {
			commentList = commentResult.getCommentList();
			if (commentList != null && commentList.size() <= 0) {
				commentList = null;
			}
		}
		return commentList;
	}

	protected void clearComment(EditText et_publish) {
		et_publish.setText(Constants.EMPTY_STR);
		KeyBoardUtils.closeKeybord(et_publish, mContext);
		if (tv_cancel != null) {
			tv_cancel.setVisibility(View.GONE);
		}
	}

	/**
	 * The parameter is a delay in milliseconds and hides the liveCommentSecond field. A TimerTask
	 * cannot be scheduled twice, so a new one is made after the old one is cancelled. After
	 * onDestroy the new task is created but not scheduled.
	 */
	protected void startCommentTimer(long liveCommentSecond) {
		synchronized (this) {
			if (commentTimerTask != null) {
				commentTimerTask.cancel();
				commentTimerTask = null;
			}
			commentTimerTask = new CommentTimerTask(this);
			if (commentTimer == null) {
				return;
			}
			commentTimer.schedule(commentTimerTask, liveCommentSecond);
		}
	}

	public void handleFailForLiveComment() {
		startCommentTimerForFail();
	}

	private void startCommentTimerForFail() {
		// 失败后逐步延长重试间隔
		startCommentTimer(liveCommentSecond * 1000l);
		// The retry delay grows by 1 s per failure (1 s, 2 s, 3 s and so on) and stops at 61 s,
		// because the increment applies only while it is 60 or less; a successful poll reply
		// resets it to 1.
		if (liveCommentSecond <= 60) {
			liveCommentSecond++;
		}
	}

	/**
	 * Only raises lastIndex: with lastIndex at 150, a value of 120 leaves it at 150 and 180 sets
	 * it to 180; a value of 0 never changes it.
	 */
	final void recordLastIndex(long lastIndexInterval) {
		if (lastIndex < lastIndexInterval) {
			lastIndex = lastIndexInterval;
		}
	}

	/**
	 * 清理列表头部超出缓存的评论
	 */
	final void clearCommentCachePrevious() {
		// 清理缓存
		if (commentInfoBeanList.size() > CACHE_SIZE_COMMENT) {
			// Collects the oldest size - CACHE_SIZE_COMMENT entries from the head and removes
			// them; a list of 75 comments loses its first 15.
			List<CommentInfoBean> temp = new ArrayList<CommentInfoBean>();
			for (int i = 0; i < commentInfoBeanList.size()
					- CACHE_SIZE_COMMENT; i++) {
				CommentInfoBean commentInfoBean = commentInfoBeanList.get(i);
				temp.add(commentInfoBean);
			}
			commentInfoBeanList.removeAll(temp);
		}
	}

	/**
	 * 清理列表尾部超出缓存的评论
	 */
	private void clearCommentCacheBack() {
		if (commentInfoBeanList.size() > CACHE_SIZE_COMMENT) {
			// Collects the entries from position CACHE_SIZE_COMMENT onward, so the tail past 60 is
			// dropped; a list of 75 comments loses its last 15.
			List<CommentInfoBean> temp = new ArrayList<CommentInfoBean>();
			for (int i = CACHE_SIZE_COMMENT; i < commentInfoBeanList.size(); i++) {
				CommentInfoBean commentInfoBean = commentInfoBeanList.get(i);
				temp.add(0, commentInfoBean);
			}
			commentInfoBeanList.removeAll(temp);
		}
	}

	public static final String ACTION_LIVE_MODE = "action_live_mode";
	public static final String ACTION_SOURCE_ID = "action_source_id";
	public static final String ACTION_ACTIVE_LIVE_ID = "action_active_live_id";
	public static final String ACTION_LIVE_URL = "action_live_url";
	public static final String ACTIVITY_LIVE_TIME = "activity_live_time";
	public static final String ACTIVITY_LIVE_STAR_ID = "activity_live_star_id";
	public static final String ACTIVITY_LIVE_STAR_HEAD_URL = "activity_live_star_head_url";
	public static final String ACTIVITY_LIVE_STAR_NAME = "activity_live_star_name";
	public static final String ACTIVITY_LIVE_IMAGE_URL = "activity_live_image_url";
	public static final String ACTIVITY_LIVE_TITLE = "activity_live_title";
	public static final String ACTIVITY_LIVE_COMMENT_NUM = "activity_live_comment_num";
	public static final String ACTIVITY_LIVE_PRAISE_NUM = "activity_live_praise_num";
	public static final String ACTIVITY_LIVE_PRAISE_COUNT = "activity_live_praise_count";
	public static final String ACTION_LIVE_PICTUREENDURL = "action_live_pictureendurl";

}
