package com.torvidor.laikanxing.widget.optionmenu;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the OPTION_ codes sent by OptionMenu into calls to the abstract actions below. Any other
 * what value is ignored.
 */
public abstract class OptionMenu$OptionHandler extends Handler {

	public Handler handler;

	@Override
	public void handleMessage(Message msg) {
		// Cases must use the same OPTION_ values OptionMenu sends. This runs on the Looper the
		// handler was created on.
		switch (msg.what) {
		case OptionMenu.OPTION_COPY:
			copy();
			break;
		case OptionMenu.OPTION_COPY_URL: {
			copyURL();
		}
			break;
		case OptionMenu.OPTION_DELETE:
			delete();
			break;
		case OptionMenu.OPTION_REPLY:
			reply();
			break;
		case OptionMenu.OPTION_OPEN_URL: {
			openURL();
			break;
		}
		case OptionMenu.OPTION_PREVIEW_PICTURE:{
			preview();
			break;
		}
		}
	}


	public abstract void copyURL();

	public abstract void copy();

	public abstract void delete();

	public abstract void reply();

	public abstract void openURL();
	
	public abstract void preview();
}
