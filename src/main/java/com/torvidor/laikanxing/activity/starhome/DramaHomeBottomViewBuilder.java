/*
 * Builds header views for the bottom ListViews of the home screen. buildStarActivityListView nests
 * a fixed-height list of activity rows in a header and opens the tapped item's detail page.
 * builidVideoListView adds a title header chosen by type, then a horizontal row of participants
 * whose adapter and height depend on how many there are; tapping one opens that participant's home
 * page. Each method returns the number of header views it added.
 */
package com.torvidor.laikanxing.activity.starhome;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.DramaHomeActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.NarrowRecommendStarAdapter;
import com.torvidor.laikanxing.adapter.RecommendStartAdapter;
import com.torvidor.laikanxing.adapter.StarActivityAdapter;
import com.torvidor.laikanxing.bean.ParticipateBean;
import com.torvidor.laikanxing.bean.StarActivityBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.widget.HorizontalListView;

import java.util.List;

public class DramaHomeBottomViewBuilder {
	/**
	 * Adds one header to starListView holding an inner ListView of the given activities; the
	 * list's captured reference is read again on each item click.
	 */
	public static int buildStarActivityListView(final DramaHomeActivity activity, final List<StarActivityBean> starActivityList, ListView starListView) {
		LinearLayout layout = new LinearLayout(activity);
		ListView listView = new ListView(activity);
		listView.setScrollingCacheEnabled(false);
		listView.setDividerHeight(DensityUtils.dp2px(activity, 0));
		listView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtils.dp2px(activity, 10), DensityUtils.dp2px(activity, 8), DensityUtils.dp2px(activity, 10), 0);
		// Inner list gets an explicit height of 38dp per row, e.g. 3 activities give 114dp, so
		// every row is laid out without relying on WRAP_CONTENT; an empty list gives a zero-height
		// list.
		params.height = DensityUtils.dp2px(activity, 38) * starActivityList.size();
		listView.setLayoutParams(params);
		layout.addView(listView);
		listView.setAdapter(new StarActivityAdapter(starActivityList, activity));
		starListView.addHeaderView(layout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes starActivityList directly, which holds because this inner list
				// has no header views of its own.
				JumpToDetailPageUtil.jumpToDetailFromHomeBannerTwo(activity, starActivityList.get(position).getSourceType(), starActivityList.get(position).getSourceId(),
						starActivityList.get(position).getJumpUrl());
			}
		});
		// Always 1, the number of header views added above.
		return 1;
	}

	public static int builidVideoListView(final DramaHomeActivity activity, final int type, final List<ParticipateBean> participateList, ListView videoListView) {
		View layout = View.inflate(activity, R.layout.item_leading_actor_title, null);
		TextView title = (TextView) layout.findViewById(R.id.tv_leading_actor_title);
		layout.setClickable(false);
		// Types 2 and 3 get the same title; any other type leaves the layout's own title text
		// unchanged.
		switch (type) {
			case 1:
				title.setText("参与剧集");
				break;
			case 2:
				title.setText("主演明星");
				break;
			case 3:
				title.setText("主演明星");
				break;
		}
		// Added as a non-selectable header with no data, so the title row does not react to taps
		// in the outer list.
		videoListView.addHeaderView(layout, null, false);

		View starLayout = View.inflate(activity, R.layout.item_recommend_star, null);
		HorizontalListView listView = (HorizontalListView) starLayout.findViewById(R.id.listview);
		BaseAdapter adapter;
		// More than two participants switch to the narrow adapter with a 127dp row; two or fewer
		// use the wider adapter with 128dp.
		if (participateList.size() > 2) {
			adapter = new NarrowRecommendStarAdapter(participateList, activity, type);
			listView.getLayoutParams().height = DensityUtils.dp2px(activity, 127);
		} else {
			adapter = new RecommendStartAdapter(participateList, activity, type);
			listView.getLayoutParams().height = DensityUtils.dp2px(activity, 128);
		}
		listView.setAdapter(adapter);
		videoListView.addHeaderView(starLayout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到Home页面
				JumpToDetailPageUtil.jumpToHome(activity, participateList.get(position).getId());
			}
		});
		// Always 2: the title header and the participant row header.
		return 2;
	}

}
