/*
 * Ties a video player's life to this view's drawing surface. When the surface is created, it
 * builds a player on it for the stored URL, seeks to any saved position and starts async
 * preparation. When the surface is destroyed, it saves the position and tears the player down.
 * setDataSource must therefore run before the surface exists. Player state events go to observers
 * registered through addCallback. Screen-off pauses the player and user-present restarts it.
 */
package com.letv.universal.playview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lecloud.leutils.LeLog;
import com.lecloud.receiver.ScreenObserver;
import com.lecloud.receiver.ScreenObserver.ScreenStateListener;
import com.letv.lecplayer.LecPlayer;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.ObservablePlus;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.playercore.LecPlayerPlus;
import com.letv.universal.widget.ReSurfaceView;

import java.util.Observer;

public class VideoView extends ReSurfaceView implements SurfaceHolder.Callback, ScreenStateListener {

	private static final String TAG = "VideoView";
	
	private ScreenObserver screenObserver;
	private String path;
	/**
	 * Position to seek to when the next player is built; set by setDataSource and by stop, which
	 * resets it to 0 once playback hit end of stream.
	 */
	private long lastPosition = 0;
	LecPlayerPlus player;
	ObservablePlus obs;

	/**
	 * Only surfaceCreated calls this, and only while player is null, so each call builds a fresh
	 * player. The display and listener are attached before the data source is set.
	 */
	private void createOnePlayer(Surface surface) {
		Log.d(TAG, "[videoView] createOnePlayer");
		if(player == null) {
			player = new LecPlayerPlus();
		}
		player.init();
		PlayerParamsHelper.setDecoder(player, PlayerParamsHelper.HARDWARE_DECODER);

		player.setOnPlayStateListener(playListener);
		player.setDisplay(surface);

		// Reached only if setDataSource was never called; the player set up above stays assigned
		// when this throws.
		if(path==null) {
			throw new RuntimeException("url is null");
		}
		
		player.setDataSource(path);
		
		// The seek is issued before prepareAsync, and only for a positive saved position; 0 starts
		// from the beginning.
		if(lastPosition>0){
			player.seekTo(lastPosition);
		}
		player.prepareAsync();
	}

	/**
	 * Forwards every state event to obs; each constructor creates obs through initView, so it
	 * exists before any player can report.
	 */
	OnPlayStateListener playListener = new OnPlayStateListener() {

		@Override
		public void videoState(int event, Bundle bundle) {
			LeLog.d(TAG, "video state:" + event);
			obs.notifyObserverState(event);
		}

		public void onMediaInfoResult(int what, int extra) {
			LeLog.d(TAG, "onMediaInfoResult(what:" + what + " extra:" + extra + ")\n");
		}
	};

	public VideoView(Context context) {
		super(context);
		initView(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Shared by all three constructors: registers for surface callbacks, which drive player
	 * creation and teardown, and starts screen-state callbacks.
	 */
	private void initView(Context context) {
		setKeepScreenOn(true);
		getHolder().addCallback(this);
		obs = new ObservablePlus();
		screenObserver = new ScreenObserver(context);
		screenObserver.startObserver(this);
	}

	public IPlayer getPlayer(){
		return player;
	}
	
	/**
	 * 当配置发生变化时，比如全屏->小屏，小屏->全屏
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "[videoView][onConfigurationChanged]");
		super.onConfigurationChanged(newConfig);
		// -1 makes the size helper reuse the last layout mode, and a ratio of 0 (at most 0.01)
		// makes it use the video's own aspect ratio.
		setVideoLayout(-1, 0);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(player == null){
			LeLog.d(TAG, "surfaceCreated()");
			createOnePlayer(holder.getSurface());
		}else{
			// An existing player is kept and passed to suspend(0) rather than rebuilt.
			player.suspend(0);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		setSurfaceViewChange(width, height);
	}

	private void setSurfaceViewChange(int width, int height) {
		if(player != null){
			PlayerParamsHelper.setViewSizeChange(player, width, height);
		}
	}

	/**
	 * The position is read before reset so it can be restored on the next surface. Nulling player
	 * lets surfaceCreated build a new one.
	 */
	public void stop() {
		if(player!=null){
			LeLog.d(TAG, "stop()");
			lastPosition = player.getCurrentPosition();
			// At end of stream the saved position is dropped, so the next play starts at 0 instead
			// of the end.
			if(player.getStatus()==LecPlayer.lec_player_status_eos){
				lastPosition=0;
			}
			player.reset();
			player.pause();
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LeLog.d(TAG, "surfaceDestroyed()");
		if(player != null){
			stop();
		}
		LeLog.d(TAG, " ok!");
	}

	public void setDataSource(String url, long lastPosition) {
		this.lastPosition = lastPosition;
		path = url;
	}
	
	public void setDataSource(String url) {
		setDataSource(url, 0l);
	}

	
	/**
	 * A null observer clears every registered observer instead of adding one.
	 */
	public void addCallback(Observer observer){
		if(observer==null){
			obs.deleteObservers();
		}else{
			obs.addObserver(observer);
		}
	}

	@Override
	public void onScreenOn() {
	}

	@Override
	public void onScreenOff() {
		if(player != null){
			player.pause();
		}
	}

	@Override
	public void onUserPresent() {
		if(player != null){
			player.start();
		}
	}

	/**
	 * 页面退出时要执行消息反注册
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Nulled after stopping so a later detach does not stop it twice.
		if(screenObserver != null) {
			screenObserver.stopObserver();
			screenObserver = null;
		}
		super.onDetachedFromWindow();
	}
}
