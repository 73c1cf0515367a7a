/*
 * Makes a set of check boxes behave like radio buttons: a change on any box clears them all, then
 * restores only that box.
 */
package com.torvidor.laikanxing.activity;

import android.widget.CompoundButton;

class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ReportActivity activity;

	ExclusiveCheckListener(ReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.clearAllCheck();// 清空所有的选择
		// Restores the tapped box's new state, so only it can remain checked; unchecking it leaves
		// none checked.
		buttonView.setChecked(isChecked);
	}
}
