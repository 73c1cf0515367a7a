/*
 * A horizontally scrolling AdapterView that builds a view for every adapter item and places them
 * side by side, shifted left by mScrollX. setAdapter and the adapter's observer set mDataChanged
 * and request a layout, and the next onMeasure or onLayout rebuilds all children. Touches go
 * through a GestureDetector. Drags move mScrollX directly. Flings run the Scroller, whose position
 * onLayout reads, re-requesting layout until it finishes. Confirmed taps are hit-tested against
 * child bounds. mMaxX is recomputed on each layout and clamps every scroll path.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 类名：HorizontalListView
 * 功能描述：横向滚动的列表。按适配器依次横排所有项，手指拖动或快速滑动时滚动，点击某项时回调
 * OnItemClickListener；在最右端继续向左拖时回调OnMyScrollListener.scrollRightEnd()。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public interface OnMyScrollListener {
		/** 已滚到最右端，手指还在向左拖 */
		void scrollRightEnd();
	}

	private ListAdapter mAdapter;
	private OnMyScrollListener mOnMyScrollListener;
	/**
	 * Horizontal offset in pixels: 0 at the left end, at most mMaxX.
	 */
	private int mScrollX;
	/**
	 * Total child width plus horizontal padding minus the view width, floored at 0 when the
	 * content fits.
	 */
	private int mMaxX;
	private boolean mDataChanged;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			// Invalidation also resets the scroll to the start. A plain change keeps the offset,
			// which the next layout clamps.
			mScrollX = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	private OnClickListener mOnClickListener;

	/** AdapterView不许设点击监听；这里自己保存，点在空白处或没有OnItemClickListener时回调 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	@Override
	public boolean performClick() {
		if (mOnClickListener == null) {
			return false;
		}
		mOnClickListener.onClick(this);
		return true;
	}

	public void setOnMyScrollListener(OnMyScrollListener listener) {
		mOnMyScrollListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering means later changes in the old adapter no longer trigger layouts here.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts at the left end with any fling stopped.
		mScrollX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 所有项都建成子视图（列表项不多）；高度不固定时取最高的一项。
	 */
	private void fillChildren() {
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// convertView is always null, so every rebuild creates fresh views and nothing is
			// recycled.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Items without params default to wrap width and match height.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout with true skips requesting another layout while already in a measure
			// or layout pass.
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are rebuilt here so this pass can measure them.
		if (mDataChanged) {
			fillChildren();
			mDataChanged = false;
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// An exact height forces every child to that height minus padding. Otherwise children size
		// themselves.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Positive widths are honoured exactly. WRAP_CONTENT and MATCH_PARENT are negative, so
			// both measure unconstrained and a MATCH_PARENT item still takes its natural width.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int spec = childHeightSpec;
			if (heightMode != MeasureSpec.EXACTLY && lp.height > 0) {
				spec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}
			child.measure(childWidthSpec, spec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Example: AT_MOST 300, tallest child 200 and padding 10 top and bottom gives 220. A
		// tallest child of 400 gives min(420, 300) = 300.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: maxHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		// The width always takes the parent's size, whatever the content.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			fillChildren();
			mDataChanged = false;
			// Children built during layout have not been measured yet, so measure runs again with
			// the current bounds.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		// Each layout pass advances a running fling by one Scroller step.
		if (mScroller.computeScrollOffset()) {
			mScrollX = mScroller.getCurrX();
		}
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: three 200px children with no padding in a 500px view give mMaxX = 100.
		mMaxX = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - (right - left));
		// Clamping also stops the Scroller, so a fling that overshoots ends at the edge.
		if (mScrollX > mMaxX) {
			mScrollX = mMaxX;
			mScroller.forceFinished(true);
		}
		if (mScrollX < 0) {
			mScrollX = 0;
			mScroller.forceFinished(true);
		}
		// Every child is laid out in sequence from the left padding, including those off-screen.
		int x = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
		}
		if (!mScroller.isFinished()) {
			// Posting schedules the next fling step after this layout pass completes, rather than
			// inside it.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the detector always sees it too, so dragging across a
		// clickable child still scrolls.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private void scrollByX(float distanceX) {
		// While already at mMaxX, every further leftward drag step fires the callback again, not
		// just the first.
		if (distanceX > 0 && mScrollX >= mMaxX && mOnMyScrollListener != null) {
			mOnMyScrollListener.scrollRightEnd();
		}
		// distanceX is the old x minus the new x, so a finger moving left gives a positive value
		// and a larger offset.
		mScrollX = Math.max(0, Math.min(mMaxX, mScrollX + (int) distanceX));
		requestLayout();
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Touching down halts any fling. Returning true is needed for the detector to report
			// later scroll and fling events.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 横向拖动时不让外层（列表、ScrollView）抢走事件
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			scrollByX(distanceX);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated because a rightward fling, with positive velocity, must
			// lower the offset. Its x range is 0 to mMaxX.
			mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				// Hit rects are in this view's coordinates, matching the event's x and y.
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					OnItemClickListener listener = getOnItemClickListener();
					if (listener != null) {
						listener.onItemClick(HorizontalListView.this, child, i, mAdapter.getItemId(i));
						return true;
					}
					// A hit item with no item listener falls back to the stored click listener, as
					// does a tap on empty space.
					return performClick();
				}
			}
			return performClick();
		}
	};
}
