/*
 * Receives every network result for PersonalHomeActivity and writes it into that activity's lists,
 * adapters, paging cursors and header. message.what picks both the list and the mode. Codes 644,
 * 643 and 642 come from pull-down refresh, the RequestThread list codes come from load-more or the
 * first topic page, and userInfo comes from the header request. A refresh hides the title-bar
 * progress and clears the list before adding; a load-more stops the list footer and appends.
 * Afterwards the cursor is set to the last item's id, or to zero when the list is empty.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.os.Message;

import com.torvidor.laikanxing.activity.personalhome.PersonalHomeTopViewBuilder;
import com.torvidor.laikanxing.bean.FollowTopicBean;
import com.torvidor.laikanxing.bean.ReplyHttpResponseBean;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.bean.UserHomeHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.List;

class PersonalHomeHandler extends NetHandler {
	final PersonalHomeActivity activity;
	PersonalHomeHandler(PersonalHomeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleFail(Message message) {
		switch (message.what) {
		case 644:
		case RequestThread.topicUser:
			if(message.what == RequestThread.topicUser){
				activity.listView_topic.stopLoadMore();
			}else if(message.what == 644){
				activity.stopRefresh();
			}
			break;
		case 643:
		case RequestThread.messageComment:
			if(message.what == RequestThread.messageComment){
				activity.listView_reply.stopLoadMore();
			}else if(message.what == 643){
				activity.stopRefresh();
			}
			break;
		case RequestThread.userFollow:
		case 642:
			if(message.what == RequestThread.userFollow){
				activity.listView_attention.stopLoadMore();
			}else if(message.what == 642){
				activity.stopRefresh();
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleSuccess(Message message) {
		switch (message.what) {
		case 644:
		case RequestThread.topicUser:
			if(message.what == RequestThread.topicUser){
				activity.listView_topic.stopLoadMore();
			}else if(message.what == 644){
				activity.stopRefresh();
				// The clear happens before the payload is read, so a refresh that returns a null
				// list leaves the topic tab empty and resets the cursor to 0.
				activity.topicList.clear();
			}
			List<TopicBean> topicList = (List<TopicBean>) message.obj;
			if (topicList != null) {
				activity.topicList.addAll(topicList);
				activity.topicWithStarHomeAdapter.notifyDataSetChanged();
			}
			if(activity.topicList.size() > 0){
				// For example, if the list now ends with topic id 5123, the next load-more sends
				// 5123.
				activity.lastIndex_topic =  activity.topicList.get(activity.topicList.size() - 1).getId();
			}else{
				activity.lastIndex_topic = 0;
			}
			break;
		case 643:
		case RequestThread.messageComment:
			if(message.what == RequestThread.messageComment){
				activity.listView_reply.stopLoadMore();
			}else if(message.what == 643){
				activity.stopRefresh();
				activity.replyList.clear();
			}
			List<ReplyHttpResponseBean> replyList = (List<ReplyHttpResponseBean>) message.obj;
			activity.replyList.addAll(replyList);
			activity.replyAdapter.notifyDataSetChanged();
			if(activity.replyList.size() > 0){
				activity.lastIndex_reply = activity.replyList.get(activity.replyList.size()-1).getId();
			}else{
				activity.lastIndex_reply = "0";
			}
			break;
		case RequestThread.userFollow:
		case 642:
			if(message.what == RequestThread.userFollow){
				activity.listView_attention.stopLoadMore();
			}else if(message.what == 642){
				// Same pattern as topics: clear on refresh, append when the payload is non-null,
				// and point the cursor at the last id or "0".
				activity.attentionList.clear();
				activity.stopRefresh();
			}
			List<FollowTopicBean> list = (List<FollowTopicBean>) message.obj;
			if (list != null) {
				activity.attentionList.addAll(list);
				activity.attentionAdapter.notifyDataSetChanged();
			}
			if(activity.attentionList.size() > 0){
				activity.lastIndex_follow = activity.attentionList.get(activity.attentionList.size() - 1).getId();
			}else{
				activity.lastIndex_follow = "0";
			}
			break;
		case RequestThread.userInfo:
			UserHomeHttpResponseBean userInfo = (UserHomeHttpResponseBean) message.obj;
			if (userInfo != null) {
				// Only a non-null reply fills the header and sets the name shown when the header
				// collapses.
				PersonalHomeTopViewBuilder.buildUserInfoView(activity, activity.pullLayout,userInfo);
				activity.name = userInfo.getName();
			}
			break;
		}	
	}
}
