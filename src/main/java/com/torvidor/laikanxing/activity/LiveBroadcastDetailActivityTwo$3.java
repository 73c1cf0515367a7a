package com.torvidor.laikanxing.activity;

import com.torvidor.laikanxing.widget.KeyboardLayoutView$onKybdsChangeListener;

class LiveBroadcastDetailActivityTwo$3 implements KeyboardLayoutView$onKybdsChangeListener {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$3(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        // Only state -2 is acted on: the cancel button goes, the input loses focus and the praise
        // UI returns.
        switch (state) {
            case -2:
                this.activity.tv_cancel.setVisibility(8);
                this.activity.et_publish.setFocusable(false);
                this.activity.showPraiseUi(0);
                break;
        }
        return;
    }
}
