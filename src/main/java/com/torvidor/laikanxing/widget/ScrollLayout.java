package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏滑动的容器：每个子控件占一整屏，左右滑动或 snapLeftToScreen/snapRightToScreen 翻屏，
 * 翻到新的一屏时通知 OnScreenChangeListener 和 OnScreenChangeListenerDataLoad。
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * 屏幕切换监听
	 */
	public interface OnScreenChangeListener {
		public void onScreenChange(int currentIndex);
	}

	/**
	 * 屏幕切换时加载数据的监听
	 */
	public interface OnScreenChangeListenerDataLoad {
		public void onScreenChange(int currentIndex);
	}

	private static final int SNAP_VELOCITY = 600;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;

	/** 当前屏 */
	private int mCurScreen;

	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;

	private OnScreenChangeListener onScreenChangeListener;
	private OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childHeight = child.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT
						: child.getLayoutParams().height;
				int childHeightSpec;
				if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && childHeight < 0) {
					// 放在ScrollView里时让子控件（如GridView）取全部内容的高度
					childHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
				} else {
					childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, childHeight);
				}
				child.measure(childWidthSpec, childHeightSpec);
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}
		// 高度：给定了就用给定的，否则取最高的一屏
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	/**
	 * 当前屏的下标
	 */
	public int getCurScreen() {
		return mCurScreen;
	}

	/**
	 * 从 whichScreen 往左翻一屏
	 */
	public void snapLeftToScreen(int whichScreen) {
		snapToScreen(whichScreen - 1);
	}

	/**
	 * 从 whichScreen 往右翻一屏
	 */
	public void snapRightToScreen(int whichScreen) {
		snapToScreen(whichScreen + 1);
	}

	/**
	 * 滑到指定的屏
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int width = getWidth();
		if (width > 0 && getScrollX() != whichScreen * width) {
			int delta = whichScreen * width - getScrollX();
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
			invalidate();
		}
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (onScreenChangeListener != null) {
				onScreenChangeListener.onScreenChange(mCurScreen);
			}
			if (onScreenChangeListenerDataLoad != null) {
				onScreenChangeListenerDataLoad.onScreenChange(mCurScreen);
			}
		}
	}

	/** 松手后滑到最近的一屏 */
	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过最小距离且比纵向多，开始翻屏
			float dx = Math.abs(x - mLastMotionX);
			float dy = Math.abs(y - mLastMotionY);
			if (dx > mTouchSlop && dx > dy) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// 不超出第一屏和最后一屏
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}

	public void setOnScreenChangeListenerDataLoad(
			OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad) {
		this.onScreenChangeListenerDataLoad = onScreenChangeListenerDataLoad;
	}
}
