package com.torvidor.laikanxing.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torvidor.laikanxing.util.MethodUtils;

/** 单击,手势监听 */
    class LKXAutoScrollViewPager$GestureListener extends GestureDetector.SimpleOnGestureListener {

        final LKXAutoScrollViewPager viewPager;

        LKXAutoScrollViewPager$GestureListener(LKXAutoScrollViewPager viewPager) {
            super();
            this.viewPager = viewPager;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LKXAutoScrollViewPager$OnItemClickListener listener = viewPager.getOnItemClickListener();
            MethodUtils.myLog("viewpager","onSingleTapConfirmed");
            int currentIndex = viewPager.getCurrentItem() ;
            if (currentIndex >= 0 ) {
                View view = findPageAt(e.getX());
                if (listener != null ) {
                    listener.onItemLongClick(viewPager, view, currentIndex, 0);
                    return true;
                }
            }

            return false;
        }

        private View findPageAt(float x) {
            float scrolledX = x + viewPager.getScrollX();
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View child = viewPager.getChildAt(i);
                if (scrolledX >= child.getLeft() && scrolledX < child.getRight()) {
                    return child;
                }
            }
            return null;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down makes the detector keep tracking the gesture and report it as
            // consumed.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            MethodUtils.myLog("viewpager","onScroll");

            // The detector consumes the touches, so each scroll event is replayed to the pager by
            // hand to keep paging working.
            viewPager.onInterceptTouchEvent(e2);
            viewPager.onTouchEvent(e2);
            return true;
        }
    }
