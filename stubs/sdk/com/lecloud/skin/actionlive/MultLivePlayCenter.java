/* Stand-in for the LeCloud player skin's activity-live view (com.lecloud.skin.actionlive, not
 * available here): a view holding the tree's ReSurfaceView that plays an activity live (player SDK
 * mode 4102, actionId = the live's activity id) through the tree's LetvPlayer, set up the way the
 * main program's util/PlayerFactory does it. The SDK looks the live's streams up in the video cloud
 * (the backend replacement) and plays them on Android's MediaPlayer. The play state it tells the
 * PlayerStateCallback (and getCurrentPlayState answers): 1 preparing, 2 playing, 3 paused,
 * 5 ended, 7 buffering, 8 buffered, -1 failed. The multi-stream (sub live) views are not there:
 * their switches are only kept. */
package com.lecloud.skin.actionlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lecloud.entity.LiveInfo;
import com.lecloud.skin.PlayerStateCallback;
import com.letv.controller.LetvPlayer;
import com.letv.controller.PlayContext;
import com.letv.controller.PlayProxy;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ReSurfaceView;

public class MultLivePlayCenter implements OnPlayStateListener, SurfaceHolder.Callback {

	private final Context context;
	private final FrameLayout playerView;
	private final PlayContext playContext;
	private ISplayer player;
	private Bundle bundle;
	private Surface surface;
	private PlayerStateCallback callback;
	private int state = 0;
	/** false: the player stays when the surface goes (the screen keeps it over a rotation). */
	private boolean release = true;
	private boolean showSubLiveView;
	private boolean activeSubLiveViewVisible;

	/** The two flags and the last number are kept by the skin for its own controls; not used here. */
	public MultLivePlayCenter(Context context, boolean flag1, boolean flag2, int width, int height, int mode) {
		this.context = context;
		ReSurfaceView videoView = new ReSurfaceView(context);
		videoView.getHolder().addCallback(this);
		playContext = new PlayContext(context);
		playContext.setVideoContentView(videoView.getMysef());
		playerView = new FrameLayout(context);
		playerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		playerView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getPlayerView() {
		return playerView;
	}

	public void setPlayerStateCallback(PlayerStateCallback callback) {
		this.callback = callback;
	}

	public void setRelease(boolean release) {
		this.release = release;
	}

	public void isShowSubLiveView(boolean show) {
		this.showSubLiveView = show;
	}

	public void setVisiableActiveSubLiveView(boolean visible) {
		this.activeSubLiveViewVisible = visible;
	}

	/** Plays the activity live: the player starts once its surface is there. */
	public void playAction(String actionId) {
		bundle = new Bundle();
		bundle.putInt(PlayProxy.PLAY_MODE, 4102);
		bundle.putString(PlayProxy.PLAY_ACTIONID, actionId);
		bundle.putBoolean(PlayProxy.PLAY_USEHLS, false);
		for (String key : new String[] { PlayProxy.PLAY_USERKEY, PlayProxy.PLAY_CHECK_CODE, PlayProxy.PLAY_PLAYNAME }) {
			bundle.putString(key, "");
		}
		stopAndRelease();
		setState(1);
		if (surface != null) {
			createPlayer();
		}
	}

	public int getCurrentPlayState() {
		return state;
	}

	public void pauseVideo() {
		if (player != null && player.isPlaying()) {
			player.pause();
			setState(3);
		}
	}

	public void resumeVideo() {
		if (player != null) {
			player.start();
			setState(2);
		}
	}

	public void destroyVideo() {
		stopAndRelease();
		bundle = null;
		playContext.destory();
	}

	/** 1 portrait, 2 landscape (full screen). */
	public void changeOrientation(int orientation) {
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(orientation == 2
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void createPlayer() {
		player = new LetvPlayer();
		// 播放上下文要最先设置，init 和 setParameter 都要读它
		player.setPlayContext(playContext);
		player.init();
		player.setParameter(player.getPlayerId(), bundle);
		player.setOnPlayStateListener(this);
		player.setDisplay(surface);
		player.prepareAsync();
	}

	private void stopAndRelease() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	private void setState(int newState) {
		state = newState;
		if (callback != null) {
			callback.onStateChange(newState);
		}
	}

	@Override
	public void videoState(int event, Bundle data) {
		switch (event) {
		case 4001:
			// the activity's lives are known: play the first one on air
			LiveInfo liveInfo = playContext.getActionInfo().getFirstCanPlayLiveInfo();
			if (liveInfo != null) {
				playContext.setLiveId(liveInfo.getLiveId());
			}
			break;
		case 4:
			// prepared
			if (player != null) {
				player.start();
				setState(2);
			}
			break;
		case 5:
			setState(7);
			break;
		case 6:
			setState(8);
			break;
		case 1:
			setState(5);
			break;
		case 100:
		case 101:
		case 102:
		case 400:
			setState(-1);
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder.getSurface();
		if (player == null && bundle != null) {
			createPlayer();
		} else if (player != null) {
			player.setDisplay(surface);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (player != null) {
			PlayerParamsHelper.setViewSizeChange(player, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
		if (release) {
			stopAndRelease();
		}
	}
}
