package com.torvidor.laikanxing.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a grid cell's views. It is created once per inflated cell and kept in the cell's tag.
 */
class AppAdapter$ViewHolder {
    ImageView touxiang, touxiang2;
    TextView starName, starNumber;
    final AppAdapter adapter;

    AppAdapter$ViewHolder(AppAdapter appadapter) {
        adapter = appadapter;
    }
}
