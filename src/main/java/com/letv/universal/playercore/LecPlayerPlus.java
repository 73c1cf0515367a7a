/*
 * Adapts the native LecPlayer to IPlayer. Control calls go straight to the LecPlayer built in the
 * constructor, and init creates the native side and installs leCallback, so events flow only after
 * init. Each native event is posted to handler, and handlPlayerState turns it into an int code for
 * OnPlayStateListener.videoState: 4 prepared, 1 end of stream, 0 video size, 2 first frame, 5/6
 * buffering start/end, 3 seek done, 8 buffering update, 100/101/102 prepare/decoder/unknown error.
 * width and height are filled by the handler and read by the size getters.
 */
package com.letv.universal.playercore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.lecloud.config.LeCloudPlayerConfig;
import com.lecloud.leutils.LeLog;
import com.lecloud.test.usetime.UseTimeResult;
import com.letv.lecplayer.LecPlayer;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;

public class LecPlayerPlus implements IPlayer {

    private static final long serialVersionUID = -84366818818011309L;

    /**打印标志*/
    protected static final String TAG = "LecPlayer";

    /**播放类型*/
    public static final String LECPLAYER = "lecplayer";

    private LecPlayer lecplayer;

    private OnPlayStateListener playStateListener;

    private int height = 0;
    private int width = 0;

    /** 1为软解,0为硬解 */
    private int decode_mode_flag = 1;

    /**
     * Forwards the native type as msg.what and its payload as msg.obj, so listener calls happen on
     * the handler's thread.
     */
    LecPlayer.PlayerCallback leCallback = new LecPlayer.PlayerCallback() {

        public void callback(int type, Object msg) {

            handler.sendMessage(handler.obtainMessage(type, msg));
        }
    };

    /**
     * 播放器状态回调消息
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // new Handler() binds to the Looper of the thread that builds this object, so the object
        // must be constructed on a Looper thread such as the main thread, or construction throws.
        public void handleMessage(Message msg) {
            if (msg != null) {
                handlPlayerState(msg);
            }
        }
    };

    /**
     * Every branch checks the listener first, so events arriving with no listener set are dropped;
     * the video size is then not stored either.
     */
    final void handlPlayerState(Message msg) {
        switch (msg.what) {
            case LecPlayer.lec_player_event_prepareDone:
                if (playStateListener != null) {
                    playStateListener.videoState(4, null);
                }
                break;
            case LecPlayer.lec_player_event_eos:
                if (playStateListener != null) {
                    playStateListener.videoState(1, null);
                }
                break;
            case LecPlayer.lec_player_event_video_size:
                LeLog.d(TAG, "LecPlayer.lec_player_event_video_size");
                if (playStateListener != null) {
                    LeLog.d(TAG, "LecPlayer.lec_player_event_video_size callback");
                    // The payload is an int array of width then height; for example {1280, 720}
                    // stores width 1280 and sends a Bundle with state 0, width 1280 and height
                    // 720.
                    int msgParam[] = (int[]) msg.obj;
                    width = msgParam[0];
                    height = msgParam[1];
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", 0);
                    bundle.putInt("width", width);
                    bundle.putInt("height", height);
                    playStateListener.videoState(0,
                            bundle);
                }
                break;
            case LecPlayer.lec_player_event_firs_pic:
                Log.d(TAG, "first render");
                // Ends the timing spans with these tags once the first frame has been rendered.
                UseTimeResult.endByTag("CDN耗时");
                UseTimeResult.endByTag("开始到第一帧总耗时");
                if (playStateListener != null) {
                    playStateListener.videoState(2, null);
                }
                break;
            case LecPlayer.lec_player_event_buffering_start:
                Log.d(TAG, "buffering start");
                if (playStateListener != null) {
                    playStateListener.videoState(5, null);
                }
                break;
            case LecPlayer.lec_player_event_buffering_end:
                Log.d(TAG, "buffering end");
                if (playStateListener != null) {
                    playStateListener.videoState(6, null);
                }
                break;
            case LecPlayer.lec_player_event_seek_completely:
                Log.d(TAG, "seek completely");
                if (playStateListener != null) {
                    playStateListener.videoState(3, null);
                }
                break;
            // Only logged; nothing is sent to the listener.
            case LecPlayer.lec_player_event_try_soft_decoder:
                Log.d(TAG, "switch soft decoder!!");
                break;
            case LecPlayer.lec_player_event_buffering_update:
                if (playStateListener != null) {
                    // Element 0 is put under the key "8", matching the state code; for example
                    // {40} sends state 8 with "8" set to 40.
                    int msgParam[] = (int[]) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", 8);
                    bundle.putInt("8", msgParam[0]);
                    playStateListener.videoState(8,
                            bundle);
                }
                break;
            case LecPlayer.lec_player_event_error_unknown:
                if (playStateListener != null) {
                    playStateListener.videoState(102,
                            null);
                }
                break;
            case LecPlayer.lec_player_event_error_prepare:
                if (playStateListener != null) {
                    playStateListener.videoState(100,
                            null);
                }
                break;
            case LecPlayer.lec_player_event_error_decoder:
                if (playStateListener != null) {
                    playStateListener.videoState(101,
                            null);
                }
                break;

            default:
                break;
        }
    }

    public LecPlayerPlus() {
        lecplayer = new LecPlayer();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setDataSource(String dataSource) {
        // Null or empty URLs are ignored, leaving any earlier URL in place; String.isEmpty needs
        // API level 9.
        if (lecplayer != null && dataSource != null && !dataSource.isEmpty()) {
            lecplayer.setUrl(dataSource);
        }
    }

    @Override
    public void setDisplay(Surface surface) {
        if (lecplayer != null)
            lecplayer.setSurface(surface);
    }

    @Override
    public void init() {
        if (lecplayer != null) {
            lecplayer.create();
            lecplayer.setCallback(leCallback);
            lecplayer.setNavieListener();
            // Outside developer mode the native log level is set right after create, before any
            // source is prepared.
            if (!LeCloudPlayerConfig.getInstance().isDeveloperMode()) {
                lecplayer.setParameter(LecPlayer.lec_player_parameter_log_level, 0x10, 0);
            }
        }
    }

    @Override
    public int prepareAsync() {
        // Returns -1 only when there is no native player; prepare's own outcome is not checked
        // here and arrives later as code 4 or 100.
        int status = -1;
        if (lecplayer != null) {
            lecplayer.prepare();
            status = 0;
        }
        return status;

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only leftVolume is passed on; rightVolume is not used.
        if (lecplayer != null)
            lecplayer.set_volume(leftVolume);
    }

    @Override
    public void reset() {

    }

    @Override
    public void start() {
        if (lecplayer != null) {
            lecplayer.start();
        }
    }

    @Override
    public void pause() {
        if (lecplayer != null) {
            lecplayer.pause();
        }
    }

    @Override
    public void seekTo(long milliseconds) {
        if (lecplayer != null) {
            // Chooses the seek flag by direction: at 10000 ms, seekTo(15000) uses SEEK_FLAG_NXT,
            // while seekTo(10000) or anything earlier uses SEEK_FLAG_PRE.
            if (milliseconds > lecplayer.getPosition())
                lecplayer.seek(milliseconds, LecPlayer.SEEK_FLAG_NXT);
            else
                lecplayer.seek(milliseconds, LecPlayer.SEEK_FLAG_PRE);
        }
    }

    @Override
    public long getDuration() {
        return lecplayer != null ? lecplayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        long position = 0;
        if (lecplayer != null) {
            position = lecplayer.getPosition();
        } else {
            LeLog.d(TAG, "getCurrentPosition() lecplayer is null ! position is 0 !");
        }
        return position;
    }

    @Override
    public long getBufferPercentage() {
        // The value is the native cache duration, passed through without being turned into a
        // percentage.
        return lecplayer != null ? lecplayer.getCacheDuration() : 0;
    }

    @Override
    public Object getAttribute() {
        // Null without a native player; otherwise a Bundle with "downloadspeed", "fps" and
        // "version".
        Bundle attributes = null;
        if (lecplayer != null) {
            attributes = new Bundle();
            long downloadspeed = lecplayer
                    .getParameter(LecPlayer.lec_player_parameter_statis_download_speed);
            long display_fps = lecplayer
                    .getParameter(LecPlayer.lec_player_parameter_statis_fps);
            String version = LecPlayer.get_version();
            attributes.putLong("downloadspeed", downloadspeed);
            attributes.putLong("fps", display_fps);
            attributes.putString("version", version);
        }
        return attributes;
    }

    @Override
    public String getPlayerId() {
        return LECPLAYER;
    }

    @Override
    public boolean isPlaying() {
        return lecplayer != null && lecplayer.getStatus() == LecPlayer.lec_player_status_playing;
    }

    @Override
    public void stop() {
        if (lecplayer != null) {
            LeLog.d(TAG, "stop()");
            lecplayer.stop();
            LeLog.d(TAG, "stop() ok!");
        }
    }

    @Override
    public void release() {
        if (lecplayer != null) {
            LeLog.d(TAG, "release()");
            // The callback is cleared before release, so this object forwards no further events to
            // handler.
            lecplayer.setCallback(null);
            lecplayer.release();
            LeLog.d(TAG, "ok!");
        }
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener onVideoStateListener) {
        playStateListener = onVideoStateListener;
    }

    @Override
    public PlayObservable getPlayObservable() {
        // Returns null: this player reports only through OnPlayStateListener.
        return null;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public void regain() {
        // Calls the native suspend with type 0, while suspend() uses type 1; the result is not
        // used.
        lecplayer.suspend(0);
    }

    @Override
    public void setParameter(String playerId, Bundle params) {
        if (lecplayer != null && playerId != null && playerId.equals(LECPLAYER)) {
            // params must be non-null. A Bundle with no "cmd" is ignored, and a missing arg1 or
            // arg2 reads as 0.
            int cmd = params.getInt("cmd", -1);
            if (cmd != -1) {
                int arg1 = params.getInt("arg1");
                int arg2 = params.getInt("arg2");
                Log.d(TAG, "[setParams] cmd:" + cmd + ",arg1:" + arg1 + ",arg2:" + arg2);
                lecplayer.setParameter(cmd, arg1, arg2);
            }
        }
    }

    @Override
    public int getStatus() {
        return lecplayer.getStatus();
    }

    public int suspend(int type) {
        return lecplayer != null ? lecplayer.suspend(type) : -1;
    }

    @Override
    public boolean suspend() {
        // True when the native suspend(1) returns 0 or more; false when there is no native player.
        return lecplayer != null && lecplayer.suspend(1) >= 0;
    }
}
