/*
 * Builds a banner strip for the star home screen. It inflates a layout holding an
 * AutoScrollViewPager and a row for indicator dots, fills the pager with two fixed pages and adds
 * one dot per page. The adapter serves the same page views from the pages list. The page change
 * listener recolours the dots so the selected one shows banner1 and the rest banner2. The pages
 * and pots lists are filled once in init and keep the same size.
 */
package com.dorderex.lookstars.view.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.itwonder.view.AutoScrollViewPager;
import com.dorderex.lookstars.R;

import java.util.ArrayList;

/** 明星界面，最顶头的一个广告位 */
public class TopViewStarPage extends LinearLayout {
	private AutoScrollViewPager mViewPager;
	private LinearLayout layout;
	private ViewGroup page1, page2;
	/**
	 * Holds the page views handed to the adapter; pots keeps the matching dot at each index, so
	 * both lists have equal length.
	 */
	private ArrayList<ViewGroup> pages = new ArrayList<ViewGroup>();
	private ArrayList<ImageView> pots = new ArrayList<ImageView>();
	/**
	 * Uses the stored page view itself as the item key, which is why isViewFromObject can compare
	 * by identity.
	 */
	PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// The default reports every page as unchanged, so notifyDataSetChanged alone does not
			// rebuild pages already shown.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

	};

	public TopViewStarPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TopViewStarPage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopViewStarPage(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		// Passing this as root attaches the inflated layout to this view, so the later
		// findViewById calls can search it.
		ViewGroup v = (ViewGroup) inflate(context, R.layout.viewgroup_topview_starhome, this);
		mViewPager = (AutoScrollViewPager) v.findViewById(R.id.viewpager_topview_starhome);
		layout = (LinearLayout) findViewById(R.id.layout);
		// Inflated without a parent; the adapter attaches each page to the pager only when
		// instantiateItem runs.
		page1 = (ViewGroup) inflate(context, R.layout.pager1_viewpager_starhome, null);
		page2 = (ViewGroup) inflate(context, R.layout.pager2_viewpager_starhome, null);
		pages.add(page1);
		pages.add(page2);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Dots are 10 by 10 pixels with 5 pixels on either side, and every dot shares this one
		// params object.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);

		// 间隔
		layoutParams.setMargins(5, 0, 5, 0);
		for (int i = 0; i < pages.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(layoutParams);
			pots.add(imageView);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.banner1);
			} else {
				imageView.setBackgroundResource(R.drawable.banner2);
			}
			layout.addView(imageView);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < pots.size(); i++) {
				// Takes position modulo the page count, so position 3 with two pages lights dot 1
				// and resets dot 0 to banner2.
				pots.get(position % pages.size()).setBackgroundResource(R.drawable.banner1);
				if ((position % pages.size()) != i) {
					pots.get(i).setBackgroundResource(R.drawable.banner2);
				}
			}
		}
		
	}
}
