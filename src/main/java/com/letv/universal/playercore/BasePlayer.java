/*
 * Gives a do-nothing IPlayer: every method is empty or returns 0, false or null, except
 * getPlayObservable, which returns a PlayObservable made with the instance. A subclass overrides
 * only what it needs. Because getPlayerId returns null, PlayerParamsHelper.isPlayCore1 is false
 * for it unless that method is overridden.
 */
package com.letv.universal.playercore;

import android.os.Bundle;
import android.view.Surface;

import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;

/**
 * 播放器基类
 */
@SuppressWarnings("serial")
public class BasePlayer implements IPlayer {

    /**
     * Created once per instance, so every getPlayObservable call returns the same object and
     * observers added to it stay registered.
     */
    private PlayObservable obs = new PlayObservable();

    @Override
    public void setDataSource(String dataSource) {
    }

    @Override
    public void setDisplay(Surface surface) {
    }

    @Override
    public void init() {
    }

    /**
     * Returns 0 although nothing is prepared; the players in this package use 0 for success and -1
     * for failure.
     */
    @Override
    public int prepareAsync() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(long seekPosition) {
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getBufferPercentage() {
        return 0;
    }

    @Override
    public Object getAttribute() {
        return null;
    }

    @Override
    public String getPlayerId() {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener onVideoStateListener) {
    }

    @Override
    public PlayObservable getPlayObservable() {
        return obs;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public void regain() {

    }

    @Override
    public void setParameter(String playerId, Bundle params) {
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean suspend() {
        return false;
    }

}
