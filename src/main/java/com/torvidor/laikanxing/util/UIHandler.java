/*
 * Routes each message by its what code to one of four hook methods, one per MSG_ constant, for
 * subclasses to override. The hooks here do nothing, and unknown codes are ignored.
 */
package com.torvidor.laikanxing.util;

import android.os.Handler;
import android.os.Message;

public class UIHandler extends Handler {
    public static final int MSG_CREATECOMMENT = 0;
    public static final int MSG_PRAISE = 1;
    public static final int MSG_LONG_PRESS_COMPLETE = 2;
    public static final int MSG_LONG_PRESS_START = 3;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dispatch runs on the thread of the Looper this Handler is bound to, so the hooks run
        // there too.
        switch (msg.what) {
            case MSG_CREATECOMMENT:
                handleCreateComment();
                break;
            case MSG_PRAISE:
                handlePraise();
                break;
            case MSG_LONG_PRESS_COMPLETE:
                longPressComplete();
                break;
            case MSG_LONG_PRESS_START:
                longPressStart();
                break;
            default:
                break;
        }
    }

    public void longPressComplete() {

    }

    public void longPressStart() {

    }

    public void handleCreateComment() {

    }

    public void handlePraise() {

    }
}
