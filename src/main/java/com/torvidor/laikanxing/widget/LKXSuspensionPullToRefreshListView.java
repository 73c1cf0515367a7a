/*
 * A pull-to-refresh list whose inner ListView draws a copy of the current section header pinned at
 * the top. The outer class swaps in SuspensionListView as the refreshable view and gates last-item
 * handling with isMore. After drawing its rows, SuspensionListView searches backwards from the
 * first visible position for the nearest SECTION row. It builds and caches that row's view, then
 * draws it over the list, pushed up as the next header approaches.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * 评论分段悬浮的下拉刷新列表：adapter 的 getItemViewType 返回 SECTION 的行是分段标题（热门评论、最新评论），
 * 其他行为 NORMAL。列表滚过一个分段标题后，这个标题悬浮在列表顶部，直到下一个标题把它顶上去。
 * setIsMore(false) 后滚到末尾不再自动加载更多。
 */
public class LKXSuspensionPullToRefreshListView extends LKXPullToRefreshListView {

	/** 普通行 */
	public static final int NORMAL = 0;
	/** 分段标题行 */
	public static final int SECTION = 1;

	/** 是否还有更多数据可加载 */
	private boolean isMore = true;

	public LKXSuspensionPullToRefreshListView(Context context) {
		super(context);
	}

	public LKXSuspensionPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LKXSuspensionPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public LKXSuspensionPullToRefreshListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SuspensionListView(context, attrs);
	}

	/**
	 * 设置是否还有更多：false 时滚到末尾不再自动加载
	 */
	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}

	@Override
	public void onLastItemVisible() {
		if (isMore) {
			// The parent class's last-item handling runs only while isMore is true.
			super.onLastItemVisible();
		}
	}

	/**
	 * 画悬浮分段标题的ListView
	 */
	static class SuspensionListView extends ListView {

		/** 悬浮标题的视图及其对应的位置 */
		private View mPinnedView;
		/**
		 * -1 together with a null view means nothing is cached yet.
		 */
		private int mPinnedPosition = -1;
		/** 取视图时的行数，数据变了就重新取 */
		private int mPinnedCount = -1;

		public SuspensionListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/** 从 position 往前找最近的分段标题，没有则返回 -1 */
		private int findSectionPosition(ListAdapter adapter, int position) {
			// Clamping to count - 1 keeps the backward scan inside the adapter when the first
			// visible position lies past it.
			for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
				if (adapter.getItemViewType(i) == SECTION) {
					return i;
				}
			}
			return -1;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// Rows are drawn first so the pinned copy paints over them.
			super.dispatchDraw(canvas);
			ListAdapter adapter = getAdapter();
			if (adapter == null || getChildCount() == 0 || getWidth() == 0) {
				return;
			}
			int first = getFirstVisiblePosition();
			int section = findSectionPosition(adapter, first);
			// 标题还完整地在屏幕上时不需要悬浮
			if (section < 0 || (section == first && getChildAt(0).getTop() >= getListPaddingTop())) {
				// If the header itself is the first row and its top is not above the list padding,
				// the real row is fully visible and no copy is drawn.
				return;
			}
			// The view is rebuilt when the section or the row count changes. Otherwise the cached,
			// already laid-out view is simply redrawn.
			if (mPinnedView == null || mPinnedPosition != section || mPinnedCount != adapter.getCount()) {
				// Passing the old view as convertView lets the adapter reuse it.
				mPinnedView = adapter.getView(section, mPinnedView, this);
				mPinnedPosition = section;
				mPinnedCount = adapter.getCount();
				// The view is never attached to the list, so it must be measured to the inner
				// width and laid out by hand before draw.
				int widthSpec = MeasureSpec.makeMeasureSpec(
						getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
				int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				mPinnedView.measure(widthSpec, heightSpec);
				mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
			}
			// 下一个标题到达顶部时把悬浮的标题顶上去
			int offset = 0;
			// Scans the visible rows after the first for the next header; only the first one found
			// matters.
			for (int i = 1; i < getChildCount(); i++) {
				int position = first + i;
				if (position < adapter.getCount() && adapter.getItemViewType(position) == SECTION) {
					int top = getChildAt(i).getTop() - getListPaddingTop();
					// Example: a 60px pinned header with the next header 40px below the top
					// padding gives offset -20, sliding the copy up 20px.
					if (top < mPinnedView.getHeight()) {
						offset = top - mPinnedView.getHeight();
					}
					break;
				}
			}
			// Save and restore keep the translate and clip from affecting later drawing.
			int save = canvas.save();
			canvas.translate(getListPaddingLeft(), getListPaddingTop() + offset);
			canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
			mPinnedView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
