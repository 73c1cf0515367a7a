/*
 * Base screen for a live broadcast detail page. It wires up the comment list, the comment input,
 * the praise button and an activity web popup, and keeps commentInfoBeanList as a window of
 * comments that the trim helpers cut back to 60. initBaseComponent requests the first page.
 * handleSucessForBaseData then merges each reply into the list, raises lastIndex to the highest
 * index seen and schedules the next poll on commentTimer. The next CommentTimerTask polls from
 * lastIndex. Polled comments are either appended at once or fed in one by one through
 * DetailedHandler. Failed polls retry through handleFailSelf with a growing delay.
 */
package com.torvidor.laikanxing.activity.base.v3;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.torvidor.laikanxing.activity.LoginActivity;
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
import com.torvidor.laikanxing.util.UIHandler;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.ListViewWithRefresh;
import com.torvidor.laikanxing.widget.ListViewWithRefresh.OnRefreshListener;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.WebViewForLive;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BroadcastDetailBaseActivityTwo extends FragmentActivity implements OnClickListener,
						OnLayoutChangeListener,  OnEditorActionListener, LKXSourceLabel, OnRefreshListener{
	
	/**
	 * Returned by getSourceType and copied into every praise and comment request built here.
	 */
	public int mSourceType;
	
	/**
	 * Must be set before initBaseComponent runs, because the long-press praise bean copies it
	 * there only once.
	 */
	public long sourceId;
	public String mLiveTitle;
	public Context mContext;

	/**
	 * May be null; showPraiseUi shows the activity button only when this bean's activity flag is
	 * 1.
	 */
	public LiveHttpResponseBean liveBean;

	public ImageView img_live_broadcast_head_icon;
	public TextView tv_live_broadcast_title;
	
	public View view_top_line;
	public ImageView video_detail_bottomimg_activity;

	ScrollView sl_comment_layout;

	public TextView tv_cancel;
	
	public EditText et_publish;
	public ListViewWithRefresh commentLv;

	/**
	 * One third of the window height. onLayoutChange treats a bottom shift larger than this as the
	 * keyboard opening or closing. For example, a 1920 px window gives 640, so a 700 px shift
	 * counts and a 300 px shift does not.
	 */
	private int keyboardHeight;
	
	// 直播首页显示评论列表
	public List<CommentInfoBean> commentInfoBeanList = new ArrayList<CommentInfoBean>();

	/**
	 * BroadcastBaseUIHandler checks this for null before it posts or removes
	 * MSG_LAND_OPERATION_CONTROL on it.
	 */
	public Handler operationHandler;

	//  垂直显示的点赞按钮
	public ImageView video_detail_bottomimg_praise;
	public ImageView ivBack;
	
	public PopupWindow mWebPopupWindow;
	private WebViewPopOnClickListener webViewPopOnClickListener;
	
	public ImageView live_vertical_imag_no_play_mask;
	
	// 顶部点赞显示
	public TextView live_tv_praise_count;
	public TextView live_tv_praise_count_vertical;
	public LiveCommentLandAdapter mLiveCommentLandAdapter;

	public DisplayImageOptions circleDisplayOptionDefault =  LKXImageLoader.getPortraitOptions(R.drawable.iv_default_head_icon);
	

	InputMethodManager inputMethodManager;
	
	public LiveCommentAdapter publicCommentAdapter;
	
	private List<CommentInfoBean> createCommentList;

	/**
	 * Highest comment index recorded so far. It only grows, through recordLastIndex, and each poll
	 * starts from it.
	 */
	public long lastIndex = 0;

	/**
	 * Passed to every NetLive and NetMine call here, and also used to post the delayed praise-UI
	 * restore.
	 */
	public NetHandler liveHandler;

	public static final int MESSAGE_FROM_HORIZONTAL = 1;
	public static final int MSG_LAND_OPERATION_CONTROL = 0;
	public static final int MSG_VERTICAL_OPERATION_CONTROL = 1;
	public static final String ACTION_LIVE_URL = "action_live_url";
	public static final String ACTION_LIVE_MODE = "action_live_mode";
	public static final String ACTION_LIVE_PICTUREENDURL = "action_live_pictureendurl";
	public static final String ACTION_SOURCE_ID = "action_source_id";
	public static final String ACTION_ACTIVE_LIVE_ID = "action_active_live_id";
	
	public static final String ACTIVITY_LIVE_IMAGE_URL = "activity_live_image_url";
	public static final String ACTIVITY_LIVE_TITLE = "activity_live_title";
	public static final String ACTIVITY_LIVE_PRAISE_COUNT = "activity_live_praise_count";
	public static final String ACTIVITY_LIVE_PRAISE_NUM = "activity_live_praise_num";
	public static final String ACTIVITY_LIVE_TIME = "activity_live_time";
	public static final String ACTIVITY_LIVE_STAR_ID = "activity_live_star_id";
	public static final String ACTIVITY_LIVE_STAR_NAME = "activity_live_star_name";
	public static final String ACTIVITY_LIVE_STAR_HEAD_URL = "activity_live_star_head_url";
	public static final String ACTIVITY_LIVE_COMMENT_NUM = "activity_live_comment_num";
	
	// 竖屏评论区底部浮层
	public View tv_newcomments;
	
	public Drawable praiseLeftDrawable;

	public View view_mask_live_land_down;
	
	public View rootView;

	// 是否控制点赞按钮的显示和隐藏时间
	public boolean mControlVerticalPraise = false;
	/**
	 * Decimal string. handlePraise adds one to it, and showPraise only lets it rise.
	 */
	public String mPraiseNum = "0";
	
	public String mStarId = Constants.EMPTY_STR;

	@Override
	public int getSourceType() {
		return mSourceType;
	}

	@Override
	public String getSourceId() {
		return String.valueOf(sourceId);
	}
	
	/**
	 * Comments-per-time-unit threshold for case 630. For example, 30 new comments with a refresh
	 * time of 5 gives a rate of 6, above 4, so they are appended at once. 10 comments over a time
	 * of 20 gives 0.5, so they are fed in one by one.
	 */
	private float RATE_TIME_TO_REFRESH = 4;
	
	/**
	 * Finds and wires the shared views and sends the first comment request. mContext, liveHandler,
	 * sourceId and mSourceType must already be set, because the adapter, the praise bean and the
	 * first NetLive call read them here.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void initBaseComponent(){
		keyboardHeight = DensityUtils.getWindowHeight(this)/3;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		commentLv = (ListViewWithRefresh) findViewById(R.id.commentLv);
		commentLv.setOnRefreshListener(this);
		
		tv_newcomments = findViewById(R.id.tv_newcomments);
		
		publicCommentAdapter = new LiveCommentAdapter(mContext);
		commentLv.setAdapter(publicCommentAdapter);
		// A transparent selector, so tapping a comment row shows no highlight.
		commentLv.setSelector(new ColorDrawable(0));
		
		commentLv.setDivider(null);
		
		et_publish = (EditText) findViewById(R.id.et_publish);
		et_publish.setOnEditorActionListener(this);
		et_publish.addTextChangedListener(mTextWatcher);
		// Keeps the keyboard closed until the touch listener below has checked login and made the
		// field focusable.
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
				// When logged out, the login screen opens only on the finger-up event, so one tap
				// starts one LoginActivity rather than one per touch event.
				if(!MyApplication.isLogin){
					if(event.getAction() == MotionEvent.ACTION_UP)
						startActivity(LoginActivity.getIntent(mContext));
				}
				else{
					et_publish.setFocusable(true);
					et_publish.setFocusableInTouchMode(true);
					tv_cancel.setVisibility(View.VISIBLE);
					showPraiseUi(View.GONE);
				}
				// Returning false lets the EditText handle the touch as well, so once it is
				// focusable the same tap focuses it.
				return false;
			}
		});
		
		live_tv_praise_count = ((TextView)findViewById(R.id.live_tv_praise_count));
		live_tv_praise_count.setText(mPraiseNum);
		live_tv_praise_count_vertical = (TextView) findViewById(R.id.live_tv_praise_count_vertical);

		tv_live_broadcast_title = (TextView) findViewById(R.id.tv_live_broadcast_title);
		
		// Built after the count views are found, because BroadcastBaseUIHandler writes to them.
		final UIHandler handler = new BroadcastBaseUIHandler(this);
		
		// One bean is shared by every long-press praise and asks for one praise at a time. It
		// holds the sourceId and type present at this point.
		final PraiseHttpRequestBean bean = new PraiseHttpRequestBean();

		bean.setSourceId(sourceId);
		bean.setSourceType(mSourceType);
		bean.setNumber(1);
		
		video_detail_bottomimg_praise = (ImageView) findViewById(R.id.video_detail_bottomimg_praise);
		
		OnPraiseClickListener praiseClickListener = new OnPraiseClickListener(bean,handler, this, video_detail_bottomimg_praise);
		video_detail_bottomimg_praise.setOnLongClickListener(praiseClickListener);
		video_detail_bottomimg_praise.setOnTouchListener(praiseClickListener);
		
		// Requests the first page from index 0 with code 657; case 657 of handleSucessForBaseData
		// fills the list from the reply.
		NetLive.getLiveComment(liveHandler, sourceId, 0, 657, COMMENT_PAGE_COUNT);
		
		praiseLeftDrawable = getResources().getDrawable(R.drawable.live_v3_praise_left_icon);
	}
	
	/**
	 * Shows the toast on every text change while the trimmed text is 30 or more characters long,
	 * including deletions that leave 30 or more. It does not block input.
	 */
	public TextWatcher mTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String mTextContent = et_publish.getText().toString();
			// 输入达到30个字时提示
			if (mTextContent != null && mTextContent.trim().length() >= 30) {
				Toast.makeText(mContext,
						"每句话限制30个字", Toast.LENGTH_SHORT).show();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};
	
	/**
	 * Requests the page before lastIndex with code 660. Case 660 then reloads the list so it ends
	 * at the newest comments, and the banner is hidden.
	 */
	public OnClickListener clickOnNewComments = new OnClickListener() {
		@Override
		public void onClick(View v) {
			NetLive.getLiveCommentPrevious(liveHandler, sourceId, lastIndex, 660, COMMENT_PAGE_COUNT);
			tv_newcomments.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Hands the current list to the adapter that matches the orientation (the landscape adapter
	 * when not portrait, otherwise the public adapter), then scrolls to index.
	 */
	private void setSelection(int index){
		if(!UIUtils.isPortraitScreen(mContext)){
			if(mLiveCommentLandAdapter != null){
				mLiveCommentLandAdapter.setCommentInfoBeanList(commentInfoBeanList);
			}
		}
		else{
			if(publicCommentAdapter != null){
				publicCommentAdapter.setHomeList(commentInfoBeanList);
			}
		}
		commentLv.setSelection(index);
	}
	
	@Override
	public void pullDownToRefresh() {
		if(commentInfoBeanList.size() > 0){
			long firstId = commentInfoBeanList.get(0).getIndex();
			NetLive.getLiveCommentPrevious(liveHandler, sourceId, firstId, 658, COMMENT_PAGE_COUNT);
		}
	}
	
	@Override
	public void pullUpToLoad() {
		if(commentInfoBeanList.size() > 0){
			long firstId = commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex();
			if(firstId < lastIndex){
				NetLive.getLiveComment(liveHandler, sourceId, firstId, 659, COMMENT_PAGE_COUNT);
			}
			else{
				tv_newcomments.setVisibility(View.GONE);
				commentLv.loadComplete();
			}
		}
	}
	
	/**
	 * Empties the input, closes the keyboard and hides the cancel button.
	 */
	protected void clearComment(EditText et_publish){
		et_publish.setText(Constants.EMPTY_STR);
		KeyBoardUtils.closeKeybord(et_publish, mContext);
		if(tv_cancel != null){
			tv_cancel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			
			case R.id.video_detail_bottomimg_praise:
				if(!MyApplication.isLogin){
					startActivity(LoginActivity.getIntent(mContext));
				}
				else{
					PraiseHttpRequestBean params = new PraiseHttpRequestBean();
					params.setSourceId(sourceId);
					params.setSourceType(mSourceType);
					params.setNumber(1);
					NetMine.praise(liveHandler,params);
					// 控制点赞按钮的显示，隐藏
					mControlVerticalPraise = true;
				}
				break;
				
			case R.id.video_detail_bottomimg_activity:
				if(!MyApplication.isLogin){
					// Opens login with request code 100 instead of the popup when logged out.
					startActivityForResult(LoginActivity.getIntent(mContext), 100);
				}
				else{
					showWebViewPopWindow();
				}
				
				break;
				
			// Clears and hides the input controls. The praise UI comes back only 500 ms later on
			// liveHandler, after closeKeybord has been called.
			case R.id.tv_cancel:
				et_publish.setText("");
				tv_cancel.setVisibility(View.GONE);
				
				liveHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showPraiseUi(View.VISIBLE);
					}
				}, 500);
				
				KeyBoardUtils.closeKeybord(et_publish, getApplicationContext());
				break;
			
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
			tv_cancel.setVisibility(View.GONE);
			showPraiseUi(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			String content = et_publish.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				CommentInfoBean commentInfo = new CommentInfoBean();
				commentInfo.setSourceId(sourceId);
				commentInfo.setSourceType(mSourceType);
				commentInfo.setType(2L);
				commentInfo.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
				NetMine.publishComment(liveHandler, content, commentInfo, 2);
				KeyBoardUtils.closeKeybord(et_publish, mContext);
				if(et_publish != null){
					et_publish.setText(Constants.EMPTY_STR);
				}
			}
			else{
				Toast toast=Toast.makeText(getApplicationContext(), "请输入文字", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		return false;
	}
	
	/**
	 * Only raises the count. If the server reports 103 while local taps have reached 105, the
	 * reply is ignored and the local taps are not rolled back.
	 */
	protected void showPraise(int praiseCount){
		if(Integer.parseInt(mPraiseNum) <= praiseCount){
			this.mPraiseNum = String.valueOf(praiseCount);
			
			live_tv_praise_count.setText(mPraiseNum);
			if(live_tv_praise_count_vertical != null)
				live_tv_praise_count_vertical.setText(mPraiseNum);
		}
	}
	
	public void initHandler(){

	}
	
	/**
	 * Zero bottoms, as on a first layout, are ignored. With a threshold of 600, a bottom that
	 * drops from 1800 to 1000 hides praise and shows cancel. The matching rise restores them and
	 * makes the field unfocusable again, so the next touch rechecks login.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
									int bottom, int oldLeft, int oldTop, int oldRight,
									int oldBottom) {
		// 输入法弹出时隐藏点赞按钮并显示取消按钮，收起时恢复
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardHeight)) {
			showPraiseUi(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
		}
		else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardHeight)){
			showPraiseUi(View.VISIBLE);
			et_publish.setFocusable(false);
			et_publish.setFocusableInTouchMode(false);
			tv_cancel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Cancels any pending task first so only one poll is queued at a time. A new TimerTask is
	 * needed each time because java.util.Timer rejects a task that was already scheduled. The null
	 * check and the shared lock with onDestroy stop anything from being scheduled after the timer
	 * is gone.
	 */
	protected void startCommentTimer(long time){
		synchronized (this) {
			if(commentTimerTask != null){
				commentTimerTask.cancel();
				commentTimerTask = null;
			}
			commentTimerTask = new CommentTimerTask(this);
			if(commentTimer == null){
				return;
			}
			commentTimer.schedule(commentTimerTask, time);
		}
	}
	
	/**
	 *  取出评论列表，列表为空时返回 null。
	 * @param liveCommentInfo
	 * @return
	 */
	private List<CommentInfoBean> getResult(LiveCommentInfoBean liveCommentInfo){
		List<CommentInfoBean> commentInfoBeans = null;
		if(liveCommentInfo != null){
			commentInfoBeans = liveCommentInfo.getCommentList();
			if(commentInfoBeans.size() > 0){}else{
				commentInfoBeans = null;
			}
		}
		return commentInfoBeans;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels the timer under the same lock as startCommentTimer, so no task is scheduled on a
		// cancelled Timer, which would throw IllegalStateException.
		synchronized (this) {
			if(commentTimer != null){
				commentTimer.cancel();
				commentTimer = null;
			}
		}
	}

	/**
	 * order is a View visibility constant; the activity button follows it only when the live
	 * activity flag is 1.
	 */
	public void showPraiseUi(int order) {
		video_detail_bottomimg_praise.setVisibility(order);
		if(liveBean != null && liveBean.getLiveActivityFlag() == 1){
			video_detail_bottomimg_activity.setVisibility(order);
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
    public void showWebViewPopWindow(){
		View serviceView = LayoutInflater.from(mContext).inflate(R.layout.pop_webview, null);
		webViewPopOnClickListener = new WebViewPopOnClickListener(this);
		serviceView.findViewById(R.id.iv_back).setOnClickListener(webViewPopOnClickListener);
		
		serviceView.findViewById(R.id.pop_blank).setOnClickListener(webViewPopOnClickListener);
		WebViewForLive mWebView = (WebViewForLive) serviceView.findViewById(R.id.webView);
		
		mWebView.getSettings().setJavaScriptEnabled(true);   // 设置 WebView 支持 JavaScript
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        
        mWebView.setRadius(DensityUtils.dp2px(mContext, 280), DensityUtils.dp2px(mContext, 350), 16);
        mWebView.loadUrl(liveBean.getLiveActivityUrl() + "?token=" + UserInfoBean.getInstance().getToken());
        
        mWebPopupWindow = new PopupWindow(serviceView, DensityUtils.getWindowWidth(mContext), DensityUtils.getWindowHeight(mContext));
        mWebPopupWindow.setFocusable(false);
		mWebPopupWindow.setTouchable(true);
		mWebPopupWindow.setOutsideTouchable(true);
		mWebPopupWindow.setBackgroundDrawable(null);
		if(!mWebPopupWindow.isShowing()){
			mWebPopupWindow.showAsDropDown(view_top_line, 0, 0);
		}
    }

	/**
	 * Dispatches on msg.what. The cases use the same codes that this class passes to its NetLive
	 * calls, plus 223 and 225.
	 */
	public void handleSucessForBaseData(Message msg) {
		List<CommentInfoBean> tempList;
		switch (msg.what) {

			case 223:
				// 发表评论成功后，根据列表是否已到最新位置决定拉取方式
				long lastShownIndex = commentInfoBeanList.size() > 0
						? commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex() : 0;
				// When the list already ends at lastIndex, the code fetches forward from it with
				// 662 so the new comments are appended. Otherwise it fetches the page before
				// lastIndex with 661 and rebuilds the list around the newest comments. An empty
				// list counts as 0.
				if(lastShownIndex == lastIndex){
					NetLive.getLiveComment(liveHandler, sourceId, lastIndex, 662, COMMENT_PAGE_COUNT);
				}
				else{
					NetLive.getLiveCommentPrevious(liveHandler, sourceId, lastIndex, 661, COMMENT_PAGE_COUNT);
				}
				break;

			case 225:
				// Only the text "true" triggers a reload of the live detail.
				String isFollow = String.valueOf(msg.obj);

				if (isFollow.equals("true")) {
					NetLive.getLiveDetail(liveHandler, String.valueOf(sourceId));
				}

				break;

			case 661:
			case 660:
				// Keeps the older page in createCommentList, then fetches forward from that page's
				// first index with 662. An empty or missing page clears the list and reloads from
				// 0 instead.
				createCommentList = getResult((LiveCommentInfoBean)msg.obj);
				if(createCommentList != null && createCommentList.size() > 0){
					// 记录上一次的最小index值
					long beforeFirstIndex = createCommentList.get(0).getIndex();
					NetLive.getLiveComment(liveHandler, sourceId, beforeFirstIndex, 662, COMMENT_PAGE_COUNT);
				}
				else{
					commentInfoBeanList.clear();
					NetLive.getLiveComment(liveHandler, sourceId, 0, 662, COMMENT_PAGE_COUNT);
				}
				break;
				
			case 662:
				tempList = getResult((LiveCommentInfoBean)msg.obj);
				if(tempList != null){
					// When an older page is waiting from case 660 or 661, the list is replaced by
					// that page in reverse order and then the forward page. The same reversal
					// appears in case 658 for pages from getLiveCommentPrevious.
					if(createCommentList != null && createCommentList.size() > 0){
						commentInfoBeanList.clear();
						List<CommentInfoBean> tempCommentInfoList = new ArrayList<CommentInfoBean>();
						for(int i = createCommentList.size() - 1; i >= 0; i--){
							tempCommentInfoList.add(createCommentList.get(i));
						}
						commentInfoBeanList.addAll(0, tempCommentInfoList);
						createCommentList.clear();
					}
					
					commentInfoBeanList.addAll(tempList);
					recordLastIndex(commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex());
					
					setSelection(commentInfoBeanList.size() - 1);
				}
				break;

			// Handles the poll sent by CommentTimerTask. It acts only when the first new index is
			// past lastIndex. If the user is not at the bottom of the list, only the banner is
			// shown. lastIndex still advances at the end of the block, so those comments can then
			// be reached only through clickOnNewComments.
			case 630:
				LiveCommentInfoBean liveCommentInfoBean = (LiveCommentInfoBean) msg.obj;
				if(liveCommentInfoBean != null){
					
					long time = liveCommentInfoBean.getRefreshTime();
					List<CommentInfoBean> newCommentList = liveCommentInfoBean.getCommentList();
					
					if(newCommentList != null && newCommentList.size() > 0){
						if(newCommentList.get(0).getIndex() > lastIndex){
							
							if(commentLv.getLastVisiblePosition() != commentInfoBeanList.size() - 1){
								tv_newcomments.setVisibility(View.VISIBLE);
							}
							else{
								tv_newcomments.setVisibility(View.GONE);
								
								float rate = newCommentList.size()/(float)time;
								
								((BaseAdapter)commentLv.getAdapter()).notifyDataSetChanged();
								if(rate > RATE_TIME_TO_REFRESH){
									commentInfoBeanList.addAll(newCommentList);
									clearCommentCachePrevious();

									((BaseAdapter)commentLv.getAdapter()).notifyDataSetChanged();
									
									commentLv.setSelection(commentInfoBeanList.size() - 1);
								}
								else{
									if(newCommentList.size() > 0){
										// Spreads the batch evenly over the refresh time. For
										// example, a time of 20 and 10 comments gives 2 between
										// each.
										long eachTimeToDisplay = (long)(time/(float)(newCommentList.size()));
										
										mDetailedHandler.setDelayTime(eachTimeToDisplay);
										
										mDetailedHandler.addList(newCommentList);
										mDetailedHandler.sendEmptyMessage(DetailedHandler.START);
									}
								}
							}
							recordLastIndex(newCommentList.get(newCommentList.size() - 1).getIndex());
						}
					}
					// Updates praise, schedules the next poll after refreshTime × 1000 ms, and
					// resets the failure backoff to 1.
					showPraise(liveCommentInfoBean.getPraiseNum());
					startCommentTimer(liveCommentInfoBean.getRefreshTime() * 1000);
					liveCommentSecond = 1;
				}
				break;
				
			// The first page replaces the list and sets lastIndex. An empty page still updates
			// praise and schedules polling. A null reply starts the backoff retry.
			case 657:
				LiveCommentInfoBean liveFirstCommentInfoBean = (LiveCommentInfoBean)msg.obj;
				if(liveFirstCommentInfoBean != null){
					List<CommentInfoBean> list = liveFirstCommentInfoBean.getCommentList();
					if(list != null && list.size() > 0){
						commentInfoBeanList.clear();
						commentInfoBeanList.addAll(list);
						
						setSelection(commentInfoBeanList.size() - 1);
						recordLastIndex(commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex());
					}
					showPraise(liveFirstCommentInfoBean.getPraiseNum());
					startCommentTimer(liveFirstCommentInfoBean.getRefreshTime() * 1000);
				}
				else{
					startCommentTimerForFail();
				}
				break;
				
			case 658:
				// Adds the older page reversed at the front, trims the end back to 60 and selects
				// the last inserted item. For example, with 30 inserted, position 29 is the
				// comment just before the previous first one. refreshComplete runs whether or not
				// a page arrived.
				tempList = getResult((LiveCommentInfoBean)msg.obj);
				if(tempList != null){
					List<CommentInfoBean> tempCommentInfoList2 = new ArrayList<CommentInfoBean>();
					for(int i = tempList.size() - 1; i >= 0; i--){
						tempCommentInfoList2.add(tempList.get(i));
					}
					commentInfoBeanList.addAll(0, tempCommentInfoList2);
					clearCommentCacheBack();
					
					setSelection(tempCommentInfoList2.size() - 1);
				}
				commentLv.refreshComplete();
				break;
				
			case 659:
				// Remembers the first visible comment, appends the newer page and trims the front.
				// It then finds that comment again with indexOf after the trim, because the trim
				// shifts positions. lastIndex is raised only if the page passes it.
				tempList = getResult((LiveCommentInfoBean)msg.obj);
				if(tempList != null){
					CommentInfoBean firstCommentInfo = commentInfoBeanList.get(commentLv.getFirstVisiblePosition());
					commentInfoBeanList.addAll(tempList);
					clearCommentCachePrevious();
					
					long newLastIndex = tempList.get(tempList.size() - 1).getIndex();
					if(newLastIndex > lastIndex){
						recordLastIndex(newLastIndex);
					}
							
					setSelection(commentInfoBeanList.indexOf(firstCommentInfo) + 1);
				}
				commentLv.loadComplete();
				break;
				
			default:
				break;
		}
	}
	/**
	 * 记录目前收到的最大评论 index。
	 * @param current
	 */
	final void recordLastIndex(long current){
		if(lastIndex < current){
			lastIndex = current;
		}
	}
	/**
	 * 评论数超过缓存上限时，移除列表最前面多出的评论。
	 */
	final void clearCommentCachePrevious(){
		if(commentInfoBeanList.size() > CACHE_SIZE_COMMENT){
			List<CommentInfoBean> willBeRemoved = new ArrayList<CommentInfoBean>();
			for(int i = 0; i < commentInfoBeanList.size() - CACHE_SIZE_COMMENT; i++){
				willBeRemoved.add(commentInfoBeanList.get(i));
			}
			commentInfoBeanList.removeAll(willBeRemoved);
		}
	}
	// 评论数超过缓存上限时，移除列表末尾多出的评论
	private void clearCommentCacheBack(){
		if(commentInfoBeanList.size() > CACHE_SIZE_COMMENT){
			List<CommentInfoBean> willBeRemoved = new ArrayList<CommentInfoBean>();
			for(int i = CACHE_SIZE_COMMENT; i < commentInfoBeanList.size(); i++){
				willBeRemoved.add(0, commentInfoBeanList.get(i));
			}
			commentInfoBeanList.removeAll(willBeRemoved);
		}
	}
	
	/**
	 * Dismisses the web popup when either its back icon or the blank area around it is tapped.
	 */
	class WebViewPopOnClickListener implements OnClickListener{

		final BroadcastDetailBaseActivityTwo activity;
		
		WebViewPopOnClickListener(BroadcastDetailBaseActivityTwo activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(View source) {
			switch (source.getId()) {
			case R.id.iv_back:
				if(mWebPopupWindow.isShowing()){
					mWebPopupWindow.dismiss();
				}
				break;
			
			case R.id.pop_blank:
				if(mWebPopupWindow.isShowing()){
					mWebPopupWindow.dismiss();
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * A failed publish shows a retry toast. A failed poll starts the backoff timer. A failed first
	 * page is requested again at once.
	 */
	public void handleFailSelf(final Message msg){
		switch (msg.what) {
		case 223:
			TipToast.MakeTextWithLogin(this, "评论未发出,请重试").show();
			break;
			
		case 630:
			handleFailForLiveComment();
			break;
			
		case 657:
			NetLive.getLiveComment(liveHandler, sourceId, 0, 657, COMMENT_PAGE_COUNT);
			break;
			
		default:
			break;
		}
	}
	
	public void handleFailForLiveComment(){
		startCommentTimerForFail();
	}
	
	/**
	 * The delay grows by one second after each failure: 1, 2, … 60, then stays at 61 seconds. A
	 * successful poll in case 630 resets it to 1.
	 */
	private void startCommentTimerForFail(){
		startCommentTimer(liveCommentSecond*1000);
		
		if(liveCommentSecond <= 60){
			liveCommentSecond++;
		}
	}
	
	// 评论获取失败时重试的间隔（秒），每次失败后逐步加长
	public int liveCommentSecond = 1;
	
	/**
	 * Created with the activity and set to null in onDestroy, after which startCommentTimer
	 * schedules nothing.
	 */
	Timer commentTimer = new Timer();
	CommentTimerTask commentTimerTask;
	private final int COMMENT_PAGE_COUNT = 30;
	/**
	 * Two pages of COMMENT_PAGE_COUNT comments each.
	 */
	private final int CACHE_SIZE_COMMENT = 30 * 2;
	
	/**
	 * Built in a field initializer, so it is bound to the thread that creates the activity, and
	 * its messages touch the list and views there.
	 */
	DetailedHandler mDetailedHandler = new DetailedHandler(this);
}
