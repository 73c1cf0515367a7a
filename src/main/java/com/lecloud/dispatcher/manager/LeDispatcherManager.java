/*
 * Starts and stops shared playback services through static calls. initAndStart initializes config
 * requests, creates the CDE helper and starts background HTTP jobs in that order. destory stops
 * CDE only if a helper exists, so calling it before initAndStart does nothing.
 */
package com.lecloud.dispatcher.manager;

import android.content.Context;

import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.http.LeHttpJobManager;
import com.lecloud.js.config.LeConfigRequestManager;
import com.lecloud.leutils.LeLog;

public class LeDispatcherManager {
    private static String TAG = "LeCloud";
	private static CDEHelper mCdeHelper;

	public static void initAndStart(final Context context) {
		LeLog.d(TAG,"init");
		LeConfigRequestManager.init(context);
		mCdeHelper = CDEHelper.newInstance(context);
		LeHttpJobManager.getInstance().startBackground();
	}
	
	public static void destory(){
		if (mCdeHelper!=null) {
            LeLog.d(TAG,"destory");
			mCdeHelper.stopCde();
		}
	}
}
