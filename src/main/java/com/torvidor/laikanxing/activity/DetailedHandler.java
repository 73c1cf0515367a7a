/*
 * Shows a batch of comments in the activity's list one per message. Each START moves the head of
 * its queue into commentInfoBeanList, refreshes the adapter, scrolls to the end, and posts itself
 * again after delayTime while comments remain. When the queue runs empty it sends END, which trims
 * the list to the cache size.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.torvidor.laikanxing.bean.CommentInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐条显示评论的延时Handler
 * 
 */
@SuppressLint("HandlerLeak")
class DetailedHandler extends Handler {
	final BroadcastDetailBaseActivityTwo activity;
	private long delayTime;
	private List<CommentInfoBean> list = new ArrayList<CommentInfoBean>();
	public static final int START = 0;
	public static final int END = 1;

	DetailedHandler(BroadcastDetailBaseActivityTwo broadcastDetailBaseActivityTwo) {
		activity = broadcastDetailBaseActivityTwo;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case START:
			if (list.size() > 0) {
				CommentInfoBean comment = list.remove(0);
				activity.commentInfoBeanList.add(comment);
				BaseAdapter adapter = ((BaseAdapter) activity.commentLv
						.getAdapter());
				adapter.notifyDataSetChanged();
				activity.commentLv.setSelection(activity.commentInfoBeanList.size() - 1);

				if (list.size() > 0) {
					// Messages are sent through activity.mDetailedHandler, the instance the
					// activity owns, so a batch added with addList during a round joins the same
					// queue.
					activity.mDetailedHandler.sendEmptyMessageDelayed(START, delayTime);

				} else {// 一轮结束

					activity.mDetailedHandler.sendEmptyMessage(END);
				}
			}

			break;
		case END:// 一轮结束的时候清理缓存
			activity.clearCommentCachePrevious();
			break;
		default:
			break;
		}
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	public void addList(List<CommentInfoBean> listTmp) {
		this.list.addAll(listTmp);
	}

}
