package com.torvidor.laikanxing.activity;

import android.os.Handler;
import android.os.Message;

class LiveBroadcastDetailActivityTwo$8 extends Handler {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$8(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Shows arg1 as a percentage label, so arg1 45 gives "45 %"; other codes are
                // ignored.
                this.activity.tv_volume_control_tip.setText(new StringBuilder().append(message.arg1).append(" %").toString());
        }
        return;
    }
}
