/*
 * Shows one row per VideoDetailBean, holding only its title, inflated from item_video. The first
 * time a row is inflated inside a ListView, that ListView is remembered. After that, every bind
 * passes it to ListViewHeightCalculateUtil.setListViewHeightBasedOnChildren.
 * setDiscoverHttpResponseBeanList replaces the backing list by reference and rebinds.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.VideoDetailBean;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.ListViewHeightCalculateUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private List<VideoDetailBean> videoDetailBeanList = new ArrayList<VideoDetailBean>();
    /**
     * Stays null until getView inflates a row whose parent is a ListView; it is set only on
     * inflation, never when a row is recycled.
     */
    private ListView mCurrentListView = null;
    private Context mContext;

    public VideoListAdapter(List<VideoDetailBean> DiscoverHttpResponseBeanList,Context context) {
        videoDetailBeanList = DiscoverHttpResponseBeanList;
        mContext = context;
    }

    public void setDiscoverHttpResponseBeanList(List<VideoDetailBean> DiscoverHttpResponseBeanList) {
        videoDetailBeanList = DiscoverHttpResponseBeanList;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_video, null);
            if (parent instanceof ListView) {
                mCurrentListView = (ListView)parent;
            }
        }
        // LKXViewHolder supplies the row's views by id, here the title TextView.
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
        VideoDetailBean tempBean = videoDetailBeanList.get(position);
        TextView tv_content = (TextView)viewHolder.get(R.id.tv_video_content);
        tv_content.setText(tempBean.getTitle());

        // Runs on every bind, recycled rows included, once a ListView parent has been seen.
        if (mCurrentListView != null) {
            ListViewHeightCalculateUtil.setListViewHeightBasedOnChildren(mCurrentListView);
        }
        return convertView;
    }

}
