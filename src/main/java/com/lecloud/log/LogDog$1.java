package com.lecloud.log;

import android.content.Context;

final class LogDog$1 extends Thread {
	final Context context;

	LogDog$1(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		// The collector is created once and kept in LogDog.logf for later runs.
		if (LogDog.logf == null) {
			LogDog.logf = new LogCollectorFile(context) {
			};
		}
		LogDog.getPlayerLog_getdebuginfo();
		LogDog.getPlayerLog_getdynamicinfo();
		LogDog.getPlayerLog_getmediainfo();
		LogDog.generateLog(LogDog.logf, null);
	}

}
