/*
 * Caches the three child views of a PraiseAdapter row so recycled rows reuse them without
 * findViewById.
 */
package com.torvidor.laikanxing.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PraiseViewHolder {
	final PraiseAdapter adapter;
	
	PraiseViewHolder(PraiseAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView item_praise_pic;
	TextView item_star_name;
	TextView tv_item_praise_count;
}
