/*
 * Plays a video in the header of a detail screen. The base activity supplies the page, and this
 * class adds a player with portrait and landscape overlays. initVideoView inflates the player
 * layout into the header and wires its views. loadVideo builds the parameter bundle and registers
 * a surface callback, so a player is created when the surface appears and released when it is
 * destroyed. Player state codes arrive through videoState and drive the loading, retry and end
 * covers. One Handler, fed by clicks and by a one-second Timer, auto-hides the control bars after
 * five seconds and syncs the seek bar. Touch dispatch feeds a gesture detector for volume and seek
 * drags, and onConfigurationChanged reshapes every overlay between portrait and landscape.
 */
package com.torvidor.laikanxing.activity.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ILeVideoView;
import com.letv.universal.widget.ReSurfaceView;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.net.NetPraise;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PlayerAssistant;
import com.torvidor.laikanxing.util.PlayerFactory;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.UIHandler;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity is passed to PlayerFactory.createOnePlayer together with the bundle and the
 * surface. It implements OnPlayStateListener, so player state codes reach videoState.
 */
public class VideoDetailLocalActivity extends VideoDetailActivity implements OnPlayStateListener{

	//横屏操作栏隐藏消息
	public static final int MSG_LAND_OPERATION_CONTROL = 0;
	
	//竖屏操作栏隐藏消息
	public static final int MSG_VERTICAL_OPERATION_CONTROL = 1;
	
	private LinearLayout live_ll_buffer_processing;

	private ProgressBar live_progressbar_buffer;

	private TextView live_play_status_tip;
	
	private RelativeLayout rl_control_buffer_processing;
	
	/**
	 * Retry button. It is shown on end of playback, on errors and when the network is lost. Its
	 * click goes to resetPalyer and also increments recordRestartCount.
	 */
	private ImageView img_palyer_retart;

	private ImageView img_palyer_play;

	/**
	 * Centre play overlay. showPlayButton shows it only while a player exists and is not playing.
	 * It is hidden whenever the control bars are shown.
	 */
	private ViewGroup layout_palyer_play;

	/**
	 * Root of the inflated player layout, inserted at index 0 of the header. Almost every player
	 * view is looked up inside it, and in landscape every touch event is dispatched straight to
	 * it.
	 */
	private View videoViewParent;

	public ImageView live_vertical_imag_no_play_mask;

	private RelativeLayout live_land_rl_show_layout;

	private View live_land_rl_operation_layout_click;

	// 横版视频布局
	LinearLayout ll_land_layout_operation;

	private ImageButton live_land_control_send_comment;

	// 横屏切换竖屏按钮
	private ImageButton live_land_imag_zoomin;

	// 横版活动按钮
	private ImageView live_land_imag_activity;

	/**
	 * Cover that hides the picture after playback ends in mode 4100. It is cleared by buffering
	 * start, by the first frame after a seek and by resetPalyer.
	 */
	private View view_player_vod_end_mask;

	private ImageView image_land_player_end_back;

	//横屏标题
	private TextView tv_title_land;

	// 视频播放控制操作

	private ImageView img_play_control;
	private TextView tv_played_time_duration;
	TextView tv_played_time_seek;

	private RelativeLayout rl_praise_tip_know_layout;
	private TextView tv_praise_tip_know_close;
	
	
	// 清晰度弹窗
	PopupWindow mDefinationPopup;
	private View popDefinationView;

	LinearLayout rl_bottom_defination;

	private DefinationPopWindowOnClickListener definationPopWindowOnClickListener;

	// 点赞
	private ImageButton live_land_imag_praise;
	public TextView live_tv_praise_count;
	OnPraiseClickListener longPraiseClickListener;
	private BroadcastBaseUIHandler detailBaseUIHandler;


	/**
	 * Its scale is 0..3000 whatever the duration: progress = position × 3000 / duration, and
	 * position = progress × duration / 3000.
	 */
	SeekBar live_play_control_seekbar;

	FrameLayout rl_play_control_layout;
	RelativeLayout rl_play_control_tip_layout;
	ImageView img_play_control_tip;
	TextView tv_played_tip_seek;
	private TextView tv_played_tip_duration;
	private ILeVideoView videoView;
	private FrameLayout live_vertical_group;
	private View view_land_bottom_mask;
	private ImageView live_land_share;
	private ImageView live_vertical_imag_bg_pic;

	RelativeLayout live_vertical_rl_operation_right;
	private ImageView live_vertical_imag_zoomout;
	
	/**
	 * Passed to setDataSource every time createOnePlayer builds a new player.
	 */
	private String path = Constants.EMPTY_STR;

	/**
	 * Set when playback ends in mode 4100 and cleared by the retry button. onConfigurationChanged
	 * reads it to keep the control bars hidden and to show the landscape end back button instead.
	 */
	private boolean landPlayerEnd = false;

	//操作栏隐藏与seekBar进度同步
	public Handler operationHandler;
	
	/**
	 * True between the start and the stop of a finger drag on the seek bar. While it is set, each
	 * progress change cancels the pending landscape auto-hide so the bar stays on screen.
	 */
	boolean seekBarScrolling = false;

	//播放控制
	ISplayer player;
	private View view_mask_live_land_top;
	public View view_mask_live_land_down;
	private RelativeLayout live_vertical_rl_operation;
	private PlayContext playContext;
	TextView tv_volume_control_tip;
	private ImageView live_vertical_share;
	
	private GestureDetector mGestureDetector;
	private AudioManager mAudioManager;
	
	private int mTouchSlop;
	
	TextView live_defination;
	
	/**
	 * Maps each definition key to its label, taken from the play context. On state 4000 it is
	 * cleared and refilled in ascending key order. It feeds the popup rows, the landscape label
	 * and playedByDefination.
	 */
	Map<Integer,String> definationsMap;
	
	private PlayBufferTask playBufferTask;
	
	/**
	 * Its task posts message 2 every second so the handler can move the seek bar and the time
	 * labels. It is cancelled during horizontal seek drags, at end of playback and in onStop.
	 */
	Timer playBufferTimer;
	
	/**
	 * Landscape touch-down point. dispatchTouchEvent compares later moves against it using
	 * mTouchSlop.
	 */
	private float downX;
	private float downY;
	public View view_top_line;
	
	
	//播放错误重试重播次数
	private int recordRestartCount = 0;

	//播放模式
	int mPlayMode = -1;
	
	//是否已经开启手势滑动
	boolean isVerticalScrolling = false;
	/**
	 * Set by the gesture listener once a drag is classified as horizontal. endGesture applies the
	 * seek on finger up and then clears it, and the seek-bar listener treats it like a user drag.
	 */
	boolean isHorizontalScrolling = false;
	/**
	 * Target position in ms for gesture seeks. Message 2 also refreshes it from the player every
	 * second, so a drag starts from the last synced position. It stays -1 until the first sync.
	 */
	long playerPosition = -1;
	/**
	 * Position captured in stopAndReleasePlayer. The next player built in mode 4100 seeks there
	 * before preparing, so playback resumes after the surface is recreated.
	 */
	private long lastPosition;
	/**
	 * True between states 5 and 6 in mode 4100 while the network is up. While it is set, landscape
	 * touches bypass the gesture detector and go straight to the player layout.
	 */
	private boolean playerSeekBarBuffering = false;
	protected TagFlowLayout layout_taglist_land;

	/**
	 * Built in loadVideo. createOnePlayer reads it, and playPause reads its uuid and vuid keys, so
	 * both calls need loadVideo to have run first.
	 */
	private Bundle mBundle;

	private String mDefaultActivityId;
	
	// 监听播放器状态
	@Override
	public void videoState(int state, Bundle bundle) {
		
		// Every state code passes through all three handlers. Their switch codes do not overlap,
		// so each event is acted on by at most one of them.
		handleADEvent(state, bundle);
		
		handleVideoInfoEvent(state, bundle);

		handlePlayerEvent(state, bundle);
	
	}



	/**
	 * Acts only on state 4000. It copies the play context's definition map, sorts the entries by
	 * key ascending and refills the same map in that order. In landscape the definition label then
	 * shows the entry with key 252 if there is one, and otherwise the first entry the map yields.
	 * For example, keys {350, 252, 100} show the label for 252.
	 */
	@SuppressWarnings("unchecked")
	private void handleVideoInfoEvent(int state, Bundle bundle) {
		switch (state) {
		// 清晰度列表
		case 4000:
			if (playContext != null) {
				definationsMap = playContext.getDefinationsMap() ;
				// The entries are copied into a list first, because the map itself is cleared and
				// refilled below.
				List<Map.Entry<Integer, String>> sortList = new ArrayList<Map.Entry<Integer, String>>(
						definationsMap.entrySet());
				Collections.sort(sortList,
						new Comparator<Map.Entry<Integer, String>>() {

							@Override
							public int compare(Map.Entry<Integer, String> lhs,
									Map.Entry<Integer, String> rhs) {

								int left = lhs.getKey().intValue();
								int right = rhs.getKey().intValue();
								// Ascending by key, so key 100 sorts before key 252.
								return (left - right);
							}
						});

				if (definationsMap != null) {
					definationsMap.clear();
					for (Map.Entry<Integer, String> entry : sortList) {
						definationsMap.put(entry.getKey(), entry.getValue());
					}
				}
				// Only landscape updates the label. In portrait it keeps its previous text until
				// the next state 4000 arrives in landscape.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (definationsMap != null && definationsMap.size() > 0) {

						if (definationsMap
								.get(252) != null) {
							live_defination.setText(definationsMap
									.get(252));

						} else {
							for (Map.Entry<Integer, String> item : definationsMap
									.entrySet()) {
								live_defination.setText(item.getValue());
								break;
							}
						}
					}
				}
			}
			break;
		}
	}



	/**
	 * Maps player state codes to overlay visibility and playback actions. Most cases act only in
	 * mode 4100. The error group also handles modes 1 and 4101, and codes 206 and 250 only log.
	 */
	private void handlePlayerEvent(int state, Bundle bundle) {
		switch (state) {
		// 视频尺寸变化
		case 0:
			if (videoView != null && player != null) {
				// Passes the new frame size on so the view can rescale its surface.
				videoView.onVideoSizeChange(player.getVideoWidth(),
						player.getVideoHeight());
			}
			break;
		// 播放结束
		case 1:
			// Playback ended in mode 4100. The buffer container is shown with the retry button and
			// no spinner, and the tip text is chosen by network state. With no network and a retry
			// count of exactly 1, the tip is hidden instead.
			if (mPlayMode == 4100) {
				rl_control_buffer_processing
						.setVisibility(View.VISIBLE);
				live_ll_buffer_processing
						.setVisibility(View.VISIBLE);
				live_progressbar_buffer
						.setVisibility(View.GONE);
				img_palyer_retart
						.setVisibility(View.VISIBLE);
				img_palyer_retart
						.setOnClickListener(this);
				if (! NetWorkUtils.isNetworkAvailable(mContext)) {
					if (recordRestartCount == 1) {
						live_play_status_tip
								.setVisibility(View.GONE);
					} else {
						live_play_status_tip
								.setVisibility(View.VISIBLE);
						live_play_status_tip
								.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
					}
				} else {
					live_play_status_tip
							.setVisibility(View.VISIBLE);
					live_play_status_tip
							.setText("\u64ad\u653e\u5df2\u7ed3\u675f\uff0c\u70b9\u51fb\u91cd\u65b0\u64ad\u653e");
				}
				if (mPlayMode == 4100) {
					// Hides every control bar. It also detaches the click, long-click and touch
					// listeners so taps cannot bring the bars back; resetPalyer attaches them
					// again.
					view_player_vod_end_mask
							.setVisibility(View.VISIBLE);
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						image_land_player_end_back
								.setVisibility(View.VISIBLE);
						image_land_player_end_back
								.setOnClickListener(this);
					}
					live_land_rl_show_layout
							.setVisibility(View.GONE);
					ll_land_layout_operation
							.setVisibility(View.GONE);
					rl_play_control_layout
							.setVisibility(View.GONE);
					view_land_bottom_mask
							.setVisibility(View.GONE);
					live_vertical_rl_operation
							.setOnClickListener(null);
					live_land_rl_operation_layout_click
							.setOnClickListener(null);
					live_land_rl_operation_layout_click
							.setOnLongClickListener(null);
					live_land_rl_operation_layout_click
							.setOnTouchListener(null);
					live_vertical_rl_operation_right
							.setVisibility(View.GONE);
					rl_play_control_layout
							.setVisibility(View.GONE);
					view_mask_live_land_top
							.setVisibility(View.GONE);
					view_mask_live_land_down
							.setVisibility(View.GONE);
					// Stops the per-second sync, so the seek bar freezes at its last value until a
					// replay restarts the timer.
					landPlayerEnd = true;
					if (playBufferTimer != null) {
						playBufferTimer.cancel();
					}
				}
			}
			break;
		// 缓冲结束
		case 3:
			// Hides the loading views, but only if they are currently shown.
			if (rl_control_buffer_processing.getVisibility() == View.VISIBLE) {
				rl_control_buffer_processing
						.setVisibility(View.GONE);
				live_ll_buffer_processing
						.setVisibility(View.GONE);
				live_progressbar_buffer
						.setVisibility(View.GONE);

			}
			break;
		// 开始播放，非wifi时暂停并显示封面
		case 4:
			// Playback starts by itself only on Wi-Fi. Otherwise the cover image is loaded at
			// window width × 190 sp, the play icon is set, the portrait controls are hidden and
			// the player is paused, so the user must tap play.
			if (player != null && NetUtil.isWifiConnected(this)) {
				live_vertical_imag_bg_pic.setVisibility(View.GONE);
				player.start();
			} else {
				LKXImageLoader.getInstance().displayImage(
						videoDetailBean.getCoverUrl(), live_vertical_imag_bg_pic,
						DensityUtils.getWindowWidth(this),
						DensityUtils.sp2px(mContext, 190));
				live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
				img_play_control.setBackgroundResource(R.drawable.video_play_btn_nor);
				hideVerticalOperations();
				player.pause();
			}
			if (mPlayMode == 4100) {
				// The duration is in ms and is divided by 1000 for the formatter. For example,
				// 125000 ms becomes 125 s, shown after a leading slash.
				tv_played_time_duration.setText("/"+DateUtils.getShortTimeFormat(player
						.getDuration() / 1000));
				tv_played_tip_duration.setText("/"+DateUtils.getShortTimeFormat(player
						.getDuration() / 1000));
			}
			if (rl_control_buffer_processing != null) {
				rl_control_buffer_processing
						.setVisibility(View.GONE);
				live_progressbar_buffer.setFocusable(false);
			}
			break;
		// 开始缓冲
		case 5:
			// With no network, shows the retry state and no spinner. Otherwise it shows the
			// spinner and sets playerSeekBarBuffering, which keeps landscape gestures off until
			// state 6.
			if (mPlayMode == 4100) {
				rl_control_buffer_processing
						.setVisibility(View.VISIBLE);
				live_ll_buffer_processing
						.setVisibility(View.VISIBLE);
				view_player_vod_end_mask
						.setVisibility(View.GONE);
				if (! NetWorkUtils.isNetworkAvailable(mContext)) {
					live_play_status_tip
							.setVisibility(View.VISIBLE);
					live_play_status_tip
							.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
					img_palyer_retart
							.setVisibility(View.VISIBLE);
					img_palyer_retart
							.setOnClickListener(this);
					live_progressbar_buffer
							.setVisibility(View.GONE);
				} else {
				live_play_status_tip
						.setVisibility(View.VISIBLE);
				live_play_status_tip
						.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
				live_progressbar_buffer
						.setVisibility(View.VISIBLE);
				img_palyer_retart
						.setVisibility(View.GONE);
				live_play_status_tip
						.setVisibility(View.GONE);
				playerSeekBarBuffering = true;
				}
			}
			break;
			
		// 结束缓冲
		case 6:
			// Refreshes both duration labels, hides the loading views and clears
			// playerSeekBarBuffering.
			if (mPlayMode == 4100) {
				if (player != null) {
					tv_played_time_duration.setText("/"+DateUtils
							.getShortTimeFormat(player.getDuration() / 1000));
					tv_played_tip_duration.setText("/"+DateUtils
							.getShortTimeFormat(player.getDuration() / 1000));
				}
				rl_control_buffer_processing
						.setVisibility(View.GONE);
				live_ll_buffer_processing
						.setVisibility(View.GONE);
				playerSeekBarBuffering = false;
			}
			break;
			
		// 播放出错，显示重试
		case 100:
		case 101:
		case 400:
			// Three error codes share one path. Mode 1 only hides the loading text, while modes
			// 4100 and 4101 show the retry button. In 4100 the tip text depends on network state.
			// In 4101 it always shows the network text, hidden only when there is no network and
			// the retry count is 1.
			if (mPlayMode == 1) {
				live_ll_buffer_processing
						.setVisibility(View.GONE);
			} else if (mPlayMode == 4100) {
				live_ll_buffer_processing
						.setVisibility(View.VISIBLE);
				live_progressbar_buffer
						.setVisibility(View.GONE);
				img_palyer_retart
						.setVisibility(View.VISIBLE);
				img_palyer_retart
						.setOnClickListener(this);
				live_play_status_tip
						.setVisibility(View.VISIBLE);
				if (NetWorkUtils.isNetworkAvailable(mContext)) {
					live_play_status_tip
							.setText("\u64ad\u653e\u5df2\u7ed3\u675f\uff0c\u70b9\u51fb\u91cd\u65b0\u64ad\u653e");
				} else {
					if (recordRestartCount == 1) {
						live_play_status_tip
								.setVisibility(View.GONE);
					}
					live_play_status_tip
							.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
				}
			} else if (mPlayMode == 4101) {
				live_ll_buffer_processing
						.setVisibility(View.VISIBLE);
				live_progressbar_buffer
						.setVisibility(View.GONE);
				img_palyer_retart
						.setVisibility(View.VISIBLE);
				img_palyer_retart
						.setOnClickListener(this);
				live_play_status_tip
						.setVisibility(View.VISIBLE);
				if (! NetWorkUtils.isNetworkAvailable(mContext) && recordRestartCount == 1) {
					live_play_status_tip
							.setVisibility(View.GONE);
				}
				live_play_status_tip
						.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
			}
			break;
			
		// seek 解码后拿到的第一帧，隐藏loading
		case 202:
			// The first frame after a seek clears both the loading container and the end cover,
			// then refreshes the duration labels in mode 4100.
			if (rl_control_buffer_processing.getVisibility() == View.VISIBLE) {
				rl_control_buffer_processing
						.setVisibility(View.GONE);
			}
			if (view_player_vod_end_mask.getVisibility() == View.VISIBLE) {
				view_player_vod_end_mask
						.setVisibility(View.GONE);
			}
			if (mPlayMode == 4100) {
				tv_played_time_duration.setText("/"+DateUtils
						.getShortTimeFormat(player.getDuration() / 1000));
				tv_played_tip_duration.setText("/"+DateUtils
						.getShortTimeFormat(player.getDuration() / 1000));
			}
			break;
		// seek 完成
		case 206:
			 // Logs only, with no change to the UI.
			 MethodUtils.myLog(mContext, "seek-------------"+player.getDuration());
			 break;
		// 清晰度切换
		case 250:
			MethodUtils.myLog(mContext, "PLAYER_EVENT_RATE_TYPE_CHANGE-------------"+player.getDuration());
			break;
		default:
			break;
		}

	}
	
	// 广告事件不做处理
	private void handleADEvent(int state, Bundle bundle) {
	}
	

	
	/**
	 * Toggles the landscape controls. Showing them replaces any pending auto-hide with a fresh
	 * five-second one and hides the centre play button. Hiding goes through hideLandOperations,
	 * which may show that button again.
	 */
	private void landVodOperationControl() {
		if (ll_land_layout_operation.getVisibility() == View.GONE) {
			live_land_rl_show_layout.setVisibility(View.VISIBLE);
			ll_land_layout_operation
					.setVisibility(View.VISIBLE);
			rl_play_control_layout
					.setVisibility(View.VISIBLE);
			view_land_bottom_mask.setVisibility(View.VISIBLE);
			view_land_bottom_mask
					.setBackgroundResource(R.drawable.seting_bg);
			operationHandler.removeMessages(MSG_LAND_OPERATION_CONTROL);
			operationHandler.sendEmptyMessageDelayed(
					MSG_LAND_OPERATION_CONTROL, 5000);
			hidePlayButton();
		} else {
			hideLandOperations();
		}

	}

	private void hidePlayButton() {
		layout_palyer_play.setVisibility(View.GONE);
	}

	/**
	 * Needs videoViewParent inflated and mSourceId and mSourceType set. One long-press praise
	 * listener, built from a bean with number 1, is shared by the landscape tap area and the
	 * praise button. resetPalyer reattaches it after playback ends.
	 */
	public void initLandView() {
		initLandRightOperation();
		initLandTopOperation();
		view_land_bottom_mask = videoViewParent.findViewById(R.id.view_land_bottom_mask);
		initVideoFinishView();
		initPraiseTipView();
		
	
		live_land_rl_operation_layout_click = videoViewParent
				.findViewById(R.id.live_rl_operation_layout_click);
		live_land_rl_operation_layout_click.setOnClickListener(this);
		
		
		live_land_imag_praise = (ImageButton) videoViewParent
				.findViewById(R.id.live_land_imag_praise);
		// The handler must exist before the praise listener that reports to it, and before
		// praise() sends requests through it.
		detailBaseUIHandler = new BroadcastBaseUIHandler();
		PraiseHttpRequestBean bean = new PraiseHttpRequestBean();
		bean.setSourceId(mSourceId);
		bean.setSourceType(mSourceType);
		bean.setNumber(1);
		longPraiseClickListener = new OnPraiseClickListener(bean, detailBaseUIHandler, this, video_detail_bottomimg_praise);
		live_land_rl_operation_layout_click.setOnLongClickListener(longPraiseClickListener);
		live_land_imag_praise.setOnLongClickListener(longPraiseClickListener);
		live_land_imag_praise.setOnTouchListener(longPraiseClickListener);
		view_top_line = videoViewParent.findViewById(
				R.id.view_top_line);
	}

	private void initPraiseTipView() {
		tv_praise_tip_know_close = (TextView) videoViewParent
				.findViewById(R.id.tv_praise_tip_know_close);
		rl_praise_tip_know_layout = (RelativeLayout) videoViewParent
				.findViewById(R.id.rl_praise_tip_know_layout);
		tv_praise_tip_know_close.setOnClickListener(this);
	}


	private void initVideoFinishView() {
		view_player_vod_end_mask = videoViewParent
				.findViewById(R.id.view_player_vod_end_mask);

		image_land_player_end_back = (ImageView) videoViewParent
				.findViewById(R.id.image_land_player_end_back);

		image_land_player_end_back.setOnClickListener(this);
	}

	private void initLandTopOperation() {
		live_land_rl_show_layout = (RelativeLayout) videoViewParent
				.findViewById(R.id.live_land_rl_show_layout);
		// ivBack is reassigned here to a landscape view. It replaces the one set by
		// initVerticalView, which runs earlier in initVideoView.
		ivBack = (ImageView) videoViewParent
				.findViewById(R.id.live_land_imag_zoomin);
		ivBack.setOnClickListener(this);
		layout_taglist_land = (TagFlowLayout) videoViewParent.findViewById(R.id.layout_taglist_land);
		live_tv_praise_count = (TextView) videoViewParent
				.findViewById(R.id.tv_praise_statistic);
		live_defination = (TextView) videoViewParent
				.findViewById(R.id.live_land_imag_playswtich);
		live_defination.setOnClickListener(this);
		live_land_share = (ImageView) videoViewParent
				.findViewById(R.id.live_land_share);
		live_land_share.setOnClickListener(this);
		tv_title_land = (TextView) videoViewParent.findViewById(R.id.tv_title_land);
		// setTitleText fills this label, so that call must come after initLandView.
		tv_title_land.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the pause icon, hides the cover image if it is showing, then starts playback.
	 */
	private void playVideo() {
		img_play_control
			.setBackgroundResource(R.drawable.video_pause_btn_nor);
		if (live_vertical_imag_bg_pic.getVisibility() == View.VISIBLE) {
			live_vertical_imag_bg_pic
					.setVisibility(View.GONE);
			player.start();
		}
		player.start();
	};
	

	private void initLandRightOperation() {
		ll_land_layout_operation = (LinearLayout) videoViewParent
				.findViewById(R.id.lv_live_land_layout_operation);
		live_land_control_send_comment = (ImageButton) videoViewParent
				.findViewById(R.id.live_land_control_send_comment);
		// The comment button gets a click listener but is hidden straight away.
		live_land_control_send_comment.setOnClickListener(this);
		live_land_control_send_comment.setVisibility(View.GONE);
		//切换竖屏按钮
		live_land_imag_zoomin = (ImageButton) videoViewParent
				.findViewById(R.id.iv_live_land_zoomout);
		live_land_imag_zoomin.setOnClickListener(this);
		//活动按钮
		live_land_imag_activity = (ImageView) videoViewParent
				.findViewById(R.id.ib_live_land_imag_activity);
		live_land_imag_activity.setOnClickListener(this);

	}

	/**
	 * If there is no network at startup, the spinner is replaced by a static tip text inside the
	 * loading area.
	 */
	public void initVerticalView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		initVerticalOperationView();
		
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			live_ll_buffer_processing
					.setVisibility(View.VISIBLE);
			live_progressbar_buffer
					.setVisibility(View.GONE);
			live_progressbar_buffer.setFocusable(false);
			live_play_status_tip
					.setText("\u4eb2\uff0c\u8bf7\u5728\u7f51\u7edc\u73af\u5883\u4e0b\u89c2\u770b\u76f4\u64ad...");
		}


	}


	private void initVerticalOperationView() {
		view_mask_live_land_top = videoViewParent
				.findViewById(R.id.view_mask_live_land_top);
		// This view is looked up on the activity's own layout, not inside videoViewParent.
		view_mask_live_land_down = findViewById(R.id.view_mask_live_land_down);

		live_vertical_share = (ImageView) videoViewParent
				.findViewById(R.id.live_vertical_share);
		live_vertical_share.setOnClickListener(this);

		live_vertical_rl_operation = (RelativeLayout) videoViewParent
				.findViewById(R.id.live_vertical_rl_operation);
		live_vertical_rl_operation.setOnClickListener(this);
		live_vertical_rl_operation_right = (RelativeLayout) videoViewParent
				.findViewById(R.id.live_vertical_rl_operation_right);

		live_vertical_imag_zoomout = (ImageView) videoViewParent
				.findViewById(R.id.live_vertical_imag_zoomout);
		live_vertical_imag_zoomout
				.setOnClickListener(this);
		
		iv_add = (ImageView)videoViewParent.findViewById(R.id.iv_add);
		

	}

	/**
	 * Builds a new popup each time it is called. It adds one centred 14 sp row per map entry, each
	 * with id 100 and its index as tag. The highlighted row is key 252 if present, and otherwise
	 * index 0. The popup fills the window and drops below view_top_line with a 10 px offset; it
	 * does not take focus and closes on outside touches.
	 */
	@SuppressLint("InflateParams") 
	public void showDefinationPopWindow() {
		popDefinationView = LayoutInflater.from(mContext).inflate(
				R.layout.view_pop_defination, null);
		definationPopWindowOnClickListener = new DefinationPopWindowOnClickListener();
		popDefinationView.findViewById(R.id.view_pop_defination_bottom)
				.setOnClickListener(
						definationPopWindowOnClickListener);

		rl_bottom_defination = (LinearLayout) popDefinationView
				.findViewById(R.id.rl_bottom_defination);
		if (definationsMap != null) {
			int join = 0;
			for (Map.Entry<Integer, String> item : definationsMap.entrySet()) {

				int padding = DensityUtils.dp2px(mContext, 8);
				TextView text_defination = new TextView(mContext);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// All rows share id 100, which lets DefinationPopWindowOnClickListener tell rows
				// apart from the backdrop.
				text_defination.setId(100);
				text_defination.setTag(join);
				text_defination
						.setLayoutParams(layoutParams);
				text_defination.setGravity(Gravity.CENTER);
				text_defination.setPadding(0, padding, 0, padding);
				text_defination.setText(item.getValue());
				if (definationsMap
						.containsKey(252)) {
					if (252 == item.getKey().intValue()) {
						text_defination.setTextColor(getResources().getColor(
								R.color.defination_selecte));
					} else {
						text_defination.setTextColor(Color.WHITE);
					}
				} else {
					if (join == 0) {

						text_defination.setTextColor(getResources().getColor(
								R.color.defination_selecte));
					} else {
						text_defination.setTextColor(Color.WHITE);
					}

				}
				join++;
				text_defination.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				text_defination
						.setOnClickListener(definationPopWindowOnClickListener);
				rl_bottom_defination.addView(text_defination);
			}
		}

		mDefinationPopup = new PopupWindow(popDefinationView,
				DensityUtils.getWindowWidth(mContext),
				DensityUtils.getWindowHeight(mContext));
		// 弹窗不获取焦点
		mDefinationPopup.setFocusable(false);
		// 设置弹窗外部可点击
		mDefinationPopup.setOutsideTouchable(true);
		mDefinationPopup.setBackgroundDrawable(null);
		mDefinationPopup.showAsDropDown(view_top_line, 0, 10);
	}

	/**
	 * A backdrop click dismisses the popup. A row click recolours the rows by comparing tags and
	 * copies the label. It then requests every definition whose label equals the clicked text, so
	 * two entries with the same label would both be requested.
	 */
	class DefinationPopWindowOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_pop_defination_bottom:
				mDefinationPopup.dismiss();
				break;
			case 100:
				TextView clickTextView = (TextView) v;
				int childCount;
				if (rl_bottom_defination != null) {
					childCount = rl_bottom_defination.getChildCount();
					for (int i = 0; i < childCount; i++) {
						TextView option = (TextView) rl_bottom_defination
								.getChildAt(i);
						if (option.getTag().toString()
								.equals(clickTextView.getTag().toString())) {
							option.setTextColor(getResources().getColor(
									R.color.defination_selecte));
							live_defination.setText(clickTextView
									.getText());
							for (Map.Entry<Integer, String> item : definationsMap
									.entrySet()) {
								if (item.getValue().equals(
										clickTextView.getText())) {
									player.playedByDefination(item
											.getKey());
								}

							}

						} else {
							option.setTextColor(Color.WHITE);
						}
					}
				}
				if (mDefinationPopup.isShowing()) {
					mDefinationPopup.dismiss();
				}
				break;

			}
		}

	}
	

	/**
	 * Sizes both the player root and the surface view to window width × 190 dp.
	 */
	private void configureVideoViewVertical() {
		View mysef = videoView.getMysef();
		ViewGroup.LayoutParams myParams = videoViewParent
				.getLayoutParams();
		myParams.width = DensityUtils.getWindowWidth(this);
		myParams.height = DensityUtils.dp2px(this, 190);
		videoViewParent.setLayoutParams(myParams);

		ViewGroup.LayoutParams mySefParams = mysef
				.getLayoutParams();
		mySefParams.width = DensityUtils.getWindowWidth(this);
		mySefParams.height = DensityUtils.dp2px(this, 190);
		mysef.setLayoutParams(mySefParams);
	}

	/**
	 * Creates the play context and a resizable surface view. The view is inserted at index 0 so
	 * the overlays in the group draw above it. loadVideo calls this, and videoView stays null
	 * until then.
	 */
	private void initVideoViewPopup() {
		//初始化播放器，view，surfaceholder
		live_vertical_group = (FrameLayout) videoViewParent
				.findViewById(R.id.live_land_vertical_group);
		playContext = new PlayContext(this);
		//view
		videoView = new ReSurfaceView(mContext);
		live_vertical_group.addView(videoView.getMysef(), 0);
	}

	/**
	 * Places the control bar near the bottom of a 16:9 area. Its top margin is width × 9/16 minus
	 * a bar height chosen by density. For example, a 720 px screen at 320 dpi gives 405 − 66 = 339
	 * px, and 1080 px at another density gives 607 − 100 = 507 px.
	 */
	private void verticalLayoutControl() {
		FrameLayout.LayoutParams buffer_layoutParams = (FrameLayout.LayoutParams) rl_control_buffer_processing
				.getLayoutParams();
		buffer_layoutParams.height = DensityUtils.sp2px(mContext, 190);
		rl_control_buffer_processing.setLayoutParams(buffer_layoutParams);

		FrameLayout.LayoutParams controlLayoutParams = (FrameLayout.LayoutParams) rl_play_control_layout
				.getLayoutParams();
		if (DensityUtils.getDensityDpi(mContext) == 320) {
			controlLayoutParams.setMargins(0, (int)(DensityUtils.getWindowWidth(mContext) * 9 / 16F) - 66, 0, 0);
		} else if (DensityUtils.getDensityDpi(mContext) == 640) {
			controlLayoutParams.setMargins(0, (int)(DensityUtils.getWindowWidth(mContext) * 9 / 16F) - 133, 0, 0);
		} else {
			DensityUtils.getDensityDpi(mContext);
			controlLayoutParams.setMargins(0, (int)(DensityUtils.getWindowWidth(mContext) * 9 / 16F) - 100, 0, 0);
		}

		controlLayoutParams.gravity = Gravity.TOP;
		rl_play_control_layout.setLayoutParams(controlLayoutParams);

		FrameLayout.LayoutParams tipLayoutParams = (FrameLayout.LayoutParams) rl_play_control_tip_layout
				.getLayoutParams();
		tipLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		tipLayoutParams.setMargins(0, DensityUtils.dp2px(mContext, 80), 0, 0);
		rl_play_control_tip_layout.setLayoutParams(tipLayoutParams);

		FrameLayout.LayoutParams volumeTipLayoutParams = (FrameLayout.LayoutParams) tv_volume_control_tip
				.getLayoutParams();
		volumeTipLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		volumeTipLayoutParams.setMargins(0, DensityUtils.dp2px(mContext, 80), 0, 0);
		tv_volume_control_tip.setLayoutParams(volumeTipLayoutParams);

		netWorkNotWorking();
		
	}

	/**
	 * With no network in mode 4100 or 4101, shows the retry state over the player.
	 */
	private void netWorkNotWorking() {
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			if (mPlayMode == 4100 || mPlayMode == 4101) {
				rl_control_buffer_processing.setVisibility(View.VISIBLE);
				live_ll_buffer_processing.setVisibility(View.VISIBLE);
				live_progressbar_buffer.setVisibility(View.GONE);
				img_palyer_retart.setVisibility(View.VISIBLE);
				img_palyer_retart.setOnClickListener(this);
				live_play_status_tip.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
			}
		}
	}

	/**
	 * One handler serves three messages. Message 0 hides the landscape controls and the definition
	 * popup, 1 hides the portrait controls, and 2 syncs progress. Message 2 is posted from the
	 * timer thread, and the handler runs it on the thread that created it.
	 */
	@SuppressLint("HandlerLeak")
	private void initPlayerStatusHandler() {
		operationHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_LAND_OPERATION_CONTROL) {
					//横屏播放控制可见时将其隐藏
					if (ll_land_layout_operation.getVisibility() == View.VISIBLE) {
						hideLandOperations();
						if (mDefinationPopup != null && mDefinationPopup.isShowing()) {
							mDefinationPopup.dismiss();
						}
						removeMessages(MSG_LAND_OPERATION_CONTROL);
					}

				} else if (msg.what == MSG_VERTICAL_OPERATION_CONTROL) {
					//竖屏播放控制可见时将其隐藏
					if (live_vertical_rl_operation_right.getVisibility() == View.VISIBLE) {
						hideVerticalOperations();
					}
					removeMessages(MSG_VERTICAL_OPERATION_CONTROL);
				} else if (msg.what == 2) {
					if (player != null) {
						//播放进度同步
						long currentPosition = player.getCurrentPosition();
						playerPosition = player.getCurrentPosition();
						// Skipped while the duration is 0, which avoids a division by zero. For
						// example, 60000 of 240000 ms gives progress 750 of 3000 and a 60 s label.
						if (player.getDuration() != 0) {
							live_play_control_seekbar
									.setProgress((int) (currentPosition * 3000.0 / player.getDuration()));
							tv_played_tip_seek.setText(DateUtils
									.getShortTimeFormat((long) (currentPosition / 1000.0)));
							tv_played_time_seek.setText(DateUtils.getShortTimeFormat((long) (currentPosition / 1000.0)));
						}
					}

				}
			};
		};
	}

	/**
	 * Hides all landscape bars, then decides whether the centre play button should appear.
	 */
	protected void hideLandOperations() {
		live_land_rl_show_layout
				.setVisibility(View.GONE);
		ll_land_layout_operation
				.setVisibility(View.GONE);
		rl_play_control_layout.setVisibility(View.GONE);
		view_land_bottom_mask.setVisibility(View.GONE);

		showPlayButton();
	}

	/**
	 * Does nothing until a player exists; otherwise the button shows only while playback is
	 * paused.
	 */
	private void showPlayButton() {
		if (player != null) {
			if (player.isPlaying()) {
				layout_palyer_play
						.setVisibility(View.GONE);
			} else {
				layout_palyer_play
						.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏手势控制竖屏按钮
	 */
	protected void hideVerticalOperations() {
		live_vertical_rl_operation_right
				.setVisibility(View.GONE);
		rl_play_control_layout.setVisibility(View.GONE);
		view_mask_live_land_down.setVisibility(View.GONE);
		view_mask_live_land_top.setVisibility(View.GONE);
		showPlayButton();

	}

	/**
	 * Toggles the portrait controls. Showing them replaces any pending portrait auto-hide with a
	 * fresh five-second one.
	 */
	private void verticalVodOperationControl() {
		if (live_vertical_rl_operation_right.getVisibility() == View.GONE) {
			live_vertical_rl_operation_right.setVisibility(View.VISIBLE);
			rl_play_control_layout.setVisibility(View.VISIBLE);
			view_mask_live_land_top.setVisibility(View.VISIBLE);
			view_mask_live_land_down.setVisibility(View.VISIBLE);
			if (operationHandler != null) {
				operationHandler.removeMessages(MSG_VERTICAL_OPERATION_CONTROL);
				operationHandler.sendEmptyMessageDelayed(
						MSG_VERTICAL_OPERATION_CONTROL, 5000);
			}
			hidePlayButton();
		} else {
			hideVerticalOperations();
		}
	}

	/**
	 * Shows the view with that raw id, the zoom-out button, the praise button and box, and hides
	 * the landscape bar. landConfigureChanged does the reverse.
	 */
	private void verticalConfigureChanged() {
		videoViewParent.findViewById(2131231706).setVisibility(
				View.VISIBLE);
		live_vertical_imag_zoomout
				.setVisibility(View.VISIBLE);
		ll_land_layout_operation
				.setVisibility(View.GONE);
		video_detail_bottomimg_praise.setVisibility(View.VISIBLE);
		box.setVisibility(View.VISIBLE);
	}
	
	private void landConfigureChanged() {
		videoViewParent.findViewById(2131231706).setVisibility(
				View.GONE);
		live_vertical_imag_zoomout.setVisibility(View.GONE);
		ll_land_layout_operation.setVisibility(View.VISIBLE);
		video_detail_bottomimg_praise.setVisibility(View.GONE);
		box.setVisibility(View.GONE);
		
	}

	private void configureVideoViewLand() {
		View mysef = videoView.getMysef();
		ViewGroup.LayoutParams myParams = videoViewParent
				.getLayoutParams();
		myParams.width = DensityUtils.getWindowWidth(this);
		myParams.height = DensityUtils.getWindowHeight(this);
		videoViewParent.setLayoutParams(myParams);

		ViewGroup.LayoutParams mySefParams = mysef
				.getLayoutParams();
		mySefParams.width = DensityUtils.getWindowWidth(this);
		mySefParams.height = DensityUtils.getWindowHeight(this);
		mysef.setLayoutParams(mySefParams);
	}
	
	/**
	 * Resizes the surface first, then switches the overlays. Portrait leaves fullscreen, keeps the
	 * screen on and swaps the pending landscape hide for a portrait one. Landscape goes fullscreen
	 * and shows the bars unless playback ended. It also schedules the landscape auto-hide,
	 * stretches the buffer and end covers, shows the praise tip until it is dismissed once, and
	 * rechecks the network.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (videoView != null) {
			videoView
				.setVideoLayout(-1, 0);
		}
		configureVideoView();
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// After playback ends, the landscape back button is hidden in portrait and shown again
			// on return to landscape.
			if (landPlayerEnd) {
				image_land_player_end_back
				.setVisibility(View.GONE);
			}
			
			live_land_rl_show_layout.setVisibility(View.GONE);
			live_land_rl_operation_layout_click.setVisibility(View.GONE);
			live_vertical_rl_operation.setVisibility(View.VISIBLE);
			view_land_bottom_mask.setVisibility(View.GONE);
			if (rl_praise_tip_know_layout != null) {
				rl_praise_tip_know_layout.setVisibility(View.GONE);
			}
			if (operationHandler != null) {
				operationHandler.removeMessages(MSG_LAND_OPERATION_CONTROL);
				operationHandler.sendEmptyMessageDelayed(MSG_VERTICAL_OPERATION_CONTROL, 5000);
			}
			verticalConfigureChanged();
		} else {
			// 横屏时全屏，隐藏状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			
			if (landPlayerEnd) {
				image_land_player_end_back
						.setVisibility(View.VISIBLE);
				live_land_rl_show_layout.setVisibility(View.GONE);
				ll_land_layout_operation.setVisibility(View.GONE);
			} else {
				live_land_rl_show_layout
						.setVisibility(View.VISIBLE);
				ll_land_layout_operation
						.setVisibility(View.VISIBLE);	
			}

			if (mPlayMode == 4100) {
				if (landPlayerEnd) {
					view_land_bottom_mask
							.setVisibility(View.GONE);	
					rl_play_control_layout.setVisibility(View.GONE);
				} else {
					view_land_bottom_mask
							.setVisibility(View.VISIBLE);	
					view_land_bottom_mask
							.setBackgroundResource(R.drawable.seting_bg);
					rl_play_control_layout.setVisibility(View.VISIBLE);
				}
			}
			if (operationHandler != null) {
				operationHandler
						.removeMessages(MSG_VERTICAL_OPERATION_CONTROL);
				operationHandler.sendEmptyMessageDelayed(MSG_LAND_OPERATION_CONTROL, 5000);
			}
			
			if (!landPlayerEnd) {
				view_land_bottom_mask.setVisibility(View.VISIBLE);
			}
			live_land_rl_operation_layout_click.setVisibility(View.VISIBLE);	
			live_vertical_rl_operation.setVisibility(View.GONE);
			
			FrameLayout.LayoutParams buffer_layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			rl_control_buffer_processing
					.setLayoutParams(buffer_layoutParams);

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_play_control_layout
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams.gravity = Gravity.BOTTOM;
			rl_play_control_layout.setLayoutParams(layoutParams);

			FrameLayout.LayoutParams tipLayoutParams = (FrameLayout.LayoutParams) rl_play_control_tip_layout
					.getLayoutParams();
			tipLayoutParams.gravity = Gravity.CENTER;
			tipLayoutParams.setMargins(0, 0, 0, 0);
			rl_play_control_tip_layout.setLayoutParams(tipLayoutParams);

			FrameLayout.LayoutParams volumeTipLayoutParams = (FrameLayout.LayoutParams) tv_volume_control_tip
					.getLayoutParams();
			volumeTipLayoutParams.gravity = Gravity.CENTER;
			volumeTipLayoutParams.setMargins(0, 0, 0, 0);
			tv_volume_control_tip.setLayoutParams(volumeTipLayoutParams);

			FrameLayout.LayoutParams buffer_vod_end_layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			view_player_vod_end_mask
					.setLayoutParams(buffer_vod_end_layoutParams);
			// The praise tip reappears on every turn to landscape until its close button stores
			// the flag.
			if (! SystemSPUtils.isClickPraiseTip(mContext)) {
				rl_praise_tip_know_layout.setVisibility(View.VISIBLE);
			}
			
			landConfigureChanged();
			netWorkNotWorking();
		}
		
	}
	
	private void configureVideoView() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			configureVideoViewVertical();
		} else {
			configureVideoViewLand();
		}
	}
	
	/**
	 * Returns true for the ids that return early: definition, landscape share, tap areas, praise,
	 * retry, and portrait share when not logged in. All other ids return false, including the ones
	 * handled with break. onClick ignores the result.
	 */
	private boolean clickOnVideoView(View v) {
		boolean bool = true;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.live_land_imag_playswtich:
			// The popup opens only with two or more definitions. The first click builds it; later
			// clicks toggle the same instance, so its rows are not rebuilt if the map changes.
			if (definationsMap != null && definationsMap.size() > 1) {
				if (mDefinationPopup == null) {
					showDefinationPopWindow();
				} else {
					if (!mDefinationPopup.isShowing()) {
						mDefinationPopup.showAsDropDown(view_top_line, 0, 10);
					} else {
						mDefinationPopup.dismiss();
					}
				}
			}
			return bool;
		case R.id.tv_praise_tip_know_close:
			rl_praise_tip_know_layout.setVisibility(View.GONE);
			SystemSPUtils.setClickPraiseTip(mContext, true);
			break;
		case R.id.live_vertical_share:
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(mContext));
				return bool;
			}
			ShareSDKUtils.shareMyContent(mSourceType, mSourceId, this);
			break;
		case R.id.live_land_share:
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(mContext));
			} else {
				ShareSDKUtils.shareMyContent(mSourceType, mSourceId, this);
			}
			return bool;
		case R.id.live_rl_operation_layout_click:
		case R.id.live_land_rl_operation_layout_click:
			//横屏播放控制显示或隐藏
			landVodOperationControl();
			return bool;
		case R.id.live_vertical_rl_operation:
			//竖屏播放控制显示或隐藏
			verticalVodOperationControl();
			break;
		case R.id.live_vertical_imag_zoomout:
			//切换为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;

		case R.id.live_land_imag_zoomin:
		case R.id.image_land_player_end_back:
			//切换为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;

		case R.id.iv_live_land_zoomout:
			//切换为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
			
		case R.id.iv_center_play:
		case R.id.img_palyer_play:
			//点击播放
			layout_palyer_play
					.setVisibility(View.GONE);
			playVideo();
			break;
			
		case R.id.live_land_imag_praise:
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(this));
				return bool;
			}
			praise();
			return bool;

		case R.id.img_palyer_play_control:
			if (player.isPlaying()) {
				playPause();
				img_play_control
						.setBackgroundResource(R.drawable.video_play_btn_nor);
			} else {
				playVideo();
			}
			break;

		// Counts retries. A count of exactly 1 hides the network tip on the next failure without
		// network.
		case R.id.img_palyer_retart:
			resetPalyer();
			landPlayerEnd = false;
			recordRestartCount++;
			return bool;
			
		default:
			break;
		}

		return false;
	}
	
	/**
	 * Sends a single praise with source type 9, while the long-press bean uses mSourceType. The
	 * result comes back through detailBaseUIHandler.
	 */
	private void praise() {
		PraiseHttpRequestBean bean = new PraiseHttpRequestBean();
		bean.setSourceId(mSourceId);
		bean.setSourceType(9);
		bean.setNumber(1);
		NetPraise.praise(bean, detailBaseUIHandler);
	}
	
	@Override
	public void praiseRecord(String count) {
		live_tv_praise_count.setText(count);
	}
	
	/**
	 * handlePraise adds one to the shown count and throws NumberFormatException if that text is
	 * not a plain integer. Long-press start cancels the landscape auto-hide and completion
	 * reschedules it, so the controls stay up while praising.
	 */
	@SuppressLint("HandlerLeak")
	class BroadcastBaseUIHandler extends UIHandler {

		@Override
		public void handlePraise() {
			String number = String.valueOf(Long.parseLong(live_tv_praise_count.getText().toString()) + 1);
			live_tv_praise_count.setText(number);
			if (tv_praise_statistic != null) {
				tv_praise_statistic.setText(number);
			}
		}

		@Override
		public void longPressComplete() {
			super.longPressComplete();
			if (operationHandler != null) {
				operationHandler.sendEmptyMessageDelayed(MSG_LAND_OPERATION_CONTROL, 5000);
			}
		}
		
		@Override
		public void longPressStart() {
			super.longPressStart();
			if (operationHandler != null) {

				operationHandler.removeMessages(MSG_LAND_OPERATION_CONTROL);
			}
		}
	}
	
	/**
	 * Sets the play icon. If the position is positive, it saves the position keyed by the bundle's
	 * uuid and vuid plus the current definition type. It then pauses.
	 */
	public void playPause() {
		img_play_control.setBackgroundResource(R.drawable.video_play_btn_nor);
		if (player != null) {
			if ((int) player.getCurrentPosition() > 0) {
				PlayerAssistant.saveLastPosition(mContext,mBundle.getString("uuid"),
						mBundle.getString("vuid"),(int)player.getCurrentPosition(),
						playContext.getCurrentDefinationType());
			}
		}
		if (player != null) {
			player.pause();
		}
	}
	
	/**
	 * Returns the music stream volume as 0..100, or 0 without an audio manager. For example, 7 of
	 * 15 steps gives 46.
	 */
	public int getVolume() {
		return mAudioManager == null ? 0 : 
			(int) (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100.0 / 
				mAudioManager.getStreamMaxVolume(
							AudioManager.STREAM_MUSIC));
	}
	
	/**
	 * Values outside 0..100 are ignored. The percentage is scaled back to device steps with
	 * integer division; for example, 50 with 15 steps sets 7. The tip fades in only during a
	 * vertical drag.
	 */
	public void setVolume(int volume) {
		if (mAudioManager == null || volume < 0 || volume > 100) {
			return;
		}
		if (tv_volume_control_tip.getVisibility() == View.GONE && isVerticalScrolling) {
			showVolumeTipAnimation();
		}
		tv_volume_control_tip.setText(volume + " %");
		int count = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Because of the flooring, neighbouring percentages often map to the same step, e.g. 46 to
		// 52 all give 6 of 15.
		int splitCount = count * volume / 100;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				splitCount, 0);
	}
	
	private void showVolumeTipAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500L);
		tv_volume_control_tip.startAnimation(animation);
		tv_volume_control_tip.setVisibility(View.VISIBLE);
	}
	
	private void initSeekHint() {
		rl_play_control_tip_layout = (RelativeLayout) videoViewParent
				.findViewById(R.id.rl_play_control_tip_layout);
		img_play_control_tip = (ImageView) videoViewParent
				.findViewById(R.id.img_play_control_tip);
		tv_played_tip_seek = (TextView) videoViewParent
				.findViewById(R.id.tv_etplayer_time);
		tv_played_tip_duration = (TextView) videoViewParent
				.findViewById(R.id.tv_etplayer_time_duration);

	}
	
	/**
	 * Cancels the old task and timer before scheduling anew, so at most one ticker runs. A
	 * cancelled Timer cannot be reused, so a new one is built each time. The first tick comes
	 * after 1 s, then every 1 s.
	 */
	private void startPlayBufferTimer() {
		if (playBufferTask != null) {
			playBufferTask.cancel();
		}
		if (playBufferTimer != null) {
			playBufferTimer.cancel();
		}
		playBufferTask = new PlayBufferTask();
		playBufferTimer = new Timer();
		playBufferTimer.schedule(playBufferTask, 1000, 1000);
	}
	
	private void initSeekBar() {
		rl_play_control_layout = (FrameLayout) videoViewParent
				.findViewById(R.id.rl_play_control_layout);
		live_play_control_seekbar = (SeekBar) videoViewParent
				.findViewById(R.id.live_play_control_seekbar);
		tv_played_time_duration = (TextView) videoViewParent
				.findViewById(R.id.tv_played_time_duration);
		live_play_control_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Reschedules the landscape auto-hide once a drag ends, in either
						// orientation.
						seekBarScrolling = false;
						if (operationHandler != null) {
							operationHandler.sendEmptyMessageDelayed(MSG_LAND_OPERATION_CONTROL, 5000);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						seekBarScrolling = true;
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						if (seekBarScrolling) {
							if (operationHandler != null) {
								operationHandler
										.removeMessages(MSG_LAND_OPERATION_CONTROL);
							}
						} 
						if (player != null && player.isPlaying() && (fromUser || isHorizontalScrolling)) {
							// This listener also fires for setProgress calls made in code, but it
							// seeks only for drags or at the end of a horizontal gesture.
							// endGesture relies on this: it moves the bar, and this call does the
							// actual seek. Example: progress 1500 with duration 200000 ms seeks to
							// 100000 ms.
							long duration = (long) (seekBar.getProgress()
									* player.getDuration() / 3000.0);
							player.seekTo(duration);

							// The label is in seconds: progress × duration / 3,000,000. For
							// example, 1500 × 200000 / 3000000 = 100 s.
							tv_played_tip_seek.setText(DateUtils
									.getShortTimeFormat(seekBar.getProgress()
											* player.getDuration() / (3000 * 1000)));
							tv_played_time_seek.setText(DateUtils
									.getShortTimeFormat(seekBar.getProgress()
											* player.getDuration() / (3000 * 1000)));
						}
					}
				});
		img_play_control = (ImageView) videoViewParent
				.findViewById(R.id.img_palyer_play_control);
		img_play_control.setOnClickListener(this);

		tv_played_time_seek = (TextView) videoViewParent
				.findViewById(R.id.tv_etplayer_time_seek);

	}
	
	/**
	 * Runs first in initVideoView. It looks up the loading, seek and hint views and sizes the
	 * comment scroll area to window height minus 50 dp, inside a parent of full window height. It
	 * also creates the gesture detector and the audio manager used by touch dispatch.
	 */
	private void initPublicComponent() {
		mTouchSlop = ViewConfiguration.getTouchSlop();
		initLoaddingView();
		initSeekBar();
		initSeekHint();
		RelativeLayout.LayoutParams mRelativeParams = (RelativeLayout.LayoutParams) infocomment_svnei.getLayoutParams();
		mRelativeParams.setMargins(0, 0, 0, 0);
		infocomment_svnei.setLayoutParams(mRelativeParams);
		
		ViewGroup mViewGroupLinear = (ViewGroup) infocomment_svnei.getParent();
		ViewGroup.LayoutParams mLinearParams = mViewGroupLinear.getLayoutParams();
		mLinearParams.height = DensityUtils.getWindowHeight(this);
		mViewGroupLinear.setLayoutParams(mLinearParams);
		ViewGroup.LayoutParams mScrollViewParams = infocomment_svnei.getLayoutParams();
		mScrollViewParams.height = DensityUtils.getWindowHeight(this) - DensityUtils.dp2px(this, 50);
		infocomment_svnei.setLayoutParams(mScrollViewParams);
		tv_volume_control_tip = (TextView) videoViewParent.findViewById(R.id.tv_volume_control_tip);
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		live_vertical_imag_bg_pic = (ImageView) videoViewParent.findViewById(R.id.live_vertical_imag_bg_pic);
	}

	/**
	 * The loading overlay starts visible at 190 sp, with spinner and loading text, until the
	 * player reports start.
	 */
	private void initLoaddingView() {
		live_ll_buffer_processing = (LinearLayout) videoViewParent
				.findViewById(R.id.ll_live_buffer_processing);

		live_progressbar_buffer = (ProgressBar) videoViewParent
				.findViewById(R.id.live_progressbar_buffer);
		live_play_status_tip = (TextView) videoViewParent
				.findViewById(R.id.live_play_status_tip);
		img_palyer_retart = (ImageView) videoViewParent
				.findViewById(R.id.img_palyer_retart);
	
		img_palyer_play = (ImageView) videoViewParent
				.findViewById(R.id.img_palyer_play);
		img_palyer_play.setOnClickListener(this);
		layout_palyer_play = (ViewGroup) videoViewParent
				.findViewById(R.id.rl_palyer_play);

		rl_control_buffer_processing = (RelativeLayout) videoViewParent
				.findViewById(R.id.rl_control_buffer_processing);

		FrameLayout.LayoutParams buffer_layoutParams = (FrameLayout.LayoutParams) rl_control_buffer_processing
				.getLayoutParams();
		
		buffer_layoutParams.height = DensityUtils.sp2px(mContext, 190);
		rl_control_buffer_processing
				.setLayoutParams(buffer_layoutParams);
		// 默认loading显示
		rl_control_buffer_processing
				.setVisibility(View.VISIBLE);
		live_progressbar_buffer.setVisibility(View.VISIBLE);
		live_play_status_tip
				.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
	}
	
	/**
	 * Classifies each drag once, by its larger axis measured from the down point. Vertical drags
	 * change the volume. Horizontal drags move playerPosition for a seek that endGesture applies
	 * on finger up.
	 */
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
		
		private float mOldDownY = 0;
		private float mOldDownX = 0;
		/**
		 * Volume percentage cached across drags. It is read from the system only on first use.
		 */
		private int vloume = -1;

		@Override
		public boolean onDown(MotionEvent e) {
			mOldDownY = e.getY();
			mOldDownX = e.getX();
			isHorizontalScrolling = false;
			isVerticalScrolling = false;
			longPraiseClickListener.setCanLongPress(true);
			return super.onDown(e);
		}


		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			if (e2.getAction() == MotionEvent.ACTION_MOVE) {
				// Once a drag is classified, the axis stays fixed for the rest of it. When dx
				// equals dy, the drag is treated as horizontal.
				if (isHorizontalScrolling || isVerticalScrolling){

				}else {
					//横向移动幅度较大，认为是调节进度，反之认为是调节声音
					if (Math.abs(e2.getX() - e1.getX()) <
							Math.abs(e2.getY()-e1.getY())) {
						isVerticalScrolling = true;
						isHorizontalScrolling = false;
					} else {
						isVerticalScrolling = false;
						isHorizontalScrolling = true;
					}
				} 
				
				if (isVerticalScrolling) {
					//当界面横屏，event位于播放进入操作区之内，手势控制无效
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
							&& e2.getX() < DensityUtils.sp2px(mContext, 250)) {
						// In landscape, vertical drags left of 250 sp do not change the volume.
						return false;
					} else {
						isVerticalScrolling = true;
					} 
					float e2y = e2.getY();
					// In portrait, only the 190 sp video area controls the volume.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
							&& e2y > DensityUtils.sp2px(mContext, 190)) {
						return false;
					}else {
						if (rl_play_control_tip_layout.getVisibility() == View.VISIBLE) {
							rl_play_control_tip_layout.setVisibility(View.GONE);
						}
						float distance = e2.getY() - mOldDownY;
						// Each move of more than 5 px steps the volume by one percent, upward when
						// the finger moves up, and then moves the reference point. For example, a
						// 30 px upward drag in 6 px events raises it by 5.
						if (Math.abs(distance) > 5) {
							if (vloume == -1) {
								vloume = getVolume();
							}
							if (distance > 0) {
								vloume--;
							} else {
								vloume++;
							}
							// Clamps the value to 0..100 before it is applied.
							vloume = vloume > 100 ? 100 : vloume < 0 ? 0 : vloume;
							setVolume(vloume);
							mOldDownY = e2.getY();
						} 
						
						//进行音量控制时，屏蔽长按
						longPraiseClickListener.setCanLongPress(false);
					}
				} else if (!isVerticalScrolling && (
						(mPlayMode == 4100 
							&& rl_play_control_layout.getVisibility() == View.VISIBLE
							&& e2.getY() < getWindowManager().getDefaultDisplay().getHeight() 
								- DensityUtils.dp2px(mContext, 40)) ||
						(mPlayMode == 4100
								&& rl_play_control_layout.getVisibility() == View.GONE))) {
					// Reached only in mode 4100, when the bar is hidden or the touch is above
					// window height minus 40 dp.
					isHorizontalScrolling = true;
					if (tv_volume_control_tip.getVisibility() == View.VISIBLE) {
						tv_volume_control_tip.setVisibility(View.GONE);
					}
					if (rl_play_control_tip_layout.getVisibility() == View.GONE) {
						showPlayTipAnimation();
					}
					// Starts from the player's position when playerPosition is 0.
					if (playerPosition == 0) {
						playerPosition = player.getCurrentPosition();
					}
					// Each move of more than 20 px steps one second forward or back, clamped to
					// [0, duration]. For example, three 25 px moves right from 10000 ms give 13000
					// ms.
					if (Math.abs(e2.getX() - mOldDownX) > 20) {
						MethodUtils.myLog("scrollLog", "e2.getX() = " + e2.getX() + "mOldDownX = " + mOldDownX);
						if (e2.getX() - mOldDownX > 0) {
							playerPosition = playerPosition + 1000;
							img_play_control_tip.setBackgroundResource(R.drawable.vodplayer_btn_forward);
						} else {
							playerPosition = playerPosition - 1000;
							img_play_control_tip.setBackgroundResource(R.drawable.vodplayer_btn_rewind);
						}
						if (playerPosition > player.getDuration()) {
							playerPosition = player.getDuration();
						} else if (playerPosition < 0 ){
							playerPosition = 0;
						}
						// Stops the ticker so message 2 cannot overwrite playerPosition mid-drag.
						// endGesture restarts it.
						if (playBufferTimer != null) {
							playBufferTimer.cancel();
						}
						//横屏视频跳转
						tv_played_tip_seek.setText(DateUtils
								.getShortTimeFormat(playerPosition / (1000)));
						tv_played_time_seek.setText(DateUtils
								.getShortTimeFormat(playerPosition / (1000)));
						
						longPraiseClickListener.setCanLongPress(false);
						mOldDownX = e2.getX();
					}
				}
				
			}
			// A finishing event clears the vertical state and the stored Y.
			if (e2.getAction() == MotionEvent.ACTION_CANCEL
					|| e2.getAction() == MotionEvent.ACTION_UP) {
				isVerticalScrolling = false;
				mOldDownY = 0;
			}

			super.onScroll(e1, e2, distanceX, distanceY);
			return true;
		}
		
	}
	
	final void showPlayTipAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500L);
		rl_play_control_tip_layout.startAnimation(animation);
		rl_play_control_tip_layout.setVisibility(View.VISIBLE);
	}
	
	private void hidenVolumeTipAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500L);
		tv_volume_control_tip.startAnimation(animation);
		tv_volume_control_tip.setVisibility(View.GONE);
	}
	
	private void hidenPlayTipAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500L);
		rl_play_control_tip_layout.startAnimation(animation);
		rl_play_control_tip_layout.setVisibility(View.GONE);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// In portrait mode 1, events are dispatched normally. Otherwise, touches in the top 190 dp
		// that the detector consumes return false without dispatch. In landscape, unless
		// buffering, detector-consumed events and moves beyond the slop return false without
		// reaching the views. ACTION_UP reaches endGesture unless an earlier branch has already
		// returned.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mPlayMode == 1) {
				return super.dispatchTouchEvent(ev);
			} else {
				if (ev.getY() < DensityUtils.dp2px(mContext, 190)
						&& mGestureDetector.onTouchEvent(ev)) {
					return false;
				}
			}
		} else {
			if (!playerSeekBarBuffering) {
			if (mGestureDetector.onTouchEvent(ev)) {
				return false;
			}
			
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				float moveX = ev.getX();
				float moveY = ev.getY();
				// Landscape moves beyond the touch slop are dropped here, so the views under the
				// player do not receive them.
				if (Math.abs(moveX - downX) > mTouchSlop || Math.abs(moveY - downY) > mTouchSlop) {
					return false;
				}
				break;

			default:
				break;
			}
			
		}
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture();
			break;
		default:
			break;
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			return super.dispatchTouchEvent(ev);
		} else {
			// In landscape, events go to the player layout directly instead of the rest of the
			// window.
			return videoViewParent.dispatchTouchEvent(ev);
		}	
	}
	
	
	/**
	 * Fades out the tips. After a horizontal drag it sets the seek bar to playerPosition × 3000 /
	 * duration, and the bar listener performs the seek only while playing. For example, 45000 of
	 * 180000 ms gives 750. It then restarts the ticker.
	 */
	private void endGesture() {
		if (tv_volume_control_tip.getVisibility() == View.VISIBLE) {
			hidenVolumeTipAnimation();
		}
		if (rl_play_control_tip_layout.getVisibility() == View.VISIBLE) {
			hidenPlayTipAnimation();
		}
		if (isHorizontalScrolling) {
			//横向视频跳度
			live_play_control_seekbar
					.setProgress((int) (3000.0 * playerPosition / player
							.getDuration()));
			startPlayBufferTimer();
			
		}
		// Cleared only after setProgress, so the seek-bar listener still sees the gesture flag.
		isHorizontalScrolling = false;
	}

	/**
	 * Runs on the timer thread, touches no views and only posts message 2.
	 */
	class PlayBufferTask extends TimerTask {

		@Override
		public void run() {
			if (player != null) {
				operationHandler.sendEmptyMessage(2);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; then the player ids are handled.
		super.onClick(v);
		clickOnVideoView(v);
	}
	
	//退出播放器
	final void stopAndReleasePlayer() {
		// Saves the position, then stops, resets and releases in that order. It drops the
		// reference so later callbacks see null.
		if (player != null) {
			lastPosition = player.getCurrentPosition();
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}
	
	/**
	 * Runs on every surface creation. In mode 4100 it seeks to lastPosition before prepareAsync,
	 * so a recreated surface resumes where the last player stopped.
	 */
	final void createOnePlayer(Surface surface) {
			
			player = PlayerFactory.createOnePlayer(playContext,
					mBundle,VideoDetailLocalActivity.this,surface);
			player.setDataSource(path);
			if (lastPosition >0
					&& mBundle.getInt("playMode") == 4100) {

				player.seekTo(lastPosition);
			}
			player.prepareAsync();
		
	}
	
	/**
	 * 随surface的创建与销毁创建和释放播放器
	 */
	private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		// Passes the new surface size on to the player.
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (player != null) {
				PlayerParamsHelper.setViewSizeChange(player, width, height);
			}

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			createOnePlayer(holder.getSurface());

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			stopAndReleasePlayer();
		}
	};

	/**
	 * Undoes the end-of-playback state: it reattaches the listeners removed on state 1, shows the
	 * spinner and hides retry. Mode 4101 simply restarts. Mode 4100 replays, resets the bar to 0
	 * and restarts the ticker. Without a player it does nothing.
	 */
	private void resetPalyer() {
		if (player != null) {
			image_land_player_end_back
					.setVisibility(View.GONE);
			live_vertical_rl_operation
					.setOnClickListener(this);
			live_land_rl_operation_layout_click
					.setOnClickListener(this);
			live_land_rl_operation_layout_click
					.setOnLongClickListener(longPraiseClickListener);
			live_land_rl_operation_layout_click
					.setOnTouchListener(longPraiseClickListener);
			rl_control_buffer_processing
					.setVisibility(View.VISIBLE);
			live_ll_buffer_processing
					.setVisibility(View.VISIBLE);
			live_progressbar_buffer
					.setVisibility(View.VISIBLE);
			img_palyer_retart
					.setVisibility(View.GONE);
			live_play_status_tip
					.setVisibility(View.GONE);

			if (view_player_vod_end_mask.getVisibility() == View.VISIBLE) {
				view_player_vod_end_mask
						.setVisibility(View.GONE);
			}
			if (mPlayMode == 4101) {
				live_play_status_tip
						.setVisibility(View.VISIBLE);
				live_play_status_tip
						.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
				player.start();

			} else if (mPlayMode == 4100) {
				player.resetPlay("replay");
				live_play_control_seekbar.setProgress(0);
				startPlayBufferTimer();
			}
		}
	}

	/**
	 * 加载视频
	 */
	@Override
	protected void loadVideo(String url) {
		// The mode is fixed to 4100 before the bundle is built, so the 4100 branch sets playMode
		// and reads uuid and vuid from the url parameters uu and vu.
		mPlayMode = 4100;
		mDefaultActivityId = url;
		//bundle拿到Activityid后参数
		mBundle = new Bundle();
		mBundle.putString("actionId", mDefaultActivityId);
		mBundle.putBoolean("usehls", false);
		if (mPlayMode == 4101) {
			mBundle.putInt("playMode", 4102);
			mBundle.putString("uuid", "YOUR_LETV_UUID");
			mBundle.putString("vuid", "YOUR_LETV_VUID");
		} else if (mPlayMode == 4100) {
			mBundle.putInt("playMode", 4100);
			mBundle.putString("uuid", TextUtil.resolveUrlParamForKey(mDefaultActivityId, "uu"));
			mBundle.putString("vuid", TextUtil.resolveUrlParamForKey(mDefaultActivityId, "vu"));
		}
		// The surface view must exist before the callback is added, and creating the player waits
		// for surfaceCreated.
		initVideoViewPopup();
		videoView.getHolder().addCallback(
				mSurfaceCallback);
	}

	@Override
	public void setLayout(int layout) {
		// The layout argument is ignored; this fixed layout is always set.
		setContentView(R.layout.activity_video_detail_local);
	}
	
	@Override
	protected void initVideoView() {
		// The order matters. The player layout must be in the header before any lookups.
		// initPublicComponent creates views that the other steps use, and the handler is created
		// last.
		setSwipeBackEnable(false);
		videoViewParent = LayoutInflater.from(this).inflate(
				R.layout.activity_live_land, null);
		((LinearLayout)this.header).addView(videoViewParent, 0);
		
		initPublicComponent();
		initVerticalView();
		initLandView();
		
		initPlayerStatusHandler();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the ticker on every resume. onStop cancels it and pauses, saving the position.
		startPlayBufferTimer();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		playPause();
		if (playBufferTimer != null) {
			playBufferTimer.cancel();
		}
	}
	
	@Override
	protected void setTitleText(String tile) {
		// Needs initLandView to have run first, since that is where tv_title_land is set.
		tv_title_land.setText(tile);
	}

}
