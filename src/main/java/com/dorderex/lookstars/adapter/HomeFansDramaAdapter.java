/*
 * Shows a list of FanDramaBean entries, each with a circular head image, a name and a follower
 * count. setList replaces the list and refreshes, and a null list yields no rows. Rows are
 * recycled through a ViewHolder stored in the view tag.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.bean.FanDramaBean;
import com.dorderex.lookstars.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class HomeFansDramaAdapter extends BaseAdapter {
    private List<FanDramaBean> starList = new ArrayList<>();
    private Context context;
    /**
     * Built once in the constructor and reused for every row's image.
     */
    private DisplayImageOptions circleDisplayImageOptions;

    public HomeFansDramaAdapter(List<FanDramaBean> starList, Context context) {
        this.starList = starList;
        this.context = context;
        circleDisplayImageOptions = ImageLoader.getCircleOptions();
    }

    public HomeFansDramaAdapter(List<FanDramaBean> starList, Context context, int type) {
        this.starList = starList;
        this.context = context;
        circleDisplayImageOptions = ImageLoader.getCircleOptions();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return starList != null ? starList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return starList.get(position);
    }

    /**
     * Accepts null, which leaves the list with no rows.
     */
    public void setList(List<FanDramaBean> list) {
        this.starList = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item__myfocusstar, null);
            ViewHolder holder = new ViewHolder();

            //头像
            holder.touXiang = (ImageView) convertView.findViewById(R.id.item_mine_focus_touxiang);
            //名字
            holder.name = (TextView) convertView.findViewById(R.id.item_mine_focus_name);
            //粉丝数量
            holder.fans = (TextView) convertView.findViewById(R.id.item_mine_focus_fans);
            convertView.setTag(holder);
        }
        // New and recycled views both get their holder from the tag set on first inflate.
        ViewHolder holder = (ViewHolder) convertView.getTag();


        FanDramaBean bean = starList.get(position);

        holder.name.setText(bean.getName());

        ImageLoader.getInstance().displayImage(bean.getHeadUrl(), holder.touXiang, circleDisplayImageOptions);

        // The follower count is followed by the 粉丝 label, for example 120粉丝.
        holder.fans.setText(bean.getFollowNumber() + "粉丝");

        return convertView;
    }

    public class ViewHolder {
        //头像
        private ImageView touXiang;

        //名字
        private TextView name;

        //粉丝数量
        private TextView fans;
    }
}
