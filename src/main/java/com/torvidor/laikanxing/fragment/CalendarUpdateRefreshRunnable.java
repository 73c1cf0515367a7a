/*
 * Posted by CalendarUpdateFragment on pull-up to close the refresh indicator after a delay,
 * without loading any data.
 */
package com.torvidor.laikanxing.fragment;

class CalendarUpdateRefreshRunnable implements Runnable {

	final CalendarUpdateFragment fragment;

	CalendarUpdateRefreshRunnable(CalendarUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullToRefreshListView.onRefreshComplete();
	}

}
