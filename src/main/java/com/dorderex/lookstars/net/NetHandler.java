/*
 * Base Handler that sorts network replies by msg.arg1: 0 goes to handleSuccess, 1 to 3 go to
 * handleFail, and any other value reaches neither. handleBefore runs first for every message, and
 * subclasses must supply handleSuccess.
 */
package com.dorderex.lookstars.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

abstract public class NetHandler extends Handler {
	protected Context context;

	public Context getContext() {
		return context;
	}

	public NetHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		handleBefore();
		switch (msg.arg1) {
		case 0:
			handleSuccess(msg);
			break;
		case 1:
			handleFail(msg);
			break;
		case 2:
			handleFail(msg);
			break;
		case 3:
			handleFail(msg);
			break;
		default:
			break;
		}
	}

	public abstract void handleSuccess(Message msg);

	public void handleFail(Message msg) {
	}

	public void handleBefore() {
	}
}
