/* Stand-in for the Letv player SDK's time-shift listener (com.letv.controller.interfacev1, not
 * available here). */
package com.letv.controller.interfacev1;

import android.os.Bundle;

import java.util.Date;

public interface OnTimeShirtListener {

	void onGetTimeShirtError(int state, Bundle data);

	void onGetTimeShirtPosition(Date beginTime, Date serverTime, Date currentTimeShirt);

	void onGetTimeShirtUrl(String url);
}
