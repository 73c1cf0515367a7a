package com.torvidor.laikanxing.adapter.v3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a row's views and its countdown. currentPosition starts as null rather than 0, so an
 * unbound holder can be told apart from position 0.
 */
class LiveInStarHomeAdapter$ViewHolder
{
    LinearLayout ll_live_bg;
    ImageView imag_live_pic;
    ImageView imag_live_state;
    ImageView imag_live_pic_round;
    ImageView imag_live_current_status;
    ImageView imag_star_head_icon;
    TextView tv_live_publish_time;
    TextView tv_live_nickname;
    TextView tv_live_content;
    TextView tv_live_line_item_time;
    TextView tv_hint_live_line_item_time;
    LinearLayout ll_live_line_count_down;
    LinearLayout ll_mask;
    Integer currentPosition;
    TextView tv_live_people;
    LiveInStarHomeAdapter$PlayTimeCount playTimeCount;
    final LiveInStarHomeAdapter adapter;

    LiveInStarHomeAdapter$ViewHolder(LiveInStarHomeAdapter adapter)
    {
        this.adapter = adapter;
        this.currentPosition = null;
    }
}
