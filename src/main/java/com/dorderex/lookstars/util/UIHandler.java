/*
 * Dispatches messages on the handler's looper to two hook methods by message code: MSG_PRAISE (1)
 * calls handlePraise and MSG_CREATECOMMENT (0) calls handleCreateComment.
 */
package com.dorderex.lookstars.util;

import android.os.Handler;
import android.os.Message;

public class UIHandler extends Handler {

    public static final int MSG_PRAISE = 0x01;
    public static final int MSG_CREATECOMMENT = 0x00;
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes other than 0 and 1 are ignored.
        switch (msg.what) {
            case MSG_PRAISE: {
                handlePraise();
                break;
            }
            case MSG_CREATECOMMENT: {
                handleCreateComment();
                break;
            }

        }
    }

    /**
     * Both hooks are empty here, so a subclass must override them for a message to have any
     * effect.
     */
    public void handlePraise() {
        
    }

    public void handleCreateComment() {
        
    }
}
