package com.torvidor.laikanxing.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's six views. They are looked up once when the row is inflated and stored in its tag.
 */
class CalendarUpdateItemAdapter$ViewHolder {
    ImageView img_picture;
    TextView tv_drama_title;
    TextView tv_drama_player;
    TextView tv_drama_station;
    TextView tv_type;
    TextView tv_drama_content;
    final CalendarUpdateItemAdapter adapter;

    CalendarUpdateItemAdapter$ViewHolder(CalendarUpdateItemAdapter calendarupdateitemadapter) {
        adapter = calendarupdateitemadapter;
    }
}
