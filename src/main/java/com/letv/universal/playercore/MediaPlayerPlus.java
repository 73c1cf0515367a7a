/*
 * Wraps android.media.MediaPlayer behind IPlayer. player() creates the MediaPlayer on first use
 * and installs its listeners, which update status, prepared and the video size and report codes
 * through notifyState. The control methods check prepared and status before touching the
 * MediaPlayer. The working order is setDataSource, prepareAsync, waiting for code 4, then start;
 * release drops the MediaPlayer so the next call builds a new one.
 */
package com.letv.universal.playercore;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;

import com.lecloud.leutils.LeLog;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;

/**
 * Player on android.media.MediaPlayer, used where the native lecplayer library is not there. It
 * reports the same OnPlayStateListener states as LecPlayerPlus: 4 prepared, 0 video size, 2 first
 * frame, 5/6 buffering start/end, 3 seek done, 8 buffering percent, 1 completed, 100 prepare
 * error, 102 playback error. getStatus uses the LecPlayer status values (0 init, 1 prepared,
 * 2 playing, 3 paused, 4 stopped, 5 end, 6 error).
 */
public class MediaPlayerPlus implements IPlayer {

    private static final String TAG = "MediaPlayerPlus";

    private MediaPlayer mediaPlayer;
    private OnPlayStateListener playStateListener;
    private Surface surface;
    /**
     * status holds the LecPlayer-style code listed above. prepared is true only from onPrepared
     * until the next setDataSource, reset, stop or release.
     */
    private int status = 0;
    private boolean prepared = false;
    /** A seek asked for before prepare is done once prepared. */
    private long pendingSeek = -1;
    private int width = 0;
    private int height = 0;

    /**
     * Events are dropped when no listener is set.
     */
    private void notifyState(int state, Bundle bundle) {
        if (playStateListener != null) {
            playStateListener.videoState(state, bundle);
        }
    }

    /**
     * The first call builds the MediaPlayer, installs the listeners and applies any Surface saved
     * by setDisplay; later calls return the same instance until release clears it.
     */
    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    status = 1;
                    // Only a positive queued seek is applied, so a queued seek to 0 is not issued;
                    // pendingSeek is cleared either way.
                    if (pendingSeek > 0) {
                        mp.seekTo((int) pendingSeek);
                    }
                    pendingSeek = -1;
                    notifyState(4, null);
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                    width = w;
                    height = h;
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", 0);
                    bundle.putInt("width", w);
                    bundle.putInt("height", h);
                    notifyState(0, bundle);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Only these three info codes are forwarded; returning false marks the info as
                    // not handled.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        notifyState(2, null);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        notifyState(5, null);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        notifyState(6, null);
                    }
                    return false;
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    notifyState(3, null);
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", 8);
                    bundle.putInt("8", percent);
                    notifyState(8, bundle);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    status = 5;
                    notifyState(1, null);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LeLog.ePrint(TAG, "MediaPlayer error what:" + what + " extra:" + extra);
                    // An error before onPrepared maps to 100 and one after it to 102; for example,
                    // a failure while prepareAsync is pending gives 100. Returning true marks the
                    // error handled, so MediaPlayer does not also call onCompletion.
                    int state = prepared ? 102 : 100;
                    status = 6;
                    notifyState(state, null);
                    return true;
                }
            });
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
        }
        return mediaPlayer;
    }

    @Override
    public void setDataSource(String dataSource) {
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        MediaPlayer mp = player();
        try {
            // A new source always starts from the idle state, as the native player allows.
            mp.reset();
            // The flags are cleared before setDataSource, so if it throws, the catch sets status 6
            // and reports 100 with prepared already false.
            prepared = false;
            status = 0;
            mp.setDataSource(dataSource);
        } catch (Exception e) {
            LeLog.ePrint(TAG, "setDataSource " + dataSource, e);
            status = 6;
            notifyState(100, null);
        }
    }

    @Override
    public void setDisplay(Surface surface) {
        // The Surface is kept so that a MediaPlayer created later by player() also gets it.
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void init() {
        // Only builds the MediaPlayer; setDataSource does the same if init was skipped.
        player();
    }

    @Override
    public int prepareAsync() {
        // Returns 0 at once, and completion comes later as code 4. An exception, such as calling
        // this with no data source set, is reported as code 100 and returns -1.
        try {
            player().prepareAsync();
            return 0;
        } catch (Exception e) {
            LeLog.ePrint(TAG, "prepareAsync", e);
            status = 6;
            notifyState(100, null);
            return -1;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        // A queued seek is discarded; width and height keep their last values.
        pendingSeek = -1;
        status = 0;
    }

    @Override
    public void start() {
        // Ignored until onPrepared has run, so calling start right after prepareAsync does
        // nothing; wait for code 4.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            status = 2;
        }
    }

    @Override
    public void pause() {
        // Pauses only from playing (status 2).
        if (mediaPlayer != null && prepared && status == 2) {
            mediaPlayer.pause();
            status = 3;
        }
    }

    @Override
    public void seekTo(long milliseconds) {
        // Before prepare, the position is queued and only the last call counts. The long is cast
        // to int milliseconds.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) milliseconds);
        } else {
            pendingSeek = milliseconds;
        }
    }

    @Override
    public long getDuration() {
        try {
            // Gives 0 before prepare, and also when MediaPlayer throws in a state where the call
            // is not allowed.
            return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getBufferPercentage() {
        // Buffering progress is reported only through code 8; this always returns 0.
        return 0;
    }

    @Override
    public Object getAttribute() {
        return null;
    }

    @Override
    public String getPlayerId() {
        return "mediaplayer";
    }

    @Override
    public boolean isPlaying() {
        // Uses the tracked status, so completion (5), pause (3), stop (4) or an error (6) all make
        // this false.
        return status == 2;
    }

    @Override
    public void stop() {
        // MediaPlayer.stop is called only when prepared. Either way status becomes 4 and prepared
        // is cleared, so start needs a new prepareAsync first.
        if (mediaPlayer != null && prepared) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                LeLog.ePrint(TAG, "stop", e);
            }
        }
        prepared = false;
        status = 4;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Clearing the field makes the next player() call build a new MediaPlayer with fresh
            // listeners; the saved Surface and the listener stay.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        status = 0;
    }

    @Override
    public void setOnPlayStateListener(
            OnPlayStateListener onPlayStateListener) {
        this.playStateListener = onPlayStateListener;
    }

    @Override
    public PlayObservable getPlayObservable() {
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

    }

    @Override
    public boolean suspend() {
        return false;
    }

    @Override
    public void setParameter(String playerId, Bundle params) {

    }

    @Override
    public int getStatus() {
        // Returns the tracked code and does not query MediaPlayer.
        return status;
    }

}
