/*
 * Layout that watches every touch passing through it to detect a tap or a long press, and reports
 * either one to an ImageViewWithMenu long-press listener. A down starts a delayed runnable.
 * Movement beyond the slop, a release or a cancel removes it. If it fires, the listener gets the
 * latest copied event. Once a long press has fired, later events of that gesture are no longer
 * passed to the children.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.torvidor.laikanxing.widget.optionmenu.ImageViewWithMenu;

public class FrameLayoutTouchEvent extends LinearLayout {
	
	/**
	 * Pixel distance on either axis that turns a touch into a move and cancels the pending long
	 * press.
	 */
	private static final int TOUCH_SLOP = 20;
	
	ImageViewWithMenu.ImageViewOnLongPressListener mImageViewOnLongPressListener;
	
	private long downTime;
	
	private int mLastMotionX, mLastMotionY; 
	
	private boolean isMoved; 

	boolean isLongPress;
	
	MotionEvent event;

	/**
	 * Posted on each down with the system long-press timeout. It sets isLongPress only when a
	 * listener exists, so without one children keep receiving the whole gesture.
	 */
	private Runnable mLongRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (mImageViewOnLongPressListener != null) {
				isLongPress = true;
				mImageViewOnLongPressListener.longPress(FrameLayoutTouchEvent.this, event);
			}
		}
	};

    public FrameLayoutTouchEvent(Context context) {
		super(context);
    }

    public FrameLayoutTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutTouchEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// Every incoming event is copied because the framework may reuse the one it passes in. The
		// previous copy is recycled first, so at most one copy is held at a time.
		if (this.event != null) {
			this.event.recycle();
		}
		this.event = MotionEvent.obtain(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			mLastMotionX = x;
			mLastMotionY = y;
			isMoved = false;
			isLongPress = false;
			this.postDelayed(mLongRunnable, ViewConfiguration.getLongPressTimeout());
			break;

		case MotionEvent.ACTION_MOVE: 
			if (!isMoved){
				// Example: a down at (100,100) followed by a move to (115,125) gives dy 25 > 20,
				// so the gesture counts as moved and the long press is cancelled; a move to
				// (115,115) stays within the slop.
				if (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP){
					isMoved = true;
					this.removeCallbacks(mLongRunnable);
				}
			} 
			break;

		case MotionEvent.ACTION_UP:
			// A release within 500 ms of the down counts as a tap, unless the finger moved or a
			// long press already fired.
			if (!isMoved && !isLongPress && (System.currentTimeMillis() - downTime < 500) && mImageViewOnLongPressListener != null) {
				mImageViewOnLongPressListener.onTapClick(this, ev);
			}
			//抬起后继续执行取消的处理
		case MotionEvent.ACTION_CANCEL:
			//回收事件
			this.removeCallbacks(mLongRunnable);
			break;
		}
		//长按触发后不再向子控件分发事件
		if(!isLongPress){
			super.dispatchTouchEvent(ev);
		}
		// Returning true regardless of what the children do keeps the rest of the gesture flowing
		// to this layout, which the move, up and long-press tracking above relies on.
		return true;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public void setImageViewOnLongPressListener( ImageViewWithMenu.ImageViewOnLongPressListener listener) {
		this.mImageViewOnLongPressListener = listener;
	}
}
