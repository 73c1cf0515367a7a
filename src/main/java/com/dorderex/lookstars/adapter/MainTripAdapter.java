/*
 * Binds a list of DetailBean trip entries to list rows. Each row is inflated from one layout that
 * holds a date header and three alternative sections: one large image, up to three square
 * thumbnails, or text only. getView builds or reuses a ViewHolder and sizes the images from the
 * window width when a row is inflated. On every bind it hides all sections through isVisibility,
 * fills the date header, then shows and fills the section that TypeUtil.getShowType picks for the
 * bean's show type. No click handling is set up here. setList swaps the backing list and triggers
 * a rebind.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.TypeUtil;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.List;

public class MainTripAdapter extends BaseAdapter {
    private Context ct;
    /**
     * Backing list held by reference, not copied. It must be non-null before the list view first
     * calls getCount.
     */
    private List<DetailBean> chanPinList;
    private int type;

    /**
     * The context inflates rows and is passed to Util for window width and the Util.setIPx sizes
     * used in image layout.
     */
    public MainTripAdapter(List<DetailBean> chanPinList, Context ct) {
        this.chanPinList = chanPinList;
        this.ct = ct;
    }

    @Override
    public int getCount() {
        return chanPinList.size();
    }

    @Override
    public Object getItem(int position) {
        return chanPinList.get(position);
    }

    /**
     * Replaces the list reference, then notifyDataSetChanged makes the list view re-read the count
     * and rebind its visible rows.
     */
    public void setList(List<DetailBean> list) {
        this.chanPinList = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the row index rather than the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View lookups and image sizing happen only for a freshly inflated row. The holder travels
        // as the view's tag, so a recycled row keeps both its cached views and its image layout
        // params.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ct).inflate(
                    R.layout.item_main_xingcheng, null);
            //显示几张图
            holder.xingcheng_1 = (LinearLayout) ((convertView)
                    .findViewById(R.id.item_main_xingcheng_1));
            holder.xingcheng_2 = (LinearLayout) ((convertView)
                    .findViewById(R.id.item_main_xingcheng_2));
            holder.xingcheng_3 = (LinearLayout) ((convertView)
                    .findViewById(R.id.item_main_xingcheng_3));
            //第一种行程
            holder.xingcheng1_ivimg = (ImageView) ((convertView)
                    .findViewById(R.id.item_main_xingcheng_1_ivimg));
            //第二种行程
            holder.xingcheng_iv1 = (ImageView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_iv1);
            holder.xingcheng_iv2 = (ImageView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_iv2);
            holder.xingcheng_iv3 = (ImageView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_iv3);
            // The large image is the window width minus Util.setIPx(ct, 84) wide, and that width /
            // 1.654 tall, truncated. For example, with a 1080 px window and 252 px subtracted, it
            // is 828 wide and (int)(828 / 1.654) = 500 tall.
            LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(
                    Util.getWindowWidth(ct) - Util.setIPx(ct, 84), (int) ((Util
                    .getWindowWidth(ct) - Util.setIPx(ct, 84)) / 1.654));
            holder.xingcheng1_ivimg.setLayoutParams(ivLayoutParams);
            // Integer division splits what is left after Util.setIPx(ct, 98) into three equal
            // squares. For example, a 1080 px window minus 294 leaves 786, so each thumbnail is
            // 262 x 262.
            int spinWinth = (Util.getWindowWidth(ct) - Util.setIPx(ct, 98)) / 3;
            LinearLayout.LayoutParams ivLayoutParams2 = new LinearLayout.LayoutParams(
                    spinWinth, spinWinth);
            // The three thumbnails share one size but get separate params objects so their margins
            // can differ. Only the first has a left margin, the first two get setIPx(2) on the
            // right and the last setIPx(5), and all three get setIPx(5) on top.
            ivLayoutParams2.setMargins(Util.setIPx(ct, 5), Util.setIPx(ct, 5),
                    Util.setIPx(ct, 2), 0);
            holder.xingcheng_iv1.setLayoutParams(ivLayoutParams2);
            LinearLayout.LayoutParams ivLayoutParams3 = new LinearLayout.LayoutParams(
                    spinWinth, spinWinth);

            ivLayoutParams3.setMargins(0, Util.setIPx(ct, 5), Util.setIPx(ct,
                    2), 0);
            holder.xingcheng_iv2.setLayoutParams(ivLayoutParams3);
            LinearLayout.LayoutParams ivLayoutParams4 = new LinearLayout.LayoutParams(
                    spinWinth, spinWinth);
            ivLayoutParams4.setMargins(0, Util.setIPx(ct, 5), Util.setIPx(ct,
                    5), 0);
            holder.xingcheng_iv3.setLayoutParams(ivLayoutParams4);
            // 标题 赞 评论
            holder.xingcheng1_zan = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng1_zan);
            holder.xingcheng1_ping = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng1_ping);
            holder.xingcheng1_time = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng1_time);
            holder.xingcheng1_shijian = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_1_shijian);
            holder.xingcheng1_address = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_1_address);
            holder.xingcheng1_title = (TextView) convertView
                    .findViewById(R.id.item_main_xingche1_title);

            // 第二种布局
            holder.xingcheng2_shijian = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_shijian);
            holder.xingcheng2_address = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_address);
            holder.xingcheng2_title = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_title);
            holder.xingcheng2_zan = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_zan);
            holder.xingcheng2_ping = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_ping);
            holder.xingcheng2_time = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_2_time);

            // 第三种布局
            holder.xingcheng3_shijian = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_3_shijian);
            holder.xingcheng3_address = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_3_address);
            holder.xingcheng3_title = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_3_title);
            holder.xingcheng3_zan = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_3_zan);
            holder.xingcheng3_ping = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_3_ping);
            holder.xingcheng3_time = (TextView) convertView
                    .findViewById(R.id.item_main_xingcheng_3_time);

            //日期
            holder.xingcheng_yue = (TextView) convertView
                    .findViewById(R.id.xingcheng_yue);
            holder.xingcheng_hao = (TextView) convertView
                    .findViewById(R.id.xingcheng_hao);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every section is hidden first because a recycled row may still show another entry's
        // section. Show_NONE and any unhandled type leave all three hidden while the date header
        // is still filled.
        isVisibility(holder);
        DetailBean bean = chanPinList.get(position);
        // The day text is set as returned. The month goes through Integer.parseInt, so getMonth
        // must hold a decimal integer string or this throws NumberFormatException during binding.
        holder.xingcheng_hao.setText(bean.getDay());
        holder.xingcheng_yue.setText(DateUtils.monthToUppder(Integer.parseInt(bean.getMonth())) + "月");
        //根据产品的类型判断显示哪里布局
        switch (TypeUtil.getShowType(chanPinList.get(position).getShowType())) {
            case Show_NONE:
                Log.e("tag", "选择错误");
                break;
            case Show_TYPE5:// 单张大图
                Log.e("tag", " 单张大图 行程");
                holder.xingcheng_1.setVisibility(View.VISIBLE);
                // Year, month and day are joined with hyphens exactly as the bean returns them,
                // with no padding or reformatting.
                holder.xingcheng1_shijian.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
                holder.xingcheng1_address.setText(bean.getDetailAddress());
                holder.xingcheng1_title.setText(bean.getTitle());
                holder.xingcheng1_zan.setText(bean.getPraiseNumber());
                holder.xingcheng1_ping.setText(bean.getCommentNumber());
                holder.xingcheng1_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                // A null or empty picture list clears the drawable, so a recycled row does not
                // keep showing the previous entry's image.
                if (bean.getPinList() != null && !bean.getPinList().isEmpty()) {
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.xingcheng1_ivimg);
                } else {
                    holder.xingcheng1_ivimg.setImageDrawable(null);
                }
                break;
            case Show_TYPE6:// 三张图片
                Log.e("tag", " 三张图片 行程");
                holder.xingcheng_2.setVisibility(View.VISIBLE);
                holder.xingcheng2_shijian.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
                holder.xingcheng2_address.setText(bean.getDetailAddress());
                holder.xingcheng2_title.setText(bean.getTitle());
                holder.xingcheng2_zan.setText(bean.getPraiseNumber());
                holder.xingcheng2_ping.setText(bean.getCommentNumber());
                holder.xingcheng2_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                // All three thumbnails are cleared before loading, so slots left unfilled below
                // stay blank instead of showing pictures from a recycled row.
                holder.xingcheng_iv1.setImageDrawable(null);
                holder.xingcheng_iv2.setImageDrawable(null);
                holder.xingcheng_iv3.setImageDrawable(null);
                // Only list sizes 1, 2 and 3 load pictures, filling that many slots from the left.
                // A size of 0 or more than 3 leaves all three slots blank, and getPinList must be
                // non-null here because size() is called on it directly.
                if (bean.getPinList().size() == 3) {
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.xingcheng_iv1);
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(1), holder.xingcheng_iv2);
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(2), holder.xingcheng_iv3);
                }
                if (bean.getPinList().size() == 2) {
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.xingcheng_iv1);
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(1), holder.xingcheng_iv2);
                }
                if (bean.getPinList().size() == 1) {
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.xingcheng_iv1);
                }
                break;
            // The text-only section loads no images. Because of this the section has no image
            // state to clear on reuse.
            case Show_TYPE7:// 无图行程
                Log.e("tag", " 无图行程");
                holder.xingcheng_3.setVisibility(View.VISIBLE);
                holder.xingcheng3_shijian.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
                holder.xingcheng3_address.setText(bean.getDetailAddress());
                holder.xingcheng3_title.setText(bean.getTitle());
                holder.xingcheng3_zan.setText(bean.getPraiseNumber());
                holder.xingcheng3_ping.setText(bean.getCommentNumber());
                holder.xingcheng3_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
        }
        return convertView;
    }

    /**
     * Caches the views of the date header and all three sections for one inflated row. Every field
     * is looked up at inflation, whichever section the row later shows.
     */
    private class ViewHolder {
        /**
         * 第一种行程
         */
        private LinearLayout xingcheng_1;
        private ImageView xingcheng1_ivimg;
        /**
         * 第二种行程
         */
        private LinearLayout xingcheng_2;
        private ImageView xingcheng_iv1;
        private ImageView xingcheng_iv2;
        private ImageView xingcheng_iv3;
        /**
         * 第三种行程
         */
        private LinearLayout xingcheng_3;

        private TextView xingcheng1_shijian;
        private TextView xingcheng1_address;
        private TextView xingcheng1_title;

        private TextView xingcheng1_zan;
        private TextView xingcheng1_ping;
        private TextView xingcheng1_time;

        private TextView xingcheng2_shijian;
        private TextView xingcheng2_address;
        private TextView xingcheng2_title;

        private TextView xingcheng2_zan;
        private TextView xingcheng2_ping;
        private TextView xingcheng2_time;

        private TextView xingcheng3_shijian;
        private TextView xingcheng3_address;
        private TextView xingcheng3_title;

        private TextView xingcheng3_zan;
        private TextView xingcheng3_ping;
        private TextView xingcheng3_time;

        private TextView xingcheng_yue;
        private TextView xingcheng_hao;
    }

    /**
     * GONE hides each container and removes it from layout, so only the section made visible
     * afterwards takes space. All three containers must exist in the inflated layout, or
     * setVisibility fails on null.
     */
    private void isVisibility(ViewHolder holder) {
        LinearLayout[] layout = {holder.xingcheng_1, holder.xingcheng_2, holder.xingcheng_3};
        for (int i = 0; i < layout.length; i++) {
            layout[i].setVisibility(View.GONE);
        }
    }
}
