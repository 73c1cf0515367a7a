/*
 * Handles the local topic-modify broadcast that PersonalHomeActivity registers, and shows a toast
 * for a topic delete that succeeded or failed. On success, if an id is present, it removes the
 * first topic whose source id matches and gives the list back to the adapter.
 */
package com.torvidor.laikanxing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.widget.TipToast;

class PersonalHomeTopicModifyReceiver extends BroadcastReceiver{
	final PersonalHomeActivity activity;
	PersonalHomeTopicModifyReceiver(PersonalHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("action_activity_topic_modify")){
			String deleteTopicState = intent.getStringExtra("delete_topic");
			if("delete_sucess".equals(deleteTopicState)){
				TipToast.MakeText(activity, false, "话题已删除", R.color.success_tip,R.drawable.bg_topic_delete_sucess).show();
				// -1 is returned when the extra is absent, and in that case the list is left
				// untouched.
				long deleteTopicId = intent.getLongExtra("delete_topic_id", -1);
				if(deleteTopicId != -1){
					TopicBean topic = new TopicBean();
					topic.setId(deleteTopicId);
					for (int i = 0; i < activity.topicList.size(); i++) {
						// Matching uses getSourceId. The break stops after the first removal, so
						// the indexes that shift after remove are never visited.
						if(activity.topicList.get(i).getSourceId() == deleteTopicId){
							activity.topicList.remove(i);
							break;
						}
					}
					activity.topicWithStarHomeAdapter.setList(activity.topicList);
				}
			}else if("delete_fail".equals(deleteTopicState)){
				TipToast.MakeText(activity, false, "话题删除失败", R.color.extra_word,R.drawable.bg_topic_delete_fail).show();
			}
		}
	}

}
