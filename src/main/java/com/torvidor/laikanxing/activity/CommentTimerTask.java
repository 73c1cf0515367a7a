/*
 * Scheduled once by startCommentTimer, it runs on the Timer's thread and requests comments after
 * activity.lastIndex with the liveComment code and page size 30; the reply to that request
 * schedules the next poll.
 */
package com.torvidor.laikanxing.activity;

import com.torvidor.laikanxing.net.NetLive;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.TimerTask;

/**
 * 评论定时任务
 * 
 */
class CommentTimerTask extends TimerTask {
	final BroadcastDetailBaseActivityTwo activity;

	
	CommentTimerTask(BroadcastDetailBaseActivityTwo broadcastDetailBaseActivityTwo) {
		activity=broadcastDetailBaseActivityTwo;
	}

	@Override
	public void run() {
		if (activity.commentInfoBeanList == null || activity.commentInfoBeanList.size() <= 0) {
			// 记录 index 为0
			activity.recordLastIndex(0l);
		}
		NetLive.getLiveComment(activity.liveHandler, activity.sourceId, activity.lastIndex, RequestThread.liveComment, 30);
	}

}
