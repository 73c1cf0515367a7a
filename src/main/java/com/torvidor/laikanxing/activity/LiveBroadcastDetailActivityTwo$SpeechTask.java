package com.torvidor.laikanxing.activity;

import com.torvidor.laikanxing.net.NetLive;

import java.util.TimerTask;

class LiveBroadcastDetailActivityTwo$SpeechTask extends TimerTask{

	private final LiveBroadcastDetailActivityTwo activity;

	LiveBroadcastDetailActivityTwo$SpeechTask(
			LiveBroadcastDetailActivityTwo liveBroadcastDetailActivityTwo) {
		activity = liveBroadcastDetailActivityTwo;
	}

	@Override
	public void run() {
		// The index is reset to 0 before every run, so each request asks for the speech list from
		// the start. The reply goes to liveHandler.
		activity.speechLastIndex = 0;
		NetLive.getSpeechWord(activity.liveHandler, String.valueOf(activity.sourceId), activity.speechLastIndex);
	}
}
