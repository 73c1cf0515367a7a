/*
 * Caches one album row's photo, name, count and container views for reuse across binds.
 */
package com.torvidor.laikanxing.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class XiangCeTabViewHolder {
    ImageView ivPhoto;
    TextView tvName;
    TextView tvCount;
    RelativeLayout item;
}
