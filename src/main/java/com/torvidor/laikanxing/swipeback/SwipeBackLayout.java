/*
 * Moves the activity's content inside itself and slides it sideways with the finger. A drag starts
 * only when the finger goes down within the left edge strip and then moves right by more than the
 * touch slop and more than it moves vertically; from then on the content's translationX follows
 * the finger. On release the content animates off to the right and the activity finishes, or it
 * slides back. Listeners hear state changes, edge presses and the first threshold crossing of each
 * drag.
 */
package com.torvidor.laikanxing.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：SwipeBackLayout
 * 功能描述：包住Activity的内容，从屏幕左边缘向右拖动时内容跟随手指移动，松手时超过阈值就关闭Activity，
 * 否则弹回原位。
 */
public class SwipeBackLayout extends FrameLayout {

	/** onEdgeTouch的参数：从左边缘开始的拖动 */
	public static final int EDGE_LEFT = 1;

	/** onScrollStateChange的状态 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;

	/** 松手时拖动距离超过宽度的这个比例就关闭页面 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	/** 可开始拖动的左边缘宽度(dp) */
	private static final int EDGE_SIZE_DP = 20;

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private final int mEdgeSize;
	private final int mTouchSlop;
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	/** 按下点在左边缘内 */
	private boolean mEdgeDown;
	private boolean mDragging;
	private boolean mOverThreshold;
	private float mDownX;
	private float mDownY;
	private float mScrollPercent;

	public SwipeBackLayout(Context context) {
		super(context);
		// Rounds to the nearest pixel: at density 2.75 this is 55 + 0.5 = 55.5, so 55 px.
		mEdgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 把DecorView的内容移进本布局，本布局再放回DecorView。须在setContentView之后调用。
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		if (decorChild == null) {
			return;
		}
		// The child is moved, not copied, so it must leave the decor before addView, which rejects
		// a view that already has a parent.
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			mEdgeDown = mDownX <= mEdgeSize;
			if (mEdgeDown) {
				for (SwipeListener listener : mListeners) {
					listener.onEdgeTouch(EDGE_LEFT);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 只接管从左边缘开始、以横向为主的向右拖动
			float dx = ev.getX() - mDownX;
			float dy = Math.abs(ev.getY() - mDownY);
			// With a slop of 24, a move of dx 30 and dy 10 starts a drag, dx 30 and dy 40 does
			// not, and leftward moves never do.
			if (mEdgeDown && dx > mTouchSlop && dx > dy) {
				startDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mEdgeDown = false;
			break;
		}
		// Once this returns true the framework cancels the child's touch and sends the rest of the
		// gesture to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图都不处理的按下，也只有在左边缘内才接着跟踪
			return mEdgeDown;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = ev.getX() - mDownX;
				// Same test as in onInterceptTouchEvent, for gestures that arrive here because no
				// child took the ACTION_DOWN.
				if (mEdgeDown && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
					startDrag();
				}
			}
			if (mDragging) {
				moveTo(ev.getX() - mDownX);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Only a lift past 30% finishes, and a cancel always springs back: with width
				// 1080, lifting at 330 px gives 0.305 and finishes.
				release(ev.getActionMasked() == MotionEvent.ACTION_UP && mScrollPercent > SCROLL_THRESHOLD);
			}
			mEdgeDown = false;
			return true;
		}
		return true;
	}

	private void startDrag() {
		mDragging = true;
		mOverThreshold = false;
		for (SwipeListener listener : mListeners) {
			listener.onScrollStateChange(STATE_DRAGGING, 0f);
		}
	}

	private void moveTo(float left) {
		int width = getWidth();
		if (width <= 0) {
			return;
		}
		// Clamped to 0..width so moving left of the start point pins the content at its origin
		// instead of pushing it off the left edge.
		left = Math.max(0, Math.min(left, width));
		mContentView.setTranslationX(left);
		mScrollPercent = left / width;
		for (SwipeListener listener : mListeners) {
			listener.onScrollStateChange(STATE_DRAGGING, mScrollPercent);
		}
		if (!mOverThreshold && mScrollPercent > SCROLL_THRESHOLD) {
			mOverThreshold = true;
			for (SwipeListener listener : mListeners) {
				listener.onScrollOverThreshold();
			}
		}
	}

	/**
	 * 松手：超过阈值则内容滑出并关闭Activity，否则弹回。
	 */
	private void release(final boolean finish) {
		mDragging = false;
		for (SwipeListener listener : mListeners) {
			listener.onScrollStateChange(STATE_SETTLING, mScrollPercent);
		}
		mContentView.animate().translationX(finish ? getWidth() : 0).setDuration(200)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mScrollPercent = finish ? 1f : 0f;
						for (SwipeListener listener : mListeners) {
							listener.onScrollStateChange(STATE_IDLE, mScrollPercent);
						}
						// The isFinishing check stops a second finish; the zero transition skips
						// another animation after the content has already slid out.
						if (finish && mActivity != null && !mActivity.isFinishing()) {
							mActivity.finish();
							mActivity.overridePendingTransition(0, 0);
						}
					}
				});
	}
}
