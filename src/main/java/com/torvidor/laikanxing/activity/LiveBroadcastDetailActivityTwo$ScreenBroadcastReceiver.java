package com.torvidor.laikanxing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
* 
* 熄屏/亮屏广播接收器  
*/ 
class LiveBroadcastDetailActivityTwo$ScreenBroadcastReceiver extends BroadcastReceiver{

	private final LiveBroadcastDetailActivityTwo activity;

	LiveBroadcastDetailActivityTwo$ScreenBroadcastReceiver(
			LiveBroadcastDetailActivityTwo liveBroadcastDetailActivityTwo) {
		activity = liveBroadcastDetailActivityTwo;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Screen off always pauses. Screen on resets the player only if one exists. Other actions
		// are ignored.
		if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			activity.playPause();
		} else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			if(activity.player != null) {
				activity.resetPalyer();
			}
		}
	}
}
