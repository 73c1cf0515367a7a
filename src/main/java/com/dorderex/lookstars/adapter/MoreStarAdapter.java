/*
 * Backs a list view of SearchStar entries. Each row shows a name, a head image and a follower
 * count with a fixed suffix appended. The list is held by reference and can be replaced through
 * setList, which asks the view to redraw. getView reuses recycled rows through a ViewHolder stored
 * in the row's tag, so the findViewById lookups run only once for each inflated row.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.SearchStar;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MoreStarAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. It must be non-null, because getCount calls size() on it.
     */
    private List<SearchStar> starList;
    private DisplayImageOptions circleDisplayImageOptions;
    private Context context;


    public MoreStarAdapter(List<SearchStar> starList, Context context) {
        this.starList = starList;
        this.context = context;
        // Built once here and shared by every row, so getView does not rebuild the options on each
        // call.
        circleDisplayImageOptions= ImageLoader.getCircleOptions();

    }

    @Override
    public int getCount() {
        return starList.size();
    }

    @Override
    public Object getItem(int position) {
        return starList.get(position);
    }

    /**
     * Replacing the reference alone would leave the list view stale. notifyDataSetChanged makes
     * the view call getCount and getView again.
     */
    public void setList(List<SearchStar> list) {
        starList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when setList reorders or
        // replaces the data.
        return position;
    }

    public class ViewHolder
    {
        private ImageView touXiang;
        private TextView name;
        private TextView fans;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        SearchStar searchStar;
        if (view == null)
        {
            // A row is inflated only when no recycled view is offered. Its child views are cached
            // in the holder through setTag, so the else branch below can reuse them.
            view = View.inflate(context, R.layout.item__myfocusstar, null);
            viewHolder=new ViewHolder();
            viewHolder.touXiang = (ImageView) view.findViewById(R.id.item_mine_focus_touxiang);
            viewHolder.name = (TextView) view.findViewById(R.id.item_mine_focus_name);
            viewHolder.fans = (TextView) view.findViewById(R.id.item_mine_focus_fans);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) view.getTag();
        }
        searchStar = starList.get(position);
        viewHolder.name.setText(searchStar.getName());
        // The head image is requested at a target of 60 sp by 60 sp, converted to pixels by
        // DensityUtils.
        ImageLoader.getInstance().displayImage(searchStar.getHeadUrl(), viewHolder.touXiang, DensityUtils.sp2px(context, 60), DensityUtils.sp2px(context, 60), circleDisplayImageOptions);
        viewHolder.fans.setText(searchStar.getFollowNumber()+"粉丝");

        return view;
    }
}
