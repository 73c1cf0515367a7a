/*
 * Wraps an ISplayer set through setPlayer and forwards playback commands and queries to it. While
 * no player is set, queries return -1 or false and commands are skipped, except resetPlay and
 * setDefination, which need a player. attachObserver reads the observable from the player, and
 * getObserver and the two state-notify methods then reuse it. attachObserver must therefore run
 * after setPlayer and before those methods.
 */
package com.letv.controller.imp;

import com.letv.controller.interfacev1.ISplayerController;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.UIObserver;

public class SplayerControllerImp implements ISplayerController {
    private static final String TAG = "BasePlayController";
    /**
     * Null until attachObserver runs with a player set; it is not cleared when setPlayer changes
     * the player.
     */
    private PlayObservable obs;
    private ISplayer player;

    public SplayerControllerImp() {
    }

    @Override
    public void attachObserver(UIObserver uiObserver) {
        if (player != null) {
            // Read again on every attach, so obs follows the current player; with no player the
            // observer is not registered at all.
            obs = player.getPlayObservable();
            obs.addUIObserver(uiObserver);
        }
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public long getBufferPercentage() {
        if (player != null) {
            return player.getBufferPercentage();
        }
        return -1;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return -1;
    }

    @Override
    public PlayObservable getObserver() {
        return obs;
    }

    @Override
    public long getPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public boolean isPlayCompleted() {
        if (player != null) {
            return player.isComplete();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resetPlay() {
        player.resetPlay("replay");
    }

    @Override
    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void setDefination(int defination) {
        player.playedByDefination(defination);
    }

    public void setPlayer(ISplayer iSplayer) {
        this.player = iSplayer;
    }

    @Override
    public void setScreenResolution(int arg) {
        obs.notifyObserverState(arg);
    }

    @Override
    public void setVolume() {
        // Sends a fixed state code to the observers rather than calling the player.
        obs.notifyObserverState(2002);
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

}
