/*
 * Swipe-back screen of tabbed pages, whose fragments come from CalendarUpdateAdapter through a
 * ViewPager. TabPageIndicator tracks the pager. Back closes the screen and search opens
 * HomeFansDramaSearchActivity.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.CalendarUpdateAdapter;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.widget.TabPageIndicator;

public class CalendarUpdateActivity extends SwipeBackActivity implements View.OnClickListener{

	public static Intent getIntent(Context context) {
		return new Intent(context, CalendarUpdateActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_update); 
		findViewById(R.id.img_back).setOnClickListener(this);
		
		CalendarUpdateAdapter adapter = new CalendarUpdateAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The indicator must be bound to the pager before setCurrentItem, since it selects the
		// page through it.
		indicator.setViewPager(pager);
		// Opens on tab index 6, the seventh page, not the first.
		indicator.setCurrentItem(6);
		findViewById(R.id.img_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			CalendarUpdateActivity.this.finish();
			break;
		case R.id.img_search:
			// This screen is not finished, so leaving the search returns here.
			startActivity(HomeFansDramaSearchActivity.getIntent(CalendarUpdateActivity.this));
			break;
		default:
			break;
		}
		
		
	}
}
