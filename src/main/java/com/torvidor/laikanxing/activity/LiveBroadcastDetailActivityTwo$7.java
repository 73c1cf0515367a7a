package com.torvidor.laikanxing.activity;

import java.util.Comparator;
import java.util.Map;

class LiveBroadcastDetailActivityTwo$7 implements Comparator<Map.Entry<Integer, String>> {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$7(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public int compare(Map.Entry<Integer, String> first, Map.Entry<Integer, String> second) {
        // Orders entries by ascending Integer key; a null key throws when unboxed.
        return (first.getKey().intValue() - second.getKey().intValue());
    }
}
