package com.torvidor.laikanxing.widget;

import android.view.MotionEvent;
import android.view.View;

// 绑定监听
    class LKXAutoScrollViewPager$1 implements View.OnTouchListener {
        final LKXAutoScrollViewPager viewPager;

        LKXAutoScrollViewPager$1(LKXAutoScrollViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returning true keeps the view's own onTouchEvent from running for that event.
            return viewPager.mGestureDetector.onTouchEvent(event);
        }
    }
