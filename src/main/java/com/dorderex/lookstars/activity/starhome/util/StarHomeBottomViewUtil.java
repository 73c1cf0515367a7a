/*
 * Builds the two list headers of the star home video list: a title row whose text depends on the
 * star type, and a horizontal gallery of related entries where a tap opens that entry's star home
 * page. It returns how many headers it added, which is two on every path.
 */
package com.dorderex.lookstars.activity.starhome.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.adapter.NarrowRecommendStarAdapter;
import com.dorderex.lookstars.adapter.RecommendStartAdapter;
import com.dorderex.lookstars.bean.ParticipateBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.widget.HorizontalListView;

import java.util.List;

public class StarHomeBottomViewUtil {
	/**
	 * participateList must be non-null because its size is read at once. The click listener keeps
	 * the same list, so later changes to it change which id a tap opens.
	 */
	public static  int inflateHeaderViewInVideoList(final StarHomeActivity activity,int starType,final List<ParticipateBean> participateList,ListView show_videolist_starhome){
		int headerviewCount = 0;
		//主演明星、参与剧集的 头view
		View participateView = View.inflate(activity, R.layout.viewgroup_participatestar_starhome, null);
		TextView show_title_participate = (TextView) participateView.findViewById(R.id.show_title_participate);
		participateView.setClickable(false);
		// Type 1 sets the series-taken-part-in title, and types 2 and 3 set the lead-stars title.
		// Any other value keeps the title that the layout gives.
		switch (starType) {
		case 1:
			show_title_participate.setText("参与剧集");
			break;
		case 2:
		case 3:
			show_title_participate.setText("主演明星");
			break;
		default:
			break;
		}
		// The title row is added with no data and as not selectable, so it cannot be picked as a
		// list item.
		show_videolist_starhome.addHeaderView(participateView,null,false);
		headerviewCount++;
		
		//参与明星、主演剧集gallery
		View galleryLayout = View.inflate(activity, R.layout.viewgroup_participatestar_gallery, null);
		HorizontalListView listView = (HorizontalListView) galleryLayout.findViewById(R.id.show_listview_recomendstar);
		BaseAdapter recommendStartAdapter;
		// More than two entries selects the narrow adapter with a 127dp row. For example, 3
		// entries give the narrow form, while 0 to 2 entries use the regular adapter at 128dp.
		if (participateList.size() > 2) {
			recommendStartAdapter = new NarrowRecommendStarAdapter(participateList, activity,starType);
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			// The params object is changed in place before the gallery is attached, not passed
			// back through setLayoutParams.
			layoutParams.height = DensityUtils.dp2px(activity, 127);
		} else {
			recommendStartAdapter = new RecommendStartAdapter(participateList, activity,starType);
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			layoutParams.height = DensityUtils.dp2px(activity, 128);
		}

		listView.setAdapter(recommendStartAdapter);
		// This header uses the default addHeaderView, so unlike the title it stays selectable.
		show_videolist_starhome.addHeaderView(galleryLayout);
		headerviewCount++;
		
		//给相关明星listview item添加监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The gallery position indexes straight into participateList, so the adapter must
				// show the entries in list order.
				activity.startActivity(StarHomeActivity.getIntent(activity,participateList.get(position).getId()));
			}
		});
		return headerviewCount;
	}
}
