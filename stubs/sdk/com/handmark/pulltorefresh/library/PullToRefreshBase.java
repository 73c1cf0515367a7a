/* Stand-in for the PullToRefresh library (not served here): a vertical LinearLayout holding a header
 * label, the refreshable view and a footer label. A touch drag down at the start (or up at the end)
 * past a threshold, setRefreshing() or onRefreshing() calls the refresh listener; onRefreshComplete()
 * and onReset() hide the labels again. Written from the callers in this tree. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		public boolean permitsPullToRefresh() {
			return this != DISABLED;
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}

		/** Value of a ptrMode layout attribute: a name or the flag (0 to 3). */
		static Mode fromAttribute(String value) {
			if ("both".equals(value)) return BOTH;
			if ("pullFromStart".equals(value) || "pullDownFromTop".equals(value)) return PULL_FROM_START;
			if ("pullFromEnd".equals(value) || "pullUpFromBottom".equals(value)) return PULL_FROM_END;
			if ("disabled".equals(value)) return DISABLED;
			try {
				int flag = Integer.decode(value.startsWith("@") ? value.substring(1) : value);
				return flag >= 0 && flag < 4 ? values()[flag] : PULL_FROM_START;
			} catch (RuntimeException e) {
				return PULL_FROM_START;
			}
		}
	}

	public enum AnimationStyle {
		ROTATE, FLIP
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The customised library's name for OnRefreshListener2 (same two methods). */
	public interface OnRefreshListenerUpAndDown<V extends View> extends OnRefreshListener2<V> {
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private static final float FRICTION = 2.0f;

	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	/** Frames around the labels: a label that is GONE leaves its frame 0 px high. */
	protected FrameLayout mHeaderLayout, mFooterLayout;
	private TextView mHeaderLabel, mFooterLabel;
	private CharSequence mLastUpdatedLabel;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private int mTouchSlop, mThreshold;
	private float mInitialX, mInitialY;
	private boolean mIsBeingDragged;
	private Mode mPullMode;

	public PullToRefreshBase(Context context) {
		super(context);
		setUpViews(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("ptrMode".equals(attrs.getAttributeName(i))) {
					mMode = Mode.fromAttribute(attrs.getAttributeValue(i));
				}
			}
		}
		setUpViews(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		setUpViews(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		// animStyle is dropped in this stub, which always shows plain text labels, while the
		// library uses it to choose a rotating or flipping loading view.
		this(context, mode);
	}

	private void setUpViews(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The pull turns into release-to-refresh at a fixed 48 dp of travel after friction,
		// whereas the library measures the pull against the height of its loading view.
		mThreshold = Math.round(48 * getResources().getDisplayMetrics().density);

		mHeaderLabel = newLabel(context);
		mHeaderLayout = new FrameLayout(context);
		mHeaderLayout.addView(mHeaderLabel, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterLabel = newLabel(context);
		mFooterLayout = new FrameLayout(context);
		mFooterLayout.addView(mFooterLabel, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context, attrs);
		if (mRefreshableView.getId() == getId()) {
			// The layout's android:id belongs to this view, not to the inner one.
			mRefreshableView.setId(View.NO_ID);
		}
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		updateUIForMode();
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(14);
		label.setVisibility(View.GONE);
		return label;
	}

	/** Children given in a layout go into the refreshable view (e.g. the ScrollView's content). */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Unlike the library, which throws UnsupportedOperationException when the refreshable view
		// is not a ViewGroup, this stub puts such children, and any given to an AdapterView, into
		// the outer layout.
		if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public void setMode(Mode mode) {
		if (mode != null && mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public void setCurrentMode(Mode mode) {
		mCurrentMode = mode;
	}

	/** Sets the current mode from the mode; subclasses also move their loading views. */
	protected void updateUIForMode() {
		mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
	}

	/**
	 * The label set through this proxy shows only under the header text, and only from the next
	 * label update, while the library's proxy sets it on both loading views.
	 */
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdatedLabel = label;
			}
		};
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * doScroll has no effect in this stub: the listener runs at once, while the library may first
	 * scroll the loading view into sight.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			onRefreshing(doScroll);
		}
	}

	/** Shows the label of the current mode as refreshing and calls the listener. */
	public void onRefreshing(boolean doScroll) {
		mState = State.REFRESHING;
		mIsBeingDragged = false;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			showLabel(mFooterLabel, "正在加载...", 0);
		} else if (mCurrentMode == Mode.PULL_FROM_START) {
			showLabel(mHeaderLabel, "正在刷新...", 0);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			onReset();
		}
	}

	/** Ends any pull or refresh and hides both labels. */
	public void onReset() {
		mState = State.RESET;
		mIsBeingDragged = false;
		mHeaderLabel.setVisibility(View.GONE);
		mFooterLabel.setVisibility(View.GONE);
	}

	private void showLabel(TextView label, String text, int extraHeight) {
		if (label == mHeaderLabel && mLastUpdatedLabel != null) {
			label.setText(text + "\n" + mLastUpdatedLabel);
		} else {
			label.setText(text);
		}
		int pad = Math.round(8 * getResources().getDisplayMetrics().density) + extraHeight / 2;
		label.setPadding(0, pad, 0, pad);
		label.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = event.getX();
			mInitialY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartOfPull(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}

	private void checkStartOfPull(MotionEvent event) {
		if (mIsBeingDragged || isRefreshing()) {
			return;
		}
		float dy = event.getY() - mInitialY;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mInitialX)) {
			if (dy > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
				mPullMode = Mode.PULL_FROM_START;
				mIsBeingDragged = true;
			} else if (dy < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
				mPullMode = Mode.PULL_FROM_END;
				mIsBeingDragged = true;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPullStart() || isReadyForPullEnd()) {
				mInitialX = event.getX();
				mInitialY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			checkStartOfPull(event);
			if (mIsBeingDragged) {
				int distance = Math.round(Math.abs(event.getY() - mInitialY) / FRICTION);
				boolean release = distance >= mThreshold;
				mState = release ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
				if (mPullMode == Mode.PULL_FROM_START) {
					showLabel(mHeaderLabel, release ? "松开刷新" : "下拉刷新", distance);
				} else {
					showLabel(mFooterLabel, release ? "松开加载更多" : "上拉加载更多", distance);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// A release past the threshold starts a refresh even when no listener is set, so
				// only onRefreshComplete or onReset ends it; the library resets instead when both
				// listeners are null.
				if (mState == State.RELEASE_TO_REFRESH) {
					mCurrentMode = mPullMode;
					onRefreshing(true);
				} else {
					onReset();
				}
				return true;
			}
			return false;
		default:
			return mIsBeingDragged;
		}
	}
}
