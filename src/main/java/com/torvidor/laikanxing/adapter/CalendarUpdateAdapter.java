/*
 * Builds one CalendarUpdateFragment tab for each entry of a fixed array from DateUtils, and titles
 * each tab with its entry. When an entry contains today's date, the part before the first colon is
 * replaced with "今天". Today's date is captured once, when the adapter is constructed.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvidor.laikanxing.fragment.CalendarUpdateFragment;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class CalendarUpdateAdapter extends FragmentPagerAdapter {
	/**
	 * Loaded once at class initialisation and shared by all instances.
	 */
	private static final String[] CONTENT = DateUtils.getCalendarUpdateArray();
	private String currentDateStr = Constants.EMPTY_STR;

	public CalendarUpdateAdapter(FragmentManager fm) {
		super(fm);
		//获取当前系统日期
		SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.getDefault());
		Date currentDate = new Date(System.currentTimeMillis());
		// Formatted as month and day without zero padding, for example "3月5日". It is computed only
		// here, so the today marking does not move if the date changes while the adapter lives.
		currentDateStr = sdf.format(currentDate);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	@Override
	public Fragment getItem(int position) {
		return CalendarUpdateFragment.newInstance(CONTENT[position % CONTENT.length]);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		//比较上面获取的系统日期对照星历表中的日期，相同则进行文字替换
		String pageTitle = Constants.EMPTY_STR;
		if (CONTENT[position % CONTENT.length].contains(currentDateStr)) {
			String tempContent = CONTENT[position % CONTENT.length];
			// Keeps the text from the first colon on, colon included. For example, an entry "X:Y"
			// becomes "今天:Y".
			pageTitle = "今天" + tempContent.substring(tempContent.indexOf(":"));
		} else {
			pageTitle = CONTENT[position % CONTENT.length];
		}
		return pageTitle;
	}
}
