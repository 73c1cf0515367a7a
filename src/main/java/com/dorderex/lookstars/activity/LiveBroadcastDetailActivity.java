/*
 * Shows one live broadcast. Details come from the launching Intent, and the screen orientation at
 * creation picks a landscape or portrait layout. In portrait, an embedded MultLivePlayCenter
 * player either counts down to the start time or plays the live activity id right away. Two
 * java.util.Timer loops poll the server for scrolling marquee text and flash subtitle text. Their
 * replies, and the detail, comment and praise replies, reach the NetHandler built in initHandler,
 * which updates the views and reschedules each loop with the server's refresh time. Lifecycle
 * callbacks pause, resume, save, restore and tear down the player, countdown and timers.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.adapter.LiveCommentLandAdapter;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.LiveBean;
import com.torvidor.laikanxing.bean.LiveCommentInfoBean;
import com.torvidor.laikanxing.bean.LiveScreenBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.dorderex.lookstars.net.NetLive;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.MarqueeTextView;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.cde.LeCloud;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.actionlive.MultLivePlayCenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播详情页面
 *
 */
public class LiveBroadcastDetailActivity extends BroadcastDetailBaseActivity {
    /**
     * Round-portrait display options, used only for the star head icon in initCommonComponent.
     */
    private DisplayImageOptions circleDisplayOption = LKXImageLoader.getPortraitOptions();
    private ImageView live_image_head_icon;
    private TextView live_tv_name;
    private TextView live_tv_speech;
    private TextView live_play_time;
    private TextView live_play_status_tip;
    private TextView tv_time_down;
    private LinearLayout live_ll_count_down;
    private LinearLayout live_ll_buffer_processing;
    private ProgressBar live_progressbar_buffer;
    private String mHeadUrl;
    private String mLiveStarName;
    private String mLiveTitle;
    private String mDefaultActivityId;
    private String mDefaultImageUrl;
    private String mStarId;
    private ImageView live_close_word;
    private MarqueeTextView live_tv_marquee_word;
    private RelativeLayout show_more_pop_location;
    private RelativeLayout live_land_comment_layout;
    private ListView live_land_comment_listview;
    private ImageButton live_land_control_send_comment;
    private EditText live_land_edit_comment;
    private FrameLayout live_land_group;
    private ImageButton live_land_imag_praise;
    private ImageButton live_land_imag_zoomin;
    private RelativeLayout live_land_rl_operation_layout;
    private ImageView live_land_share;
    private FrameLayout live_vertical_group;
    private ImageView live_vertical_imag_bg_pic;
    private ImageView live_vertical_imag_zoomout;
    private RelativeLayout live_vertical_rl_line_bg;
    private RelativeLayout live_vertical_rl_operation;
    private ImageView live_vertical_share;
    private RelativeLayout mPlayerLayoutView;
    private MultLivePlayCenter mPlayerView;
    /**
     * The running countdown to the start time. It is null when no countdown was started, and
     * onPause cancels it and sets it back to null.
     */
    private PlayTimeCount playTimeCount;
    /**
     * Set by onPause only when a player exists. onResume reads it to decide whether to try
     * resuming the video.
     */
    private boolean isBackgroud = false;
    /**
     * Set when onPause cancels a live countdown, so that onResume can build a new one from the
     * time still remaining.
     */
    private boolean isCountDownPaused = false;
    /**
     * Scheduled start in epoch milliseconds. It stays 0 when the extra is missing, so every
     * comparison with the current time treats the broadcast as already started.
     */
    private Long mLiveTime = 0L;
    /**
     * True while the portrait operation bar is hidden. Each tap on the portrait group flips it.
     */
    private boolean isVerticalOpertionClose = true;
    /**
     * True while the landscape comment list is visible. The send-comment button flips it.
     */
    private boolean isOpenSendCommentListView = true;
    /**
     * True while the landscape operation layout is hidden. Each tap on the landscape group flips
     * it.
     */
    private boolean isLandOpertionClose = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultImageUrl = getIntent().getStringExtra("activity_live_image_url");
        // Empty text and the literal text "null" both leave mLiveTime at 0. Any other value must
        // be decimal digits, or Long.parseLong throws and creation fails.
        String tempTime = getIntent().getStringExtra("activity_live_time");
        if (TextUtils.isEmpty(tempTime) || "null".equals(tempTime)) {
            // 为空不做操作
        } else {
            mLiveTime = Long.parseLong(getIntent().getStringExtra("activity_live_time"));
        }
        mPraiseNum = getIntent().getStringExtra("activity_live_praise_num");
        mStarId = getIntent().getStringExtra("activity_live_star_id");
        mLiveStarName = getIntent().getStringExtra("activity_live_star_name");
        mLiveTitle = getIntent().getStringExtra("activity_live_title");
        // The source id extra is required and must be numeric. It keys the detail, praise, share,
        // comment and subtitle requests.
        sourceId = Long.parseLong(getIntent().getStringExtra("action_source_id"));
        // Fixes the source type to the live constant that praise and share requests send along
        // with sourceId.
        mSourceType = Constants.SOURCETYPE_LIVE;

        // mContext must be set before LeCloud.init and the layout setup below, because they all
        // use it.
        mContext = this;
        // 初始化乐视云直播sdk
        LeCloud.init(mContext);
        mDefaultActivityId = getIntent().getStringExtra("action_active_live_id");
        mHeadUrl = getIntent().getStringExtra("activity_live_star_head_url");
        // The handler must exist before getLiveDetail and the subtitle and comment timers start,
        // because they all post their replies to liveHandler.
        initHandler();
        // The orientation at creation picks the layout. Landscape gets fullscreen and one-second
        // comment polling but creates no player here. Portrait gets the base components, the
        // player and a detail request.
        if (!UIUtils.isPortraitScreen(mContext)) {//横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
            setContentView(R.layout.activity_live_broadcast_detail_land);
            initCommonComponent();
            initLandView();//横屏视图控件初始化为
            // Comment polling from the base class, with no delay and a 1000 ms period, starts only
            // in landscape.
            startCommentTimer(0, 1000);
        } else if (UIUtils.isPortraitScreen(mContext)) {//竖屏
            setContentView(R.layout.activity_live_broadcast_detail);
            initCommonComponent();
            initBaseComponent();
            initVerticalView();
            // The reply arrives in handleSuccess as a LiveBean. It refreshes the star id, praise
            // count and title.
            NetLive.getLiveDetail(liveHandler, String.valueOf(sourceId));// 获取详情数据
        }
        // Both subtitle polls start at once with a one-second period. The first non-empty reply
        // reschedules each one with the server's refresh time.
        startMarqueeTimer(0, 1000);
        startSpeechimer(0, 1000);
    }

    /**
     * 初始化相同的控件
     */
    private void initCommonComponent() {
        // Looks up the views that both layouts share. It must run after setContentView and before
        // initLandView or initVerticalView, which use these fields.
        live_ll_buffer_processing = (LinearLayout) findViewById(R.id.live_ll_buffer_processing);
        live_progressbar_buffer = (ProgressBar) findViewById(R.id.live_progressbar_buffer);
        live_play_time = (TextView) findViewById(R.id.live_play_time);
        live_play_status_tip = (TextView) findViewById(R.id.live_play_status_tip);
        live_ll_count_down = (LinearLayout) findViewById(R.id.live_ll_count_down);
        live_image_head_icon = (ImageView) findViewById(R.id.live_image_head_icon);
        live_image_head_icon.setOnClickListener(this);
        live_tv_marquee_word = (MarqueeTextView) findViewById(R.id.live_tv_marquee_word);
        show_more_pop_location = (RelativeLayout) findViewById(R.id.show_more_pop_location);
        live_tv_speech = (TextView) findViewById(R.id.live_tv_speech);
        live_tv_name = (TextView) findViewById(R.id.live_tv_name);
        live_tv_name.setText(mLiveStarName);
        // The head image is requested at 26sp, converted to pixels, in both width and height.
        LKXImageLoader.getInstance().displayImage(mHeadUrl, live_image_head_icon, DensityUtils.sp2px(mContext, 26), DensityUtils.sp2px(mContext, 26), circleDisplayOption);
        live_close_word = (ImageView) findViewById(R.id.live_close_word);
        live_close_word.setOnClickListener(this);
    }

    public void initLandView() {//初始化横屏控件，并给复用逻辑的字段复制
        // The landscape adapter is backed by the base class's commentInfoBeanList, so comments the
        // base class adds to that list show up in this ListView.
        mLiveCommentLandAdapter = new LiveCommentLandAdapter(mContext);
        live_land_group = (FrameLayout) findViewById(R.id.live_land_group);
        live_land_group.setOnClickListener(this);
        live_land_comment_layout = (RelativeLayout) findViewById(R.id.live_land_comment_layout);
        live_land_edit_comment = (EditText) findViewById(R.id.live_land_edit_comment);
        live_land_edit_comment.setOnClickListener(this);

        live_land_comment_listview = (ListView) findViewById(R.id.live_land_comment_listview);
        live_land_comment_listview.setAdapter(mLiveCommentLandAdapter);
        // A transparent selector, so tapping a comment row shows no highlight.
        live_land_comment_listview.setSelector(new ColorDrawable(0));
        mLiveCommentLandAdapter.setCommentInfoBeanList(commentInfoBeanList);
        // Shows the praise count passed in the Intent. In landscape no detail request updates it
        // later.
        live_tv_praise_count = (TextView) findViewById(R.id.live_tv_praise_count);
        live_tv_praise_count.setText(mPraiseNum);
        tv_time_down = (TextView) findViewById(R.id.tv_time_down);
        ivBack = (ImageView) findViewById(R.id.image_back);
        ivBack.setOnClickListener(this);
        mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);

        live_land_imag_praise = (ImageButton) findViewById(R.id.live_land_imag_praise);

        // Long-press and touch on the praise button go through OnPraiseClickListener. It carries a
        // one-unit praise request for this source and a base-class UI handler, while a plain click
        // is routed through onClick to praise().
        BroadcastBaseUIHandler live_landUIHandler = new BroadcastDetailBaseActivity.BroadcastBaseUIHandler();
        PraiseHttpRequestBean live_landPraiseBean = new PraiseHttpRequestBean();
        live_landPraiseBean.setSourceId(sourceId);
        live_landPraiseBean.setSourceType(mSourceType);
        live_landPraiseBean.setNumber(1);
        OnPraiseClickListener live_landPraiseClickListener = new OnPraiseClickListener(live_landPraiseBean, live_landUIHandler, this, video_detail_bottomimg_praise);
        live_land_imag_praise.setOnLongClickListener(live_landPraiseClickListener);
        live_land_imag_praise.setOnTouchListener(live_landPraiseClickListener);

        // The red icon is set as the praise count's left drawable when the detail reply reports
        // that the user has already praised.
        praiseLeftDrawable = getResources().getDrawable(R.drawable.icon_zan_red);
        live_land_control_send_comment = (ImageButton) findViewById(R.id.live_land_control_send_comment);
        live_land_control_send_comment.setOnClickListener(this);
        live_land_imag_zoomin = (ImageButton) findViewById(R.id.live_land_imag_zoomin);
        live_land_imag_zoomin.setOnClickListener(this);
        live_land_share = (ImageView) findViewById(R.id.live_land_share);
        live_land_share.setOnClickListener(this);
        live_land_rl_operation_layout = (RelativeLayout) findViewById(R.id.live_land_rl_operation_layout);
    }

    @SuppressLint("NewApi")
    public void initVerticalView() {//初始化竖屏控件
        live_vertical_group = (FrameLayout) findViewById(R.id.live_vertical_group);
        live_vertical_group.setOnClickListener(this);

        live_vertical_share = (ImageView) findViewById(R.id.live_vertical_share);
        live_vertical_share.setOnClickListener(this);
        live_vertical_rl_operation = (RelativeLayout) findViewById(R.id.live_vertical_rl_operation);
        tv_time_down = (TextView) findViewById(R.id.tv_time_down);
        //显示图片
        live_vertical_imag_bg_pic = (ImageView) findViewById(R.id.live_vertical_imag_bg_pic);
        live_vertical_rl_line_bg = (RelativeLayout) findViewById(R.id.live_vertical_rl_line_bg);
        live_vertical_imag_zoomout = (ImageView) findViewById(R.id.live_vertical_imag_zoomout);
        live_vertical_imag_zoomout.setOnClickListener(this);

        mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);
        // The player is sized to the full window width and a fixed 230sp height in portrait.
        int screenWidth = DensityUtils.getWindowWidth(LiveBroadcastDetailActivity.this);
        int playerHeight = DensityUtils.sp2px(LiveBroadcastDetailActivity.this, 230);
        // An existing player is reused rather than built again, so only one player view is
        // attached to the layout.
        if (mPlayerView == null) {
            mPlayerView = new MultLivePlayCenter(LiveBroadcastDetailActivity.this, false, false, screenWidth, playerHeight, 3);
            mPlayerView.setRelease(false);
            mPlayerView.isShowSubLiveView(false);// 关闭多流控制
            mPlayerView.setVisiableActiveSubLiveView(false);// 关闭活动多流控制
        }
        // The player view is attached even when the countdown hides its container, so a later
        // playAction shows video in place.
        mPlayerLayoutView.addView(mPlayerView.getPlayerView());
        // With a network, one of three states is chosen from mLiveTime. For example, a start two
        // hours away (7,200,000 ms) takes the second branch and counts down. A start of 0 takes
        // the last branch and plays at once.
        if (NetWorkUtils.isNetworkAvailable(LiveBroadcastDetailActivity.this)) {
            // A start further away than DateUtils.MAX_TIME_STAMP gets the fixed label 99:59:59 and
            // no timer, so no countdown ever fires onFinish for it on this page.
            if (mLiveTime > DateUtils.MAX_TIME_STAMP + System.currentTimeMillis()) {//99:59:59--99小时59分钟59秒
                this.live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
                LKXImageLoader.getInstance().displayImage(mDefaultImageUrl, this.live_vertical_imag_bg_pic, DensityUtils.getWindowWidth(this), DensityUtils.getWindowWidth(this));
                mPlayerLayoutView.setVisibility(View.GONE);
                live_ll_buffer_processing.setVisibility(View.GONE);
                tv_time_down.setVisibility(View.VISIBLE);
                live_ll_count_down.setVisibility(View.VISIBLE);
                live_play_time.setText("99:59:59");
            } else if (mLiveTime > System.currentTimeMillis()) {//直播没有开始，显示倒计时
                this.live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
                LKXImageLoader.getInstance().displayImage(mDefaultImageUrl, this.live_vertical_imag_bg_pic, DensityUtils.getWindowWidth(this), DensityUtils.getWindowWidth(this));
                mPlayerLayoutView.setVisibility(View.GONE);
                live_ll_buffer_processing.setVisibility(View.GONE);
                live_ll_count_down.setVisibility(View.VISIBLE);
                // Counts the remaining milliseconds in one-second ticks. PlayTimeCount.onFinish
                // then starts playback.
                playTimeCount = new PlayTimeCount(mLiveTime - System.currentTimeMillis(), 1 * 1000);
                playTimeCount.start();
            } else {//直播以及开始
                live_ll_count_down.setVisibility(View.GONE);
                live_ll_buffer_processing.setVisibility(View.VISIBLE);
                live_progressbar_buffer.setVisibility(View.VISIBLE);
                live_play_status_tip.setText("正在加载中，请稍候...");
                live_vertical_rl_line_bg.setVisibility(View.GONE);
                live_vertical_imag_bg_pic.setVisibility(View.GONE);
                // Plays the live activity id from the Intent extra action_active_live_id.
                mPlayerView.playAction(mDefaultActivityId);
            }
        } else {
            // Without a network, the start marker and countdown are hidden and the tip is shown
            // without a spinner. The player is not started in this branch.
            findViewById(R.id.tv_live_line_item_start).setVisibility(View.GONE);
            live_ll_count_down.setVisibility(View.GONE);
            live_ll_buffer_processing.setVisibility(View.VISIBLE);
            live_progressbar_buffer.setVisibility(View.GONE);
            live_play_status_tip.setText("亲，请在网络环境下观看直播...");
        }
        // The state callback is registered once the player exists, whichever of the branches above
        // ran.
        configPlayerViewCallback();
    }

    private void configPlayerViewCallback() {
        // Maps the player's state codes to the buffering overlay. Codes 1, 4, 8 and 9 are ignored,
        // and any code not listed changes nothing.
        mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {
            @Override
            public void onStateChange(int stateCode, Object... objects) {
                // Code 2 hides the overlay but leaves the spinner's own visibility as it was.
                if (stateCode == 2) {//开始播放
                    live_ll_buffer_processing.setVisibility(View.GONE);
                } else if (stateCode == 3) {
                    live_ll_buffer_processing.setVisibility(View.GONE);
                    live_progressbar_buffer.setVisibility(View.GONE);
                } else if (stateCode == 5) {
                    live_ll_buffer_processing.setVisibility(View.VISIBLE);
                    live_progressbar_buffer.setVisibility(View.GONE);
                    live_play_status_tip.setText("直播已经结束...");
                } else if (stateCode == 1
                        || stateCode == 4
                        || stateCode == 9
                        || stateCode == 8
                        || stateCode == 4) {
                    // 这些状态不做处理
                } else if (stateCode == 7) {
                    live_ll_buffer_processing.setVisibility(View.VISIBLE);
                    live_progressbar_buffer.setVisibility(View.VISIBLE);
                    live_play_status_tip.setText("正在加载数据,请稍后...");
                } else if (stateCode == -1) {
                    live_ll_buffer_processing.setVisibility(View.VISIBLE);
                    live_progressbar_buffer.setVisibility(View.GONE);
                    live_play_status_tip.setText("直播加载失败...");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. This switch only handles ids from this activity's
        // two layouts.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.live_image_head_icon:
                // mStarId may come from the Intent, the detail reply or restored state. While it
                // is null, tapping the head icon does nothing.
                if (mStarId != null) {
                    startActivity(StarHomeActivity.getIntent(mContext, mStarId));
                }
                break;
            case R.id.live_vertical_group:
                if (isVerticalOpertionClose) {
                    isVerticalOpertionClose = false;
                    live_vertical_rl_operation.setVisibility(View.VISIBLE);
                } else {
                    isVerticalOpertionClose = true;
                    live_vertical_rl_operation.setVisibility(View.GONE);
                }
                break;
            case R.id.live_vertical_share:
                // Sharing requires login. Otherwise the login screen opens.
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                } else {
                    ShareSDKUtils.shareMyContent(mSourceType, sourceId, this);
                }
                break;
            case R.id.live_close_word:
                // One button hides or shows both the marquee container and the flash subtitle, and
                // swaps its icon to match.
                if (isMarqueeAndSpeechWordOpen) {
                    isMarqueeAndSpeechWordOpen = false;
                    show_more_pop_location.setVisibility(View.GONE);
                    live_tv_speech.setVisibility(View.GONE);
                    live_close_word.setImageResource(R.drawable.icon_close_word);
                } else {
                    isMarqueeAndSpeechWordOpen = true;
                    show_more_pop_location.setVisibility(View.VISIBLE);
                    live_tv_speech.setVisibility(View.VISIBLE);
                    live_close_word.setImageResource(R.drawable.icon_open_word);
                }
                break;
            case R.id.live_vertical_imag_zoomout:
                // Switching to landscape is refused until the start time. When the countdown
                // finishes, PlayTimeCount replaces this button's listener with one that calls
                // changeOrientation(2) without the check.
                if (mLiveTime > System.currentTimeMillis()) {
                    MethodUtils.myToast(LiveBroadcastDetailActivity.this, "直播视频还没有开始,请耐心等待...");
                } else {
                    mPlayerView.changeOrientation(2);
                }
                break;
            case R.id.live_land_group:
                if (isLandOpertionClose) {
                    live_land_rl_operation_layout.setVisibility(View.VISIBLE);
                    isLandOpertionClose = false;
                } else {
                    live_land_rl_operation_layout.setVisibility(View.GONE);
                    isLandOpertionClose = true;
                }
                // Tapping the landscape surface also takes focus away from the comment field.
                live_land_edit_comment.setFocusable(false);
                break;
            case R.id.live_land_edit_comment:
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                } else {
                    // The field is focusable only for logged-in users. The user id is parsed with
                    // Long.parseLong, so it must be numeric. The pop-up gets liveHandler, so its
                    // reply reaches handleSuccess.
                    live_land_edit_comment.setFocusable(true);
                    CommentInfoBean commentInfoBean = new CommentInfoBean();
                    commentInfoBean.setSourceId(sourceId);
                    commentInfoBean.setSourceType(9L);
                    commentInfoBean.setType(2L);
                    commentInfoBean.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
                    Message message = liveHandler.obtainMessage();
                    message.arg2 = 1;
                    NetMine.showLiveReturnPop(mContext, liveHandler, getSupportFragmentManager(),
                            commentInfoBean, 2, 1);
                }
                break;
            case R.id.image_back:// 退出视频监听
                if (mPlayerView != null) {
                    // In landscape the back image calls changeOrientation(1) on the player and
                    // does not finish the activity.
                    mPlayerView.changeOrientation(1);
                }
                break;
            case R.id.live_land_share:
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                } else {
                    ShareSDKUtils.shareMyContent(mSourceType, sourceId, this);
                }
                break;
            case R.id.live_land_imag_praise:
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(this));
                } else {
                    // A plain click sends one praise through praise(), whose reply goes to
                    // liveHandler.
                    praise();
                }
                break;
            case R.id.live_land_control_send_comment:
                // Flips the landscape comment list and the icon that stands for its state.
                if (isOpenSendCommentListView) {
                    live_land_control_send_comment.setImageResource(R.drawable.icon_commit_live_close);
                    live_land_comment_layout.setVisibility(View.GONE);
                    isOpenSendCommentListView = false;
                } else {
                    live_land_control_send_comment.setImageResource(R.drawable.icon_commit_live_open);
                    live_land_comment_layout.setVisibility(View.VISIBLE);
                    isOpenSendCommentListView = true;
                }
                break;
            case R.id.live_land_imag_zoomin:
                if (mPlayerView != null) {
                    mPlayerView.changeOrientation(1);
                }
                break;
        }
    }

    /**
     * 初始化直播的Handler
     */
    @Override
    public void initHandler() {
        // Every successful reply goes through handleSucessForBaseData first. This activity then
        // branches on msg.what for its own replies.
        liveHandler = new NetHandler(this) {//网络处理
            @Override
            public void handleSuccess(Message msg) {
                handleSucessForBaseData(msg);
                if (msg.what == 608) {
                    // The LiveBean reply replaces mStarId and mPraiseNum. If it is null, the views
                    // stay as they were.
                    liveBean = (LiveBean) msg.obj;
                    if (liveBean != null) {
                        mStarId = liveBean.getStarId();
                        mPraiseNum = String.valueOf(liveBean.getPraiseNumber());
                        if (liveBean.isUserPraised()) {
                            // setCompoundDrawables draws with the drawable's current bounds. That
                            // is why the bounds are set to its minimum size first; without them
                            // the icon would not appear.
                            praiseLeftDrawable.setBounds(0, 0, praiseLeftDrawable.getMinimumWidth(), praiseLeftDrawable.getMinimumHeight());
                            live_tv_praise_count.setCompoundDrawables(praiseLeftDrawable, null, null, null);
                        }
                        live_tv_praise_count.setText(mPraiseNum);
                        tv_live_broadcast_title.setText(liveBean.getTitle());
                    }
                } else if (msg.what == 667) {
                    // Marquee reply. The first non-empty list is adopted. Later lists replace it
                    // only when their first item has content and a different id, which is taken as
                    // the server resetting the data.
                    if (msg.obj != null) {
                        List<LiveScreenBean> tempMarqueeList = (List<LiveScreenBean>) msg.obj;
                        if (tempMarqueeList != null && tempMarqueeList.size() > 0) {
                            if (mMarqueeWordList == null || mMarqueeWordList.isEmpty()) {
                                mMarqueeWordList = tempMarqueeList;
                                //处理滚走字幕控件
                                live_tv_marquee_word.setText(addSpaceWord(mMarqueeWordList.get(0).getContent()));
                            } else {
                                if (TextUtils.isEmpty(tempMarqueeList.get(0).getContent())) {
                                    //不用作处理
                                } else {
                                    //如果发现服务器重置了数据
                                    if (mMarqueeWordList.get(0).getId() != tempMarqueeList.get(0).getId()) {
                                        mMarqueeWordList = tempMarqueeList;
                                        //处理滚走字幕控件
                                        live_tv_marquee_word.setText(addSpaceWord(mMarqueeWordList.get(0).getContent()));
                                    }
                                }
                            }
                            // The first item of the adopted list, not the reply, drives
                            // visibility. An isStop of 1 hides the view but keeps its space
                            // (INVISIBLE).
                            if (mMarqueeWordList.get(0).getIsStop() == 1) {//0代表开启 1代表关闭
                                live_tv_marquee_word.setVisibility(View.INVISIBLE);
                            } else {
                                live_tv_marquee_word.setVisibility(View.VISIBLE);
                            }
                            //下次请求周期设置
                            long refreshPeriod = mMarqueeWordList.get(0).getRefreshTime() * 1000L;
                            startMarqueeTimer(refreshPeriod, refreshPeriod);
                        }
                    }
                } else if (msg.what == 668) {
                    // Flash subtitle reply. It uses the same adopt-or-replace-on-new-id rule as
                    // the marquee, but the text is not padded.
                    if (msg.obj != null) {
                        List<LiveScreenBean> tempScreenList = (List<LiveScreenBean>) msg.obj;
                        if (tempScreenList != null && tempScreenList.size() > 0) {
                            if (mSpeechWordList == null || mSpeechWordList.isEmpty()) {
                                mSpeechWordList = tempScreenList;
                                //处理闪媒字幕控件
                                live_tv_speech.setText(mSpeechWordList.get(0).getContent());
                            } else {
                                if (TextUtils.isEmpty(tempScreenList.get(0).getContent())) {
                                    //不用作处理
                                } else {
                                    //如果发现服务器重置了数据
                                    if (mSpeechWordList.get(0).getId() != tempScreenList.get(0).getId()) {
                                        //处理一般文字字幕控件
                                        live_tv_speech.setText(tempScreenList.get(0).getContent());
                                        mSpeechWordList = tempScreenList;
                                    }
                                }
                            }
                            if (mSpeechWordList.get(0).getIsStop() == 1) {//0代表开启 1代表关闭
                                live_tv_speech.setVisibility(View.INVISIBLE);
                            } else {
                                live_tv_speech.setVisibility(View.VISIBLE);
                                live_tv_speech.setGravity(live_tv_speech.getGravity());
                            }
                            //下次请求周期设置
                            long refreshPeriod = mSpeechWordList.get(0).getRefreshTime() * 1000L;
                            startSpeechimer(refreshPeriod, refreshPeriod);
                        }
                    }
                } else if (msg.what == 630) {
                    // Comment reply. A non-empty list scrolls whichever comment list matches the
                    // current orientation to its last row. An empty or null list leaves the scroll
                    // position alone.
                    LiveCommentInfoBean result = (LiveCommentInfoBean) msg.obj;
                    if (result.getCommentList() == null || result.getCommentList().size() == 0) {
                        // 不做处理
                    } else {
                        if (!UIUtils.isPortraitScreen(mContext)) {
                            if (live_land_comment_listview != null) {
                                live_land_comment_listview.setSelection(live_land_comment_listview.getAdapter().getCount() - 1);
                            }
                        } else {
                            // commentLv is the portrait comment list set up by the base class.
                            commentLv.setSelection(commentLv.getAdapter().getCount() - 1);
                        }
                    }
                }
            }
        };

    }

    @Override
    protected void onPause() {
        // Pauses the video and records that it was paused, so onResume can try to resume it.
        super.onPause();
        if (mPlayerView != null) {
            mPlayerView.pauseVideo();
            isBackgroud = true;
        }
        // The countdown is cancelled rather than left running. onResume then builds a new one from
        // the time that remains. For example, a start 10 minutes away, paused after 3 minutes,
        // resumes counting from about 7 minutes.
        if (playTimeCount != null) {
            playTimeCount.cancel();
            playTimeCount = null;
            isCountDownPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to Umeng analytics.
        MobclickAgent.onResume(this);
        if (mPlayerView != null && isBackgroud) {
            // Resumes only when the player reports state 3. Any other state just logs and leaves
            // the player as it is.
            if (mPlayerView.getCurrentPlayState() == 3) {
                mPlayerView.resumeVideo();
            } else {
                MethodUtils.myErrorLog("LiveActivity", "已回收，重新请求播放");
            }
        }
        if (isCountDownPaused) {
            isCountDownPaused = false;
            // If the start time passed while the page was in the background, the remaining time is
            // at most zero. CountDownTimer then calls onFinish at once, which starts playback.
            playTimeCount = new PlayTimeCount(mLiveTime - System.currentTimeMillis(), 1 * 1000);
            playTimeCount.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the identifiers under fixed keys. onCreate runs again on recreation and rereads
        // the Intent, then onRestoreInstanceState overwrites these five fields with the saved
        // values.
        super.onSaveInstanceState(outState);
        outState.putLong("sourceid", sourceId);
        outState.putString("activeid", mDefaultActivityId);
        outState.putString("livetitle", mLiveTitle);
        outState.putString("starid", mStarId);
        outState.putString("defaultImageUrl", mDefaultImageUrl);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate. Only in landscape does it build a player if none exists, attach it
        // and repeat the three-way start-time check. In portrait it only restores the fields.
        super.onRestoreInstanceState(savedInstanceState);
        sourceId = savedInstanceState.getLong("sourceid");
        mDefaultActivityId = savedInstanceState.getString("activeid");
        mLiveTitle = savedInstanceState.getString("livetitle");
        mStarId = savedInstanceState.getString("starid");
        mDefaultImageUrl = savedInstanceState.getString("defaultImageUrl");
        int screenWidth = DensityUtils.getWindowWidth(LiveBroadcastDetailActivity.this);
        int screenHeight = DensityUtils.getWindowHeight(LiveBroadcastDetailActivity.this);
        if (mPlayerView == null) {
            // Here the player is sized to the full window width and height, and sub-live view
            // display is switched on, unlike the portrait player.
            mPlayerView = new MultLivePlayCenter(LiveBroadcastDetailActivity.this, false, false, screenWidth, screenHeight, 3);
            mPlayerView.setRelease(false);
            mPlayerView.isShowSubLiveView(true);// 打开观看分流中心分流
        }
        if (!UIUtils.isPortraitScreen(mContext)) {
            if (NetWorkUtils.isNetworkAvailable(LiveBroadcastDetailActivity.this)) {
                live_ll_buffer_processing.setVisibility(View.VISIBLE);
                live_progressbar_buffer.setVisibility(View.VISIBLE);
                live_play_status_tip.setText("正在加载数据，请稍后...");
                // Attaches the player view and registers the state callback before any playback
                // starts, so the first state changes reach the overlay.
                mPlayerLayoutView.addView(mPlayerView.getPlayerView());
                configPlayerViewCallback();
                if (mLiveTime != null) {
                    // Same thresholds as initVerticalView. The far-future case shows 99:59:59 but
                    // hides the countdown caption.
                    if (mLiveTime > DateUtils.MAX_TIME_STAMP + System.currentTimeMillis()) {
                        live_ll_buffer_processing.setVisibility(View.GONE);
                        live_ll_count_down.setVisibility(View.VISIBLE);
                        tv_time_down.setVisibility(View.GONE);
                        live_play_time.setText("99:59:59");
                    } else if (mLiveTime > System.currentTimeMillis()) {
                        live_ll_buffer_processing.setVisibility(View.GONE);
                        live_ll_count_down.setVisibility(View.VISIBLE);
                        playTimeCount = new PlayTimeCount(mLiveTime - System.currentTimeMillis(), 1 * 1000);
                        playTimeCount.start();
                    } else {
                        live_ll_buffer_processing.setVisibility(View.VISIBLE);
                        live_ll_count_down.setVisibility(View.GONE);
                        live_progressbar_buffer.setVisibility(View.VISIBLE);
                        live_play_status_tip.setText("正在加载数据，请稍后...");
                        mPlayerView.playAction(mDefaultActivityId);
                    }
                }
            } else {
                // Without a network, the landscape page only shows the offline tip and does not
                // start playback.
                live_ll_count_down.setVisibility(View.GONE);
                live_ll_buffer_processing.setVisibility(View.VISIBLE);
                live_progressbar_buffer.setVisibility(View.GONE);
                live_play_status_tip.setText("亲，请在网络环境下观看直播...");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player view is detached before the player is destroyed and its reference dropped.
        mPlayerLayoutView.removeAllViews();
        if (mPlayerView != null) {
            mPlayerView.destroyVideo();
            mPlayerView = null;
        }
        // Shares the lock on this with startMarqueeTimer and startSpeechimer, so a reschedule
        // cannot interleave with cancelling and nulling the timers.
        synchronized (this) {
            if (mSpeechTimer != null) {
                mSpeechTimer.cancel();
                mSpeechTimer = null;
            }
            if (mMarqueeTimer != null) {
                mMarqueeTimer.cancel();
                mMarqueeTimer = null;
            }
        }
        isBackgroud = false;
        // Clears the LeCloud SDK's log through its LogUtils.
        LogUtils.clearLog();
    }

    /**
     * 点赞
     */
    private void praise() {
        // Sends one praise for this live source. The reply arrives in liveHandler, and
        // handleSucessForBaseData processes it first.
        PraiseHttpRequestBean praiseRequest = new PraiseHttpRequestBean();
        praiseRequest.setSourceId(sourceId);
        praiseRequest.setSourceType(Constants.SOURCETYPE_LIVE);
        praiseRequest.setNumber(1);// number 点赞数
        NetMine.praise(liveHandler, praiseRequest);
    }

    /**
     * 用于跳转到直播详情的指定方法
     *
     * @param context
     * @param sourceId      主键ID(详情请求的ID)
     * @param liveUrl       直播活动ID
     * @param starId        明星ID(用于跳转到明明星首页)
     * @param starName      明星名称
     * @param title
     * @param commentNumber
     * @param praiseNumber  点赞数
     * @param starHeadUrl   明星头像(圆形展示)
     * @param liveTime      直播时间
     * @param picUrl        默认图片
     * @return
     */
    public static Intent getIntent(Context context, String sourceId, String liveUrl,
                                   String starId, String starName, String title, String commentNumber,
                                   String praiseNumber, String starHeadUrl, String liveTime, String picUrl) {
        // Every value is passed as a String under the keys onCreate reads. sourceId must be
        // numeric. liveTime must be epoch milliseconds in decimal, or empty or "null" for a
        // broadcast treated as already started.
        Intent intent = new Intent(context, LiveBroadcastDetailActivity.class);
        intent.putExtra("action_source_id", sourceId);
        intent.putExtra("action_active_live_id", liveUrl);
        intent.putExtra("activity_live_star_id", starId);
        intent.putExtra("activity_live_star_name", starName);
        intent.putExtra("activity_live_title", title);
        intent.putExtra("activity_live_comment_num", commentNumber);
        intent.putExtra("activity_live_praise_num", praiseNumber);
        intent.putExtra("activity_live_star_head_url", starHeadUrl);
        intent.putExtra("activity_live_time", liveTime);
        intent.putExtra("activity_live_image_url", picUrl);
        return intent;
    }

    /**
     * A countdown to the start time with one-second ticks. onTick updates the time label, and
     * onFinish switches the overlay to loading and starts playback.
     */
    class PlayTimeCount extends CountDownTimer {

        public PlayTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The zoom button only exists in portrait, so in landscape this step is skipped.
            if (live_vertical_imag_zoomout != null) {
                live_vertical_imag_zoomout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayerView.changeOrientation(2);
                    }
                });
            }
            live_ll_count_down.setVisibility(View.GONE);
            live_ll_buffer_processing.setVisibility(View.VISIBLE);
            live_progressbar_buffer.setVisibility(View.VISIBLE);
            live_play_status_tip.setText("正在加载数据，请稍后...");
            if (mPlayerView != null) {
                // The player may be null when the countdown was started by the landscape restore
                // path after onDestroy. Otherwise playback starts with the live activity id.
                mPlayerView.playAction(mDefaultActivityId);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is formatted by DateUtils.getTimeShortFormated on every tick.
            String timeStr = DateUtils.getTimeShortFormated(millisUntilFinished);
            live_play_time.setText(timeStr);
        }

    }

    /**
     * Runs on the Timer's own background thread, not the UI thread. It only sends the request, and
     * the reply comes back through liveHandler.
     */
    class MarqueeTask extends TimerTask {// 请求滚动字幕

        @Override
        public void run() {
            // The index is reset to 0 before every request, so each poll asks for the marquee list
            // from its beginning.
            marqueeLastIndex = 0;
            NetLive.getMarqueeWord(liveHandler, String.valueOf(sourceId), marqueeLastIndex);
        }
    }

    class SpeechTask extends TimerTask {// 请求闪媒字幕

        @Override
        public void run() {
            // Like the marquee task, each poll asks for the flash subtitle list from index 0.
            speechLastIndex = 0;
            NetLive.getSpeechWord(liveHandler, String.valueOf(sourceId), speechLastIndex);
        }
    }

    private void startMarqueeTimer(long delay, long period) {// 开启滚动字幕定时任务
        // A cancelled TimerTask cannot be scheduled again, so each call cancels the old task and
        // makes a new one on the same Timer. This leaves only one polling cadence. For example,
        // onCreate's (0, 1000) polls every second until a reply with refreshTime 10 switches it to
        // (10000, 10000).
        synchronized (this) {
            if (mMarqueeTask != null) {
                mMarqueeTask.cancel();
                mMarqueeTask = null;
            }
            mMarqueeTask = new MarqueeTask();
            // Recreates the Timer when onDestroy has nulled it.
            if (mMarqueeTimer == null) {
                mMarqueeTimer = new Timer();
            }
            mMarqueeTimer.schedule(mMarqueeTask, delay, period);
        }
    }

    private void startSpeechimer(long delay, long period) {// 开启闪媒字幕定时任务
        // Same cancel-then-replace scheme as startMarqueeTimer, on the flash subtitle Timer.
        synchronized (this) {
            if (mSpeechTask != null) {
                mSpeechTask.cancel();
                mSpeechTask = null;
            }
            mSpeechTask = new SpeechTask();
            if (mSpeechTimer == null) {
                mSpeechTimer = new Timer();
            }
            mSpeechTimer.schedule(mSpeechTask, delay, period);
        }
    }

    /**
     * Both indexes are only ever set to 0 by the polling tasks before use.
     */
    private int marqueeLastIndex = 0;// 当前滚动字幕索引
    private int speechLastIndex = 0;//当前闪媒字幕索引

    /**
     * Hold the last adopted server lists. Only the first item of each is read: its content, id,
     * isStop flag and refresh time.
     */
    private List<LiveScreenBean> mMarqueeWordList = new ArrayList<LiveScreenBean>();
    private List<LiveScreenBean> mSpeechWordList = new ArrayList<LiveScreenBean>();
    private String mMarqueeWordStr = Constants.EMPTY_STR;
    /**
     * Both timers are created at field initialisation and reused by the start methods. onDestroy
     * cancels them and sets them to null.
     */
    private Timer mMarqueeTimer = new Timer();
    private TimerTask mMarqueeTask;
    private Timer mSpeechTimer = new Timer();
    private TimerTask mSpeechTask;

    /**
     * True while the marquee and flash subtitles are shown. The close-word button flips it.
     */
    private boolean isMarqueeAndSpeechWordOpen = true;

    /**
     * 字幕内容长度小于指定长度的情况，则加入空格
     *
     * @param tempStr
     * @return
     */
    private String addSpaceWord(String tempStr) {
        // Half the weighted length is roughly the width in Chinese characters. Four spaces are
        // added for each unit short of 24 in portrait or 30 in landscape. For example, "你好" weighs
        // 4, which is 2 units, so portrait gets 22 groups (88 spaces). Text weighing 48 or more is
        // returned unchanged.
        int currentWordLength = getChineseLength(tempStr) / 2;//获取当前内容长度,中文占两位
        // The target width in Chinese-character units, raised to 30 below when the screen is not
        // portrait.
        int worLength = 24;
        if (!UIUtils.isPortraitScreen(mContext)) {
            worLength = 30;
        }
        // Odd weights round down in the halving above. For example, "abc" weighs 3, which is 1
        // unit, so it gets 23 groups in portrait.
        if (currentWordLength < worLength) {
            StringBuffer spaceWord = new StringBuffer();
            for (int i = 0; i < worLength - currentWordLength; i++) {
                spaceWord.append("    ");//填补每个空格，添加空格
            }
            return tempStr + spaceWord.toString();//返回已添加空格的字符串
        } else {
            return tempStr;
        }
    }

    /**
     * 获取输入字符的长度，中文占两位，其他根据对应内容判断占一位还是两位
     */
    public static int getChineseLength(String validateStr) {

        int valueLength = 0;
        // Matches a single char from U+0391 to U+FFE5, a range that includes Chinese characters
        // and fullwidth punctuation.
        String chinese = "[\u0391-\uffe5]";

        // Walks UTF-16 char units one at a time. Each half of a surrogate pair falls inside the
        // range, so a character outside the Basic Multilingual Plane counts 4.
        for (int i = 0; i < validateStr.length(); i++) {

            String temp = validateStr.substring(i, i + 1);

            // For example, "A中" gives 1 + 2 = 3, and an empty string gives 0.
            if (temp.matches(chinese)) {

                valueLength += 2;

            } else {

                valueLength += 1;

            }

        }
        return valueLength;
    }
}
