/* Stand-in for the Letv player SDK's play-event reporter (com.letv.controller.event, not
 * available here): play statistics for the video cloud, a plain no-op that only logs. */
package com.letv.controller.event;

import android.content.Context;

import com.lecloud.leutils.LeLog;
import com.letv.universal.iplay.ISplayer;

import java.util.Observable;
import java.util.Observer;

public class PlayEventObserver implements Observer {

	public PlayEventObserver(Context context, ISplayer player) {
	}

	public void onEvent(String event) {
		LeLog.d("PlayEventObserver", "event:" + event);
	}

	@Override
	public void update(Observable observable, Object data) {
	}
}
