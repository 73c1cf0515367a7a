/*
 * Builds a scrolling row of tabs from a ViewPager's adapter and keeps it in step with the pager.
 * setViewPager must come first, because notifyDataSetChanged reads the adapter through the stored
 * pager and throws a NullPointerException while it is null. Page events go to an internal listener
 * that scrolls the selected tab into view and forwards each event to the listener given through
 * setOnPageChangeListener.
 */
package com.torvidor.laikanxing.chat.widget.v3;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的横向标签条：每页一个标签，点标签翻到那一页，翻页时把选中的标签滚进可见区域。
 * 适配器实现 IconTabProvider 时标签是图标（ImageView），否则是页标题（TextView）。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * 为标签设置图标的适配器
	 */
	public interface IconTabProvider {
		void setPageIcon(int position, ImageView imageView);
	}

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private OnPageChangeListener delegatePageListener;
	private final int tabWidth;
	private final int tabHeight;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport stretches the tab container to at least the strip's width when the tabs
		// are narrower than it.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Every tab gets the same fixed cell whatever its title length; at density 2 that is
		// 112x80 px.
		tabWidth = dp(56);
		tabHeight = dp(40);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	private int dp(int value) {
		// The cast truncates: 8 dp at density 1.5 gives 12 px, and 40 dp at 2.75 gives 110 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public LinearLayout getTabsContainer() {
		return tabsContainer;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// This replaces any listener the caller set on the pager itself, so callers register
		// through setOnPageChangeListener here instead.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * 按适配器重建全部标签
	 */
	public void notifyDataSetChanged() {
		// Old tabs are removed first, so each call rebuilds the row rather than appending to it.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			View tab;
			// The choice depends on the adapter's type, so an adapter implementing IconTabProvider
			// gets icon tabs only and its page titles are never read.
			if (adapter instanceof IconTabProvider) {
				ImageView icon = new ImageView(getContext());
				icon.setPadding(dp(8), dp(4), dp(8), dp(4));
				((IconTabProvider) adapter).setPageIcon(i, icon);
				tab = icon;
			} else {
				TextView title = new TextView(getContext());
				CharSequence text = adapter.getPageTitle(i);
				title.setText(text);
				title.setGravity(Gravity.CENTER);
				title.setSingleLine();
				tab = title;
			}
			// Copied into a final local so each click listener captures its own page index.
			final int position = i;
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(tabWidth, tabHeight));
		}
	}

	private void scrollToChild(int position) {
		View child = tabsContainer.getChildAt(position);
		// Null when the position has no tab, for example when the adapter grew and the tabs were
		// not rebuilt.
		if (child == null) {
			return;
		}
		int left = child.getLeft();
		int right = child.getRight();
		// Scrolls only when the tab sticks out: with width 300 and scrollX 0, a tab spanning 280
		// to 336 scrolls to 36 so its right edge lines up with the strip's.
		if (left < getScrollX()) {
			smoothScrollTo(left, 0);
		} else if (right > getScrollX() + getWidth()) {
			smoothScrollTo(right - getWidth(), 0);
		}
	}

	private class PageListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			scrollToChild(position);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
