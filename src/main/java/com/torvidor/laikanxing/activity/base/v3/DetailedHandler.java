/*
 * Feeds a batch of polled comments into the activity's list one message at a time. addList queues
 * the batch and setDelayTime sets the gap. Each START moves one comment into commentInfoBeanList,
 * refreshes and scrolls the list, and posts itself again while any remain. END then clears the
 * queue and trims the front of the list back to the cache size.
 */
package com.torvidor.laikanxing.activity.base.v3;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.torvidor.laikanxing.bean.CommentInfoBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
class DetailedHandler extends Handler{
	
	final BroadcastDetailBaseActivityTwo activity;
	
	DetailedHandler(BroadcastDetailBaseActivityTwo activity){
		this.activity = activity;
	}
	
	/**
	 * A batch added while a chain is running joins this same queue.
	 */
	private List<CommentInfoBean> list = new ArrayList<CommentInfoBean>();
	
	public void addList(List<CommentInfoBean> newCommentInfoBeanList){
		list.addAll(newCommentInfoBeanList);
	}
	
	public static final int START = 0;
	public static final int END = 1;
	
	private long delayTime;
	
	public void setDelayTime(long delayTime){
		this.delayTime = delayTime;
	}
	
	@Override
	public void handleMessage(Message msg) {
		CommentInfoBean item;
		switch (msg.what) {
			case START:
				if(list.size() > 0){
					item = list.remove(0);
					activity.commentInfoBeanList.add(item);
					
					((BaseAdapter)activity.commentLv.getAdapter()).notifyDataSetChanged();
					activity.commentLv.setSelection(activity.commentInfoBeanList.size() - 1);
					
					if(list.size() > 0){
						activity.mDetailedHandler.sendEmptyMessageDelayed(START, delayTime);
					}
					else{
						activity.mDetailedHandler.sendEmptyMessage(END);
					}
				}
				break;
			case END:
				list.clear();
				activity.clearCommentCachePrevious();
				break;
			default:
				break;
		}
	}
}
