/*
 * Detects long presses and quick taps in dispatchTouchEvent and reports both to an
 * ImageViewOnLongPressListener. A down event posts a delayed runnable, and moving past TOUCH_SLOP
 * or lifting cancels it. If the runnable runs, it sets isLongPress, which stops further events
 * reaching the children until the next down. The latest event is kept as a copy for the long-press
 * callback.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.torvidor.laikanxing.widget.optionmenu.ImageViewWithMenu;

/**
 * 图片外层的LinearLayout：把长按和轻点报给监听，触摸照常分发给子控件（长按触发后不再分发）。
 */
public class LinearLayoutTouchEvent extends LinearLayout {

	/**
	 * Movement threshold in raw pixels, not scaled by density. Moving more than 20px on either
	 * axis cancels the press.
	 */
	private static final int TOUCH_SLOP = 20;

	ImageViewWithMenu.ImageViewOnLongPressListener mImageViewOnLongPressListener;

	private long downTime;

	private int mLastMotionX, mLastMotionY;

	private boolean isMoved;

	/**
	 * Set when the long-press callback fires and reset on each down.
	 */
	boolean isLongPress;

	/**
	 * Copy of the latest event, so the long-press listener gets the position of the last event
	 * seen, not necessarily the down.
	 */
	MotionEvent event;

	private Runnable mLongRunnable = new Runnable() {

		@Override
		public void run() {
			// 移动过的手势不算长按
			if (mImageViewOnLongPressListener != null && !isMoved) {
				isLongPress = true;
				mImageViewOnLongPressListener.longPress(LinearLayoutTouchEvent.this, event);
			}
		}
	};

	public LinearLayoutTouchEvent(Context context) {
		super(context);
	}

	public LinearLayoutTouchEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutTouchEvent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// The previous copy is recycled before a new one is obtained from the MotionEvent pool.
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
			// The long press uses the system timeout, while a tap must finish within a fixed
			// 500ms.
			this.postDelayed(mLongRunnable, ViewConfiguration.getLongPressTimeout());
			break;

		case MotionEvent.ACTION_MOVE:
			if (!isMoved) {
				// Example: a move from x 100 to 125 exceeds 20 and cancels the long press for the
				// rest of the gesture.
				if (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
					isMoved = true;
					this.removeCallbacks(mLongRunnable);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// 500ms 内抬起且未移动、未长按，算一次轻点
			if (!isLongPress && !isMoved && (System.currentTimeMillis() - downTime < 500)
					&& mImageViewOnLongPressListener != null) {
				// The tap is reported before the children receive this up event, which happens
				// after the switch.
				mImageViewOnLongPressListener.onTapClick(this, ev);
			}
			//抬起后继续执行取消的处理
		case MotionEvent.ACTION_CANCEL:
			//回收事件
			this.removeCallbacks(mLongRunnable);
			break;
		}
		//长按触发后不再向子控件分发事件
		if (!isLongPress) {
			super.dispatchTouchEvent(ev);
		}
		// Always returning true keeps this view receiving the whole gesture even when no child
		// handles the down.
		return true;
	}

	public void setImageViewOnLongPressListener(ImageViewWithMenu.ImageViewOnLongPressListener listener) {
		this.mImageViewOnLongPressListener = listener;
	}
}
