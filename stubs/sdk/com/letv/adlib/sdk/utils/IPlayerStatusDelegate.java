/* Stand-in for the Letv ad SDK (com.letv.adlib, not available here; no ads are served): what the
 * ad SDK asks the player. */
package com.letv.adlib.sdk.utils;

import android.graphics.Rect;

public interface IPlayerStatusDelegate {

	int getVideoCurrentTime();

	void resumeVideo();

	void pauseVideo();

	Rect getPlayerRect();

	int getCurADPlayerCurTime();

	void WriteLog(String tag, String classname, String message);
}
