/*
 * Caches the title view of one FilterItemAdapterTwo grid cell, so it is looked up only once.
 */
package com.torvidor.laikanxing.adapter;

import android.widget.TextView;

class FilterItemAdapterTwoViewHolder {
    TextView title;
    final FilterItemAdapterTwo adapter;

    FilterItemAdapterTwoViewHolder(FilterItemAdapterTwo adapter) {
        this.adapter = adapter;
    }

}
