/*
 * Ends the pull-to-refresh animation for a drama's live-list request, appends any returned beans
 * to the activity's list and asks the adapter to redraw.
 */
package com.torvidor.laikanxing.activity.v3;

import android.content.Context;
import android.os.Message;

import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.List;

class LiveListHandler extends NetHandler {

	final LiveListWithDramaActivity activity;
	
	LiveListHandler(LiveListWithDramaActivity context1, Context context) {
		super(context);
		activity=context1;
	}

	@Override
	public void handleSuccess(Message msg) {
		switch (msg.what) {
		case RequestThread.liveListWithDrama:
			// The indicator stops before the null check, so it also stops when no payload arrives.
			activity.lv_live_withdrama.onRefreshComplete();
			if (null != msg.obj) {
				List<LiveHttpResponseBean> resultList = (List<LiveHttpResponseBean>) msg.obj;
				if (null != resultList && resultList.size() > 0) {
					activity.mLiveBeanList.addAll(resultList);
				}
				// Runs whenever a payload exists, even an empty list, but only non-empty results
				// change the data.
				activity.liveAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

}
