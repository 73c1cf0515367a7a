package com.letv.universal.playercore;

import android.os.Bundle;
import android.view.Surface;

import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;

/**
 * Placeholder player: every action does nothing and every getter returns 0, false or null.
 */
public class MediaPlayerPlus implements IPlayer {


    @Override
    public void setDataSource(String dataSource) {
    }

    @Override
    public void setDisplay(Surface surface) {

    }

    @Override
    public void init() {

    }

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
    public void seekTo(long milliseconds) {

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

    /**
     * Not a core-1 id, so PlayerParamsHelper setters skip this player.
     */
    @Override
    public String getPlayerId() {
        return "mediaplayer";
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
    public void setOnPlayStateListener(
            OnPlayStateListener onPlayStateListener) {

    }

    /**
     * Returns null, unlike BasePlayer, so callers must check the result.
     */
    @Override
    public PlayObservable getPlayObservable() {
        return null;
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

    /**
     * Always reports that suspending did not happen.
     */
    @Override
    public boolean suspend() {
        return false;
    }

    @Override
    public void setParameter(String playerId, Bundle params) {

    }

    @Override
    public int getStatus() {
        return 0;
    }

}
