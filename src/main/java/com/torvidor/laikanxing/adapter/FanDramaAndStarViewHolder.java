/*
 * Holds one grid row's views for FanDramaAndStarAdapter. Each row keeps a pair of layout, name and
 * picture views for the star style and another pair for the drama style.
 */
package com.torvidor.laikanxing.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FanDramaAndStarViewHolder{

		LinearLayout ll_all_star;
    	TextView item_star_name;
    	ImageView item_star_pic;//图片 
    	LinearLayout ll_all_drama;
    	TextView item_drama_name;
    	ImageView item_drama_pic;//图片 
    	/**
    	 * Set once at construction and never read inside this class.
    	 */
    	final FanDramaAndStarAdapter adapter;

    public FanDramaAndStarViewHolder( FanDramaAndStarAdapter adapter) {
        this.adapter = adapter;
	}

}
