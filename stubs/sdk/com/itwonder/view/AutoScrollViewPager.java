/* Stand-in for Trinea's AutoScrollViewPager as packaged under com.itwonder (not served here): a
 * support-v4 ViewPager that, once startAutoScroll() is called, moves to the next page every
 * interval ms on the main looper (after the last page it goes back to the first). A finger on the
 * pager holds the scrolling until it is lifted. setAutoScrollDurationFactor stretches the page
 * slide animation. */
package com.itwonder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

	public static final long DEFAULT_INTERVAL = 1500;

	private long interval = DEFAULT_INTERVAL;
	private boolean autoScroll;
	private boolean touching;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (!autoScroll || touching) {
				return;
			}
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};
	private DurationScroller scroller;

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		schedule();
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(step);
	}

	/** Makes the automatic and the touch page slides last factor times as long. */
	public void setAutoScrollDurationFactor(double factor) {
		if (scroller == null) {
			try {
				Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
				interpolatorField.setAccessible(true);
				scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
				Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
				scrollerField.setAccessible(true);
				scrollerField.set(this, scroller);
			} catch (Exception e) {
				scroller = null;
				return;
			}
		}
		scroller.factor = factor;
	}

	private void schedule() {
		handler.removeCallbacks(step);
		if (autoScroll && !touching) {
			handler.postDelayed(step, interval);
		}
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			handler.removeCallbacks(step);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			schedule();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(step);
		super.onDetachedFromWindow();
	}

	/** The pager's Scroller with its slide durations multiplied by factor. */
	private static final class DurationScroller extends Scroller {
		double factor = 1.0;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
