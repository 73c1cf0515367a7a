/*
 * A swipe-back screen with five tabs, one fragment for each tab, shown in an AutoScrollViewPager.
 * Above the pager sit a row of text tabs and a cursor bar. During a scroll the cursor moves by one
 * fifth of the screen width per page. When a page is selected or a tab is tapped, the selected tab
 * is coloured title_bg and the other four black. Page order 0 to 4 matches tab_1 to tab_5 in every
 * mapping below.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.ViewPagerAdapter;
import com.torvidor.laikanxing.fragment.FragmentHistoryDetails1;
import com.torvidor.laikanxing.fragment.FragmentHistoryDetails2;
import com.torvidor.laikanxing.fragment.FragmentHistoryDetails3;
import com.torvidor.laikanxing.fragment.FragmentHistoryDetails4;
import com.torvidor.laikanxing.fragment.FragmentHistoryDetails5;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailsActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	private ImageView back;
	private TextView tab_1, tab_2, tab_3, tab_4, tab_5;

	private LinearLayout cursor;
	private AutoScrollViewPager viewPager;
	
	private List<Fragment> fragmentList;
	private FragmentHistoryDetails1 fragment1;
	private FragmentHistoryDetails2 fragment2;
	private FragmentHistoryDetails3 fragment3;
	private FragmentHistoryDetails4 fragment4;
	private FragmentHistoryDetails5 fragment5;
	
	public static final String ACTIVITY_SOURCE_DEALLOG = "activitySourceDeallog";
	
	private ViewPagerAdapter adapter; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_details);
		
		initView();
	}
	
	/**
	 * Builds a plain Intent for this screen with no extras.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, HistoryDetailsActivity.class);
		return intent;
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back_iv);
		back.setOnClickListener(this);
		
		tab_1 = (TextView) findViewById(R.id.tab_1);
		tab_2 = (TextView) findViewById(R.id.tab_2);
		tab_3 = (TextView) findViewById(R.id.tab_3);
		tab_4 = (TextView) findViewById(R.id.tab_4);
		tab_5 = (TextView) findViewById(R.id.tab_5);
		tab_1.setOnClickListener(this);
		tab_2.setOnClickListener(this);
		tab_3.setOnClickListener(this);
		tab_4.setOnClickListener(this);
		tab_5.setOnClickListener(this);
		
		cursor = (LinearLayout) findViewById(R.id.cursorImage);
		
		viewPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
		
		fragmentList = new ArrayList<Fragment>();
		fragment1 = new FragmentHistoryDetails1();
		fragment2 = new FragmentHistoryDetails2();
		fragment3 = new FragmentHistoryDetails3();
		fragment4 = new FragmentHistoryDetails4();
		fragment5 = new FragmentHistoryDetails5();
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);
		fragmentList.add(fragment5);
		// The adapter's list order sets the page index of each fragment, and onPageSelected and
		// onClick depend on that index.
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		
		viewPager.setAdapter(adapter);
		
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}
	
	/**
	 * Highlights the first argument. The order of the other four does not matter, because they all
	 * turn black.
	 */
	private void changeTextColor(TextView visibleView,
			TextView invisibleView1, TextView invisibleView2, TextView invisibleView3, TextView invisibleView4) {

		visibleView.setTextColor(getResources().getColor(R.color.title_bg));
		invisibleView1.setTextColor(Color.BLACK);
		invisibleView2.setTextColor(Color.BLACK);
		invisibleView3.setTextColor(Color.BLACK);
		invisibleView4.setTextColor(Color.BLACK);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 游标宽度为屏宽的五分之一，随滑动偏移
		int windowWidth = DensityUtils.getWindowWidth(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		params.width = windowWidth / 5;
		int w = windowWidth * position / 5;
		params.setMargins(w + positionOffsetPixels / 5, 0, 0, 0);
		cursor.setLayoutParams(params);
	}

	/**
	 * The last selected page, starting at 0 to match the first page.
	 */
	private int tabOldSelected = 0;
	@Override
	public void onPageSelected(int position) {
		// The fragment's onResume is called by hand only for a move of one page. For example, 1 to
		// 2 calls it but 0 to 3 does not. This call is separate from the real lifecycle.
		if(Math.abs(tabOldSelected-position) < 2) {
			fragmentList.get(position).onResume();
		}
		tabOldSelected = position;
		if (position == 0) {
			changeTextColor(tab_1, tab_2, tab_3, tab_4, tab_5);			
		} else if (position == 1) {
			changeTextColor(tab_2, tab_1, tab_3, tab_4, tab_5);		
		} else if ( position == 2) {
			changeTextColor(tab_3, tab_1, tab_2, tab_4, tab_5);		
		} else if ( position == 3) {
			changeTextColor(tab_4, tab_1, tab_3, tab_2, tab_5);		
		} else if ( position == 4) {
			changeTextColor(tab_5, tab_1, tab_3, tab_2, tab_4);		
		}

	}

	/**
	 * Scroll state changes are not used.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.tab_1:
				// setCurrentItem fires onPageSelected only when the page changes. Recolouring here
				// also covers a tap on the tab that is already selected.
				viewPager.setCurrentItem(0);
				changeTextColor(tab_1, tab_2, tab_3, tab_4, tab_5);	
				break;
			case R.id.tab_2:
				viewPager.setCurrentItem(1);
				changeTextColor(tab_2, tab_1, tab_3, tab_4, tab_5);
				break;
			case R.id.tab_3:
				viewPager.setCurrentItem(2);
				changeTextColor(tab_3, tab_2, tab_1, tab_4, tab_5);
				break;
			case R.id.tab_4:
				viewPager.setCurrentItem(3);
				changeTextColor(tab_4, tab_2, tab_3, tab_1, tab_5);
				break;
			case R.id.tab_5:
				viewPager.setCurrentItem(4);
				changeTextColor(tab_5, tab_2, tab_3, tab_4, tab_1);
				break;
	
			default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	
}
