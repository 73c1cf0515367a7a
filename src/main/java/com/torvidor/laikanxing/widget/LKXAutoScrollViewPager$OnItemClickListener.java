package com.torvidor.laikanxing.widget;

import android.view.View;

public interface  LKXAutoScrollViewPager$OnItemClickListener{
        /**
         * The tap caller passes id 0 and ignores the result.
         */
        public boolean onItemLongClick(LKXAutoScrollViewPager parent, View view, int position, long id);
    }
