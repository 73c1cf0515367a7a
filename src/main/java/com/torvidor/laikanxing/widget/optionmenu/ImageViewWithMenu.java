/*
 * Turns raw touches on an image into tap and long-press callbacks while still letting the
 * ImageView see the gesture. dispatchTouchEvent records the DOWN time and position and schedules a
 * LongPressRunnable for the system long-press timeout. A move beyond the slop, an UP or a CANCEL
 * removes that pending runnable. If the runnable fires it sets isLongPress, and from then on later
 * events of the gesture are no longer passed to the superclass.
 */
package com.torvidor.laikanxing.widget.optionmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Passes touches to the ImageView until a long press fires; an UP within 500 ms of DOWN, with no
 * move or long press, is reported to the listener as a tap.
 */
public class ImageViewWithMenu extends ImageView {
    /**
     * Shares this view's package-visible fields with the runnable, which reads the listener and
     * the last copied event and sets isLongPress.
     */
    private Runnable       mLongRunnable    = new LongPressRunnable(this);
    /**
     * Movement threshold in pixels on either axis, compared against the DOWN position.
     */
    private static final int TOUCH_SLOP = 20;
    private int              mLastMotionX;
    private int              mLastMotionY;
    private boolean          isMoved;
    ImageViewOnLongPressListener            mImageViewOnLongPressListener;
    MotionEvent event;
    boolean isLongPress;
    private long downTime;
    public ImageViewWithMenu(Context context) {
        super(context);

    }

    public ImageViewWithMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWithMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Copies the current event so the delayed long press can hand the listener the most recent
        // event of the gesture.
        event=MotionEvent.obtain(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime=System.currentTimeMillis();
                mLastMotionX = x;
                mLastMotionY = y;
                isMoved = false;
                isLongPress=false;
                postDelayed(mLongRunnable, ViewConfiguration.getLongPressTimeout());
                break;

            case MotionEvent.ACTION_UP:
                // A tap needs all of these: no move past the slop, no fired long press, and under
                // 500 ms since DOWN. For example, DOWN at 0 ms and UP at 480 ms qualifies, but UP
                // at 520 ms does not.
                if (!isMoved&&!isLongPress&&System.currentTimeMillis()-downTime<500&&mImageViewOnLongPressListener!=null){
                    mImageViewOnLongPressListener.onTapClick(this,ev);
                }
                // falls through to cancel the pending long press
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoved) {
                    int deltaX = mLastMotionX - x;
                    int deltaY = mLastMotionY - y;
                    // Example: DOWN at (100,100) and MOVE to (115,125) give deltaY -25, whose
                    // absolute value exceeds 20. The gesture counts as moved and the long press is
                    // cancelled, and later moves skip this check.
                    if ((Math.abs(deltaX) > TOUCH_SLOP || Math.abs(deltaY) > TOUCH_SLOP)) {
                        isMoved = true;
                        removeCallbacks(mLongRunnable);
                    }
                }
                break;
        }
    // After a long press fires, the rest of the gesture, including the UP, is withheld from the
    // ImageView, yet the view still claims every event by returning true.
    if (!isLongPress){
    super.dispatchTouchEvent(ev);
}

        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    public void setImageViewOnLongPressListener(ImageViewOnLongPressListener imageViewLongPressListener){
        this.mImageViewOnLongPressListener=imageViewLongPressListener;
    }
    public interface ImageViewOnLongPressListener{
        void longPress(View v, MotionEvent event);
        void onTapClick(View v, MotionEvent event);
    }
}
