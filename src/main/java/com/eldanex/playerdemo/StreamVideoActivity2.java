/*
 * Test screen for a streaming player. onCreate sets the layout, starts playback through
 * initPlayer, then wires twelve test buttons to listener classes that are each given this
 * activity. initPlayer builds a StreamingPlayer2 for a fixed HLS stream URL and registers this
 * activity as its callback. It then attaches the stream surface view and calls play. videoStatus
 * only logs status reports, and surfaceChanged resumes letvPlayer when it is set. onDestroy
 * force-stops whichever of the two players exists before the activity is destroyed.
 */
package com.eldanex.playerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Button;

import com.eldanex.player.StreamingPlayer2;
import com.letv.player.BaseSurfaceView;

public class StreamVideoActivity2 extends Activity implements
		SurfaceHolder.Callback, com.letv.player.d {
	StreamingPlayer2 player;
	private String url;
	private BaseSurfaceView videoView;
	private BaseSurfaceView surfaceView;
	com.letv.player.a letvPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stream_video_activity);
		surfaceView = (BaseSurfaceView) findViewById(R.id.surfaceview);
		
		initPlayer();
		
		setButtonListeners();
	}
	
	/**
	 * Each listener object receives this activity rather than an inner reference, so all button
	 * actions run through the activity.
	 */
	private void setButtonListeners()
	{
        Button  testStopRenderBtn = (Button) this.findViewById(R.id.btn_enable_video_stopRender);
        testStopRenderBtn.setOnClickListener(new StopRenderClickListener(this));
        
        Button testReleaseBtn = (Button) this.findViewById(R.id.btn_enable_video_release);
        testReleaseBtn.setOnClickListener(new ReleaseClickListener(this));
        
        Button testJustStopBtn = (Button) this.findViewById(R.id.btn_enable_video_justStop);
        testJustStopBtn.setOnClickListener(new JustStopClickListener(this));
        
        Button testRestartBtn = (Button) this.findViewById(R.id.btn_enable_video_restart);
        testRestartBtn.setOnClickListener(new RestartClickListener(this));
        
        Button testCreateBtn = (Button) this.findViewById(R.id.btn_enable_video_create);
        testCreateBtn.setOnClickListener(new CreateClickListener(this));       
        
        Button testStopPlayerBtn = (Button) this.findViewById(R.id.btn_enable_video_stopPlayer);
        testStopPlayerBtn.setOnClickListener(new StopPlayerClickListener(this));     
        
        Button testTrueBtn = (Button) this.findViewById(R.id.btn_enable_video_true);
        testTrueBtn.setOnClickListener(new EnableVideoTrueClickListener(this));  
        
        Button testFalseBtn = (Button) this.findViewById(R.id.btn_enable_video_false);
        testFalseBtn.setOnClickListener(new EnableVideoFalseClickListener(this));  
        
        Button testLPauseBtn = (Button) this.findViewById(R.id.btn_local_pause);
        testLPauseBtn.setOnClickListener(new LocalPauseClickListener(this));  
        
        Button testLStartBtn = (Button) this.findViewById(R.id.btn_local_start);
        testLStartBtn.setOnClickListener(new LocalStartClickListener(this));  
        
		Button lStop = (Button) this
		.findViewById(R.id.btn_local_stop);
		lStop.setOnClickListener(new LocalStopClickListener(this));
		
		Button lPrepare = (Button) this
		.findViewById(R.id.btn_local_prepare);
		lPrepare.setOnClickListener(new LocalPrepareClickListener(this));
	}
	
	final void initPlayer() {
		url = getIntent().getStringExtra("url");
		videoView = (BaseSurfaceView) findViewById(R.id.streamVideoView);
		
	    // This fixed stream URL replaces any "url" extra read above, so playback does not depend
	    // on the launching intent.
	    url = "http://hls4.l.cztv.com/channels/lantian/channel05/m3u8:720p";
		player = new StreamingPlayer2(url, 1, 2, 48000, 10, 320, 240, "", "");

		// Passing this activity as the callback is what connects the player's status reports to
		// this class.
		player.setStreamingPlayerCallBack(this);

		videoView.setFixedSize(videoView.getWidth(), videoView.getHeight());
		// The surface is attached before play so the player has a view to draw into when playback
		// starts.
		player.attachSurfaceView(videoView);


		player.play();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Each player is checked for null because either may never have been created; both are
		// stopped before super.onDestroy runs.
		if (player != null) {
			player.forceStop();
		}
		if (letvPlayer != null) {
			letvPlayer.forceStop();
		}
		
		super.onDestroy();
	}


	@Override
	public void videoStatus(int status, int flag, int extra) {
		// Status reports are only logged under the activity's tag, with flag and status in the
		// message.
		Log.d("StreamVideoActivity2", "flag:"+flag+" status:"+status);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Resuming happens only on a surface change and only if letvPlayer exists; the create and
		// destroy callbacks do nothing.
		if(letvPlayer != null){
			letvPlayer.playerResume();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

}
