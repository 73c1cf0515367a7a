/* Stand-in for the LeCloud SDK's screen-state observer (com.lecloud.receiver, not available
 * here): a receiver for screen on/off and unlock broadcasts. */
package com.lecloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenObserver {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	private final Context context;
	private ScreenStateListener listener;
	private BroadcastReceiver receiver;

	public ScreenObserver(Context context) {
		this.context = context;
	}

	public void startObserver(ScreenStateListener listener) {
		this.listener = listener;
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				String action = intent.getAction();
				if (ScreenObserver.this.listener == null || action == null) {
					return;
				}
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					ScreenObserver.this.listener.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					ScreenObserver.this.listener.onScreenOff();
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					ScreenObserver.this.listener.onUserPresent();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(receiver, filter);
	}

	public void stopObserver() {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
			receiver = null;
		}
		listener = null;
	}
}
