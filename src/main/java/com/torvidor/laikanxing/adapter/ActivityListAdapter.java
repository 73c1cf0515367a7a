/*
 * Supplies a list view with one picture row per discover item, each row holding a single image
 * loaded through the shared image loader with rounded-corner options built once. Rows are recycled
 * through a holder stored as the row's tag. setDiscoverHttpResponseBeanList swaps the backing list
 * and asks the view to redraw.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter{
    private Context context;
    /**
     * The constructor and the setter replace this empty default with the caller's list. The
     * adapter keeps that reference rather than a copy, so getCount and getView read whatever the
     * list holds at the time.
     */
    private List<DiscoverHttpResponseBean> DiscoverHttpResponseBeanList = new ArrayList<DiscoverHttpResponseBean>();

    private DisplayImageOptions halfRoundOptions;

    public ActivityListAdapter(List<DiscoverHttpResponseBean> DiscoverHttpResponseBeanList, Context context) {
        this.DiscoverHttpResponseBeanList = DiscoverHttpResponseBeanList;
        this.context = context;
        // Built once here with radius argument 16 on all corners, so every row reuses the same
        // options instead of creating them on each getView call.
        halfRoundOptions = LKXImageLoader.getRoundOptions(16, CornerRegion.ALL);
    }

    @Override
    public int getCount() {
        return DiscoverHttpResponseBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return DiscoverHttpResponseBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available. The new row's holder is stored as
        // its tag so later reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_xml, null);
            holder = new ViewHolder(this);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DiscoverHttpResponseBean discoverHttpResponseBean = DiscoverHttpResponseBeanList.get(position);
        // The image size is computed from 355 by 170 through DensityUtils.sp2px on every bind, and
        // a recycled row is always given the picture of its current position.
        LKXImageLoader.getInstance().displayImage(discoverHttpResponseBean.getPictureUrl(), holder.img_pic, DensityUtils.sp2px(context, 355), DensityUtils.sp2px(context, 170), halfRoundOptions);
        return convertView;
    }

    public void setDiscoverHttpResponseBeanList(List<DiscoverHttpResponseBean> discoverHttpResponseBeanList) {
        // Replaces the reference, then notifyDataSetChanged makes the list view call getCount and
        // getView again.
        this.DiscoverHttpResponseBeanList = discoverHttpResponseBeanList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView img_pic;
        final ActivityListAdapter adapter;

        ViewHolder(ActivityListAdapter activitylistadapter) {
            adapter = activitylistadapter;
        }
    }
}
