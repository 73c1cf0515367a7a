/* Stand-in for the Letv player SDK's player controller interface
 * (com.letv.controller.interfacev1, not available here). */
package com.letv.controller.interfacev1;

import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.UIObserver;

public interface ISplayerController {

	void attachObserver(UIObserver uiObserver);

	boolean canSeekBackward();

	boolean canSeekForward();

	long getBufferPercentage();

	long getDuration();

	PlayObservable getObserver();

	long getPosition();

	boolean isPlayCompleted();

	boolean isPlaying();

	void pause();

	void resetPlay();

	void resume();

	void seekTo(long position);

	void setDefination(int defination);

	void setScreenResolution(int arg);

	void setVolume();

	void start();

	void stop();
}
