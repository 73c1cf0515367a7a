/*
 * Takes the calendar-update reply for CalendarUpdateFragment and merges it into the fragment's
 * list. A reply that arrives while lastIndex is 0 replaces the old contents, and any other reply
 * is appended. The adapter is given the list only when the reply has items or the list was just
 * reset.
 */
package com.torvidor.laikanxing.fragment;

import android.content.Context;
import android.os.Message;

import com.torvidor.laikanxing.bean.CalendarUpdateBean;
import com.torvidor.laikanxing.handler.NetHandler;

import java.util.List;

class CalendarUpdateHandler extends NetHandler {

	final CalendarUpdateFragment fragment;

	public CalendarUpdateHandler(CalendarUpdateFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleSuccess(Message message) {
		if (message.obj != null) {
			fragment.pullToRefreshListView.onRefreshComplete();
			// message.obj must be a List of CalendarUpdateBean; the cast is unchecked, so another
			// type fails only when its elements are read.
			List<CalendarUpdateBean> beanList = (List<CalendarUpdateBean>) message.obj;
			// 下拉刷新时，清空原有的list
			if (fragment.lastIndex == 0) {
				fragment.calendarUpdateBeanList.clear();
			}
			for (CalendarUpdateBean calendarUpdateBean : beanList) {
				fragment.calendarUpdateBeanList.add(calendarUpdateBean);
			}
			// An empty reply leaves the adapter as it was, unless the list was just cleared.
			if ((beanList != null) && (beanList.size() > 0 || fragment.lastIndex == 0)) {
				fragment.calendarUpdateItemAdapter.setList(fragment.calendarUpdateBeanList);
			}
		}
	}
}
