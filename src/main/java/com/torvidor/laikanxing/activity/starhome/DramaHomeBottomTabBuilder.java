/*
 * Wires the two bottom tabs of the home screen, video and topic, so each can show its own list.
 * build sizes the sliding cursor bar to half the window width and sets the two click listeners.
 * Each click first logs an analytics event through recordTabClickData, then swaps the visible
 * list, the tab text colors and the cursor's left margin, and writes the static
 * DramaHomeActivity.tabSelected. The topic tab goes through selectTab2, which also fires the topic
 * request once per activity.
 */
package com.torvidor.laikanxing.activity.starhome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.DramaHomeActivity;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DramaHomeBottomTabBuilder {

	// 1: star home page, otherwise episode home page
	public static int starType = 1;

	/**
	 * Call once after the activity's layout is set, since it looks up views by id; builder and
	 * number are only handed on to selectTab2 for the topic request.
	 */
	public static void build(final DramaHomeActivity activity, final NetHandler handler, final StringBuilder builder, final int number) {
		final LinearLayout cursor = (LinearLayout) activity.findViewById(R.id.line1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
		// Cursor covers one tab: with a 1080px-wide window it becomes 540px wide, and a zero left
		// margin puts it under the video tab.
		lp.width = DensityUtils.getWindowWidth(activity) / 2;
		lp.setMargins(0, 0, 0, 0);
		cursor.setLayoutParams(lp);
		final LinearLayout layoutVideolist = (LinearLayout) activity.findViewById(R.id.layout_videolist);
		final LinearLayout layoutTopiclist = (LinearLayout) activity.findViewById(R.id.layout_discusslist);
		final TextView tab1 = (TextView) activity.findViewById(R.id.vodeo_tab);
		final TextView tab2 = (TextView) activity.findViewById(R.id.discuss_tab);

		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordTabClickData(activity, tab1);
				// 0 marks the video tab and 1 the topic tab, as set in selectTab2.
				DramaHomeActivity.tabSelected = 0;
				layoutVideolist.setVisibility(View.VISIBLE);
				layoutTopiclist.setVisibility(View.GONE);
				tab1.setTextColor(activity.getResources().getColor(R.color.bb_font_cer));
				tab2.setTextColor(activity.getResources().getColor(R.color.bb_font_sec));
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
				// Resetting the left margin to 0 slides the cursor back under the left tab.
				lp.setMargins(0, 0, 0, 0);
				cursor.setLayoutParams(lp);
				// Hands pull-layout touch handling to the video list's scroll listener, the
				// counterpart of the topic list call in selectTab2.
				activity.show_videolist_starhome_listenerLayoutOnScrollListener.setPullLayoutChildTouchEvent();
			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recordTabClickData(activity, tab2);
				selectTab2(activity, handler, builder, number);
			}
		});
	}

	/**
	 * Sends a MobclickAgent event keyed by which tab was tapped and by starType, always with the
	 * activity's starId as the "starId" attribute; any view id other than the two tabs logs
	 * nothing.
	 */
	public static void recordTabClickData(DramaHomeActivity activity, TextView v) {
		if (v.getId() == R.id.vodeo_tab) {
			// 视频tab
			if (starType == 1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("starId", activity.starId.toString());
				MobclickAgent.onEvent(activity, "star_homepage_video_event", map);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("starId", activity.starId.toString());
				MobclickAgent.onEvent(activity, "episode_homepage_video_event", map);
			}
		} else if (v.getId() == R.id.discuss_tab) {
			// 话题tab
			if (starType == 1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("starId", activity.starId.toString());
				MobclickAgent.onEvent(activity, "star_homepage_topic_event", map);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("starId", activity.starId.toString());
				MobclickAgent.onEvent(activity, "episode_homepage_topic_event", map);
			}
		}
	}

	/**
	 * Looks up its views again by id instead of using the references captured in build, so it only
	 * needs the activity.
	 */
	public static void selectTab2(DramaHomeActivity activity, NetHandler handler, StringBuilder builder, int number) {
		LinearLayout layoutVideolist = (LinearLayout) activity.findViewById(R.id.layout_videolist);
		LinearLayout layoutTopiclist = (LinearLayout) activity.findViewById(R.id.layout_discusslist);
		TextView tab1 = (TextView) activity.findViewById(R.id.vodeo_tab);
		TextView tab2 = (TextView) activity.findViewById(R.id.discuss_tab);
		LinearLayout cursor = (LinearLayout) activity.findViewById(R.id.line1);
		DramaHomeActivity.tabSelected = 1;
		layoutVideolist.setVisibility(View.GONE);
		layoutTopiclist.setVisibility(View.VISIBLE);
		tab1.setTextColor(activity.getResources().getColor(R.color.bb_font_sec));
		tab2.setTextColor(activity.getResources().getColor(R.color.bb_font_cer));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
		// Left margin of half the window width moves the cursor under the right tab, e.g. 540px on
		// a 1080px-wide window.
		lp.setMargins(DensityUtils.getWindowWidth(activity) * 1 / 2, 0, 0, 0);
		cursor.setLayoutParams(lp);
		activity.show_discusslist_starhome_listenerLayoutOnScrollListener.setPullLayoutChildTouchEvent();
		// the topic list is loaded on the first switch to this tab
		if (activity.isFirstClickTab2) {
			// Flag is cleared before the request so later taps only switch the view without
			// reloading.
			activity.isFirstClickTab2 = false;
			NetHomePage.topicWithComment(handler, 0L, builder, number, RequestThread.topicWithComment);
		}
	}
}
