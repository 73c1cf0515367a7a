package com.torvidor.laikanxing.adapter;

import android.widget.ImageView;

/**
 * Caches the row's image view. It is created once per inflated row and stored in the row's tag.
 */
class ActivityListAdapter$ViewHolder {
    ImageView img_pic;
    final ActivityListAdapter adapter;

    ActivityListAdapter$ViewHolder(ActivityListAdapter activitylistadapter) {
        adapter = activitylistadapter;
    }
}
