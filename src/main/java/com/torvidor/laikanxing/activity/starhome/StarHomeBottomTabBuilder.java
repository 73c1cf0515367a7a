/*
 * Wires up the bottom tabs of the star home page and reports each tab tap to analytics. build
 * gives every entry of activity.tv_tabs a listener that remembers its index. On a tap, the
 * listener first sends a MobclickAgent event chosen by tab index and the static starType, then
 * asks the activity to switch to that tab. starType is read when the tap happens, not when the
 * listener is created, so whatever value it holds at tap time picks the event family.
 */
package com.torvidor.laikanxing.activity.starhome;

import android.view.View;

import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.handler.NetHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StarHomeBottomTabBuilder {

	/**
	 * Static and shared by all listeners: 1 selects the "star_homepage_*" event names, and any
	 * other value selects the "episode_homepage_*" names.
	 */
	public static int starType=1;
	
	/**
	 * 设置底部tab事件（作品/专题）
	 */
	public static void build(StarHomeActivity activity,NetHandler handler,StringBuilder starId,int type) {
		// Loop index i becomes the listener's position, which later goes to both
		// recordTabClickData and tabSwitch.
		for (int i = 0; i < activity.tv_tabs.length; i++) {
			activity.tv_tabs[i].setOnClickListener(new MyOnClickListener(activity,i,handler,starId,type));
		}
	}
	
	/**
	 * handler, starId and number are kept only to be passed on to selectTab.
	 */
	public static class MyOnClickListener implements View.OnClickListener {
		private int position;
		private StringBuilder starId; 
		private int number;
		private NetHandler handler;
		private StarHomeActivity activity ;
		public MyOnClickListener(StarHomeActivity activity,int position,NetHandler handler,StringBuilder starId,int number){
			this.position = position;
			this.activity = activity;
			this.handler = handler;
			this.starId = starId;
			this.number = number;
		}
		@Override
		public void onClick(View v) {
			/**
			 * 当前前页签所选item的信息点击事件上传数据
			 */
			recordTabClickData(activity,position);
			// Analytics is recorded before the tab switch, so the event is sent even if switching
			// fails.
			selectTab(activity, handler, starId,number, position);
		}
	}

	/**
	 * Only positions 0 and 1 send an event, and other positions send nothing; the starId sent
	 * comes from activity.starId, not from the listener's copy. Example: position 1 with starType
	 * 2 sends "episode_homepage_topic_event".
	 */
	public static void recordTabClickData(StarHomeActivity activity,int position) {
		/**
		 * 添加作品数量统计
		 */
		if (position==0) {
			if (starType==1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("starId", activity.starId.toString());
				
				MobclickAgent.onEvent(activity, "star_homepage_video_event", map);
			}else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("starId", activity.starId.toString());
				
				MobclickAgent.onEvent(activity, "episode_homepage_video_event", map);
			}
		}else if (position==1) {
			if (starType==1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("starId", activity.starId.toString());
				
				MobclickAgent.onEvent(activity, "star_homepage_topic_event", map);
			}else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("starId", activity.starId.toString());
				
				MobclickAgent.onEvent(activity, "episode_homepage_topic_event", map);
			}
		}
	
	}
	
	public static void selectTab(StarHomeActivity activity, NetHandler handler,
			StringBuilder starId,int type, int position) {
		// Of its arguments, only position reaches the activity.
		activity.tabSwitch(position);
	}

	public static void netTab(StarHomeActivity activity, NetHandler handler,
			StringBuilder starId, int type,int position) {
	}

}
