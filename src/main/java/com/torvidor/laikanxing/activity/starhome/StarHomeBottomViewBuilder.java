/*
 * Builds two sections of the star home page as plain views and returns the pixel height each one
 * adds, margins included, so the caller can size its container. buildLiveListView marks every live
 * bean with a status, works out a total height from two measured template layouts, fills a
 * vertical LinearLayout with rows from LiveInStarHomeHeaderAdapter and inserts it at the top of
 * needLayoutHeight. buildStarActivityListView appends a ListView with fixed 38dp rows to starHome.
 * In both, tapping a row opens a page through JumpToDetailPageUtil.
 */
package com.torvidor.laikanxing.activity.starhome;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.StarActivityAdapter;
import com.torvidor.laikanxing.adapter.v3.LiveInStarHomeHeaderAdapter;
import com.torvidor.laikanxing.adapter.v3.LiveInStarHomeHeaderAdapter.HeightChangedListner;
import com.torvidor.laikanxing.bean.StarActivityBean;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.List;

public class StarHomeBottomViewBuilder {

	
	/**
	 * 构建已经发布的直播（正在直播和直播回顾列表）
	 * 
	 * @param activity
	 * @param starHome
	 * @param list
	 * 
	 * @param needLayoutHeight
	 * @return
	 */
	public static int buildLiveListView(final StarHomeActivity activity,
			LinearLayout starHome, final List<LiveHttpResponseBean> list, LinearLayout needLayoutHeight, HeightChangedListner listner) {

		LinearLayout live = new LinearLayout(activity);
		
		View headerView = LayoutInflater.from(activity).inflate(R.layout.live_header_default, null);
		// measure(0, 0) passes UNSPECIFIED specs, so this gives the natural height of the default
		// header; that height is used for every row that is not upcoming.
		headerView.measure(0, 0); 
		int measuredHeight = headerView.getMeasuredHeight();
		
		View  view = LayoutInflater.from(activity).inflate(R.layout.adapt_live_header_item, null);
		View layout = view.findViewById(R.id.live_item_ll);
		layout.measure(0, 0); 
		// Natural height of the item layout, used for every upcoming row.
		int commentHeight = layout.getMeasuredHeight();
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10dp top and bottom margins are added to the height this method returns.
		layoutParams.setMargins(0, DensityUtils.dp2px(activity, 10), 0, DensityUtils.dp2px(activity, 10));
		int upcomingCount = 0;
		int otherCount = 0;
		// This loop counts rows by kind. upcomingCount counts upcoming lives: flag 2 with a start
		// time still in the future, marked status 1. otherCount counts every other row, marked
		// status 0.
		for (int index = 0; index < list.size(); index++) {
			LiveHttpResponseBean bean = list.get(index);
			if (bean.getLiveFlag() == 2) {// 即将直播
				// An empty live time, or the literal text "null", counts as no time and gives
				// status 0; any other text goes to Long.parseLong, which throws
				// NumberFormatException if it is not numeric.
				if (!TextUtils.isEmpty(bean.getLiveTime())&&!"null".equals(bean.getLiveTime())) {
					long liveTime = Long.parseLong(bean.getLiveTime());
					/**
					 * 直播尚未开始
					 */
					if (liveTime>System.currentTimeMillis()) {
						// The status is written back into the caller's beans, so the passed list
						// is changed by this call.
						bean.setStatus(1);
						upcomingCount++;
						
					}else{
						/**
						 * 已经开始直播,但是未结束,或已经过了直播时间
						 */
						bean.setStatus(0);
						otherCount++;
					}
				}else {
					bean.setStatus(0);
					otherCount++;
				}
				
			}else{
				/**
				 * 已经结束直播
				 */
				bean.setStatus(0);
				otherCount++;
			}
			
		}
		
		// Example: 2 upcoming rows with commentHeight 120 and 3 other rows with measuredHeight 200
		// give 240 + 600 = 840 px. This total matches the real rows only if each row is as tall as
		// the template for its kind.
		layoutParams.height = commentHeight*upcomingCount+measuredHeight*otherCount;
		live.setOrientation(LinearLayout.VERTICAL);
		live.setLayoutParams(layoutParams);
		LiveInStarHomeHeaderAdapter adapter = new LiveInStarHomeHeaderAdapter(activity, list);
		
		for (int k = 0; k < list.size(); k++) {
			// getView gets no convertView, so every row is a new view and all rows are added at
			// once with no recycling.
			View v = adapter.getView(k, null, null);
			live.addView(v);
			// k is copied into a final local so each anonymous listener keeps its own index.
			final int position=k;
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpToDetailPageUtil.jumpToLive(activity, list.get(position));
				}
			});
		}
		adapter.setHeightChangedListner(listner);
		// Index 0 places the live block above anything already in needLayoutHeight.
		needLayoutHeight.addView(live, 0);
		// Continuing the example at density 2: 840 + 20 + 20 = 880 px.
		return layoutParams.height+layoutParams.topMargin+ layoutParams.bottomMargin;

	}
	
	

	/**
	 * 星球主页活动列表
	 * @param activity
	 * @param list
	 * @param starHome
	 * @return
	 */
	public static int buildStarActivityListView(
			final StarHomeActivity activity, 
			final List<StarActivityBean> list,
			LinearLayout starHome) {
		
		ListView lv = new ListView(activity);
		
		lv.setSelector(R.color.transparent);
		lv.setScrollingCacheEnabled(false);
		lv.setDividerHeight(DensityUtils.dp2px(activity, 0));
		lv.setDivider(null);
		lv.setVerticalScrollBarEnabled(false);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtils.dp2px(activity, 10), DensityUtils.dp2px(activity, 8), DensityUtils.dp2px(activity, 10), 0);
		// A fixed 38dp per row; an empty list gives a height of 0.
		lp.height = DensityUtils.dp2px(activity, 38)*list.size();
		
		lv.setLayoutParams(lp);
		
		StarActivityAdapter adapter = new StarActivityAdapter(list,activity);
		lv.setAdapter(adapter);
		starHome.addView(lv);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bean is looked up in the same list by the tapped position when the tap
				// happens.
				JumpToDetailPageUtil.jumpToDetailFromHomeBannerTwo(activity, list.get(position).getSourceType(), list.get(position).getSourceId(), list.get(position).getJumpUrl());
				
			}
		});
		
		// The bottom margin is 0, so only the 8dp top margin is added; 3 items at density 2 give
		// 3*76 + 16 = 244 px.
		return lp.height + lp.topMargin + lp.bottomMargin;
		
	}
	
	
	
	
}
