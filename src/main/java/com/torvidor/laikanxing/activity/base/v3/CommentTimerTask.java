/*
 * Sends one comment poll on commentTimer's thread, asking for 30 comments from the activity's
 * lastIndex with code 630. The 630 reply then schedules the next task.
 */
package com.torvidor.laikanxing.activity.base.v3;

import com.torvidor.laikanxing.net.NetLive;

import java.util.TimerTask;

class CommentTimerTask extends TimerTask{
	
	final BroadcastDetailBaseActivityTwo activity;
	
	CommentTimerTask(BroadcastDetailBaseActivityTwo activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.commentInfoBeanList == null || activity.commentInfoBeanList.size() <= 0){
			activity.recordLastIndex(0);
		}
		NetLive.getLiveComment(activity.liveHandler, activity.sourceId, activity.lastIndex, 630, 30);
	}
}
