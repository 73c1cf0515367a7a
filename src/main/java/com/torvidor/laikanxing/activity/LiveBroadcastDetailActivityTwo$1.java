package com.torvidor.laikanxing.activity;

import android.view.View;
import android.widget.AdapterView;

class LiveBroadcastDetailActivityTwo$1 implements AdapterView.OnItemClickListener {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$1(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Mode 4100 toggles the Vod controls and 4101 the Live ones; a tap in any other mode does
        // nothing.
        if (this.activity.mPlayMode == 4100) {
            this.activity.landVodOperationControl();
        } else {
            if (this.activity.mPlayMode == 4101) {
                this.activity.landLiveOperationControl();
            }
        }
        return;
    }
}
