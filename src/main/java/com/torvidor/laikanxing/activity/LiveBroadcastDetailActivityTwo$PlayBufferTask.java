package com.torvidor.laikanxing.activity;

import java.util.TimerTask;

class LiveBroadcastDetailActivityTwo$PlayBufferTask extends TimerTask{

	private final LiveBroadcastDetailActivityTwo activity;

	LiveBroadcastDetailActivityTwo$PlayBufferTask(
			LiveBroadcastDetailActivityTwo liveBroadcastDetailActivityTwo) {
		activity = liveBroadcastDetailActivityTwo;
	}

	@Override
	public void run() {
		// Runs on the Timer thread, so the work is handed to operationHandler as message 2;
		// nothing is sent while player is null.
		if(activity.player != null)
			activity.operationHandler.sendEmptyMessage(2);
	}
}
