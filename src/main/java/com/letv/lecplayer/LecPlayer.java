/*
 * Java front end for the native "lecplayer" media player. Each public control method forwards
 * straight to a native counterpart. The native side reports back by calling postEventFromNative,
 * which hands the event code and payload to the registered PlayerCallback. Besides the callback,
 * the class keeps only the isStart/isStop flags, which record that start() or stop() was called,
 * not whether the call succeeded. Java checks no call order here; any ordering rules are left to
 * the native code.
 */
package com.letv.lecplayer;

import android.view.Surface;

public class LecPlayer {

    private static final String TAG = "LECPlayer";

    /**
     * These level masks are distinct single bits so they can be ORed together. They use a
     * different bit assignment from LogTool's *_LEVEL constants (0x2 is info here but debug
     * there), so the two sets cannot be mixed.
     */
    public final static int LOG_LEVEL_DEBUG = 0x1;
    public final static int LOG_LEVEL_INFO = 0x2;
    public final static int LOG_LEVEL_WARNING = 0x4;
    public final static int LOG_LEVEL_ERROR = 0x8;
    public final static int LOG_LEVEL_FATAL = 0x10;
	/** para :0 previous keyframe  1:next keyframe**/
	public final static int SEEK_FLAG_PRE  = 0;
	public final static int SEEK_FLAG_NXT  = 1;
	/**
	 * Event codes arrive as the type argument of postEventFromNative; codes from 200 up are the
	 * error events.
	 */
	public final static int lec_player_event_prepareDone = 0;
	public final static int lec_player_event_eos = 1;
	public final static int lec_player_event_video_size = 2;
	public final static int lec_player_event_firs_pic = 3;
	public final static int lec_player_event_buffering_start = 4;
	public final static int lec_player_event_buffering_end = 5;
	public final static int lec_player_event_seek_completely = 6;
	public final static int lec_player_event_try_soft_decoder = 7;
	public final static int lec_player_event_buffering_update = 8;
	public final static int lec_player_event_network_finished = 9;
	public final static int lec_player_event_error_unknown = 200;
	public final static int lec_player_event_error_prepare = 201;
	public final static int lec_player_event_error_decoder = 202;
	public final static int lec_player_event_error_output = 203;
	
	
	public final static int lec_player_status_init          = 0;
	public final static int lec_player_status_prepared      = 1;
	public final static int lec_player_status_playing 	    = 2;
	public final static int lec_player_status_paused        = 3;
	public final static int lec_player_status_stoped        = 4;
	public final static int lec_player_status_eos           = 5;
	public final static int lec_player_status_error         = 6;
	
	public final static int lec_player_parameter_precache_ms         = 0;
	public final static int lec_player_parameter_cache_watermark_ms  = 1;
	public final static int lec_player_parameter_element             = 2;
	public final static int lec_player_parameter_decoder_software    = 3;
	public final static int lec_player_parameter_window_changed      = 5;
	public final static int lec_player_parameter_start_auto          = 6;
	public final static int lec_player_parameter_loop_play           = 7;
	public final static int lec_player_parameter_mem_protect         = 8;
	public final static int lec_player_parameter_max_delay_ms        = 9;
	public final static int lec_player_parameter_rtsp_prefer_tcp     = 10;
	public final static int lec_player_parameter_statis_fps          = 100;
	public final static int lec_player_parameter_statis_download_speed          = 101;
	public final static int lec_player_parameter_version             = 300;
	public final static int lec_player_parameter_log_level           = 301;
	public final static int lec_player_parameter_http_port           = 302;
	
	/**
	 * No Java code in this class reads or writes this field.
	 */
	long mNativeConetxt;
    
	 static {
	        // The class initializer runs once per process, on first use of LecPlayer. That
	        // includes LogTool calling print_native, so the library is loaded and the native setup
	        // has run before any native method can be reached.
	        System.loadLibrary("lecplayer");
	        _native_setup();
	    
	 }
	
	 public static String get_version() {
	        return _getVersion();
	    }
	
	 public LecPlayer() {
    }
	
	private native static String _getVersion();
	public void create() {
        _create();
    }
	private native int _create();
    private native int _create(LecAndroidMediaCodec decoder);
    public void release() {
        _release();
    }
    private native void _release();
    private native void _pause();
    
	public void pause() {
        _pause();
		return;
	}
	
	private native int _start();
	public void start() {
        _start();
        // isStart is set after the native call returns, whatever its int result, and nothing in
        // this class clears it; stop() treats isStop the same way.
        isStart = true;
    }
	private native void _stop();
	public void stop() {
        _stop();
        isStop = true;
    }
	private native int _suspend(int flag);
    public int suspend(int flag)
    {
        return _suspend(flag);
    }
	

	private native long _getDuration();
	public long getDuration()
    {	
        return _getDuration();
    }

	private native long _getPosition();
	public long getPosition()
    {
		return _getPosition();	    
    }
	
	/**
	 * return the read cache global stream duration 
	 */
	private native long _getCacheDuration();
	public long getCacheDuration(){
		return _getCacheDuration();
	}
	
	/**
	 * getPlayer State
	 * 
	 * @return the internal state of player
	 */
	private native int _getStatus();
	public int getStatus()
    {
		return _getStatus();
    }
	
	private native void _setParameter(int msg, int farg1, int farg2);
	public void setParameter(int msg, int farg1, int farg2)
	{
		_setParameter(msg,farg1,farg2);
	}
	private native int _prepare();
	public int prepare()
    {
        return _prepare();
	    
    }
	private native long _getParameter(int id);
	public long getParameter(int id)
	{
		return _getParameter(id);
	}
	
	public void seek(long position, int flag)
    {
        _seek(position, flag);    	
    }
	private native void _seek(long pos, int flag);
	private native void _setUrl(String playuri);
	public void setUrl(String playuri) {
        _setUrl(playuri);
    }
	private native static void _native_setup();
	private native void _setOpt(String opr, String val);
	private native int _set_volume(float num);
	/**
	 * The native int result is dropped, so a failed volume change is not visible to callers.
	 */
	public void set_volume(float num) {
		 _set_volume(num);
	}
    public void set_opt(String opr, String val)
    {
       _setOpt(opr, val);
    }
	private native void _setSurface(Surface surface);
	public void setSurface(Surface surface)
    {
	    _setSurface(surface);
    }
	private native void _setNavieListener();
	public void setNavieListener()
    {
        _setNavieListener();
    }
	public boolean isStart() {
        return isStart;
    }
	public boolean isStop() {
        return isStop;
    }

	/**
	 * define the interface of handler ,user need to implement it
	 *
	 */
	  public void setCallback(PlayerCallback callback){
	    	this.callback=callback;
	  }
	  
	  private boolean isStart = false;
	  private boolean isStop = false;
	  
	public interface PlayerCallback {
		public void callback( int type, Object msg);
	}
	private PlayerCallback callback=null;
	//called by native to get msg
	public void postEventFromNative(int type, Object msg) {
    	
    	// Every event is logged through LogTool.d, which prints only while DEBUG_LEVEL is set in
    	// LogTool's mask, as it is by default.
    	LogTool.d(TAG, "callback event:" + type);
    	// The callback is copied to a local first, so a setCallback(null) from another thread
    	// between the null check and the call cannot cause a NullPointerException.
    	PlayerCallback c = callback;
    	if (c != null) {
    		c.callback(type, msg);
    	}
    }
	/**
	 * Package-visible so that LogTool can send all of its output through this native call rather
	 * than calling android.util.Log directly.
	 */
	static native void print_native(int level, String tag, String msg);
	
	private int playerId;
	
	/**
	 * Unlike the other parameter ids, this one is an instance field, so it can only be read
	 * through an object.
	 */
	public final int lec_player_parameter_max_cache_ms        = 4;
    
	 
}
