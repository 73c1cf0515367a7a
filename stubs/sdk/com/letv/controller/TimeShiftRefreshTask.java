/* Stand-in for the Letv player SDK's time-shift refresh (com.letv.controller, not available here):
 * once a second it moves the server time on, places the shift point seekPosition seconds before
 * it and reports both to the listener. */
package com.letv.controller;

import java.util.Date;

class TimeShiftRefreshTask implements Runnable {

	private final TimeShiftController controller;

	TimeShiftRefreshTask(TimeShiftController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		TimeShiftController c = controller;
		c.endDate = new Date(c.duration + c.offsetMillis);
		c.shiftDate = new Date(c.endDate.getTime() + c.seekPosition * 1000L);
		if (c.listener != null) {
			c.listener.onGetTimeShirtPosition(c.startDate, c.endDate, c.shiftDate);
		}
		c.offsetMillis += 1000L;
		c.handler.postDelayed(this, 1000L);
	}
}
