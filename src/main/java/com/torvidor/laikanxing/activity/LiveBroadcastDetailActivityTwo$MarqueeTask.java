package com.torvidor.laikanxing.activity;

import com.torvidor.laikanxing.net.NetLive;

import java.util.TimerTask;

class LiveBroadcastDetailActivityTwo$MarqueeTask extends TimerTask {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$MarqueeTask(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void run() {
        // Runs on the Timer thread; each fetch restarts from index 0, and the reply reaches
        // liveHandler.
        this.activity.marqueeLastIndex = 0;
        NetLive.getMarqueeWord(this.activity.liveHandler, String.valueOf(this.activity.sourceId), this.activity.marqueeLastIndex);
        return;
    }
}
