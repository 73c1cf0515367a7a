/*
 * Shows schedule entries as rows with the day of the month, a month label, a title,
 * weekday-and-hour text and a place. setList swaps in a new list and refreshes. getView parses
 * each entry's activity time as epoch milliseconds and formats it through DateUtils.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.ScheduleHttpResponseBean;
import com.dorderex.lookstars.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleWithStarHomeAdapter extends BaseAdapter {
	private List<ScheduleHttpResponseBean> schedules = new ArrayList<ScheduleHttpResponseBean>();
	private Context context;

	public ScheduleWithStarHomeAdapter(List<ScheduleHttpResponseBean> schedules, Context context) {
		this.schedules = schedules;
		this.context = context;
	}

	/**
	 * Stores the new list reference. notifyDataSetChanged then makes the attached list view query
	 * getCount and getView again.
	 */
	public void setList(List<ScheduleHttpResponseBean> list) {
		schedules = list;
		notifyDataSetChanged();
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

		ViewHolder holder;
		ScheduleHttpResponseBean bean = schedules.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_trip_starhome, null);
			holder.show_day_item_trip = (TextView) convertView.findViewById(R.id.show_day_item_trip);
			holder.show_month_item_trip = (TextView) convertView.findViewById(R.id.show_month_item_trip);
			holder.show_title_item_trip = (TextView) convertView.findViewById(R.id.show_title_item_trip);
			holder.show_time_item_trip = (TextView) convertView.findViewById(R.id.show_time_item_trip);
			holder.show_place_item_trip = (TextView) convertView.findViewById(R.id.show_place_item_trip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getActivityTime must be a decimal millisecond string. Long.parseLong throws
		// NumberFormatException for null or any other text.
		long time = Long.parseLong(bean.getActivityTime());
		Date date = new Date(time);
		// The time text is the weekday, one space, then DateUtils.getHour of the same
		// milliseconds.
		String longtime = DateUtils.getWeekOfDate(date) + " ";
		String longtime2 = DateUtils.getHour(time);
		longtime =longtime+ longtime2;
		// Date.getDate and getMonth use the device's default time zone. getMonth is zero-based, so
		// January gives 0, and that value goes to monthToUppder unchanged.
		holder.show_day_item_trip.setText(date.getDate() + "");
		holder.show_month_item_trip.setText(DateUtils.monthToUppder(date.getMonth())+"月");
		holder.show_title_item_trip.setText(bean.getContent());
		holder.show_time_item_trip.setText(longtime);
		holder.show_place_item_trip.setText(bean.getLocation());
		return convertView;
	}
	

	class ViewHolder {
		private TextView show_day_item_trip;
		private TextView show_month_item_trip;
		private TextView show_title_item_trip;
		private TextView show_time_item_trip;
		private TextView show_place_item_trip;
	}
}
