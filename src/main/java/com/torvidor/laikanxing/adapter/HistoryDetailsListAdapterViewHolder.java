/*
 * Caches the five views of one product row for reuse on recycling.
 */
package com.torvidor.laikanxing.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryDetailsListAdapterViewHolder {
	ImageView img;
	TextView name;
	TextView details;
	TextView price;
	TextView num;
}
