/*
 * Binds a list of fan-drama entries into rows, each showing a name, a circular head image and a
 * follower count. Each row view is inflated once, and a holder caching its three child views is
 * stored in the view's tag; recycled views reuse that holder. `setList` swaps the backing list and
 * asks the attached view to redraw.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.FanDramaBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFansDramaAdapter extends BaseAdapter {
    /**
     * The empty list set here is replaced by the constructor argument, so it can end up null; only
     * `getCount` guards against that.
     */
    private List<FanDramaBean> starList = new ArrayList<>();
    private DisplayImageOptions circleDisplayImageOptions;
    private Context context;

    public HomeFansDramaAdapter(List<FanDramaBean> starList, Context context) {
        this.starList = starList;
        this.context = context;
        // The circle options are built once per adapter and shared by every row's image load.
        circleDisplayImageOptions = LKXImageLoader.getCircleOptions();
    }

    public HomeFansDramaAdapter(List<FanDramaBean> starList, Context context, int isDrama) {
        this.starList = starList;
        this.context = context;
        circleDisplayImageOptions = LKXImageLoader.getCircleOptions();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the attached view shows no rows instead of failing.
        return (starList != null) ? starList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return starList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh inflation builds a holder. A recycled view already carries one in its tag,
        // so both paths meet at the `getTag` read below.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.gif_grid_node, null);
            ViewHolder holder = new ViewHolder();
            holder.touXiang = (ImageView) convertView.findViewById(R.id.iv_node_touxiang);
            holder.name = (TextView) convertView.findViewById(R.id.gif_txt);
            holder.fans = (TextView) convertView.findViewById(R.id.gif_txt2);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        FanDramaBean bean = starList.get(position);
        holder.name.setText(bean.getName());
        LKXImageLoader.getInstance().displayImage(bean.getHeadUrl(), holder.touXiang, circleDisplayImageOptions);
        // The number is concatenated with a fixed suffix, so a follow count of 1200 is shown as
        // "1200" followed by that label.
        holder.fans.setText(bean.getFollowNumber() + "粉丝");
        return convertView;
    }

    /**
     * Stores the given list itself, not a copy, then triggers a redraw of every visible row.
     */
    public void setList(List<FanDramaBean> starList) {
        this.starList = starList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView touXiang;
        TextView name;
        TextView fans;
    }
}
