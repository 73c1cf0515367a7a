/*
 * Binds a list of DetailBean topic posts to list rows. Each row is inflated from one layout that
 * holds three alternative sections: a text block with a picture grid, a text-only block, and a
 * block with one large image. getView builds or reuses a cached ViewHolder, hides all three
 * sections through isVisibility, then shows and fills the one section that TypeUtil.getShowType
 * picks for the bean's show type. Tapping any shown section opens HuaTiDetailActivity with the
 * bean's id, parsed to a long, under the key "id". setList swaps the backing list and makes the
 * list view rebind its rows.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.HuaTiDetailActivity;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.TypeUtil;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.dorderex.lookstars.widget.GridViewForListView;

import java.util.List;

public class MainTopicAdapter extends BaseAdapter {
    private Context ct;
    /**
     * Backing list read by getCount, getItem and getView. It is kept by reference, not copied, so
     * it must be non-null before the list view first asks for the count.
     */
    private List<DetailBean> chanPinList;
    private int type;

    /**
     * The context is used for three things: inflating rows, reading the window width for image
     * sizing, and starting the detail activity from click listeners.
     */
    public MainTopicAdapter(List<DetailBean> chanPinList, Context ct) {
        this.chanPinList = chanPinList;
        this.ct = ct;
    }

    /**
     * Only the reference is replaced. notifyDataSetChanged then makes the list view re-read
     * getCount and call getView again for the rows it shows.
     */
    public void setList(List<DetailBean> list) {
        this.chanPinList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chanPinList.size();
    }

    @Override
    public Object getItem(int position) {
        return chanPinList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id can belong to a different post after setList or
        // a reorder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a fresh row is inflated. The holder is stored as the
        // view's tag, so a recycled row reaches the same views through getTag without another
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ct).inflate(
                    R.layout.item_main_huati, null);
            // 显示几张图
            holder.huati_1 = (LinearLayout) ((convertView)
                    .findViewById(R.id.item_main_huati_1));
            holder.huati_2 = (LinearLayout) ((convertView)
                    .findViewById(R.id.item_main_huati_2));
            holder.huati_3 = (LinearLayout) ((convertView)
                    .findViewById(R.id.item_main_huati_3));
            // 九宫格式Gridview
            holder.gridView = (GridViewForListView) convertView
                    .findViewById(R.id.GridView);
            // 第一种布局
            holder.huati_1_icon = (ImageView) ((convertView)
                    .findViewById(R.id.item_main_huati_1_icon));
            holder.huati_1_name = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_1_name));
            holder.huati_1_title = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_1_title));
            holder.huati_1_zan = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_1_zan));
            holder.huati_1_ping = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_1_ping));
            holder.huati_1_time = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_1_time));
            // 第三种布局
            holder.huati_3_icon = (ImageView) ((convertView)
                    .findViewById(R.id.item_main_huati3_icon));
            holder.huati_3_name = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati3_name));
            holder.huati_3_title = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati3_title));
            holder.huati_3_zan = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati3_zan));
            holder.huati_3_ping = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati3_ping));
            holder.huati_3_time = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati3_time));
            // 第二种布局
            holder.huati_2_icon = (ImageView) ((convertView)
                    .findViewById(R.id.item_main_huati_2_icon));
            holder.huati_2_name = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_2_name));
            holder.huati_2_title = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_2_title));
            holder.huati_2_zan = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_2_zan));
            holder.huati_2_ping = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_2_ping));
            holder.huati_2_time = (TextView) ((convertView)
                    .findViewById(R.id.item_main_huati_2_time));
            // 第三种布局的大图
            holder.huati_3_ivimg = (ImageView) convertView
                    .findViewById(R.id.item_main_huati_3_ivimg);
            // Full window width, and a height of width / 1.875 truncated to int. For example, a
            // 1080 px wide window gives a 1080 x 576 image. This runs once per inflated row, and
            // recycled rows keep these params.
            LinearLayout.LayoutParams ivLayoutParams21 = new LinearLayout.LayoutParams(
                    Util.getWindowWidth(ct),
                    (int) (Util.getWindowWidth(ct) / 1.875));
            holder.huati_3_ivimg.setLayoutParams(ivLayoutParams21);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every section is hidden first because a recycled row may still show the section of the
        // post it held before. If the show type matches none of the cases below, the row stays
        // with all three sections hidden.
        isVisibility(holder);
        // bean is final so the anonymous listeners below can capture it. Each listener opens the
        // post that was bound when that listener was set, and binding the same section again
        // replaces it.
        final DetailBean bean = chanPinList.get(position);
        //根据产品的类型判断显示哪里布局
        switch (TypeUtil.getShowType(chanPinList.get(position).getShowType())) {
            case Show_TYPE12:// 无图
                Log.e("tag", " 无图 话题");
                holder.huati_2.setVisibility(View.VISIBLE);
                LKXImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(), holder.huati_2_icon);
                holder.huati_2_name.setText(bean.getCreatorName());
                holder.huati_2_title.setText(bean.getContent());
                holder.huati_2_zan.setText(bean.getPraiseNumber());
                holder.huati_2_ping.setText(bean.getCommentNumber());
                holder.huati_2_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));

                //无图  话题详情
                holder.huati_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ct, HuaTiDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(bean.getId()));
                        ct.startActivity(intent);

                    }
                });
                break;
            case Show_TYPE11:// 九张图
                Log.e("tag", " 九张图话题");
                holder.huati_1.setVisibility(View.VISIBLE);
                LKXImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(), holder.huati_1_icon);
                holder.huati_1_name.setText(bean.getCreatorName());
                holder.huati_1_title.setText(bean.getContent());
                holder.huati_1_zan.setText(bean.getPraiseNumber());
                holder.huati_1_ping.setText(bean.getCommentNumber());
                holder.huati_1_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                // A new grid adapter is built over this bean's picture list on every bind, so a
                // recycled grid never keeps an earlier post's pictures.
                ItemTripImgAdapter adapter = new ItemTripImgAdapter(bean.getPinList(), ct);
                holder.gridView.setAdapter(adapter);

                //点击图片跳入话题详情
                holder.gridView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                Intent intent = new Intent(ct, HuaTiDetailActivity.class);
                                intent.putExtra("id", Long.parseLong(bean.getId()));
                                ct.startActivity(intent);

                            }
                        });
                // 图片话题详情
                holder.huati_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ct, HuaTiDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(bean.getId()));
                        ct.startActivity(intent);

                    }
                });
                break;
            case Show_TYPE10:// 单张大图
                Log.e("tag", " 单张大图 话题");
                holder.huati_3.setVisibility(View.VISIBLE);
                LKXImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(), holder.huati_3_icon);
                // Single-image rows expect at least one entry in the picture list, and the first
                // entry is the image address.
                LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.huati_3_ivimg);
                holder.huati_3_name.setText(bean.getCreatorName());
                holder.huati_3_title.setText(bean.getContent());
                holder.huati_3_zan.setText(bean.getPraiseNumber());
                holder.huati_3_ping.setText(bean.getCommentNumber());
                holder.huati_3_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                // The single-image section has no separate listener on the large image; the
                // container's listener opens the detail screen with the same "id" extra.
                holder.huati_3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ct, HuaTiDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(bean.getId()));
                        ct.startActivity(intent);
                    }
                });
        }
        return convertView;
    }

    /**
     * Holds the views of all three sections for one inflated row. Every field is filled at
     * inflation, whichever section the row later shows.
     */
    private class ViewHolder {
        // 第一种话题布局
        private LinearLayout huati_1;
        private ImageView huati_1_icon;
        private TextView huati_1_name;
        private TextView huati_1_title;
        private TextView huati_1_zan;
        private TextView huati_1_ping;
        private TextView huati_1_time;
        private GridViewForListView gridView;
        /**
         * 第三种话题类型
         */
        private LinearLayout huati_3;
        private ImageView huati_3_icon;
        private TextView huati_3_name;
        private TextView huati_3_title;
        private TextView huati_3_zan;
        private TextView huati_3_ping;
        private TextView huati_3_time;
        private ImageView huati_3_ivimg;

        // 第二种话题布局
        private LinearLayout huati_2;
        private ImageView huati_2_icon;
        private TextView huati_2_name;
        private TextView huati_2_title;
        private TextView huati_2_zan;
        private TextView huati_2_ping;
        private TextView huati_2_time;
    }

    /**
     * GONE both hides a container and removes it from layout, so only the section made visible
     * afterwards takes up space. All three containers must exist in the inflated layout, or
     * setVisibility fails on null.
     */
    private void isVisibility(ViewHolder holder) {
        LinearLayout[] layout = {holder.huati_1, holder.huati_2, holder.huati_3};
        for (int i = 0; i < layout.length; i++) {
            layout[i].setVisibility(View.GONE);
        }
    }
}
