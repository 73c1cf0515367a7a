/*
 * Detects the soft keyboard opening and closing from the bottom edge this layout receives in
 * onLayout. The largest bottom seen so far is the keyboard-free baseline. A smaller bottom means
 * the layout was pushed up, and a return to the baseline means it came back down. One listener,
 * set through setOnkbdStateListener, receives the INIT, SHOW and HIDE codes, and it must be set
 * before the first layout to receive INIT.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 键盘变化view
 */
public class KeyboardLayoutView extends RelativeLayout {

    /**
     * Set on the first layout pass; until then mMaxBottom holds no measured value.
     */
    private boolean mHasInit;

    /**
     * True from a SHOW until the next HIDE, so HIDE is sent only after a SHOW and only once for
     * it.
     */
    private boolean mHasKeybord;

    /**
     * Largest bottom coordinate seen so far; it only grows, so a later, taller layout raises the
     * baseline.
     */
    private int mMaxBottom;

    private onKybdsChangeListener mListener;

    public KeyboardLayoutView(Context context) {
        super(context);
    }

    public KeyboardLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Codes passed, widened to int, to onKeyBoardStateChange.
     */
    public static final byte KEYBOARD_STATE_INIT = -1;
    public static final byte KEYBOARD_STATE_HIDE = -2;
    public static final byte KEYBOARD_STATE_SHOW = -3;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            mMaxBottom = b;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else {
            mMaxBottom = mMaxBottom < b ? b : mMaxBottom;
        }
        // Example: the first layout at bottom 1920 sets the baseline, and a later layout at 1100
        // is below it, so SHOW fires. SHOW fires again on every further layout that stays below
        // 1920.
        if (mHasInit && mMaxBottom > b) {
            mHasKeybord = true;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        }
        // Back at the baseline after a SHOW, HIDE is reported once and the flag is cleared; a
        // layout at the baseline with no earlier SHOW reports nothing.
        if (mHasInit && mHasKeybord && mMaxBottom == b) {
            mHasKeybord = false;
            if (mListener != null){
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    /**
     * Called from inside onLayout with one of the KEYBOARD_STATE codes.
     */
    public interface onKybdsChangeListener {
        public void onKeyBoardStateChange(int keyBoardState);
    }
}
