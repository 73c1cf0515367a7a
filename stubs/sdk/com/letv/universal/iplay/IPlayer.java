/* Stand-in for the Letv player SDK's player interface (com.letv.universal.iplay, not available
 * here): the members its players (BasePlayer, LecPlayerPlus, MediaPlayerPlus, LetvPlayer)
 * implement. */
package com.letv.universal.iplay;

import android.os.Bundle;
import android.view.Surface;

import com.letv.universal.notice.PlayObservable;

public interface IPlayer {

	void setDataSource(String dataSource);

	void setDisplay(Surface surface);

	void init();

	int prepareAsync();

	void setVolume(float leftVolume, float rightVolume);

	void reset();

	void start();

	void pause();

	void seekTo(long position);

	long getDuration();

	long getCurrentPosition();

	long getBufferPercentage();

	Object getAttribute();

	String getPlayerId();

	boolean isPlaying();

	void stop();

	void release();

	void setOnPlayStateListener(OnPlayStateListener listener);

	PlayObservable getPlayObservable();

	int getVideoHeight();

	int getVideoWidth();

	void regain();

	void setParameter(String playerId, Bundle params);

	int getStatus();

	boolean suspend();
}
