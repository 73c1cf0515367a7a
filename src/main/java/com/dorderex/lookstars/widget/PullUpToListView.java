package com.dorderex.lookstars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that registers itself as its own scroll listener and passes each callback on to any
 * client listener. Once an upward finger drag beyond the touch slop has been seen, reaching the
 * end of the list adds a footer and calls pullUpToLoad.
 */
public class PullUpToListView extends ListView implements AbsListView.OnScrollListener {

	private boolean isCanPullDown = false;
	private boolean isBottom = false;
	private OnScrollListener mOnScrollListener;
	private PullUpLoadingListener mPullUpLoadingListener;
	private int mTouchSlop;
	private float mDownY;
	// 上拉加载的ListView的footer
	private TextView footerView;

	public PullUpToListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PullUpToListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullUpToListView(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		// 获取到最小的滑动距离
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// 为ListView加载滚动监听事件
		super.setOnScrollListener(this);
		footerView = new TextView(context);
	}

	// 重写the onScroll() and onScrollStateChanged()方法的setOnScrollListener()
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Client listeners are only stored, not registered, because the list itself is the
		// registered listener and forwards to this one.
		mOnScrollListener = l;
	}

	// 重写AbsListView.OnScrollListener

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		// 滚动到底部
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (isCanPullDown) {
				View lastVisibleItemView = view.getChildAt(view
						.getChildCount() - 1);
				if (lastVisibleItemView != null
						&& lastVisibleItemView.getBottom() <= view.getBottom()) {
					// Loading is requested only while no footer is attached, so repeated onScroll
					// calls at the bottom don't repeat the call.
					if (((ListView) view).getFooterViewsCount() == 0) {
						((ListView) view).addFooterView(footerView);
						mPullUpLoadingListener.pullUpToLoad(view);
					}
				}
			}
			isBottom = true;
		} else {
			isBottom = false;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	public void setPullUpLoadingListener(
			PullUpLoadingListener pullUpLoadingListener) {
		this.mPullUpLoadingListener = pullUpLoadingListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY = ev.getY();
			// A negative delta means the finger moved up. For example, down at 400 and now at 370
			// gives −30, which passes a slop of 24.
			int deltaY = (int) (moveY - mDownY);
			if (deltaY < 0) {
				if (Math.abs(deltaY) > mTouchSlop) {
					isCanPullDown = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		if (isBottom) {

		}
		// The tracking only watches the gesture; every event still reaches ListView's own
		// handling.
		return super.onTouchEvent(ev);
	}

	public interface PullUpLoadingListener {
		/**
		 * 上拉加载数据
		 * 
		 * @param loadingView
		 *            上拉加载的View
		 */
		void pullUpToLoad(AbsListView loadingView);
	}

}
