/*
 * Shows one text tab per page of a bound ViewPager in a horizontally scrolling strip and keeps the
 * tab highlight in step with the pager. setViewPager must be called first: it registers this view
 * as the pager's page-change listener and builds the tabs from the adapter. A tab click only moves
 * the pager. The pager's onPageSelected callback then runs setCurrentItem, which recolours every
 * tab and scrolls the chosen one toward the middle. mSelectedTabIndex survives tab rebuilds and is
 * clamped to the new page count.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（文字取 adapter 的 getPageTitle，adapter 是 IconPagerAdapter 时加图标），
 * 可横向滚动；点击标签翻到那一页，翻页时选中的标签跟着变并滚到中间。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = Color.parseColor("#FF4081");
	private static final int COLOR_NORMAL = Color.parseColor("#333333");

	private final LinearLayout mTabLayout;

	private ViewPager mViewPager;

	private int mSelectedTabIndex;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the page index stored when the tab was built.
			int index = (Integer) view.getTag();
			if (mViewPager != null) {
				mViewPager.setCurrentItem(index);
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 绑定 ViewPager（须已设置 adapter）
	 */
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Unhook the previous pager so it stops calling into this indicator.
			mViewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		// Tabs are built only after the pager is stored, because notifyDataSetChanged reads its
		// adapter.
		notifyDataSetChanged();
	}

	/**
	 * 按 adapter 重建标签
	 */
	private void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tabView = new TextView(getContext());
			tabView.setTag(i);
			tabView.setText(title == null ? "" : title);
			tabView.setGravity(Gravity.CENTER);
			tabView.setPadding(padding, padding, padding, padding);
			tabView.setFocusable(true);
			tabView.setOnClickListener(mTabClickListener);
			if (iconAdapter != null) {
				int iconResId = iconAdapter.getIconResId(i);
				if (iconResId != 0) {
					tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
				}
			}
			mTabLayout.addView(tabView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Keep the stored selection inside the new page range: 5 with 3 pages becomes 2, and any
		// index with 0 pages becomes 0.
		if (mSelectedTabIndex > count - 1) {
			mSelectedTabIndex = Math.max(0, count - 1);
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	/**
	 * 选中某一页（同时翻动 ViewPager）
	 */
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			TextView child = (TextView) mTabLayout.getChildAt(i);
			boolean isSelected = (i == item);
			child.setSelected(isSelected);
			child.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		// An out-of-range item, such as -1 or any index when there are no tabs, still updates the
		// colours. It is not scrolled to, because getChildAt would return null.
		if (item >= 0 && item < tabCount) {
			animateToTab(item);
		}
	}

	/** 把选中的标签滚到中间 */
	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
		// Posted so the position is read after the pending layout, when the tab's left and width
		// are set.
		post(new Runnable() {
			@Override
			public void run() {
				// Centres the tab: with left 400, tab width 100 and strip width 600, this gives
				// 400 - 250 = 150. smoothScrollTo keeps the value within the scrollable range.
				int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Runs when the user swipes and also when a tab click moves the pager.
		setCurrentItem(position);
	}
}
