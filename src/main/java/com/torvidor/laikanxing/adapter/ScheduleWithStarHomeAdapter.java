/*
 * Shows ScheduleHttpResponseBean entries as item_trip rows: day of month, month text with 月,
 * content, weekday with hour, and location. activityTime is read as epoch milliseconds into a
 * Calendar in the default time zone, and each date field is taken from it. setList swaps in a new
 * list and refreshes the view.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.ScheduleHttpResponseBean;
import com.torvidor.laikanxing.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleWithStarHomeAdapter extends BaseAdapter {

	private List<ScheduleHttpResponseBean> schedules = new ArrayList<ScheduleHttpResponseBean>();

	private Context mContext;

	public ScheduleWithStarHomeAdapter(
			List<ScheduleHttpResponseBean> schedules, Context context) {
		this.schedules = schedules;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ScheduleHttpResponseBean bean = schedules.get(position);
		ViewHolder holder;
		// New rows are inflated and their text views cached in a ViewHolder tag; recycled rows
		// reuse it.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_trip, null);
			holder.show_day_item_trip = (TextView) convertView
					.findViewById(R.id.show_day_item_trip);
			holder.show_month_item_trip = (TextView) convertView
					.findViewById(R.id.show_month_item_trip);
			holder.show_title_item_trip = (TextView) convertView
					.findViewById(R.id.show_title_item_trip);
			holder.show_time_item_trip = (TextView) convertView
					.findViewById(R.id.show_time_item_trip);
			holder.show_place_item_trip = (TextView) convertView
					.findViewById(R.id.show_place_item_trip);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// activityTime must be a decimal string, or Long.parseLong throws NumberFormatException.
		long activityTime = Long.parseLong(bean.getActivityTime());
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(activityTime);
		String week = DateUtils.getWeekOfDate(cal);
		String time = "";
		// The time line is the weekday, a space, then the hour text from DateUtils.getHour.
		time += week + " ";

		time += DateUtils.getHour(activityTime);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so March gives 2 and becomes 3.
		int month = cal.get(Calendar.MONTH) + 1;
		String month_str = DateUtils.monthToUppder(month);
		
		// Concatenation turns the int into text, so the 7th shows "7".
		holder.show_day_item_trip.setText(day + "");
		holder.show_month_item_trip.setText(month_str + "月");
		
		holder.show_title_item_trip.setText(bean.getContent());
		holder.show_time_item_trip
				.setText(time);

		holder.show_place_item_trip.setText(bean.getLocation());
		return convertView;
	}

	public void setList(List<ScheduleHttpResponseBean> list) {
		// The new list replaces the old reference; a null list would make getCount throw.
		this.schedules = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView show_day_item_trip;
		TextView show_month_item_trip;
		TextView show_title_item_trip;
		TextView show_time_item_trip;
		TextView show_place_item_trip;
	}

}
