/*
 * A ListView with a tappable footer that triggers loading the next page. Every constructor adds
 * the footer and installs an internal scroll listener, which forwards events to the one set
 * through setOnScrollListener. startLoadMore is the single gate for loading, and mPullLoading
 * stays set until stopLoadMore or setPullLoadEnable(false) clears it.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 上拉加载更多的ListView（XListView 的做法）：列表底部有一个“加载更多”的尾部。
 * setPullLoadEnable(true) 后尾部显示；列表滚动停在末尾（尾部可见）或点击尾部时，调用一次
 * IXListViewListener.onLoadMore(this)，尾部显示“正在加载...”，直到 stopLoadMore()。
 * 尾部不算列表项：点击事件和 getItem 只看到 adapter 的行。
 */
public class LKXPullUpListView extends ListView {

	/**
	 * 加载更多的监听
	 */
	public interface IXListViewListener {
		public void onLoadMore(LKXPullUpListView view);
	}

	private static final String TEXT_MORE = "加载更多";
	private static final String TEXT_LOADING = "正在加载...";

	/**
	 * This wrapper stays in the list as the footer; only the inner text view is shown or hidden.
	 */
	private LinearLayout mFooterView;
	private TextView mFooterText;
	private IXListViewListener mListViewListener;
	/** 使用者设置的滚动监听，本控件的监听收到事件后转给它 */
	private OnScrollListener mScrollListener;
	private boolean mEnablePullLoad;
	/**
	 * True from onLoadMore until stopLoadMore, so only one page is requested at a time.
	 */
	private boolean mPullLoading;

	public LKXPullUpListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public LKXPullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public LKXPullUpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mFooterView = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setText(TEXT_MORE);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		mFooterText.setPadding(0, padding, 0, padding);
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// 尾部在 setAdapter 之前加入，旧系统上也能显示
		addFooterView(mFooterView, null, false);
		// The listener goes to super directly, because this class's setOnScrollListener only
		// stores the caller's listener.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停止时已到末尾（尾部可见），加载更多
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
					// getCount includes the footer, so the last position is the footer itself.
					// With 20 rows, getCount is 21 and position 20 must be visible.
					startLoadMore();
				}
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the listener and leaves the internal one in place. It receives every event
		// forwarded from there.
		mScrollListener = l;
	}

	/**
	 * 是否可以上拉加载更多，关闭时尾部隐藏
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			// Disabling also resets the loading flag and text, so a later enable starts clean.
			stopLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 加载完成，尾部恢复为“加载更多”
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText(TEXT_MORE);
	}

	private void startLoadMore() {
		// Returning before the flag is set means a missing listener leaves the footer showing the
		// "more" text.
		if (!mEnablePullLoad || mPullLoading || mListViewListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText(TEXT_LOADING);
		// The listener must later call stopLoadMore or setPullLoadEnable(false); until then every
		// trigger is ignored.
		mListViewListener.onLoadMore(this);
	}
}
