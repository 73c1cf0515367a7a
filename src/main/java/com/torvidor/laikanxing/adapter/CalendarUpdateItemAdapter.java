/*
 * Lists calendar updates as rows, each with a rounded cover image, star name, content, remark, TV
 * station and a type label. It starts empty and shows rows only after setList hands it a list,
 * which it keeps by reference before redrawing. Row views are cached in a holder stored as the
 * row's tag, so recycled rows rebind without findViewById.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.CalendarUpdateBean;
import com.torvidor.laikanxing.bean.StarBriefHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarUpdateItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Empty default, so getCount returns 0 until the first setList call.
	 */
	private List<CalendarUpdateBean> calendarUpdateBeanList = new ArrayList<CalendarUpdateBean>();
	// 缓存配置
	private DisplayImageOptions roundOptions;

	public CalendarUpdateItemAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Built once and reused for every row, with radius argument 16 on all corners.
		roundOptions = LKXImageLoader.getRoundOptions(16, CornerRegion.ALL);
	}

	@Override
	public int getCount() {
		return calendarUpdateBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return calendarUpdateBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when setList replaces the
		// list.
		return position;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows create and tag their holder; recycled rows take it back from the tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_update_item, null);
			holder.tv_drama_title = (TextView) convertView.findViewById(R.id.tv_drama_title);
			holder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_drama_content = (TextView) convertView.findViewById(R.id.tv_drama_content);
			holder.tv_drama_player = (TextView) convertView.findViewById(R.id.tv_drama_player);
			holder.tv_drama_station = (TextView) convertView.findViewById(R.id.tv_drama_station);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CalendarUpdateBean calendarUpdateBean = calendarUpdateBeanList.get(position);
		// Null entries are skipped, leaving the row's views as they were.
		if (calendarUpdateBean != null) {
			// The cover size is derived from 111 by 155 through DensityUtils.dp2px.
			LKXImageLoader.getInstance().displayImage(calendarUpdateBean.getCoverUrl(), holder.img_picture, DensityUtils.dp2px(mContext, 111), DensityUtils.dp2px(mContext, 155), roundOptions);
			holder.tv_drama_title.setText(calendarUpdateBean.getStarName());
			holder.tv_drama_content.setText(calendarUpdateBean.getContent());
			holder.tv_drama_player.setText(calendarUpdateBean.getRemark());
			holder.tv_drama_station.setText(calendarUpdateBean.getTvStation());
			// Only the three StarBriefHttpResponseBean type constants get a label ("明星", "电视剧" or
			// "综艺"). Any other type leaves tv_type's current text in place.
			if (calendarUpdateBean.getStarType() == StarBriefHttpResponseBean.STARTTYPE_STAR) {
				holder.tv_type.setText("明星");
			} else if (calendarUpdateBean.getStarType() == StarBriefHttpResponseBean.STARTTYPE_TVSERVIES) {
				holder.tv_type.setText("电视剧");
			} else if (calendarUpdateBean.getStarType() == StarBriefHttpResponseBean.STARTTYPE_TVSHOW) {
				holder.tv_type.setText("综艺");
			}
		}
		return convertView;
	}

	public void setList(List<CalendarUpdateBean> calendarUpdateBeanList) {
		// Replaces the reference rather than copying it, then notifyDataSetChanged makes the list
		// call getCount and getView again.
		this.calendarUpdateBeanList = calendarUpdateBeanList;
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's child views, found once when the row is inflated; the adapter field is set
	 * from the constructor argument.
	 */
	static class ViewHolder {
	    ImageView img_picture;
	    TextView tv_drama_title;
	    TextView tv_drama_player;
	    TextView tv_drama_station;
	    TextView tv_type;
	    TextView tv_drama_content;
	    final CalendarUpdateItemAdapter adapter;

	    ViewHolder(CalendarUpdateItemAdapter calendarupdateitemadapter) {
	        adapter = calendarupdateitemadapter;
	    }
	}
}
