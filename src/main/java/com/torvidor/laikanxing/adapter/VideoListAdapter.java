/*
 * Shows each VideoDetailBean's title as a row of the item_video layout. After every bind it hands
 * the enclosing ListView to ListViewHeightCalculateUtil so the list's height is worked out again
 * from its children.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.v3.VideoDetailBean;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.ListViewHeightCalculateUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VideoDetailBean> videoDetailBeanList = new ArrayList<>();
	/**
	 * Captured from the parent the first time a row is inflated; stays null if the adapter is used
	 * outside a ListView.
	 */
	private ListView mCurrentListView = null;

	public VideoListAdapter(List<VideoDetailBean> videoDetailBeanList, Context context) {
		this.videoDetailBeanList = videoDetailBeanList;
		mContext = context;
	}
	@Override
	public int getCount() {
		return videoDetailBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoDetailBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video, null);
			// Checked only while inflating, so a parent seen only with recycled views is never
			// recorded.
			if (parent instanceof ListView) {
				mCurrentListView = (ListView) parent;
			}
		}

		LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);

		VideoDetailBean vdb =  videoDetailBeanList.get(position);
		((TextView)holder.get(R.id.tv_video_content)).setText(vdb.getTitle());

		// Runs on every getView call, including each bind of a recycled row.
		if (mCurrentListView != null) {
			ListViewHeightCalculateUtil.setListViewHeightBasedOnChildren(mCurrentListView);
		}
		return convertView;
	}

	/**
	 * Replaces the backing list by reference and redraws.
	 */
	public void setDiscoverHttpResponseBeanList(List<VideoDetailBean> videoDetailBeanList) {
		this.videoDetailBeanList = videoDetailBeanList;
		notifyDataSetChanged();
	}
}
