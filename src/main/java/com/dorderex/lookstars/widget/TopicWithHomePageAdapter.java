/*
 * List adapter for topic rows that inflates one shared row layout and shows the section matching
 * each TopicBean's type. getView reuses the recycled row, hides both sections, shows the one
 * picked by the type and fills it through ItemBuildUtil with the adapter's image options, then
 * attaches click handling from the base adapter. setList swaps the backing list and refreshes the
 * list view.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.base.BaseShowAdapter;
import com.dorderex.lookstars.adapter.util.ItemBuildUtil;
import com.dorderex.lookstars.bean.TopicBean;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class TopicWithHomePageAdapter extends BaseShowAdapter {
	private List<TopicBean> topics = new ArrayList<TopicBean>();
	private FragmentManager fragmentManager;
	private DisplayImageOptions halfRoundOptions;
	private DisplayImageOptions circleOptions;
	private Context context;
	private int headType;

	public TopicWithHomePageAdapter(List<TopicBean> topics, Context context, int headType) {
		// The list passed in is held as is, and getCount reads it directly, so it must not be
		// null.
		this.topics = topics;
		this.context = context;
		// Radius 16 rounds only the upper corners; a second option set draws images as circles.
		halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
		circleOptions = ImageLoader.getCircleOptions();
		// The context must be a FragmentActivity, or this cast throws ClassCastException.
		fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
		this.headType = headType;
	}

	public void setList(List<TopicBean> list) {
		topics = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setList replaces the data.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = View.inflate(context, R.layout.item_topic, null);
		}
		LKXViewHolder holder = LKXViewHolder.getViewHolder(v);
		TopicBean bodyBean = topics.get(position);
		holder.clearImageViewDrawable();

		// Hiding both sections first stops a recycled row from keeping the previous topic's
		// section. Type 2 shows the hot-topic part and type 3 the no-picture part; any other type
		// shows neither, but the row is still returned and still gets click handling.
		holder.get(R.id.item_hot_topic).setVisibility(View.GONE);
		holder.get(R.id.ll_no_pic_topic).setVisibility(View.GONE);
		
		if (bodyBean.getType() == 2) {
			// 热门话题
			holder.get(R.id.item_hot_topic).setVisibility(View.VISIBLE);
			ItemBuildUtil.buildTopicItem(context, holder, bodyBean, circleOptions, halfRoundOptions, headType);
		} else if (bodyBean.getType() == 3) {
			// 无图话题
			holder.get(R.id.ll_no_pic_topic).setVisibility(View.VISIBLE);
			ItemBuildUtil.buildTopicNoPicItem(context, holder, bodyBean, circleOptions, halfRoundOptions, headType);
		}
		initClickEventHandler(bodyBean, holder, context, fragmentManager);
		return v;
	}
}
