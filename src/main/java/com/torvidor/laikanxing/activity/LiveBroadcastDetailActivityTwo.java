/*
 * Runs a video page that plays either live or on-demand streams and keeps its portrait and
 * landscape overlays, countdown, definition picker, marquee and floating text in step with the
 * player. onCreate reads the start time, mode, ids and image URLs from the launching Intent and
 * builds the player parameters. It creates the video view and looks up views in a fixed order. A
 * player is built each time the surface appears. Player callbacks arrive in videoState and fan out
 * to the info, player and live handlers, which switch the buffering, end-of-play and restart views
 * by mode (1, 4100 or 4101). Network results come back on LiveDetailUIHandler, and the marquee and
 * speech texts are fetched by one-shot TimerTasks that each reply reschedules. A one-second timer
 * posts message 2 to OperationHandler so the seek bar follows playback, and touches go through
 * MyGestureListener to change volume or seek; these pieces share state flags such as
 * landPlayerEnd, playerPosition and the scroll flags.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lecloud.entity.LiveInfo;
import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.widget.ILeVideoView;
import com.letv.universal.widget.ReSurfaceView;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.LiveCommentLandAdapter;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.LiveScreenBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.net.NetLive;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PlayerAssistant;
import com.torvidor.laikanxing.util.PlayerFactory;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.KeyboardLayoutView;
import com.torvidor.laikanxing.widget.ListViewWithRefresh;
import com.torvidor.laikanxing.widget.MarqueeTextView;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import android.widget.AdapterView;
import com.torvidor.laikanxing.widget.KeyboardLayoutView.onKybdsChangeListener;
import android.os.Message;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import android.view.ViewGroup;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.v3.TagHttpResponseBean;
import com.letv.universal.play.util.PlayerParamsHelper;
import java.util.Comparator;
import java.util.Iterator;
import android.os.CountDownTimer;
import com.torvidor.laikanxing.util.FileUtils;
import android.content.BroadcastReceiver;

/**
 * Implements OnPlayStateListener so the player made in createOnePlayer reports its events to
 * videoState. The nested static classes below each hold an explicit reference to this activity and
 * read and write its package-private fields directly.
 */
@SuppressLint("InflateParams")
public class LiveBroadcastDetailActivityTwo extends BroadcastDetailBaseActivityTwo
		implements OnPlayStateListener {
	private String path = Constants.EMPTY_STR;;
	/**
	 * Seek-bar strip used in mode 4100. verticalLayoutControl pins it just inside the bottom of
	 * the 16:9 video in portrait, and onConfigurationChanged docks it at the screen bottom in
	 * landscape.
	 */
	FrameLayout rl_play_control_layout;
	/**
	 * Centre tip with the seek time shown during a horizontal drag; showPlayTipAnimation brings it
	 * in and endGesture fades it out.
	 */
	RelativeLayout rl_play_control_tip_layout;
	TextView tv_played_tip_seek;
	private TextView tv_played_tip_duration;
	private ImageView img_play_control;
	private ImageView live_close_word;
	TextView tv_played_time_seek;
	/**
	 * Volume percentage tip shown while a vertical drag changes the volume; its text comes from
	 * setVolume or from UiToastHandler message 0.
	 */
	TextView tv_volume_control_tip;
	private TextView tv_played_time_duration;
	TextView tv_time_down;
	/**
	 * Live start time in epoch milliseconds from the activity_live_time extra. It stays 0 when the
	 * extra is empty or the literal text null, and 0 is never after the current time, so such a
	 * page is treated as already started.
	 */
	Long mLiveTime = 0l;
	SeekBar live_play_control_seekbar;
	private AudioManager mAudioManager;

	private FrameLayout live_vertical_group;
	private boolean isOpenSendCommentListView = true;
	/**
	 * Playback position in milliseconds, recorded by stopAndRelease when the surface goes away.
	 * createOnePlayer seeks back to it only when the bundle play mode is 4100 and the value is
	 * above 0.
	 */
	private long lastPosition;
	RelativeLayout show_more_pop_location;

	private View view_player_vod_end_mask;

	/**
	 * Both indices are reset to 0 by their timer tasks before each fetch, so every poll asks for
	 * the list from its start.
	 */
	int marqueeLastIndex = 0, speechLastIndex = 0;
	/**
	 * Drives PlayBufferTask once per second. It is cancelled during a horizontal seek drag, at end
	 * of play and in onStop. startPlayBufferTimer makes a fresh Timer each time because a
	 * cancelled Timer cannot take new tasks.
	 */
	Timer playBufferTimer;

	RelativeLayout live_land_rl_show_layout;
	LinearLayout ll_land_layout_operation;
	private ImageButton live_land_control_send_comment, live_land_imag_zoomin,
			live_land_imag_praise;
	ImageView live_land_share;
	ImageView live_land_imag_activity;
	RelativeLayout live_land_comment_layout;
	EditText live_land_edit_comment;
	View view_land_bottom_mask;
	private ListViewWithRefresh live_vertical_comment_listview,
			live_land_comment_listview;
	private View tv_newcomments_vertical, tv_newcomments_land,
			live_land_rl_operation_layout_click;
	private RelativeLayout live_vertical_rl_operation, rl_vertical_back_layout;
	private ImageView img_palyer_retart, live_vertical_imag_bg_pic,
			live_vertical_share;
	private RelativeLayout rl_control_buffer_processing;
	/**
	 * Set when event 1 puts a mode-4100 page into its end-of-play state and cleared by the restart
	 * button. onConfigurationChanged reads it to keep the landscape overlays hidden and to show
	 * the end-screen back arrow.
	 */
	private boolean landPlayerEnd = false;

	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged can hold off
	 * the landscape auto-hide while the thumb is dragged.
	 */
	boolean seekBarScrolling = false;

	private RelativeLayout live_vertical_rl_line_bg;
	RelativeLayout live_vertical_rl_operation2;
	LinearLayout live_ll_buffer_processing;
	ProgressBar live_progressbar_buffer;
	ISplayer player;
	TextView live_play_status_tip;
	TextView live_play_time;
	private ImageView live_vertical_imag_zoomout;
	/**
	 * Long-press praise listener on the landscape tap area. onDown re-enables its long press and
	 * any scroll step disables it, so a drag is not taken as a long press. Its non-null value also
	 * tells onResume that initLandView has run.
	 */
	OnPraiseClickListener longPraiseClickListener;
	private ImageView image_land_player_end_back;
	protected TagFlowLayout layout_taglist_land;
	ImageView img_play_control_tip;
	private TextView tv_praise_tip_know_close;
	private RelativeLayout rl_praise_tip_know_layout;
	/**
	 * Countdown to mLiveTime ticking each 1000 ms; cancelled in onDestroy and replaced in
	 * onRestoreInstanceState.
	 */
	private PlayTimeCount playTimeCount;

	private View popView;

	LinearLayout rl_bottom_defination;

	/**
	 * Definition key to label, filled from playContext on event 4000. The picker is offered only
	 * with more than one entry, and key 252 is preferred as the shown label.
	 */
	Map<Integer, String> definationsMap;
	TextView live_defination;

	PopupWindow mPopup;

	private DefinationPopWindowOnClickListener definationPopWindowOnClickListener;

	/**
	 * Fed every touch from dispatchTouchEvent; its MyGestureListener turns vertical drags into
	 * volume changes and horizontal drags into seeking.
	 */
	private GestureDetector mGestureDetector;

	private PlayBufferTask playBufferTask;

	// 直播的相关数据
	String mStarId, mLiveTitle, mDefaultActivityId;
	// 直播的默认图片
	private String mDefaultImageUrl;
	/** 内置播放器播放模式 */
	int mPlayMode = -1;
	/**
	 * Picture from the action_live_pictureendurl extra. It is shown over the player in mode 1 and
	 * when a mode-4100 video ends.
	 */
	private String pictureEndUrl;
	/**
	 * The pending one-shot tasks; each start method cancels the current one first, so at most one
	 * marquee fetch and one speech fetch wait at a time.
	 */
	private TimerTask mMarqueeTask;
	private TimerTask mSpeechTask;
	/**
	 * Timers are cancelled and set to null in onDestroy under the same lock as isDestroyed. The
	 * start methods recreate them only while isDestroyed is false.
	 */
	private Timer mMarqueeTimer = new Timer();
	private Timer mSpeechTimer = new Timer();
	/**
	 * Last marquee and speech lists received. Only the first entry's content, id, stop flag and
	 * refresh time are read.
	 */
	List<LiveScreenBean> mMarqueeWordList = new ArrayList<LiveScreenBean>();
	List<LiveScreenBean> mSpeechWordList = new ArrayList<LiveScreenBean>();

	/**
	 * Parameters handed to PlayerFactory: actionId, usehls, playMode, uuid and vuid. The uuid and
	 * vuid also key the saved playback position in playPause and onClick.
	 */
	private Bundle mBundle;

	private ScreenBroadcastReceiver screenBroadcastReceiver;

	private PlayContext playContext;

	/**
	 * Checked and set only inside synchronized(this). A start method that runs after onDestroy
	 * therefore schedules nothing.
	 */
	private boolean isDestroyed = false;

	/**
	 * Registered on the video surface in onCreate. It creates the player when the surface appears
	 * and releases it when the surface is destroyed.
	 */
	private SurfaceHolder.Callback mSurfaceCallback = new SurfaceCallback(this);

	private ILeVideoView videoView;

	/**
	 * True from event 5 until event 6 in mode 4100. While it is set, dispatchTouchEvent skips the
	 * gesture detector in landscape.
	 */
	private boolean playerSeekBarBuffering = false;

	/** 接收更新UI的消息 */
	@SuppressLint("HandlerLeak")
	private Handler uiToastHandler = new UiToastHandler(this);

	TextView live_tv_speech;

	MarqueeTextView live_tv_marquee_word;

	View view_mask_live_land_top;

	/**
	 * Counts restart taps. When it equals exactly 1 and the network is down, the status tip is
	 * hidden instead of shown.
	 */
	private int recordRestartCount = 0;

	LinearLayout live_ll_count_down;

	/**
	 * Axis lock for the current drag: onDown clears both flags, and the first ACTION_MOVE sets
	 * exactly one of them.
	 */
	boolean isVerticalScrolling = false;

	boolean isHorizontalScrolling = false;

	/**
	 * Seek target in milliseconds. OperationHandler message 2 copies the player position here each
	 * second, a horizontal drag moves it in 1000 ms steps, and endGesture turns it into seek-bar
	 * progress.
	 */
	long playerPosition = -1L;

	/**
	 * Defers the tag layout by 500 ms through the praise-count view's message queue.
	 * PraiseCountRunnable then runs on the UI thread, after the detail reply has filled liveBean.
	 */
	@Override
	protected void calculateTagList() {
		live_tv_praise_count_vertical.postDelayed(new PraiseCountRunnable(this),
				500);
	}

	/**
	 * 添加空格数量
	 */
	final String addSpaceWord(String text) {
		// The value from TextUtil.getChineseLength is halved before it is compared with the row
		// width. Example: a value of 20 gives 10; in portrait wordNum is 24, so 14 groups of four
		// spaces (56 spaces) are appended. Text already at or past wordNum comes back unchanged.
		int chineseLength = TextUtil.getChineseLength(text) / 2;
		int wordNum = 24;
		// Landscape uses 30 units instead of 24.
		if (!UIUtils.isPortraitScreen(mContext)) {
			wordNum = 30;
		}
		if (chineseLength < wordNum) {
			StringBuffer spaceSB = new StringBuffer();
			for (int i = 0; i < wordNum - chineseLength; i++) {
				spaceSB.append("    ");
			}
			text += spaceSB.toString();
		}
		return text;
	}

	/** 跑马灯的显示与隐藏 */
	final void controlMarquee(boolean show) {
		// GONE removes the whole marquee container from layout. The marquee reply handler passes
		// the inverse of the server's stop flag here.
		if (show) {
			show_more_pop_location.setVisibility(View.VISIBLE);
		} else {
			show_more_pop_location.setVisibility(View.GONE);
		}
	}

	/** 飘屏的显示与隐藏 */
	final void controlSpeechWord(boolean show) {
		// Unlike the marquee, the floating text is hidden with INVISIBLE, so it keeps its layout
		// space.
		if (show) {
			live_tv_speech.setVisibility(View.VISIBLE);
		} else {
			live_tv_speech.setVisibility(View.INVISIBLE);
		}
	}

	/** 视频控制器创建 */
	final void createOnePlayer(Surface surface) {
		// Runs from SurfaceCallback.surfaceCreated with the new surface, so a player exists only
		// while a surface does. The player is built, given path, optionally moved to lastPosition,
		// then prepared asynchronously. Preparation results come back as events to videoState.
		player = PlayerFactory.createOnePlayer(playContext, mBundle, this,
				surface);
		player.setDataSource(path);
		// Only a bundle play mode of 4100 seeks here. Mode 4101 is stored as 4102 in onCreate, so
		// createOnePlayer never seeks for it, and a first creation has lastPosition 0.
		if (lastPosition > 0 && mBundle.getInt("playMode") == 4100) {
			player.seekTo(lastPosition);
		}
		player.prepareAsync();
	}

	/**
	 * Called on every ACTION_UP from dispatchTouchEvent. It closes whatever tip the gesture opened
	 * and commits a horizontal seek.
	 */
	private void endGesture() {
		// 隐藏提示框
		if (tv_volume_control_tip.getVisibility() == View.VISIBLE) {
			hidenVolumeTipAnimation();
		}

		if (rl_play_control_tip_layout.getVisibility() == View.VISIBLE) {
			hidenPlayTipAnimation();
		}
		// The seek is committed here: setProgress triggers SeekBarListener.onProgressChanged while
		// isHorizontalScrolling is still true, and that listener calls player.seekTo when the
		// player is playing. Example: playerPosition 120000 ms of a 600000 ms video gives progress
		// 600 of 3000. Clearing the flag before setProgress would skip the seek. The timer that
		// the drag cancelled is restarted.
		if (isHorizontalScrolling) {
			live_play_control_seekbar.setProgress((int) (3000.0 * playerPosition / player
					.getDuration()));
			startPlayBufferTimer();
		}
		isHorizontalScrolling = false;
	}

	/**
	 * Scales the music stream level to 0..100. Example: level 7 of a maximum 15 gives 7 * 100.0 /
	 * 15 = 46.67, truncated to 46. Returns 0 when no AudioManager is held.
	 */
	public int getVolume() {
		return mAudioManager == null ? 0
				: (int) (mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC) * 100.0 / mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * 跳转到直播播放器页面
	 * 
	 * @param startTime
	 *            直播的开始时间
	 * @param commentCount
	 *            评论数量
	 * @param praiseCount
	 *            赞的数量
	 * @param assistantUrl
	 *            主播头像
	 */
	public static Intent getIntent(Context context, String contentId,
			String actionId, String starId, String starName,
			String activityName, String commentCount, String praiseCount,
			String assistantUrl, String startTime, String defaultImageUrl) {
		// All values travel as string extras. onCreate parses action_source_id with
		// Long.parseLong, and activity_live_time too unless it is empty or the text null, so
		// callers must pass decimal numbers there. Without action_live_mode, mPlayMode stays -1.
		Intent intent = new Intent(context, LiveBroadcastDetailActivityTwo.class);
		intent.putExtra("action_source_id", contentId);
		intent.putExtra("action_active_live_id", actionId);
		intent.putExtra("activity_live_star_id", starId);
		intent.putExtra("activity_live_star_name", starName);
		intent.putExtra("activity_live_title", activityName);
		intent.putExtra("activity_live_comment_num", commentCount);
		intent.putExtra("activity_live_praise_num", praiseCount);
		intent.putExtra("activity_live_star_head_url", assistantUrl);
		intent.putExtra("activity_live_time", startTime);
		intent.putExtra("activity_live_image_url", defaultImageUrl);
		return intent;
	}

	/**
	 * Same extras as getIntent, plus the play mode read into mPlayMode and the end picture URL.
	 * The mode decides which of the 1, 4100 and 4101 paths the page follows.
	 */
	public static Intent getIntentExtra(Context context, String contentId,
			String actionId, String starId, String starName,
			String activityName, String commentCount, String praiseCount,
			String assistantUrl, String startTime, String defaultImageUrl,
			int mode, String pictureEndUrl) {
		Intent intent = new Intent(context, LiveBroadcastDetailActivityTwo.class);
		intent.putExtra("action_source_id", contentId);
		intent.putExtra("action_active_live_id", actionId);
		intent.putExtra("activity_live_star_id", starId);
		intent.putExtra("activity_live_star_name", starName);
		intent.putExtra("activity_live_title", activityName);
		intent.putExtra("activity_live_comment_num", commentCount);
		intent.putExtra("activity_live_praise_num", praiseCount);
		intent.putExtra("activity_live_star_head_url", assistantUrl);
		intent.putExtra("activity_live_time", startTime);
		intent.putExtra("activity_live_image_url", defaultImageUrl);
		intent.putExtra("action_live_mode", mode);
		intent.putExtra("action_live_pictureendurl", pictureEndUrl);
		return intent;
	}

	private void handleADEvent(int eventId, Bundle bundle) {

	}

	/**
	 * On event 4001 the first playable live entry from the action info becomes playContext's live
	 * id; when none is playable the id is left as it was.
	 */
	private void handleLiveEvent(int eventId, Bundle bundle) {
		switch (eventId) {
		case 4001:
			LiveInfo liveInfo = playContext.getActionInfo()
					.getFirstCanPlayLiveInfo();
			if (liveInfo != null) {
				playContext.setLiveId(liveInfo.getLiveId());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps player event ids to overlay states. Most branches act only in mode 4100 or 4101; mode 1
	 * only hides the buffering layout on events 100, 101 and 400.
	 */
	private void handlePlayerEvent(int eventId, Bundle bundle) {
		switch (eventId) {
		// Events 100, 101 and 400 share one branch. In modes 4100 and 4101 it swaps the spinner
		// for the restart button and a status tip and wires the button to onClick.
		case 100:
		case 101:
		case 400:
			if (mPlayMode == 1) {
				live_ll_buffer_processing.setVisibility(View.GONE);
			} else if (mPlayMode == 4100) {
				live_ll_buffer_processing.setVisibility(View.VISIBLE);
				live_progressbar_buffer.setVisibility(View.GONE);
				img_palyer_retart.setVisibility(View.VISIBLE);
				img_palyer_retart.setOnClickListener(this);
				live_play_status_tip.setVisibility(View.VISIBLE);
				// Online and offline get different tip texts. Offline also shows the default image
				// behind the tip, and after exactly one restart tap the tip itself is hidden.
				if (NetWorkUtils.isNetworkAvailable(mContext)) {
					live_play_status_tip.setText("\u64ad\u653e\u5df2\u7ed3\u675f\uff0c\u70b9\u51fb\u91cd\u65b0\u64ad\u653e");
				} else {
					if (recordRestartCount == 1) {
						live_play_status_tip.setVisibility(View.GONE);
					}
					live_play_status_tip.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
					LKXImageLoader.getInstance().displayImage(mDefaultImageUrl,
							live_vertical_imag_bg_pic,
							DensityUtils.getWindowWidth(this),
							DensityUtils.sp2px(mContext, 180 + 10));
					live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
				}
			} else if (mPlayMode == 4101) {
				// Mode 4101 shows the default image when online, the reverse of mode 4100, and
				// keeps the offline rule on the restart count.
				live_ll_buffer_processing.setVisibility(View.VISIBLE);
				live_progressbar_buffer.setVisibility(View.GONE);
				img_palyer_retart.setVisibility(View.VISIBLE);
				img_palyer_retart.setOnClickListener(this);
				live_play_status_tip.setVisibility(View.VISIBLE);
				if (NetWorkUtils.isNetworkAvailable(mContext)) {
					live_play_status_tip.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
					LKXImageLoader.getInstance().displayImage(mDefaultImageUrl,
							live_vertical_imag_bg_pic,
							DensityUtils.getWindowWidth(this),
							DensityUtils.sp2px(mContext, 180 + 10));
					live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
				} else {
					if (recordRestartCount == 1) {
						live_play_status_tip.setVisibility(View.GONE);
					}
					live_play_status_tip.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
				}
			}
			break;
		// Event 202 clears the buffering and end-of-play overlays. In mode 4100 it also fills both
		// duration labels with the player duration in whole seconds.
		case 202:
			if (rl_control_buffer_processing.getVisibility() == View.VISIBLE) {
				rl_control_buffer_processing.setVisibility(View.GONE);
			}

			if (view_player_vod_end_mask.getVisibility() == View.VISIBLE) {
				view_player_vod_end_mask.setVisibility(View.GONE);
			}
			if (mPlayMode == 4100) {
				tv_played_time_duration.setText("/"
						+ DateUtils.getShortTimeFormat(player.getDuration()
								/ 1000L));
				tv_played_tip_duration.setText("/"
						+ DateUtils.getShortTimeFormat(player.getDuration()
								/ 1000L));
			}
			break;
		// Event 1 in mode 4100 puts the page into its end-of-play state: restart button, status
		// tip, optional end picture and the end mask.
		case 1:
			if (mPlayMode == 4100) {
				rl_control_buffer_processing.setVisibility(View.VISIBLE);
				live_ll_buffer_processing.setVisibility(View.VISIBLE);
				live_progressbar_buffer.setVisibility(View.GONE);
				img_palyer_retart.setVisibility(View.VISIBLE);
				img_palyer_retart.setOnClickListener(this);
				if (!NetWorkUtils.isNetworkAvailable(mContext)) {
					if (recordRestartCount == 1) {
						live_play_status_tip.setVisibility(View.GONE);
					} else {
						live_play_status_tip.setVisibility(View.VISIBLE);
						live_play_status_tip.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
					}
				} else {
					live_play_status_tip.setVisibility(View.VISIBLE);
					live_play_status_tip.setText("\u64ad\u653e\u5df2\u7ed3\u675f\uff0c\u70b9\u51fb\u91cd\u65b0\u64ad\u653e");
					// The end picture is drawn only when the image view exists and pictureEndUrl
					// is non-empty; otherwise the earlier background stays.
					if (live_vertical_imag_bg_pic != null
							&& !TextUtils.isEmpty(pictureEndUrl)) {
						LKXImageLoader.getInstance().displayImage(pictureEndUrl,
								live_vertical_imag_bg_pic,
								DensityUtils.getWindowWidth(this),
								DensityUtils.sp2px(mContext, 180 + 10));
						live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
					}
				}
				// Every overlay view is hidden and its click, long-click and touch listeners
				// removed, so taps on the ended video do nothing; onResume and resetPalyer attach
				// them again. landPlayerEnd records the state for later rotations, and the
				// progress timer stops.
				if (mPlayMode == 4100) {
					view_player_vod_end_mask.setVisibility(View.VISIBLE);
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						image_land_player_end_back.setVisibility(View.VISIBLE);
						image_land_player_end_back.setOnClickListener(this);
					}
					live_land_rl_show_layout.setVisibility(View.GONE);
					ll_land_layout_operation.setVisibility(View.GONE);
					rl_play_control_layout.setVisibility(View.GONE);
					view_land_bottom_mask.setVisibility(View.GONE);
					live_land_comment_layout.setVisibility(View.GONE);
					live_vertical_rl_operation.setOnClickListener(null);
					live_land_rl_operation_layout_click.setOnClickListener(null);
					live_land_comment_layout.setOnClickListener(null);
					live_land_rl_operation_layout_click
							.setOnLongClickListener(null);
					live_land_rl_operation_layout_click.setOnTouchListener(null);
					live_vertical_rl_operation2.setVisibility(View.GONE);
					rl_play_control_layout.setVisibility(View.GONE);
					view_mask_live_land_top.setVisibility(View.GONE);
					view_mask_live_land_down.setVisibility(View.GONE);
					landPlayerEnd = true;
					if (playBufferTimer != null) {
						playBufferTimer.cancel();
					}
				}
				show_more_pop_location.setVisibility(View.GONE);
			}
			break;
		// Event 0 passes the player's video size to the view so it can resize; it is skipped until
		// both exist.
		case 0:
			if (videoView != null && player != null) {
				videoView.onVideoSizeChange(player.getVideoWidth(),
						player.getVideoHeight());
			}
			break;
		// Event 3 hides the buffering overlay, and only if it is showing.
		case 3:
			if (rl_control_buffer_processing.getVisibility() == View.VISIBLE) {
				rl_control_buffer_processing.setVisibility(View.GONE);
				live_ll_buffer_processing.setVisibility(View.GONE);
				live_progressbar_buffer.setVisibility(View.GONE);
			}
			break;
		// Event 4 starts playback only on Wi-Fi. On any other connection the default image is
		// shown and playPause leaves the player paused, so the user starts it with the play
		// control.
		case 4:
			if (player != null && NetUtil.isWifiConnected(this)) {
				player.start();
			} else {
				LKXImageLoader.getInstance().displayImage(mDefaultImageUrl,
						live_vertical_imag_bg_pic,
						DensityUtils.getWindowWidth(this),
						DensityUtils.sp2px(mContext, 180 + 10));
				live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
				playPause();
			}
			if (mPlayMode == 4100) {
				tv_played_time_duration.setText("/"
						+ DateUtils.getShortTimeFormat(player.getDuration()
								/ 1000L));
				tv_played_tip_duration.setText("/"
						+ DateUtils.getShortTimeFormat(player.getDuration()
								/ 1000L));
			}
			// The buffering overlay is hidden in every mode once this event arrives.
			if (rl_control_buffer_processing != null) {
				rl_control_buffer_processing.setVisibility(View.GONE);
				live_progressbar_buffer.setFocusable(false);
			}
			break;
		// Events 5 and 6 bracket buffering in mode 4100. Event 5 shows the spinner and sets
		// playerSeekBarBuffering so landscape gestures stop. Event 6 refreshes the durations,
		// hides the spinner and clears the flag.
		case 5:
			if (mPlayMode == 4100) {
				rl_control_buffer_processing.setVisibility(View.VISIBLE);
				live_ll_buffer_processing.setVisibility(View.VISIBLE);
				live_progressbar_buffer.setVisibility(View.VISIBLE);
				view_player_vod_end_mask.setVisibility(View.GONE);
				img_palyer_retart.setVisibility(View.GONE);
				live_play_status_tip.setVisibility(View.GONE);
				playerSeekBarBuffering = true;
			}
			break;
		case 6:
			if (mPlayMode == 4100) {
				if (player != null) {
					tv_played_time_duration
							.setText("/"
									+ DateUtils.getShortTimeFormat(player
											.getDuration()
											/ 1000L));
					tv_played_tip_duration
							.setText("/"
									+ DateUtils.getShortTimeFormat(player
											.getDuration()
											/ 1000L));
				}
				rl_control_buffer_processing.setVisibility(View.GONE);
				live_ll_buffer_processing.setVisibility(View.GONE);
				playerSeekBarBuffering = false;
			}
			break;
		// Events 206 and 250 only log the duration.
		case 206:
			MethodUtils.myLog(mContext, "seek-------------"
					+ player.getDuration());
			break;
		case 250:
			MethodUtils.myLog(mContext,
					"PLAYER_EVENT_RATE_TYPE_CHANGE-------------" + player.getDuration());
			break;
		default:
			break;
		}
	}

	/**
	 * On event 4000 the definition list is read from playContext and sorted by ascending key with
	 * DefinationComparator. It is then written back into the same map after clear(). Example: keys
	 * 350, 252, 100 are reinserted as 100, 252, 350.
	 */
	private void handleVideoInfoEvent(int eventId, Bundle bundle) {
		switch (eventId) {
		case 4000:
			if (playContext != null) {
				definationsMap = playContext.getDefinationsMap();
				List<Entry<Integer, String>> mapDefinationList = new ArrayList<Entry<Integer, String>>(
						definationsMap.entrySet());
				Collections.sort(mapDefinationList,
						new DefinationComparator(this));
				if (definationsMap != null) {
					definationsMap.clear();
					for (Entry<Integer, String> set : mapDefinationList) {
						definationsMap.put(set.getKey(), set.getValue());
					}
				}
				// The label is set only in landscape: key 252 when present, otherwise the first
				// entry the map iterates. In portrait it is left until the next 4000 event.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (definationsMap != null && definationsMap.size() > 0) {
						if (definationsMap.get(252) != null) {
							live_defination.setText(definationsMap.get(252));
						} else {
							for (Entry<Integer, String> entrySet : definationsMap
									.entrySet()) {
								live_defination.setText(entrySet.getValue());
								break;
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a 500 ms fade-out and sets GONE at once; the started animation still draws the fade
	 * while the view no longer takes layout space.
	 */
	private void hidenPlayTipAnimation() {
		final AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(500);
		rl_play_control_tip_layout.startAnimation(animation);
		rl_play_control_tip_layout.setVisibility(View.GONE);
	}

	/**
	 * Same 500 ms fade-out for the volume tip.
	 */
	private void hidenVolumeTipAnimation() {
		final AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(500);
		tv_volume_control_tip.startAnimation(animation);
		tv_volume_control_tip.setVisibility(View.GONE);
	}

	/** 初始化直播的播放UI */
	private void initCommonComponent() {
		live_ll_buffer_processing = (LinearLayout) findViewById(R.id.live_ll_buffer_processing);
		live_progressbar_buffer = (ProgressBar) findViewById(R.id.live_progressbar_buffer);
		live_play_time = (TextView) findViewById(R.id.live_play_time);
		live_play_status_tip = (TextView) findViewById(R.id.live_play_status_tip);
		live_ll_count_down = (LinearLayout) findViewById(R.id.live_ll_count_down);
		// 跑马灯布局
		live_tv_marquee_word = (MarqueeTextView) findViewById(R.id.live_tv_marquee_word);
		show_more_pop_location = (RelativeLayout) findViewById(R.id.show_more_pop_location);
		// 飘屏宣传操作
		live_tv_speech = (TextView) findViewById(R.id.live_tv_speech);
		rl_play_control_layout = (FrameLayout) findViewById(R.id.rl_play_control_layout);
		rl_play_control_tip_layout = (RelativeLayout) findViewById(R.id.rl_play_control_tip_layout);
		tv_played_time_seek = (TextView) findViewById(R.id.tv_played_time_seek);
		tv_played_time_duration = (TextView) findViewById(R.id.tv_played_time_duration);
		tv_played_tip_seek = (TextView) findViewById(R.id.tv_played_tip_seek);
		tv_played_tip_duration = (TextView) findViewById(R.id.tv_played_tip_duration);
		tv_volume_control_tip = (TextView) findViewById(R.id.tv_volume_control_tip);
		img_play_control = (ImageView) findViewById(R.id.img_play_control);
		img_play_control.setOnClickListener(this);
		live_close_word = (ImageView) findViewById(R.id.live_close_word);
		// The close button for the floating text is always hidden.
		live_close_word.setVisibility(View.GONE);

		// The video view made in onCreate goes in at index 0 of live_vertical_group, so the
		// overlays in the layout draw above it. videoView must exist before this runs.
		live_vertical_group = (FrameLayout) findViewById(R.id.live_vertical_group);
		live_vertical_group.addView(videoView.getMysef(), 0);
	}

	/** 初始化播放控制的 Handler */
	@SuppressLint("HandlerLeak")
	private void initPlayerStatusHandler() {
		// Handler's no-argument constructor binds OperationHandler to the looper of the thread
		// running onCreate, so messages posted from timer threads are handled there.
		operationHandler = new OperationHandler(this);
	}

	/**
	 * 直播全屏下的横屏UI控制
	 */
	final void landLiveOperationControl() {
		// Tap toggles the landscape overlay. Showing it removes any pending
		// MSG_LAND_OPERATION_CONTROL and queues a new one for 5000 ms, so the overlay hides five
		// seconds after the latest tap. Hiding it leaves the pending message, which
		// OperationHandler ignores once the overlay is gone.
		if (ll_land_layout_operation.getVisibility() == View.GONE) {
			live_land_rl_show_layout.setVisibility(View.VISIBLE);
			ll_land_layout_operation.setVisibility(View.VISIBLE);
			view_land_bottom_mask.setVisibility(View.VISIBLE);
			view_land_bottom_mask.setBackgroundResource(R.drawable.bg_land_mask);

			operationHandler.removeMessages(MSG_LAND_OPERATION_CONTROL);
			operationHandler.sendEmptyMessageDelayed(MSG_LAND_OPERATION_CONTROL, 5000L);
		} else {
			live_land_rl_show_layout.setVisibility(View.GONE);
			ll_land_layout_operation.setVisibility(View.GONE);
			view_land_bottom_mask.setVisibility(View.GONE);
		}
	}

	/**
	 * 点播全屏下的横屏UI控制
	 */
	final void landVodOperationControl() {
		// Same toggle as landLiveOperationControl, with the seek-bar strip shown and hidden along
		// with the overlay.
		if (ll_land_layout_operation.getVisibility() == View.GONE) {
			live_land_rl_show_layout.setVisibility(View.VISIBLE);
			ll_land_layout_operation.setVisibility(View.VISIBLE);
			rl_play_control_layout.setVisibility(View.VISIBLE);
			view_land_bottom_mask.setVisibility(View.VISIBLE);
			view_land_bottom_mask.setBackgroundResource(R.drawable.bg_land_mask);

			operationHandler.removeMessages(MSG_LAND_OPERATION_CONTROL);
			operationHandler.sendEmptyMessageDelayed(MSG_LAND_OPERATION_CONTROL, 5000L);
		} else {
			live_land_rl_show_layout.setVisibility(View.GONE);
			ll_land_layout_operation.setVisibility(View.GONE);
			rl_play_control_layout.setVisibility(View.GONE);
			view_land_bottom_mask.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs before any child view sees a touch, so gestures work over the video even where buttons
	 * lie.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// In portrait only touches above 190 dp go to the detector, and mode 1 skips gestures
		// entirely.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mPlayMode == 1) {
				return super.dispatchTouchEvent(event);
			}
			// 竖屏下只处理播放器区域内的手势
			if (event.getY() < DensityUtils.dp2px(mContext, 190)
					&& mGestureDetector.onTouchEvent(event)) {
				return false;
			}
		} else if (!playerSeekBarBuffering
				&& mGestureDetector.onTouchEvent(event)) {
			// In landscape the detector sees every touch unless mode-4100 buffering is under way.
			// When the detector reports an event as handled, returning false keeps that event from
			// the views.
			return false;
		}
		// Masking the action strips the pointer index bits before the ACTION_UP test; endGesture
		// then finishes the drag before normal dispatch.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void initHandler() {
		// Overrides the base hook with LiveDetailUIHandler, the handler that every NetLive and
		// NetMine request in this page reports to. onCreate calls it before any request is made.
		liveHandler = new LiveDetailUIHandler(this, this);
	}

	/**
	 * Wires the landscape overlay. It reads sourceId, mSourceType and commentInfoBeanList, so it
	 * must run after onCreate has parsed the Intent.
	 */
	public void initLandView() {
		tv_newcomments_land = findViewById(R.id.tv_newcomments_land);
		tv_newcomments_land.setOnClickListener(clickOnNewComments);
		mLiveCommentLandAdapter = new LiveCommentLandAdapter(mContext);
		live_land_rl_operation_layout_click = findViewById(R.id.live_land_rl_operation_layout_click);
		live_land_rl_operation_layout_click.setOnClickListener(this);
		live_land_rl_show_layout = (RelativeLayout) findViewById(R.id.live_land_rl_show_layout);
		ll_land_layout_operation = (LinearLayout) findViewById(R.id.ll_land_layout_operation);
		live_land_comment_layout = (RelativeLayout) findViewById(R.id.live_land_comment_layout);
		live_land_comment_layout.setOnClickListener(this);
		live_land_edit_comment = (EditText) findViewById(R.id.live_land_edit_comment);
		live_land_edit_comment.setOnClickListener(this);
		live_land_comment_listview = (ListViewWithRefresh) findViewById(R.id.live_land_comment_listview);
		live_land_comment_listview.setAdapter(mLiveCommentLandAdapter);
		live_land_comment_listview.setOnRefreshListener(this);
		view_land_bottom_mask = findViewById(R.id.view_land_bottom_mask);
		view_player_vod_end_mask = findViewById(R.id.view_player_vod_end_mask);
		image_land_player_end_back = (ImageView) findViewById(R.id.image_land_player_end_back);
		image_land_player_end_back.setOnClickListener(this);

		img_play_control_tip = (ImageView) findViewById(R.id.img_play_control_tip);
		tv_praise_tip_know_close = (TextView) findViewById(R.id.tv_praise_tip_know_close);
		rl_praise_tip_know_layout = (RelativeLayout) findViewById(R.id.rl_praise_tip_know_layout);
		tv_praise_tip_know_close.setOnClickListener(this);

		live_land_comment_listview
				.setOnItemClickListener(new CommentItemClickListener(this));
		live_land_comment_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mLiveCommentLandAdapter.setCommentInfoBeanList(commentInfoBeanList);
		live_tv_praise_count = (TextView) findViewById(R.id.live_tv_praise_count);
		live_defination = (TextView) findViewById(R.id.live_defination);
		live_defination.setOnClickListener(this);
		tv_time_down = (TextView) findViewById(R.id.tv_time_down);
		ivBack = (ImageView) findViewById(R.id.video_detail_iv_back);
		ivBack.setOnClickListener(this);
		live_land_imag_praise = (ImageButton) findViewById(R.id.live_land_imag_praise);
		// Two praise listeners share one request bean for a single praise on this source: the
		// plain one on the praise button and a long-press variant on the whole landscape tap area.
		BroadcastBaseUIHandler baseUIHandler = new BroadcastBaseUIHandler(this);
		PraiseHttpRequestBean praise = new PraiseHttpRequestBean();
		praise.setSourceId(sourceId);
		praise.setSourceType(mSourceType);
		praise.setNumber(1);
		OnPraiseClickListener praiseClickListener = new OnPraiseClickListener(
				praise, baseUIHandler, this, video_detail_bottomimg_praise);
		longPraiseClickListener = new OnPraiseClickListener(praise,
				baseUIHandler, this, video_detail_bottomimg_praise, true);
		live_land_rl_operation_layout_click
				.setOnLongClickListener(longPraiseClickListener);
		live_land_rl_operation_layout_click
				.setOnTouchListener(longPraiseClickListener);
		live_land_imag_praise
				.setOnLongClickListener(praiseClickListener);
		live_land_imag_praise
				.setOnTouchListener(praiseClickListener);
		praiseLeftDrawable = getResources().getDrawable(
				R.drawable.live_praise_blue);
		live_land_control_send_comment = (ImageButton) findViewById(R.id.live_land_control_send_comment);
		live_land_control_send_comment.setOnClickListener(this);
		live_land_imag_zoomin = (ImageButton) findViewById(R.id.live_land_imag_zoomin);
		live_land_imag_zoomin.setOnClickListener(this);
		live_land_share = (ImageView) findViewById(R.id.live_land_share);
		live_land_share.setOnClickListener(this);
		live_land_imag_activity = (ImageView) findViewById(R.id.live_land_imag_activity);
		live_land_imag_activity.setOnClickListener(this);
		live_play_control_seekbar = (SeekBar) findViewById(R.id.live_play_control_seekbar);
		live_play_control_seekbar
				.setOnSeekBarChangeListener(new SeekBarListener(this));

		layout_taglist_land = (TagFlowLayout) findViewById(R.id.layout_taglist_land);
	}

	/**
	 * 竖屏模式下的UI控件加载
	 */
	@SuppressLint("NewApi")
	public void initVerticalView() {
		// Wires the portrait views and picks the first screen from mPlayMode, the network and
		// mLiveTime. It uses rl_play_control_layout from initCommonComponent and posts on
		// operationHandler, so both must be set up first.
		tv_newcomments_vertical = findViewById(R.id.tv_newcomments_vertical);
		tv_newcomments_vertical.setOnClickListener(clickOnNewComments);
		ivBack = (ImageView) findViewById(R.id.image_back);
		ivBack.setOnClickListener(this);
		live_vertical_comment_listview = (ListViewWithRefresh) findViewById(R.id.live_vertical_comment_listview);
		live_vertical_comment_listview.setOnRefreshListener(this);
		view_mask_live_land_top = findViewById(R.id.view_mask_live_land_top);
		live_vertical_share = (ImageView) findViewById(R.id.live_vertical_share);
		live_vertical_share.setOnClickListener(this);
		live_vertical_rl_operation = (RelativeLayout) findViewById(R.id.live_vertical_rl_operation);
		live_vertical_rl_operation.setOnClickListener(this);
		live_vertical_rl_operation2 = (RelativeLayout) findViewById(R.id.live_vertical_rl_operation2);
		tv_time_down = (TextView) findViewById(R.id.tv_time_down);
		live_vertical_imag_bg_pic = (ImageView) findViewById(R.id.live_vertical_imag_bg_pic);
		live_vertical_rl_line_bg = (RelativeLayout) findViewById(R.id.live_vertical_rl_line_bg);
		// 倒计时背景图
		live_vertical_imag_no_play_mask = (ImageView) findViewById(R.id.live_vertical_imag_no_play_mask);
		view_mask_live_land_down = findViewById(R.id.view_mask_live_land_down);
		live_vertical_imag_zoomout = (ImageView) findViewById(R.id.live_vertical_imag_zoomout);
		live_vertical_imag_zoomout.setOnClickListener(this);
		rl_vertical_back_layout = (RelativeLayout) findViewById(R.id.rl_vertical_back_layout);

		img_palyer_retart = (ImageView) findViewById(R.id.img_palyer_retart);
		rl_control_buffer_processing = (RelativeLayout) findViewById(R.id.rl_control_buffer_processing);
		// The buffering overlay is fixed to sp2px(190) so it covers the portrait player strip.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rl_control_buffer_processing
				.getLayoutParams();
		lp.height = DensityUtils.sp2px(mContext, 180 + 10);
		rl_control_buffer_processing.setLayoutParams(lp);
		// Mode 1 is locked to portrait and shows the end picture with the lower controls, without
		// the seek bar.
		if (mPlayMode == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			live_vertical_rl_operation2.setVisibility(View.VISIBLE);
			view_mask_live_land_top.setVisibility(View.GONE);
			view_mask_live_land_down.setVisibility(View.GONE);
			live_vertical_imag_zoomout.setVisibility(View.GONE);
			rl_play_control_layout.setVisibility(View.GONE);
			LKXImageLoader.getInstance().displayImage(pictureEndUrl,
					live_vertical_imag_bg_pic,
					DensityUtils.getWindowWidth(this),
					DensityUtils.sp2px(mContext, 180 + 10));
			live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
		} else if (mPlayMode == 4101) {
			rl_play_control_layout.setVisibility(View.GONE);
		}
		KeyboardLayoutView keyboardLayoutView = (KeyboardLayoutView) findViewById(R.id.rl_live_whole_ui);
		keyboardLayoutView
				.setOnkbdStateListener(new KeyboardStateListener(this));
		// When online and not in mode 1, three cases follow. A start time more than
		// DateUtils.MAX_TIME_STAMP ahead shows the date only. A nearer future time runs a
		// second-by-second countdown. A past or zero time shows the player loading.
		if (NetWorkUtils.isNetworkAvailable(this)
				&& mPlayMode != 1) {
			if (mLiveTime > DateUtils.MAX_TIME_STAMP
					+ System.currentTimeMillis()) {
				live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
				LKXImageLoader.getInstance().displayImage(mDefaultImageUrl,
						live_vertical_imag_bg_pic,
						DensityUtils.getWindowWidth(this),
						DensityUtils.getWindowWidth(this));
				live_ll_buffer_processing.setVisibility(View.GONE);
				tv_time_down.setVisibility(View.VISIBLE);
				live_ll_count_down.setVisibility(View.VISIBLE);
				show_more_pop_location.setVisibility(View.GONE);
				tv_time_down.setText("\u9884\u8ba1\u5f00\u59cb\u65f6\u95f4");
				live_play_time.setText(DateUtils.getTimeLongFormated(mLiveTime));
				live_vertical_imag_no_play_mask.setVisibility(View.VISIBLE);
				view_mask_live_land_down.setVisibility(View.GONE);
				view_mask_live_land_top.setVisibility(View.GONE);
				live_vertical_rl_line_bg.setVisibility(View.VISIBLE);
				live_vertical_imag_zoomout.setVisibility(View.GONE);
			} else if (mLiveTime > System.currentTimeMillis()) {
				live_vertical_imag_no_play_mask.setVisibility(View.VISIBLE);
				view_mask_live_land_down.setVisibility(View.GONE);
				view_mask_live_land_top.setVisibility(View.GONE);
				live_vertical_imag_bg_pic.setVisibility(View.VISIBLE);
				LKXImageLoader.getInstance().displayImage(mDefaultImageUrl,
						live_vertical_imag_bg_pic,
						DensityUtils.getWindowWidth(this),
						DensityUtils.getWindowWidth(this));
				live_ll_buffer_processing.setVisibility(View.GONE);
				live_ll_count_down.setVisibility(View.VISIBLE);
				show_more_pop_location.setVisibility(View.GONE);
				// Example: a start 90000 ms away gives a 90000 ms countdown that ticks each 1000
				// ms, and onFinish then switches to loading. Until then showInCountDown(View.GONE)
				// disables player taps and hides the zoom button.
				playTimeCount = new PlayTimeCount(this, mLiveTime
						- System.currentTimeMillis(), 1000);
				playTimeCount.start();
				live_vertical_rl_operation.setClickable(false);
				live_vertical_rl_line_bg.setVisibility(View.VISIBLE);
				live_vertical_imag_zoomout.setVisibility(View.GONE);
				showInCountDown(View.GONE);
			} else {
				// Started: in modes 4100 and 4101 the overlay shows and then hides after 5000 ms
				// through MSG_VERTICAL_OPERATION_CONTROL.
				live_vertical_imag_no_play_mask.setVisibility(View.GONE);
				if (mPlayMode == 4100
						|| mPlayMode == 4101) {
					live_vertical_rl_operation2.setVisibility(View.VISIBLE);
					view_mask_live_land_down.setVisibility(View.VISIBLE);
					view_mask_live_land_top.setVisibility(View.VISIBLE);
				}

				if (operationHandler != null) {
					operationHandler.sendEmptyMessageDelayed(MSG_VERTICAL_OPERATION_CONTROL, 5000L);
				}
				live_ll_count_down.setVisibility(View.GONE);
				show_more_pop_location.setVisibility(View.GONE);
				live_vertical_rl_line_bg.setVisibility(View.GONE);
				live_vertical_imag_zoomout.setVisibility(View.VISIBLE);
				if (mPlayMode == 1) {
					rl_control_buffer_processing.setVisibility(View.GONE);
				} else {
					rl_control_buffer_processing.setVisibility(View.VISIBLE);
					live_progressbar_buffer.setVisibility(View.VISIBLE);
					live_play_status_tip.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
				}
				if (mPlayMode != 1) {
					live_vertical_imag_bg_pic.setVisibility(View.GONE);
				}
			}
		} else {
			// Reached when offline or in mode 1: the buffering layout shows a fixed tip without
			// the spinner.
			show_more_pop_location.setVisibility(View.GONE);
			live_ll_count_down.setVisibility(View.GONE);
			live_ll_buffer_processing.setVisibility(View.VISIBLE);
			live_progressbar_buffer.setVisibility(View.GONE);
			live_progressbar_buffer.setFocusable(false);
			live_play_status_tip.setText("\u4eb2\uff0c\u8bf7\u5728\u7f51\u7edc\u73af\u5883\u4e0b\u89c2\u770b\u76f4\u64ad...");
		}
	}

	/**
	 * Request code 100 comes from the login prompt behind the activity icon in onClick. Once login
	 * has succeeded, the web popup that prompt guarded opens directly.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100
				&& MyApplication.isLogin) {
			showWebViewPopWindow();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handles every view wired with this listener. super.onClick runs first for the views the base
	 * class owns, then the ids are matched here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		// A tap on the landscape video or comment area toggles the overlay by mode; mode 1 and an
		// unset mode ignore it.
		case R.id.live_land_rl_operation_layout_click:
		case R.id.live_land_comment_layout:
			if (mPlayMode != 1) {
				if (mPlayMode == 4101) {
					landLiveOperationControl();
				} else if (mPlayMode == 4100) {
					landVodOperationControl();
				}
			}
			break;
		case R.id.live_defination:
			// The picker appears only with two or more definitions. It is built on first use and
			// toggled after that, placed 10 px below view_top_line.
			if (definationsMap != null && definationsMap.size() > 1) {
				if (mPopup == null) {
					showDefinationPopWindow();
				} else if (mPopup.isShowing()) {
					mPopup.dismiss();
				} else {
					mPopup.showAsDropDown(view_top_line, 0, 10);
				}
			}
			break;
		// Login here uses startActivityForResult with code 100 so onActivityResult can reopen the
		// web popup. Share and comment use a plain startActivity, and the user taps again after
		// logging in.
		case R.id.live_land_imag_activity:
			if (!MyApplication.isLogin) {
				startActivityForResult(LoginActivity.getIntent(mContext), 100);
				break;
			}
			showWebViewPopWindow();
			break;
		case R.id.live_land_share:
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(mContext));
				break;
			}
			ShareSDKUtils
					.shareMyContent(mSourceType, sourceId, LiveBroadcastDetailActivityTwo.this);
			break;
		case R.id.live_land_edit_comment:
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(mContext));
				break;
			}
				// The comment bean targets this source with type 2. The user id is parsed as a
				// long from the stored profile, so a non-numeric id throws NumberFormatException.
				live_land_edit_comment.setFocusable(true);
				CommentInfoBean info = new CommentInfoBean();
				info.setSourceId(sourceId);
				info.setSourceType(Constants.SOURCETYPE_LIVE);
				info.setType(2L);
				info.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
				liveHandler.obtainMessage().arg2 = 1;
				NetMine.showLiveReturnPop(mContext, liveHandler, getSupportFragmentManager(), info,
						2, 1);
			break;
		case R.id.live_land_control_send_comment:
			// Toggles the landscape comment list and flips the button icon.
			// isOpenSendCommentListView starts true, so the first tap hides the list.
			if (isOpenSendCommentListView) {
				live_land_control_send_comment
						.setImageResource(R.drawable.live_closelist);
				live_land_comment_layout.setVisibility(View.GONE);
				isOpenSendCommentListView = false;
			} else {
				live_land_control_send_comment
						.setImageResource(R.drawable.live_sendcomment);
				live_land_comment_layout.setVisibility(View.VISIBLE);
				isOpenSendCommentListView = true;
			}
			break;
		case R.id.live_land_imag_praise:
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(this));
				break;
			}
			praise();
			break;
		case R.id.img_play_control:
			// Pausing goes through playPause so the position is saved. Resuming prepares again,
			// seeks to the position PlayerAssistant stored for this uuid and vuid, and shows the
			// pause icon.
			if (player.isPlaying()) {
				playPause();
			} else {
				player.prepareAsync();
				long seekTo = PlayerAssistant.loadLastPosition(playContext,
						mBundle.getString("uuid"),
						mBundle.getString("vuid"));
				player.seekTo(seekTo);
				img_play_control.setBackgroundResource(R.drawable.live_pause);
			}
			break;
		// All three return to portrait, and onConfigurationChanged then rebuilds the portrait
		// layout.
		case R.id.video_detail_iv_back:
		case R.id.live_land_imag_zoomin:
		case R.id.image_land_player_end_back:
			// 退出全屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.live_vertical_imag_zoomout:
			// 进入全屏
			if (mLiveTime > System.currentTimeMillis()) {
				// Landscape is refused with a toast while mLiveTime still lies in the future.
				MethodUtils.myToast(LiveBroadcastDetailActivityTwo.this,
						"\u76f4\u64ad\u89c6\u9891\u8fd8\u6ca1\u6709\u5f00\u59cb,\u8bf7\u8010\u5fc3\u7b49\u5f85...");
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case R.id.live_vertical_share:
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(mContext));
				break;
			}
			ShareSDKUtils
					.shareMyContent(mSourceType, sourceId, LiveBroadcastDetailActivityTwo.this);
			break;
		// Restart rebuilds playback, leaves the end-of-play state and counts the tap for the
		// offline tip rule in handlePlayerEvent.
		case R.id.img_palyer_retart:
			resetPalyer();
			landPlayerEnd = false;
			recordRestartCount++;
			break;
		case R.id.live_vertical_rl_operation:
			if (mPlayMode != 1) {
				if (mPlayMode == 4101) {
					verticalLiveOperationControl();
				} else if (mPlayMode == 4100) {
					verticalVodOperationControl();
				}
			}
			break;
		// Closing the praise hint stores a flag, so onConfigurationChanged stops showing it on
		// later rotations.
		case R.id.tv_praise_tip_know_close:
			rl_praise_tip_know_layout.setVisibility(View.GONE);
			SystemSPUtils.setClickPraiseTip(mContext, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 竖屏直播下的竖屏全屏UI控制
	 */
	private void verticalLiveOperationControl() {
		// Portrait counterpart of landLiveOperationControl: toggles the lower controls and both
		// masks.
		if (live_vertical_rl_operation2.getVisibility() == View.GONE) {
			live_vertical_rl_operation2.setVisibility(View.VISIBLE);
			view_mask_live_land_top.setVisibility(View.VISIBLE);
			view_mask_live_land_down.setVisibility(View.VISIBLE);
			if (operationHandler != null) {
				// MSG_VERTICAL_OPERATION_CONTROL auto-hides the portrait overlay 5000 ms after the
				// latest tap; the earlier pending one is dropped first.
				operationHandler.removeMessages(MSG_VERTICAL_OPERATION_CONTROL);
				operationHandler.sendEmptyMessageDelayed(MSG_VERTICAL_OPERATION_CONTROL, 5000L);
			}
		} else {
			live_vertical_rl_operation2.setVisibility(View.GONE);
			view_mask_live_land_top.setVisibility(View.GONE);
			view_mask_live_land_down.setVisibility(View.GONE);
		}
	}

	/**
	 * 竖屏点播下的竖屏全屏UI控制
	 */
	private void verticalVodOperationControl() {
		// Same as verticalLiveOperationControl, plus the seek-bar strip.
		if (live_vertical_rl_operation2.getVisibility() == View.GONE) {
			live_vertical_rl_operation2.setVisibility(View.VISIBLE);
			rl_play_control_layout.setVisibility(View.VISIBLE);
			view_mask_live_land_top.setVisibility(View.VISIBLE);
			view_mask_live_land_down.setVisibility(View.VISIBLE);
			if (operationHandler != null) {
				operationHandler.removeMessages(MSG_VERTICAL_OPERATION_CONTROL);
				operationHandler.sendEmptyMessageDelayed(MSG_VERTICAL_OPERATION_CONTROL, 5000L);
			}
		} else {
			live_vertical_rl_operation2.setVisibility(View.GONE);
			rl_play_control_layout.setVisibility(View.GONE);
			view_mask_live_land_top.setVisibility(View.GONE);
			view_mask_live_land_down.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds visibility and layout params for the orientation now in effect. setVideoLayout
		// is applied first so the video fits the new size.
		super.onConfigurationChanged(newConfig);
		if (videoView != null) {
			videoView.setVideoLayout(-1, 0f);
		}
		// 通过判断横竖屏播放
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The end-screen back arrow is hidden in portrait once playback has ended.
			if (landPlayerEnd) {
				image_land_player_end_back.setVisibility(View.GONE);
			}
			findViewById(R.id.rl_live_classify).setVisibility(View.VISIBLE);
			live_land_rl_show_layout.setVisibility(View.GONE);
			live_land_rl_operation_layout_click.setVisibility(View.GONE);
			live_land_comment_layout.setVisibility(View.GONE);
			findViewById(R.id.video_detail_pend_content).setVisibility(
					View.VISIBLE);
			live_vertical_rl_operation.setVisibility(View.VISIBLE);
			findViewById(R.id.live_vertical_bottom_layout).setVisibility(
					View.VISIBLE);
			rl_vertical_back_layout.setVisibility(View.VISIBLE);
			view_land_bottom_mask.setVisibility(View.GONE);
			if (mLiveTime > System.currentTimeMillis()) {
				live_vertical_imag_no_play_mask.setVisibility(View.VISIBLE);
			}
			if (rl_praise_tip_know_layout != null) {
				rl_praise_tip_know_layout.setVisibility(View.GONE);
			}
			verticalLayoutControl();
			// 重置横屏状态
			if (operationHandler != null) {
				// Rotating to portrait swaps the pending landscape hide for the
				// portrait one. The landscape branch does the reverse.
				operationHandler.removeMessages(MSG_LAND_OPERATION_CONTROL);
				operationHandler.sendEmptyMessageDelayed(MSG_VERTICAL_OPERATION_CONTROL, 5000L);
			}
			// commentLv and tv_newcomments are shared fields that the rest of the page uses for
			// the visible comment list, so each rotation points them at the list for that
			// orientation.
			commentLv = live_vertical_comment_listview;
			tv_newcomments = tv_newcomments_vertical;
		} else {
			// 横屏
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// After the end of play the landscape overlays stay hidden and only the back arrow
			// shows.
			if (landPlayerEnd) {
				image_land_player_end_back.setVisibility(View.VISIBLE);
				live_land_rl_show_layout.setVisibility(View.GONE);
				ll_land_layout_operation.setVisibility(View.GONE);
			} else {
				live_land_rl_show_layout.setVisibility(View.VISIBLE);
				ll_land_layout_operation.setVisibility(View.VISIBLE);
			}
			if (mPlayMode == 4100) {
				// 播放结束
				if (landPlayerEnd) {
					view_land_bottom_mask.setVisibility(View.GONE);
					rl_play_control_layout.setVisibility(View.GONE);
				} else {
					view_land_bottom_mask.setVisibility(View.VISIBLE);
					view_land_bottom_mask
							.setBackgroundResource(R.drawable.bg_land_mask);
					rl_play_control_layout.setVisibility(View.VISIBLE);
				}
			}
			if (operationHandler != null) {
				operationHandler.removeMessages(MSG_VERTICAL_OPERATION_CONTROL);
				operationHandler.sendEmptyMessageDelayed(MSG_LAND_OPERATION_CONTROL, 5000L);
			}
			if (!landPlayerEnd) {
				view_land_bottom_mask.setVisibility(View.VISIBLE);
			}
			findViewById(R.id.rl_live_classify).setVisibility(View.GONE);
			rl_vertical_back_layout.setVisibility(View.GONE);
			live_land_rl_operation_layout_click.setVisibility(View.VISIBLE);
			live_land_comment_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.video_detail_pend_content).setVisibility(
					View.GONE);
			live_vertical_rl_operation.setVisibility(View.GONE);
			findViewById(R.id.live_vertical_bottom_layout).setVisibility(
					View.GONE);
			live_vertical_rl_line_bg.setVisibility(View.GONE);
			// Before the start time the countdown mask is hidden in landscape, and the bottom mask
			// follows the overlay's visibility.
			if (mLiveTime > System.currentTimeMillis()) {
				live_vertical_imag_no_play_mask.setVisibility(View.GONE);
				if (live_land_rl_show_layout.getVisibility() == View.VISIBLE) {
					view_land_bottom_mask.setVisibility(View.VISIBLE);
					view_land_bottom_mask
							.setBackgroundResource(R.drawable.bg_land_mask);
				} else {
					view_land_bottom_mask.setVisibility(View.GONE);
				}
			}
			// Landscape overlays fill the screen; verticalLayoutControl restores their fixed
			// portrait heights on the way back.
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			rl_control_buffer_processing.setLayoutParams(flp);
			FrameLayout.LayoutParams filp = (FrameLayout.LayoutParams) rl_play_control_layout
					.getLayoutParams();
			filp.setMargins(0, 0, 0, 0);
			filp.gravity = Gravity.BOTTOM;
			rl_play_control_layout.setLayoutParams(filp);
			FrameLayout.LayoutParams vpclp = (FrameLayout.LayoutParams) rl_play_control_tip_layout
					.getLayoutParams();
			vpclp.gravity = Gravity.CENTER;
			vpclp.setMargins(0, 0, 0, 0);
			rl_play_control_tip_layout.setLayoutParams(vpclp);
			FrameLayout.LayoutParams vvctlp = (FrameLayout.LayoutParams) tv_volume_control_tip
					.getLayoutParams();
			vvctlp.gravity = Gravity.CENTER;
			vvctlp.setMargins(0, 0, 0, 0);
			tv_volume_control_tip.setLayoutParams(vvctlp);
			flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			live_vertical_rl_line_bg.setLayoutParams(flp);
			flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			view_player_vod_end_mask.setLayoutParams(flp);
			flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			live_vertical_imag_bg_pic.setLayoutParams(flp);
			// The praise hint appears on each landscape entry until the user closes it.
			if (!SystemSPUtils.isClickPraiseTip(mContext)) {
				rl_praise_tip_know_layout.setVisibility(View.VISIBLE);
			}
			commentLv = live_land_comment_listview;
			tv_newcomments = tv_newcomments_land;
			// Scrolls to the newest comment, the last one in commentInfoBeanList.
			commentLv.setSelection(commentInfoBeanList.size() - 1);
			// An open web popup is dismissed and rebuilt so it takes the landscape size.
			if (mWebPopupWindow != null && mWebPopupWindow.isShowing()) {
				mWebPopupWindow.dismiss();
				showWebViewPopWindow();
			}
			// Ends with the offline check, so a dropped connection shows the restart state in
			// landscape too.
			netWorkNotWorking();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for the whole page; the portrait branch of onConfigurationChanged
		// adds the same flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mDefaultImageUrl = getIntent().getStringExtra(
				"activity_live_image_url");
		String startTime = getIntent().getStringExtra(
				"activity_live_time");
		// The start time is parsed only when present and not the literal text null; otherwise
		// mLiveTime keeps 0 and the page acts as started.
		if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
			mLiveTime = Long.parseLong(getIntent().getStringExtra(
					"activity_live_time"));
		}
		mStarId = getIntent().getStringExtra("activity_live_star_id");
		mLiveTitle = getIntent().getStringExtra(
				"activity_live_title");
		// sourceId is required and must be decimal, since Long.parseLong throws
		// NumberFormatException on null or other text.
		sourceId = Long.parseLong(getIntent().getStringExtra(
				"action_source_id"));
		// The source type is fixed at 9 for this page, and the share call and the praise listeners
		// pass it on.
		mSourceType = 9;
		mContext = this;
		mDefaultActivityId = getIntent().getStringExtra(
				"action_active_live_id");
		mPlayMode = getIntent().getIntExtra(
				"action_live_mode", -1);
		pictureEndUrl = getIntent().getStringExtra(
				"action_live_pictureendurl");
		mBundle = new Bundle();
		mBundle.putString("actionId", mDefaultActivityId);
		mBundle.putBoolean("usehls", false);
		// The player bundle differs by mode. 4101 is sent as play mode 4102 with fixed uuid and
		// vuid, while 4100 takes uuid and vuid from the uu and vu parameters of the activity id.
		// Other modes set no play mode, so mBundle.getInt returns 0 and createOnePlayer never
		// seeks.
		if (mPlayMode == 4101) {
			mBundle.putInt("playMode", 4102);
			mBundle.putString("uuid", "YOUR_LECLOUD_UUID");
			mBundle.putString("vuid", "811803");
		} else if (mPlayMode == 4100) {
			mBundle.putInt("playMode", 4100);
			mBundle.putString("uuid",
					TextUtil.resolveUrlParamForKey(mDefaultActivityId, "uu"));
			mBundle.putString("vuid",
					TextUtil.resolveUrlParamForKey(mDefaultActivityId, "vu"));
		}
		// initHandler must come before any request, because NetLive.getLiveDetail and the timer
		// fetches all report to liveHandler.
		initHandler();
		Map<String, String> map = new HashMap<String, String>();
		map.put("liveId", String.valueOf(sourceId));
		// One analytics event carrying the live id is sent for each creation of the page.
		MobclickAgent.onEvent(this, "live_detail_page_for_fixed_id_event", map);
		setContentView(R.layout.layout_live_main_two);
		// The surface callback and playContext are set up before the video view enters the
		// hierarchy in initCommonComponent. When the surface appears, createOnePlayer can
		// therefore use playContext and mBundle straight away.
		videoView = new ReSurfaceView(mContext);
		videoView.getHolder().addCallback(mSurfaceCallback);
		playContext = new PlayContext(this);
		playContext.setVideoContentView(videoView.getMysef());
		mGestureDetector = new GestureDetector(this,
				new MyGestureListener(this));
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Order matters: initCommonComponent adds the video view and finds rl_play_control_layout,
		// which initVerticalView uses. verticalLayoutControl needs views from all three init
		// methods, so it runs after them.
		initCommonComponent();
		initBaseComponent();
		// The operation handler is created before initVerticalView, which posts
		// MSG_VERTICAL_OPERATION_CONTROL on it when the live time has passed.
		initPlayerStatusHandler();
		initVerticalView();
		initLandView();
		verticalLayoutControl();
		registerListener();
		// 默认使用竖屏下的控件
		tv_newcomments = tv_newcomments_vertical;
		// The detail request goes out, then both polls start with zero delay; mode 4100 also
		// starts the progress timer.
		NetLive.getLiveDetail(liveHandler, String.valueOf(sourceId));
		startMarqueeTimer(0);
		startSpeechimer(0);
		if (mPlayMode == 4100) {
			startPlayBufferTimer();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playContext != null) {
			playContext.destory();
		}
		// Timers are stopped under the same lock the start methods use, so a reply arriving after
		// this cannot schedule onto a cancelled Timer, which would throw IllegalStateException.
		synchronized (this) {
			isDestroyed = true;
			if (mSpeechTimer != null) {
				mSpeechTimer.cancel();
				mSpeechTimer = null;
			}
			if (mMarqueeTimer != null) {
				mMarqueeTimer.cancel();
				mMarqueeTimer = null;
			}
		}
		if (playBufferTask != null) {
			playBufferTask.cancel();
		}
		if (playBufferTimer != null) {
			playBufferTimer.cancel();
		}
		if (playTimeCount != null) {
			playTimeCount.cancel();
		}
		// The receiver registered in registerListener is unregistered here; it is non-null only
		// once onCreate has reached that call.
		if (screenBroadcastReceiver != null) {
			mContext.unregisterReceiver(screenBroadcastReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sends one praise for this live source through NetMine; the reply arrives on liveHandler.
	 */
	private void praise() {
		PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
		praiseBean.setSourceId(sourceId);
		praiseBean.setSourceType(Constants.SOURCETYPE_LIVE);
		praiseBean.setNumber(1);
		NetMine.praise(liveHandler, praiseBean);
	}

	/**
	 * Restores the ids saved in onSaveInstanceState. mLiveTime is not saved; it keeps the value
	 * onCreate parsed from the Intent the recreated activity still receives.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		sourceId = savedInstanceState.getLong("sourceid");
		mDefaultActivityId = savedInstanceState.getString("activeid");
		mLiveTitle = savedInstanceState.getString("livetitle");
		mStarId = savedInstanceState.getString("starid");
		mDefaultImageUrl = savedInstanceState.getString("defaultImageUrl");
		// Only landscape redraws the loading or countdown state, using the same three time ranges
		// as initVerticalView. A running countdown is cancelled before a new one starts, so two
		// never tick at once.
		if (!UIUtils.isPortraitScreen(mContext)) {
			if (NetWorkUtils.isNetworkAvailable(this)) {
				live_ll_buffer_processing.setVisibility(View.VISIBLE);
				live_progressbar_buffer.setVisibility(View.VISIBLE);
				live_play_status_tip.setText("\u6b63\u5728\u52a0\u8f7d\u6570\u636e\uff0c\u8bf7\u7a0d\u540e...");
				if (mLiveTime != null) {
					if (mLiveTime > DateUtils.MAX_TIME_STAMP
							+ System.currentTimeMillis()) {
						live_ll_buffer_processing.setVisibility(View.GONE);
						live_ll_count_down.setVisibility(View.VISIBLE);
						tv_time_down.setVisibility(View.GONE);
						tv_time_down.setText("\u9884\u8ba1\u5f00\u59cb\u65f6\u95f4");
						live_play_time.setText(DateUtils.getTimeLongFormated(mLiveTime));
					} else if (mLiveTime > System.currentTimeMillis()) {
						live_ll_buffer_processing.setVisibility(View.GONE);
						live_ll_count_down.setVisibility(View.VISIBLE);
						if (playTimeCount != null) {
							playTimeCount.cancel();
						}
						playTimeCount = new PlayTimeCount(this,
								mLiveTime - System.currentTimeMillis(),
								1000);
						playTimeCount.start();
					} else {
						live_ll_buffer_processing.setVisibility(View.VISIBLE);
						live_ll_count_down.setVisibility(View.GONE);
						live_progressbar_buffer.setVisibility(View.VISIBLE);
						live_play_status_tip.setText("\u6b63\u5728\u52a0\u8f7d\u6570\u636e\uff0c\u8bf7\u7a0d\u540e...");
					}
				}
			} else {
				live_ll_count_down.setVisibility(View.GONE);
				live_ll_buffer_processing.setVisibility(View.VISIBLE);
				live_progressbar_buffer.setVisibility(View.GONE);
				live_progressbar_buffer.setFocusable(false);
				live_play_status_tip.setText("\u4eb2\uff0c\u8bf7\u5728\u7f51\u7edc\u73af\u5883\u4e0b\u89c2\u770b\u76f4\u64ad...");
			}
		}
	}

	/**
	 * When offline in modes 4100 and 4101, shows the restart button and the disconnected tip and
	 * hides the marquee; does nothing when online.
	 */
	private void netWorkNotWorking() {
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			if (mPlayMode == 4100
					|| mPlayMode == 4101) {
				rl_control_buffer_processing.setVisibility(View.VISIBLE);
				live_ll_buffer_processing.setVisibility(View.VISIBLE);
				live_progressbar_buffer.setVisibility(View.GONE);
				img_palyer_retart.setVisibility(View.VISIBLE);
				img_palyer_retart.setOnClickListener(this);
				live_play_status_tip.setText("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5");
				show_more_pop_location.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reattaches the tap, long-press and touch listeners that the end-of-play branch of
	 * handlePlayerEvent removed, once initLandView has created longPraiseClickListener. It then
	 * restarts the per-second progress poll, which onStop cancels.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (longPraiseClickListener != null) {
			live_vertical_rl_operation.setOnClickListener(this);
			live_land_rl_operation_layout_click.setOnClickListener(this);
			live_land_comment_layout.setOnClickListener(this);
			live_land_rl_operation_layout_click
					.setOnLongClickListener(longPraiseClickListener);
			live_land_rl_operation_layout_click
					.setOnTouchListener(longPraiseClickListener);
		}
		startPlayBufferTimer();
		MobclickAgent.onResume(this);
	}

	/**
	 * Saves the ids and strings read back in onSaveInstanceState's counterpart; the keys must
	 * match those read in onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("sourceid", sourceId);
		outState.putString("activeid", mDefaultActivityId);
		outState.putString("livetitle", mLiveTitle);
		outState.putString("starid", mStarId);
		outState.putString("defaultImageUrl", mDefaultImageUrl);
	}

	@Override
	protected void onStop() {
		// Pausing through playPause records the current position before the page goes to the
		// background.
		super.onStop();
		playPause();
		if (playBufferTimer != null) {
			playBufferTimer.cancel();
		}
	}

	private void registerListener() {
		// The filter holds ACTION_SCREEN_OFF. Registration happens once in onCreate and is undone
		// in onDestroy.
		IntentFilter mScreenActionFilter = new IntentFilter();
		mScreenActionFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenBroadcastReceiver = new ScreenBroadcastReceiver(this);
		mContext.registerReceiver(screenBroadcastReceiver, mScreenActionFilter);
	}

	/**
	 * Shows the play icon, saves a position above 0 under this uuid and vuid with the current
	 * definition type, then pauses. A position of 0 is not written.
	 */
	public void playPause() {
		img_play_control.setBackgroundResource(R.drawable.live_playing);
		if (player != null) {
			if ((int) player.getCurrentPosition() > 0) {
				PlayerAssistant.saveLastPosition(mContext,
						mBundle.getString("uuid"),
						mBundle.getString("vuid"),
						(int) player.getCurrentPosition(),
						playContext.getCurrentDefinationType());
			}
		}
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * 播放失败 视频重置
	 */
	final void resetPalyer() {
		// Restores the listeners and spinner that the end-of-play state removed, then restarts by
		// mode. Mode 4101 calls start. Mode 4100 replays from the beginning with the seek bar at 0
		// and the progress poll restarted. Without a player nothing happens.
		if (player != null) {
			image_land_player_end_back.setVisibility(View.GONE);
			live_vertical_rl_operation.setOnClickListener(this);
			live_land_rl_operation_layout_click.setOnClickListener(this);
			live_land_comment_layout.setOnClickListener(this);
			live_land_rl_operation_layout_click
					.setOnLongClickListener(longPraiseClickListener);
			live_land_rl_operation_layout_click
					.setOnTouchListener(longPraiseClickListener);
			rl_control_buffer_processing.setVisibility(View.VISIBLE);
			live_ll_buffer_processing.setVisibility(View.VISIBLE);
			live_progressbar_buffer.setVisibility(View.VISIBLE);
			img_palyer_retart.setVisibility(View.GONE);
			live_play_status_tip.setVisibility(View.GONE);
			if (view_player_vod_end_mask.getVisibility() == View.VISIBLE) {
				view_player_vod_end_mask.setVisibility(View.GONE);
			}
			if (mPlayMode == 4101) {
				live_play_status_tip.setVisibility(View.VISIBLE);
				live_play_status_tip.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
				player.start();
			} else if (mPlayMode == 4100) {
				player.resetPlay("replay");
				live_play_control_seekbar.setProgress(0);
				startPlayBufferTimer();
			}
		}
	}

	/**
	 * Sets the portrait layout params: overlays get fixed heights of sp2px(190) or sp2px(198), the
	 * tips sit 80 dp from the top, and the seek strip sits inside the bottom of the 16:9 video.
	 */
	private void verticalLayoutControl() {
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) rl_control_buffer_processing
				.getLayoutParams();
		flp.height = DensityUtils.sp2px(mContext, 180 + 10);
		rl_control_buffer_processing.setLayoutParams(flp);
		flp = (FrameLayout.LayoutParams) rl_play_control_layout
				.getLayoutParams();
		// The strip's top margin is the 16:9 video height minus a pixel offset chosen by screen
		// density. Example: 1080 px wide at 480 dpi gives 1080 * 9 / 16 = 607.5, truncated to 607,
		// minus 100 = 507 px. Densities other than 320 and 640 use the same offset as 480.
		if (DensityUtils.getDensityDpi(mContext) == 320) {
			flp.setMargins(
					0,
					(int) (DensityUtils.getWindowWidth(mContext) * 9 / 16f) - 66,
					0, 0);
		} else if (DensityUtils.getDensityDpi(mContext) == 640) {
			flp.setMargins(
					0,
					(int) (DensityUtils.getWindowWidth(mContext) * 9 / 16f) - 133,
					0, 0);
		} else if (DensityUtils.getDensityDpi(mContext) == 480) {
			flp.setMargins(
					0,
					(int) (DensityUtils.getWindowWidth(mContext) * 9 / 16f)
							- 100, 0, 0);
		} else {
			flp.setMargins(
					0,
					(int) (DensityUtils.getWindowWidth(mContext) * 9 / 16f)
							- 100, 0, 0);
		}
		flp.gravity = Gravity.TOP;
		rl_play_control_layout.setLayoutParams(flp);
		flp = (FrameLayout.LayoutParams) rl_play_control_tip_layout
				.getLayoutParams();
		flp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		flp.setMargins(0, DensityUtils.dp2px(mContext, 80), 0, 0);
		rl_play_control_tip_layout.setLayoutParams(flp);
		flp = (FrameLayout.LayoutParams) tv_volume_control_tip
				.getLayoutParams();
		flp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		flp.setMargins(0, DensityUtils.dp2px(mContext, 80), 0, 0);
		tv_volume_control_tip.setLayoutParams(flp);
		flp = (FrameLayout.LayoutParams) live_vertical_rl_line_bg
				.getLayoutParams();
		flp.height = DensityUtils.sp2px(mContext, 180 + 10);
		live_vertical_rl_line_bg.setLayoutParams(flp);
		flp = (FrameLayout.LayoutParams) view_player_vod_end_mask
				.getLayoutParams();
		flp.height = DensityUtils.sp2px(mContext, 180 + 10 + 8);
		view_player_vod_end_mask.setLayoutParams(flp);
		flp = (FrameLayout.LayoutParams) live_vertical_imag_bg_pic
				.getLayoutParams();
		// The background picture matches the 16:9 player height; a 1080 px width gives 607 px.
		flp.height = (int) (DensityUtils.getWindowWidth(mContext) * 9 / 16f);
		live_vertical_imag_bg_pic.setLayoutParams(flp);
		netWorkNotWorking();
	}

	/**
	 * Every player event goes to all four handlers in this order, and each reacts only to its own
	 * ids.
	 */
	@Override
	public void videoState(int eventId, Bundle bundle) {
		handleADEvent(eventId, bundle);
		handleVideoInfoEvent(eventId, bundle);
		handlePlayerEvent(eventId, bundle);
		handleLiveEvent(eventId, bundle);
	}

	public void setVolume(int index) {
		// Input outside 0..100 is ignored. The percent is mapped to stream steps with integer
		// arithmetic: a maximum of 15 and an index of 46 give 15 * 46 / 100 = 6. The tip fades in
		// only during a vertical drag, though its text is updated on every call.
		if (mAudioManager != null && index >= 0 && index <= 100) {
			if (tv_volume_control_tip.getVisibility() == View.GONE
					&& isVerticalScrolling) {
				// 显示提示框
				showVolumeTipAnimation();
			}
			tv_volume_control_tip.setText(index + " %");
			int maxVolume = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume
					* index / 100, 0);
		}
	}

	/**
	 * 显示标清和超清播放窗口
	 */
	public void showDefinationPopWindow() {
		// Builds one centred text row per definition. Every row gets id 100, which is how
		// DefinationPopWindowOnClickListener tells a row from the background layout. Its tag is
		// its position, which the listener compares as text.
		popView = LayoutInflater.from(mContext).inflate(
				R.layout.live_defination_select_popupwindow, null);
		definationPopWindowOnClickListener = new DefinationPopWindowOnClickListener(
				this);
		popView.findViewById(R.id.ll_defination_layout).setOnClickListener(
				definationPopWindowOnClickListener);
		rl_bottom_defination = (LinearLayout) popView
				.findViewById(R.id.rl_bottom_defination);
		if (definationsMap != null) {
			Integer position = 0;
			for (Entry<Integer, String> entrySet : definationsMap.entrySet()) {
				TextView mTextView = new TextView(mContext);
				LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mTextView.setId(100);
				mTextView.setTag(position);
				mTextView.setLayoutParams(lpView);
				mTextView.setGravity(Gravity.CENTER);
				mTextView.setPadding(0, DensityUtils.dp2px(mContext, 8), 0,
						DensityUtils.dp2px(mContext, 8));
				mTextView.setText(entrySet.getValue());
				// The highlighted row is the one for key 252 when the map has it, else the first
				// row.
				if (!definationsMap.containsKey(252)) {
					if (position == 0) {
						mTextView
								.setTextColor(getResources().getColor(
										R.color.team_bar_text_select));
					} else {
						mTextView.setTextColor(Color.WHITE);
					}
				} else {
					if (252 == entrySet.getKey()) {
						mTextView
								.setTextColor(getResources().getColor(
										R.color.team_bar_text_select));
					} else {
						mTextView.setTextColor(Color.WHITE);
					}
				}
				position++;
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
				mTextView.setOnClickListener(definationPopWindowOnClickListener);
				rl_bottom_defination.addView(mTextView);
			}
		}
		// The popup is sized to the whole window and is not focusable. A click on the background
		// layout goes to DefinationPopWindowOnClickListener, which closes it.
		mPopup = new PopupWindow(popView,
				DensityUtils.getWindowWidth(mContext),
				DensityUtils.getWindowHeight(mContext));
		mPopup.setFocusable(false);
		// 设置允许在外点击消失
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(null);
		mPopup.showAsDropDown(view_top_line, 0, 10);
	}

	/**
	 * GONE hides the zoom button and disables taps on the player area during a countdown; any
	 * other value shows the button and re-enables taps.
	 */
	final void showInCountDown(int visibility) {
		live_vertical_imag_zoomout.setVisibility(visibility);
		if (visibility == View.GONE) {
			live_vertical_rl_operation.setClickable(false);
		} else {
			live_vertical_rl_operation.setClickable(true);
		}
	}

	/**
	 * 显示播放、暂停弹窗
	 */
	final void showPlayTipAnimation() {
		// Fades the seek tip in over 500 ms; the gesture listener calls it when a horizontal drag
		// begins.
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		rl_play_control_tip_layout.startAnimation(animation);
		rl_play_control_tip_layout.setVisibility(View.VISIBLE);
	}

	private void showVolumeTipAnimation() {
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		tv_volume_control_tip.startAnimation(animation);
		tv_volume_control_tip.setVisibility(View.VISIBLE);
	}

	/**
	 * 计算滚动条的时间
	 */
	final void startMarqueeTimer(long delay) {
		// Schedules one MarqueeTask after delay ms. The lock and isDestroyed check pair with
		// onDestroy, and the old task is cancelled first so repeated replies never stack fetches.
		// Each non-empty reply calls back here with the server refresh time, which turns the
		// one-shot tasks into a poll; an empty list leaves nothing scheduled.
		synchronized (this) {
			if (!isDestroyed) {
				if (mMarqueeTask != null) {
					// 取消以前的Timer定时任务
					mMarqueeTask.cancel();
					mMarqueeTask = null;
				}
				mMarqueeTask = new MarqueeTask(this);
				if (mMarqueeTimer == null) {
					mMarqueeTimer = new Timer();
				}
				mMarqueeTimer.schedule(mMarqueeTask, delay);
			}
		}

	}

	/**
	 * Starts a fixed-period poll: first run after 1000 ms, then every 1000 ms. The old task and
	 * Timer are both cancelled and a new Timer made, because a cancelled Timer rejects new tasks.
	 */
	private void startPlayBufferTimer() {
		if (playBufferTask != null) {
			playBufferTask.cancel();
		}
		playBufferTask = new PlayBufferTask(this);
		if (playBufferTimer != null) {
			playBufferTimer.cancel();
		}
		playBufferTimer = new Timer();
		playBufferTimer.schedule(playBufferTask, 1 * 1000, 1 * 1000);
	}

	/**
	 * 计算飘屏的时间
	 */
	final void startSpeechimer(long delay) {
		// Same scheduling as startMarqueeTimer for the floating text, with its own task, Timer and
		// lock check.
		synchronized (this) {
			if (!isDestroyed) {
				if (mSpeechTask != null) {
					// 取消以前的Timer定时任务
					mSpeechTask.cancel();
					mSpeechTask = null;
				}
				mSpeechTask = new SpeechTask(this);
				if (mSpeechTimer == null) {
					mSpeechTimer = new Timer();
				}
				mSpeechTimer.schedule(mSpeechTask, delay);
			}
		}
	}

	final void stopAndRelease() {
		// Called when the surface is destroyed. It records the position, then stops, resets and
		// releases the player and drops it, so code that checks player for null does nothing until
		// surfaceCreated builds a new one.
		if (player != null) {
			lastPosition = player.getCurrentPosition();
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}

	/**
	 * A tap on a landscape comment toggles the overlay like a tap on the video:
	 * landVodOperationControl in mode 4100, landLiveOperationControl in 4101, nothing otherwise.
	 */
	static class CommentItemClickListener implements AdapterView.OnItemClickListener {
	    final LiveBroadcastDetailActivityTwo activity;

	    CommentItemClickListener(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        if (this.activity.mPlayMode == 4100) {
	            this.activity.landVodOperationControl();
	        } else {
	            if (this.activity.mPlayMode == 4101) {
	                this.activity.landLiveOperationControl();
	            }
	        }
	        return;
	    }
	}

	/**
	 * Connects the 0..3000 seek bar to the player. User drags and gesture commits both seek, and
	 * the two time labels follow.
	 */
	static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	    final LiveBroadcastDetailActivityTwo activity;

	    SeekBarListener(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        // While the thumb is dragged, pending MSG_LAND_OPERATION_CONTROL is dropped from
	        // operationHandler so it cannot fire mid-drag.
	        if (this.activity.seekBarScrolling) {
	            if (this.activity.operationHandler != null) {
	                this.activity.operationHandler.removeMessages(MSG_LAND_OPERATION_CONTROL);
	            }
	        }
	        if (this.activity.player != null) {
	            if (this.activity.player.isPlaying()) {
	                // The seek bar spans 3000 steps over the whole duration
	                if (fromUser || this.activity.isHorizontalScrolling) {
	                    // Example: progress 1500 on a 600000 ms video seeks to 1500 * 600000 /
	                    // 3000.0 = 300000 ms. Progress set by OperationHandler's message 2 has
	                    // fromUser false and no gesture, so it moves the thumb without seeking.
	                    this.activity.player.seekTo((long) (seekBar.getProgress() * this.activity.player.getDuration() / 3000.0));
	                }
	                // Dividing by 3000000 turns progress and milliseconds into seconds in one
	                // step: 1500 * 600000 / 3000000 = 300 s. The labels change only while playing.
	                this.activity.tv_played_tip_seek.setText(DateUtils.getShortTimeFormat(seekBar.getProgress() * this.activity.player.getDuration() / 3000000L));
	                this.activity.tv_played_time_seek.setText(DateUtils.getShortTimeFormat(seekBar.getProgress() * this.activity.player.getDuration() / 3000000L));
	            }
	        }
	        return;
	    }

	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar) {
	        this.activity.seekBarScrolling = true;
	        return;
	    }

	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar) {
	        this.activity.seekBarScrolling = false;
	        if (this.activity.operationHandler != null) {
	            // The drag has ended, so MSG_LAND_OPERATION_CONTROL is queued again to fire 5 s
	            // later.
	            this.activity.operationHandler.sendEmptyMessageDelayed(MSG_LAND_OPERATION_CONTROL, 5000L);
	        }
	        return;
	    }
	}

	/**
	 * Registered on the page's root KeyboardLayoutView in initVerticalView.
	 */
	static class KeyboardStateListener implements KeyboardLayoutView.onKybdsChangeListener {
	    final LiveBroadcastDetailActivityTwo activity;

	    KeyboardStateListener(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void onKeyBoardStateChange(int state) {
	        // Only KEYBOARD_STATE_HIDE is acted on: the cancel button goes, the input loses focus and
	        // the praise UI returns.
	        switch (state) {
	            case KeyboardLayoutView.KEYBOARD_STATE_HIDE:
	                this.activity.tv_cancel.setVisibility(View.GONE);
	                this.activity.et_publish.setFocusable(false);
	                this.activity.showPraiseUi(View.VISIBLE);
	                break;
	        }
	        return;
	    }
	}

	/**
	 * Receives every network result for this page. Errors and failures both go to handleFailSelf;
	 * successes first pass through handleSucessForBaseData and are then dispatched on
	 * message.what.
	 */
	static class LiveDetailUIHandler extends NetHandler {
	    final LiveBroadcastDetailActivityTwo activity;

	    LiveDetailUIHandler(LiveBroadcastDetailActivityTwo activity, Context context) {
	        super(context);
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void handleError(Message message) {
	        this.activity.handleFailSelf(message);
	        return;
	    }

	    @Override
	    public void handleFail(Message message) {
	        this.activity.handleFailSelf(message);
	        return;
	    }

	    @Override
	    public void handleSuccess(Message message) {
	        this.activity.handleSucessForBaseData(message);
	        if (message.what == RequestThread.liveDetail) {
	            // The detail reply supplies the star id and title. The activity icons appear only
	            // when the live activity flag is 1, with the picture loaded at 40 sp square in
	            // both orientations when a URL is given.
	            this.activity.liveBean = ((LiveHttpResponseBean) message.obj);
	            if (this.activity.liveBean != null) {
	                this.activity.mStarId = String.valueOf(this.activity.liveBean.getStarId());
	                this.activity.tv_live_broadcast_title.setText(this.activity.liveBean.getTitle());
	                if (this.activity.liveBean.getLiveActivityFlag() == 1) {
	                    this.activity.video_detail_bottomimg_activity.setVisibility(View.VISIBLE);
	                    this.activity.live_land_imag_activity.setVisibility(View.VISIBLE);
	                    if (!TextUtils.isEmpty(this.activity.liveBean.getLiveActivityPicUrl())) {
	                        LKXImageLoader.getInstance().displayImage(this.activity.liveBean.getLiveActivityPicUrl(), this.activity.video_detail_bottomimg_activity, DensityUtils.sp2px(this.activity.mContext, 40.0F), DensityUtils.sp2px(this.activity.mContext, 40.0F), this.activity.circleDisplayOptionDefault);
	                        LKXImageLoader.getInstance().displayImage(this.activity.liveBean.getLiveActivityPicUrl(), this.activity.live_land_imag_activity, DensityUtils.sp2px(this.activity.mContext, 40.0F), DensityUtils.sp2px(this.activity.mContext, 40.0F), this.activity.circleDisplayOptionDefault);
	                    }
	                }
	                // Reached only with a non-null liveBean; PraiseCountRunnable reads
	                // liveBean.getTagList() without a null check.
	                this.activity.calculateTagList();
	            }
	        } else {
	            // Marquee reply: an empty list leaves the text and timer as they are, so polling
	            // stops there.
	            if (message.what == RequestThread.liveMarqueeWord) {
	                if (message.obj != null) {
	                    List words = ((List) message.obj);
	                    if (words != null) {
	                        if (words.size() > 0) {
	                            if (this.activity.mMarqueeWordList != null && !this.activity.mMarqueeWordList.isEmpty()) {
	                                // Only replace the marquee text when a different entry arrives
	                                if (!TextUtils.isEmpty(((LiveScreenBean) words.get(0)).getContent())) {
	                                    if (this.activity.mMarqueeWordList.get(0).getId() != ((LiveScreenBean) words.get(0)).getId()) {
	                                        this.activity.mMarqueeWordList = words;
	                                        this.activity.live_tv_marquee_word.setText(this.activity.addSpaceWord(this.activity.mMarqueeWordList.get(0).getContent()));
	                                    }
	                                }
	                            } else {
	                                this.activity.mMarqueeWordList = words;
	                                this.activity.live_tv_marquee_word.setText(this.activity.addSpaceWord(this.activity.mMarqueeWordList.get(0).getContent()));
	                            }
	                            // The stop flag of the newly received first entry decides
	                            // visibility, even when its text was not taken. The next fetch
	                            // uses the refresh time, in seconds, of the entry kept in
	                            // mMarqueeWordList: 30 gives 30000 ms.
	                            if (((LiveScreenBean) words.get(0)).getIsStop() == 1) {
	                                this.activity.controlMarquee(false);
	                            } else {
	                                this.activity.controlMarquee(true);
	                            }
	                            this.activity.startMarqueeTimer(this.activity.mMarqueeWordList.get(0).getRefreshTime() * 1000L);
	                        }
	                    }
	                }
	            } else {
	                // Same handling as the marquee for the floating text, including the
	                // rescheduling from the refresh time.
	                if (message.what == RequestThread.liveSpeechWord) {
	                    if (message.obj != null) {
	                        List words = ((List) message.obj);
	                        if (words != null) {
	                            if (words.size() > 0) {
	                                if (this.activity.mSpeechWordList != null && !this.activity.mSpeechWordList.isEmpty()) {
	                                    // Only replace the speech text when a different entry arrives
	                                    if (!TextUtils.isEmpty(((LiveScreenBean) words.get(0)).getContent())) {
	                                        if (this.activity.mSpeechWordList.get(0).getId() != ((LiveScreenBean) words.get(0)).getId()) {
	                                            this.activity.live_tv_speech.setText(((LiveScreenBean) words.get(0)).getContent());
	                                            this.activity.mSpeechWordList = words;
	                                        }
	                                    }
	                                } else {
	                                    this.activity.mSpeechWordList = words;
	                                    this.activity.live_tv_speech.setText(this.activity.mSpeechWordList.get(0).getContent());
	                                }
	                                if (((LiveScreenBean) words.get(0)).getIsStop() == 1) {
	                                    this.activity.controlSpeechWord(false);
	                                } else {
	                                    this.activity.controlSpeechWord(true);
	                                }
	                                this.activity.startSpeechimer(this.activity.mSpeechWordList.get(0).getRefreshTime() * 1000L);
	                            }
	                        }
	                    }
	                } else {
	                    // After a comment is posted, the input for the current orientation is
	                    // cleared: the landscape field or the portrait et_publish.
	                    if (message.what == RequestThread.createComment) {
	                        if (!UIUtils.isPortraitScreen(this.activity.mContext)) {
	                            this.activity.clearComment(this.activity.live_land_edit_comment);
	                        } else {
	                            this.activity.clearComment(this.activity.et_publish);
	                        }
	                    }
	                }
	            }
	        }
	        return;
	    }
	}

	/**
	 * Measures the header views with measure(0, 0), an unspecified measure spec, to get their
	 * natural widths. It then builds the portrait and landscape tag rows in the width left over.
	 */
	static class PraiseCountRunnable implements Runnable {
	    final LiveBroadcastDetailActivityTwo activity;

	    PraiseCountRunnable(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void run() {
	        List<TagHttpResponseBean> tagList = this.activity.liveBean.getTagList();
	        ((ViewGroup) this.activity.live_tv_praise_count_vertical.getParent().getParent()).measure(0, 0);
	        ViewGroup.MarginLayoutParams praiseParams = ((ViewGroup.MarginLayoutParams) this.activity.live_tv_praise_count_vertical.getLayoutParams());
	        this.activity.live_tv_praise_count_vertical.measure(0, 0);
	        View container = this.activity.findViewById(R.id.ll_taglist_container);
	        MethodUtils.myLog("calculateTagList", "live_tv_praise_count_vertical.getMeasuredWidth() = " + this.activity.live_tv_praise_count_vertical.getMeasuredWidth());
	        // Width left for the portrait tag list beside the praise counter
	        int width = ((((DensityUtils.getWindowWidth(this.activity.mContext) - this.activity.live_tv_praise_count_vertical.getMeasuredWidth()) - praiseParams.leftMargin) - praiseParams.rightMargin) - container.getPaddingLeft()) - container.getPaddingRight();
	        // Example: a 1080 px window, a 200 px counter, margins of 20 and 20 and container
	        // padding of 30 and 30 leave 1080 - 200 - 40 - 60 = 780 px for the portrait tags.
	        ItemBuilder.buildTagFlowLayout(tagList, this.activity.layout_taglist, 2, this.activity.mContext, width, R.drawable.rectangle_shape_tag_v3);
	        ((ViewGroup) this.activity.layout_taglist_land.getParent().getParent()).measure(0, 0);
	        this.activity.live_defination.measure(0, 0);
	        // In landscape the window height is the horizontal extent
	        int landWidth = ((((DensityUtils.getWindowHeight(this.activity.mContext) - this.activity.ivBack.getMeasuredWidth()) - this.activity.live_tv_praise_count.getMeasuredWidth()) - this.activity.live_land_share.getMeasuredWidth()) - this.activity.live_defination.getMeasuredWidth());
	        this.activity.live_land_share.getLayoutParams();
	        ViewGroup.MarginLayoutParams definationParams = ((ViewGroup.MarginLayoutParams) this.activity.live_defination.getLayoutParams());
	        // Each view's margin pair is then taken off in turn. Example: 1920 - 100 - 150 - 80 -
	        // 120 = 1470 px of widths, and margins of 10 + 10 on four views leave 1390 px for the
	        // landscape tags.
	        int afterDefination = ((landWidth - definationParams.leftMargin) - definationParams.rightMargin);
	        ViewGroup.MarginLayoutParams shareParams = ((ViewGroup.MarginLayoutParams) this.activity.live_land_share.getLayoutParams());
	        int afterShare = ((afterDefination - shareParams.leftMargin) - shareParams.rightMargin);
	        ViewGroup.MarginLayoutParams landPraiseParams = ((ViewGroup.MarginLayoutParams) this.activity.live_tv_praise_count.getLayoutParams());
	        int afterPraise = ((afterShare - landPraiseParams.leftMargin) - landPraiseParams.rightMargin);
	        ViewGroup.MarginLayoutParams backParams = ((ViewGroup.MarginLayoutParams) this.activity.ivBack.getLayoutParams());
	        int afterBack = ((afterPraise - backParams.leftMargin) - backParams.rightMargin);
	        ItemBuilder.buildTagFlowLayout(tagList, this.activity.layout_taglist_land, 1, this.activity.mContext, afterBack, R.drawable.rectangle_shape_tag_v3);
	        return;
	    }
	}

	/**
	 * Ties the player's life to the surface's life.
	 */
	static class SurfaceCallback implements SurfaceHolder.Callback {
	    final LiveBroadcastDetailActivityTwo activity;

	    SurfaceCallback(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    /**
	     * New surface dimensions reach the player through PlayerParamsHelper only when a player
	     * exists.
	     */
	    @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        if (this.activity.player != null) {
	            PlayerParamsHelper.setViewSizeChange(this.activity.player, width, height);
	        }
	        return;
	    }

	    @Override
	    public void surfaceCreated(SurfaceHolder holder) {
	        // Each new surface gets a new player; the previous one was released in
	        // surfaceDestroyed.
	        this.activity.createOnePlayer(holder.getSurface());
	        return;
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	        this.activity.stopAndRelease();
	        return;
	    }
	}

	/**
	 * Orders entries by ascending key by subtracting them: a negative result puts first before
	 * second.
	 */
	static class DefinationComparator implements Comparator<Map.Entry<Integer, String>> {
	    final LiveBroadcastDetailActivityTwo activity;

	    DefinationComparator(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public int compare(Map.Entry<Integer, String> first, Map.Entry<Integer, String> second) {
	        return (first.getKey().intValue() - second.getKey().intValue());
	    }
	}

	/**
	 * Message 0 writes arg1 as a percentage into the volume tip; other ids are ignored.
	 */
	static class UiToastHandler extends Handler {
	    final LiveBroadcastDetailActivityTwo activity;

	    UiToastHandler(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void handleMessage(Message message) {
	        switch (message.what) {
	            case 0:
	                this.activity.tv_volume_control_tip.setText(new StringBuilder().append(message.arg1).append(" %").toString());
	        }
	        return;
	    }
	}

	/**
	 * Runs on the thread that built it in onCreate and serves three messages: the landscape and
	 * portrait auto-hides, and the per-second progress update (what 2) posted by PlayBufferTask.
	 */
	static class OperationHandler extends Handler {
	    final LiveBroadcastDetailActivityTwo activity;

	    OperationHandler(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void handleMessage(Message message) {
	        switch (message.what) {
	            case MSG_LAND_OPERATION_CONTROL:
	                // The landscape auto-hide also closes the definition picker. It acts only
	                // while the overlay is still showing; after a tap has hidden it there is
	                // nothing to do.
	                if (this.activity.ll_land_layout_operation.getVisibility() == View.VISIBLE) {
	                    this.activity.live_land_rl_show_layout.setVisibility(View.GONE);
	                    this.activity.ll_land_layout_operation.setVisibility(View.GONE);
	                    this.activity.rl_play_control_layout.setVisibility(View.GONE);
	                    this.activity.view_land_bottom_mask.setVisibility(View.GONE);
	                    if (this.activity.mPopup != null) {
	                        if (this.activity.mPopup.isShowing()) {
	                            this.activity.mPopup.dismiss();
	                        }
	                    }
	                    this.removeMessages(MSG_LAND_OPERATION_CONTROL);
	                }
	                break;
	            case MSG_VERTICAL_OPERATION_CONTROL:
	                // Portrait controls; queued copies of this message are dropped even when nothing
	                // was visible.
	                if (this.activity.live_vertical_rl_operation2.getVisibility() == View.VISIBLE) {
	                    this.activity.live_vertical_rl_operation2.setVisibility(View.GONE);
	                    this.activity.rl_play_control_layout.setVisibility(View.GONE);
	                    this.activity.view_mask_live_land_down.setVisibility(View.GONE);
	                    this.activity.view_mask_live_land_top.setVisibility(View.GONE);
	                }
	                this.removeMessages(MSG_VERTICAL_OPERATION_CONTROL);
	                break;
	            // Message 2 copies the position into playerPosition and maps it to 0..3000: 300000
	            // ms of 600000 ms gives 1500. A zero duration, as before preparation, skips the
	            // bar and labels so nothing is divided by zero.
	            case 2:
	                if (this.activity.player != null) {
	                    long currentPosition = this.activity.player.getCurrentPosition();
	                    this.activity.playerPosition = this.activity.player.getCurrentPosition();
	                    if (this.activity.player.getDuration() != 0L) {
	                        this.activity.live_play_control_seekbar.setProgress((int) (currentPosition * 3000.0 / this.activity.player.getDuration()));
	                        this.activity.tv_played_tip_seek.setText(DateUtils.getShortTimeFormat((long) (currentPosition / 1000.0)));
	                        this.activity.tv_played_time_seek.setText(DateUtils.getShortTimeFormat((long) (currentPosition / 1000.0)));
	                    }
	                }
	                break;
	        }
	        return;
	    }
	}

	/**
	 * Selecting a row recolours every row, shows the chosen label, and asks the player for the
	 * definition key whose label matches.
	 */
	static class DefinationPopWindowOnClickListener implements View.OnClickListener {
	    final LiveBroadcastDetailActivityTwo activity;

	    DefinationPopWindowOnClickListener(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void onClick(View view) {
	        switch (view.getId()) {
	            case 100:
	                TextView selected = ((TextView) view);
	                if (this.activity.rl_bottom_defination != null) {
	                    int i = 0;
	                    while (i < this.activity.rl_bottom_defination.getChildCount()) {
	                        TextView child = ((TextView) this.activity.rl_bottom_defination.getChildAt(i));
	                        if (!child.getTag().toString().equals(selected.getTag().toString())) {
	                            // Unselected options are white; the match gets the
	                            // highlight colour.
	                            child.setTextColor(Color.WHITE);
	                        } else {
	                            child.setTextColor(this.activity.getResources().getColor(R.color.purple_defination_two));
	                            this.activity.live_defination.setText(selected.getText());
	                            Iterator iterator = this.activity.definationsMap.entrySet().iterator();
	                            while (iterator.hasNext()) {
	                                Map.Entry entry = ((Map.Entry) iterator.next());
	                                // Labels are matched by text, so every map entry whose label
	                                // equals the chosen text has its key sent to
	                                // playedByDefination.
	                                if (((String) entry.getValue()).equals(selected.getText())) {
	                                    this.activity.player.playedByDefination((Integer) entry.getKey());
	                                }
	                            }
	                        }
	                        i++;
	                    }
	                }
	                // The popup is dismissed only if it is showing; R.id.ll_defination_layout always dismisses,
	                // and other ids do nothing.
	                if (!this.activity.mPopup.isShowing()) {
	                    return;
	                }
	                break;
	            case R.id.ll_defination_layout:
	                break;
	            default:
	                return;
	        }
	        this.activity.mPopup.dismiss();
	        return;
	    }
	}

	/**
	 * Runs on the marquee Timer thread and only issues the request; LiveDetailUIHandler handles
	 * the reply and schedules the next run.
	 */
	static class MarqueeTask extends TimerTask {
	    final LiveBroadcastDetailActivityTwo activity;

	    MarqueeTask(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public void run() {
	        this.activity.marqueeLastIndex = 0;
	        NetLive.getMarqueeWord(this.activity.liveHandler, String.valueOf(this.activity.sourceId), this.activity.marqueeLastIndex);
	        return;
	    }
	}

	/**
	 * Holds the drag anchors. mOldDownX and mOldDownY move to the finger after each step, so steps
	 * are counted from the last step rather than from touch-down. vloume caches the volume in
	 * 0..100 once getVolume has read it.
	 */
	static class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	    final LiveBroadcastDetailActivityTwo activity;
	    private float mOldDownY = 0.0F;
	    private float mOldDownX = 0.0F;
	    private int vloume = -1;

	    MyGestureListener(LiveBroadcastDetailActivityTwo activity) {
	        super();
	        this.activity = activity;
	        return;
	    }

	    @Override
	    public boolean onDown(MotionEvent event) {
	        // A new touch resets the anchors and the axis lock and lets the long-press praise fire
	        // again.
	        this.mOldDownY = event.getY();
	        this.mOldDownX = event.getX();
	        this.activity.isHorizontalScrolling = false;
	        this.activity.isVerticalScrolling = false;
	        this.activity.longPraiseClickListener.setCanLongPress(true);
	        return super.onDown(event);
	    }

	    @Override
	    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
	        boolean handled = false;
	        // Only ACTION_MOVE events are handled here; other actions fall through to the
	        // superclass.
	        if (moveEvent.getAction() == MotionEvent.ACTION_MOVE) {
	            // Lock the gesture to one axis on its first movement
	            if (!this.activity.isHorizontalScrolling && !this.activity.isVerticalScrolling) {
	                if (Math.abs(moveEvent.getX() - downEvent.getX()) < Math.abs(moveEvent.getY() - downEvent.getY())) {
	                    this.activity.isVerticalScrolling = true;
	                    this.activity.isHorizontalScrolling = false;
	                } else {
	                    this.activity.isVerticalScrolling = false;
	                    this.activity.isHorizontalScrolling = true;
	                }
	            }
	            if (this.activity.isVerticalScrolling) {
	                // Vertical scrolling adjusts the volume
	                if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
	                        && this.activity.live_land_comment_layout.getVisibility() == View.VISIBLE
	                        && moveEvent.getX() < DensityUtils.sp2px(this.activity.mContext, 250.0F)) {
	                    return handled;
	                }
	                this.activity.isVerticalScrolling = true;
	                float y = moveEvent.getY();
	                if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
	                        && y > DensityUtils.sp2px(this.activity.mContext, 190.0F)) {
	                    return handled;
	                }
	                if (this.activity.rl_play_control_tip_layout.getVisibility() == View.VISIBLE) {
	                    this.activity.rl_play_control_tip_layout.setVisibility(View.GONE);
	                }
	                float deltaY = moveEvent.getY() - this.mOldDownY;
	                // Each move more than 5 px past the anchor changes the volume by one point,
	                // down lowering it and up raising it, clamped to 0..100. Example: from 46,
	                // three upward steps give 49.
	                if (Math.abs(deltaY) > 5.0F) {
	                    if (this.vloume == -1) {
	                        this.vloume = this.activity.getVolume();
	                    }
	                    if (deltaY > 0.0F) {
	                        this.vloume = (this.vloume - 1);
	                    } else {
	                        this.vloume = (this.vloume + 1);
	                    }
	                    this.vloume = this.vloume > 100 ? 100 : this.vloume < 0 ? 0 : this.vloume;
	                    this.activity.setVolume(this.vloume);
	                    this.mOldDownY = moveEvent.getY();
	                }
	                this.activity.longPraiseClickListener.setCanLongPress(false);
	            } else if (!this.activity.isVerticalScrolling && (this.activity.mPlayMode == 4100
	                    && this.activity.rl_play_control_layout.getVisibility() == View.VISIBLE
	                    && moveEvent.getY() < this.activity.getWindowManager().getDefaultDisplay().getHeight() - DensityUtils.dp2px(this.activity.mContext, 40.0F)
	                    || this.activity.mPlayMode == 4100 && this.activity.rl_play_control_layout.getVisibility() == View.GONE)) {
	                // Horizontal scrolling moves the playback position of a video on demand
	                this.activity.isHorizontalScrolling = true;
	                if (this.activity.tv_volume_control_tip.getVisibility() == View.VISIBLE) {
	                    this.activity.tv_volume_control_tip.setVisibility(View.GONE);
	                }
	                if (this.activity.rl_play_control_tip_layout.getVisibility() == View.GONE) {
	                    this.activity.showPlayTipAnimation();
	                }
	                // The position is read from the player here when playerPosition is exactly 0.
	                if (this.activity.playerPosition == 0L) {
	                    this.activity.playerPosition = this.activity.player.getCurrentPosition();
	                }
	                float deltaX = moveEvent.getX() - this.mOldDownX;
	                // Each move more than 20 px past the anchor shifts the target by 1000 ms,
	                // forward to the right and back to the left, clamped to 0..duration. The
	                // progress poll is stopped so it cannot overwrite the target before endGesture
	                // commits it.
	                if (Math.abs(deltaX) > 20.0F) {
	                    MethodUtils.myLog("scrollLog", "e2.getX() = " + moveEvent.getX() + "mOldDownX = " + this.mOldDownX);
	                    if (deltaX > 0.0F) {
	                        this.activity.playerPosition = (this.activity.playerPosition + 1000L);
	                        this.activity.img_play_control_tip.setBackgroundResource(R.drawable.icon_play_fast_enter);
	                    } else {
	                        this.activity.playerPosition = (this.activity.playerPosition - 1000L);
	                        this.activity.img_play_control_tip.setBackgroundResource(R.drawable.icon_play_fast_exit);
	                    }
	                    if (this.activity.playerPosition > this.activity.player.getDuration()) {
	                        this.activity.playerPosition = this.activity.player.getDuration();
	                    } else if (this.activity.playerPosition < 0L) {
	                        this.activity.playerPosition = 0L;
	                    }
	                    if (this.activity.playBufferTimer != null) {
	                        this.activity.playBufferTimer.cancel();
	                    }
	                    this.activity.tv_played_tip_seek.setText(DateUtils.getShortTimeFormat(this.activity.playerPosition / 1000L));
	                    this.activity.tv_played_time_seek.setText(DateUtils.getShortTimeFormat(this.activity.playerPosition / 1000L));
	                    this.activity.longPraiseClickListener.setCanLongPress(false);
	                    this.mOldDownX = moveEvent.getX();
	                }
	            }
	        }
	        // An up or cancel clears the vertical flag and the Y anchor; the horizontal flag is
	        // left for endGesture to read.
	        if ((moveEvent.getAction() == MotionEvent.ACTION_CANCEL) || (moveEvent.getAction() == MotionEvent.ACTION_UP)) {
	            this.activity.isVerticalScrolling = false;
	            this.mOldDownY = 0.0F;
	        }
	        handled = super.onScroll(downEvent, moveEvent, distanceX, distanceY);
	        return handled;
	    }
	}

	/**
	 * Runs on the Timer thread each second and only posts message 2, so the seek bar and labels
	 * are changed on the handler's thread.
	 */
	static class PlayBufferTask extends TimerTask{

		private final LiveBroadcastDetailActivityTwo activity;

		PlayBufferTask(
				LiveBroadcastDetailActivityTwo liveBroadcastDetailActivityTwo) {
			activity = liveBroadcastDetailActivityTwo;
		}

		@Override
		public void run() {
			if(activity.player != null)
				activity.operationHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Counts down the time left before the live starts.
	 */
	static class PlayTimeCount extends CountDownTimer{

		private final LiveBroadcastDetailActivityTwo activity;

		public PlayTimeCount(
				LiveBroadcastDetailActivityTwo liveBroadcastDetailActivityTwo,
				long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			activity = liveBroadcastDetailActivityTwo;
		}

		/**
		 * At the start time the page switches to loading, shows the marquee area and re-enables
		 * the zoom button and player taps. When the activity id is a URL according to
		 * FileUtils.isUrl, it also opens H5Activity.
		 */
		@Override
		public void onFinish() {
			activity.live_ll_count_down.setVisibility(View.GONE);
			activity.live_ll_buffer_processing.setVisibility(View.VISIBLE);
			activity.live_progressbar_buffer.setVisibility(View.VISIBLE);
			activity.live_play_status_tip.setText("正在加载数据，请稍后...");
			activity.show_more_pop_location.setVisibility(View.VISIBLE);
			activity.showInCountDown(View.VISIBLE);

			//加载h5页面
			if(!TextUtils.isEmpty(activity.mDefaultActivityId) && FileUtils.isUrl(activity.mDefaultActivityId)) {
				Intent lShowH5Intent = H5Activity.getIntent(activity.mContext, String.valueOf(activity.sourceId), activity.mDefaultActivityId,activity.mLiveTitle);
	        	activity.mContext.startActivity(lShowH5Intent);
			}
		}

		/**
		 * Each tick passes the remaining milliseconds and the start time to DateUtils.getLiveTime,
		 * which fills the two labels.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			DateUtils.getLiveTime(activity.tv_time_down,millisUntilFinished, activity.live_play_time,activity.mLiveTime);
		}
	}

	/** 
	* 
	* 熄屏/亮屏广播接收器  
	*/ 
	static class ScreenBroadcastReceiver extends BroadcastReceiver{

		private final LiveBroadcastDetailActivityTwo activity;

		ScreenBroadcastReceiver(
				LiveBroadcastDetailActivityTwo liveBroadcastDetailActivityTwo) {
			activity = liveBroadcastDetailActivityTwo;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen off pauses through playPause, which also saves the position.
			if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				activity.playPause();
			} else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				if(activity.player != null) {
					activity.resetPalyer();
				}
			}
		}
	}

	/**
	 * Same as MarqueeTask for the floating text, fetched with speechLastIndex reset to 0.
	 */
	static class SpeechTask extends TimerTask{

		private final LiveBroadcastDetailActivityTwo activity;

		SpeechTask(
				LiveBroadcastDetailActivityTwo liveBroadcastDetailActivityTwo) {
			activity = liveBroadcastDetailActivityTwo;
		}

		@Override
		public void run() {
			activity.speechLastIndex = 0;
			NetLive.getSpeechWord(activity.liveHandler, String.valueOf(activity.sourceId), activity.speechLastIndex);
		}
	}
}
