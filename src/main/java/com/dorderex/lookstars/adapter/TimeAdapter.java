/*
 * Renders one row per year string, each with a year label and a six-column grid of twelve month
 * labels, so the months fill two rows. Tapping a month reports that month and the row's year to
 * the listener set through setYearClickListener.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 行程按月份筛选：每行一年，下面十二个月份，点月份回调 IYearClickListener
 */
public class TimeAdapter extends BaseAdapter {

	private Context ctx;
	private List<String> list;// 年份
	private IYearClickListener yearClickListener;

	public TimeAdapter(Context ctx, List<String> list) {
		this.ctx = ctx;
		this.list = list;
	}

	public interface IYearClickListener {
		void setOnClick(String month, String year);
	}

	/**
	 * The listener is read at click time, so setting it after rows are built still takes effect;
	 * with none set, taps do nothing.
	 */
	public void setYearClickListener(IYearClickListener yearClickListener) {
		this.yearClickListener = yearClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String year = list.get(position);
		LinearLayout row = new LinearLayout(ctx);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView yearTv = new TextView(ctx);
		yearTv.setText(year + "年");
		row.addView(yearTv);
		GridLayout months = new GridLayout(ctx);
		months.setColumnCount(6);
		for (int i = 1; i <= 12; i++) {
			// Months are plain numbers without padding, e.g. March is passed as "3", not "03".
			final String month = String.valueOf(i);
			TextView monthTv = new TextView(ctx);
			monthTv.setText(i + "月");
			monthTv.setPadding(20, 10, 20, 10);
			monthTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (yearClickListener != null) {
						// Argument order is month first, then year: tapping 5月 passes "5" and that
						// row's year string.
						yearClickListener.setOnClick(month, year);
					}
				}
			});
			months.addView(monthTv);
		}
		row.addView(months);
		return row;
	}
}
