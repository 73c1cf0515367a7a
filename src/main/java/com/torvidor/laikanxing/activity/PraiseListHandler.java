/*
 * Takes the praise-list reply for PraiseListActivity and works directly on the activity's
 * package-visible fields. On a praiseList message it ends the refresh, appends any returned
 * entries to the shared list and hands that list back to the adapter.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.os.Message;

import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.List;

class PraiseListHandler extends NetHandler {
	
	private final PraiseListActivity activity;
	
	PraiseListHandler(PraiseListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleSuccess(Message responseMessage) {
		int msg = responseMessage.what;
		switch (msg) {
			case RequestThread.praiseList:
				// Called before the data check so the refresh indicator stops even when the page
				// comes back empty or null.
				activity.mycolloct.onRefreshComplete();
				List<PraiseBean> temList = (List<PraiseBean>) responseMessage.obj;
				if(null != temList && temList.size() > 0){
					for(PraiseBean praise : temList){
						activity.praiseBeanList.add(praise);
					}
					// Only reached when at least one entry was appended; an empty reply leaves the
					// adapter untouched.
					activity.praiseAdapter.setPraiseBeanList(activity.praiseBeanList);
				}
				break;
		}
	}
	
}
