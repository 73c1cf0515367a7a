/*
 * Binds a list of DetailBean rows to one multi-card row layout: each row view inflates item_line
 * once, holding every card variant, and getView shows only the block that fits the bound row. Each
 * bind first hides all card containers through isVisibility and cancels any PlayTimeCount left on
 * a recycled holder. It then draws at most one card, either the recommended-star strip for the row
 * matching setListPosition or the card chosen by the show type that TypeUtil resolves. A second
 * pass, keyed on the source type, fills the live block (with a countdown to a future start) or
 * reshapes the video block. News, album, video and topic cards open StarActivity when tapped, and
 * the nine-picture topic grid opens HuaTiDetailActivity.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.HuaTiDetailActivity;
import com.dorderex.lookstars.activity.StarActivity;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.TypeUtil;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.dorderex.lookstars.widget.GridViewForListView;
import com.torvidor.laikanxing.adapter.RecommendStartAdapter;

import java.util.List;

/**
 * Rows use the holder pattern. The first getView for a row view inflates item_line, looks up and
 * sizes every child view once, and later calls only rebind. Every card that can appear must
 * therefore be put into a known state on each bind, or it keeps showing data from the row that
 * used the view before.
 */
public class LineAdapter extends BaseAdapter {

    /**
     * Log tag, used only for the live-row message in getView.
     */
    private static final String MyTag = LineAdapter.class.getSimpleName();

    /**
     * Backing rows, indexed directly by the list position. getCount, getItem and getView all read
     * this list, and setList replaces the reference rather than copying the contents.
     */
    private List<DetailBean> chanPinList;
    /**
     * Used to inflate rows, size views from the window width, build the recommendation and
     * picture-grid adapters, and start activities from the click handlers.
     */
    private Context ct;
    /**
     * Position of the one row that shows the recommended-star strip instead of its normal card. It
     * starts at 999, so before setListPosition is called only a list of at least 1000 rows has a
     * row that takes that branch.
     */
    private int Rposition = 999;
    /**
     * When true, taps on the three topic card bodies do nothing for rows whose source type is "6".
     * Any other row, or any row while the flag is false, still opens StarActivity. The
     * picture-grid tap in the nine-picture topic card does not check this flag.
     */
    public boolean mCollectEntenceFlag = false;

    /**
     * 构造函数
     *
     */
    public LineAdapter(List<DetailBean> chanPinList, Context ct) {
        // The list is kept as given. getCount calls size() on it, so callers must pass a non-null
        // list before the adapter is attached.
        this.chanPinList = chanPinList;
        this.ct = ct;
    }

    // 数据源set方法
    public void setList(List<DetailBean> list) {
        // Swapping the reference and then notifying makes the attached list rebind every visible
        // row against the new data; the old list is not read again.
        this.chanPinList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the position and sends no notify. The recommendation strip therefore moves to
     * the new row only when that row is next bound, for example after setList or when it scrolls
     * back into view.
     */
    public void setListPosition(int position) {
        this.Rposition = position;
    }

    @Override
    public int getCount() {
        // The count follows whatever list is current, so it changes as soon as setList swaps the
        // list.
        return chanPinList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same bean object that getView binds for this position.
        return chanPinList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a bean across a setList that reorders
        // rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        final ViewHolder holder;
        // A new row view gets a new holder, with every lookup and size setting done once here. A
        // recycled view recovers its holder from the tag, so the layout parameters set in this
        // branch last for the whole life of the view, not for one row.
        if (convertView == null) {
            holder = new ViewHolder();
            // Every field below is found by id in item_line. An id missing from that layout leaves
            // its field null, and the first bind that touches it throws.
            convertView = LayoutInflater.from(ct).inflate(R.layout.item_line, null);

            // Horizontal strip and grid for recommended stars. The grid's size and column count
            // are set again on every bind of the recommendation row.
            holder.HScrollView = (HorizontalScrollView) convertView.findViewById(R.id.home_cutCleanHScrollView2);
            holder.HGView = (GridView) convertView.findViewById(R.id.home_cutCleanGView2);
            holder.remment = (LinearLayout) convertView.findViewById(R.id.item_main_remment);
            holder.zixun_1 = (LinearLayout) convertView.findViewById(R.id.item_main_zixun_1);
            holder.zixun_2 = (LinearLayout) convertView.findViewById(R.id.item_main_zixun_2);
            holder.zixun_3 = (LinearLayout) convertView.findViewById(R.id.item_main_zixun_3);
            holder.zixun_4 = (LinearLayout) convertView.findViewById(R.id.item_main_zixun_4);
            holder.linxiangce = (LinearLayout) convertView.findViewById(R.id.item_main_linxiangce);
            holder.linshipin = (LinearLayout) convertView.findViewById(R.id.item_main_linshipin);
            holder.linzixun1 = (LinearLayout) convertView.findViewById(R.id.item_main_linzixun1);
            holder.linzixun2 = (LinearLayout) convertView.findViewById(R.id.item_main_linzixun2);
            holder.linzixun3 = (LinearLayout) convertView.findViewById(R.id.item_main_linzixun3);
            holder.linzixun4 = (LinearLayout) convertView.findViewById(R.id.item_main_linzixun4);
            holder.linhuati1 = (LinearLayout) convertView.findViewById(R.id.item_main_linhuati1);
            holder.linhuati2 = (LinearLayout) convertView.findViewById(R.id.item_main_linhuati2);
            holder.linhuati3 = (LinearLayout) convertView.findViewById(R.id.item_main_linhuati3);

            // Picture views for the news cards. Their fixed sizes are applied further down, after
            // all lookups.
            holder.zixun1_ivimg = (ImageView) convertView.findViewById(R.id.item_main_zixun_1_ivimg);
            holder.zixun2_ivimg = (ImageView) convertView.findViewById(R.id.item_main_zixun_2_ivimg);
            holder.zixun3_iv1 = (ImageView) convertView.findViewById(R.id.item_main_zixun_3_iv1);
            holder.zixun3_iv2 = (ImageView) convertView.findViewById(R.id.item_main_zixun_3_iv2);
            holder.zixun3_iv3 = (ImageView) convertView.findViewById(R.id.item_main_zixun_3_iv3);
            holder.zixun3_iv4 = (ImageView) convertView.findViewById(R.id.item_main_zixun_3_iv4);

            // Containers and picture views for the three schedule cards. Only the single-picture
            // banner and the three small squares get sizes below.
            holder.xingcheng_1 = (LinearLayout) convertView.findViewById(R.id.item_main_xingcheng_1);
            holder.xingcheng_2 = (LinearLayout) convertView.findViewById(R.id.item_main_xingcheng_2);
            holder.xingcheng_3 = (LinearLayout) convertView.findViewById(R.id.item_main_xingcheng_3);
            holder.xingcheng1_ivimg = (ImageView) convertView.findViewById(R.id.item_main_xingcheng_1_ivimg);
            holder.xingcheng_iv1 = (ImageView) convertView.findViewById(R.id.item_main_xingcheng_2_iv1);
            holder.xingcheng_iv2 = (ImageView) convertView.findViewById(R.id.item_main_xingcheng_2_iv2);
            holder.xingcheng_iv3 = (ImageView) convertView.findViewById(R.id.item_main_xingcheng_2_iv3);

//		相册
            holder.xiangce_1 = (LinearLayout) convertView.findViewById(R.id.item_main_xiangce_1);
            holder.xiangce_1_title = (TextView) convertView.findViewById(R.id.item_main_xiangce_title);
            holder.xiangce_img = (ImageView) convertView.findViewById(R.id.item_main_xiangce_img);
            holder.xiangce_img_num = (TextView) convertView.findViewById(R.id.item_main_xiangce_img_num);
            holder.xiangce_icon = (ImageView) convertView.findViewById(R.id.item_main_xiangce_icon);
            holder.xiangce_name = (TextView) convertView.findViewById(R.id.item_main_xiangce_name);
            holder.xiangce_flag = (TextView) convertView.findViewById(R.id.item_main_xiangce_flag);
            holder.xiangce_zan = (TextView) convertView.findViewById(R.id.item_main_xiangce_zan);
            holder.xiangce_ping = (TextView) convertView.findViewById(R.id.item_main_xiangce_ping);
            holder.xiangce_time = (TextView) convertView.findViewById(R.id.item_main_xiangce_time);

            //	视频
            holder.shipin_1 = (LinearLayout) convertView.findViewById(R.id.item_main_shipin_1);
            // Video card views. The title, subtitle and bottom bar are used differently by show
            // type 9 rows and source type "10" rows.
            holder.shipin_1_title = (TextView) convertView.findViewById(R.id.item_main_shipin_title);
            holder.shipin_1_pultitle = (TextView) convertView.findViewById(R.id.item_main_shipin_pultitle);
            holder.shipin_img = (ImageView) convertView.findViewById(R.id.item_main_shipin_img);
            holder.shipin_icon = (ImageView) convertView.findViewById(R.id.item_main_shipin_icon);
            holder.shipin_name = (TextView) convertView.findViewById(R.id.item_main_shipin_name);
            holder.shipin_flag = (TextView) convertView.findViewById(R.id.item_main_shipin_flag);
            holder.shipin_zan = (TextView) convertView.findViewById(R.id.item_main_shipin_zan);
            holder.shipin_ping = (TextView) convertView.findViewById(R.id.item_main_shipin_ping);
            holder.shipin_time = (TextView) convertView.findViewById(R.id.item_main_shipin_time);
            // Bottom bar of the video card. Show type 9 turns it on and source type "10" turns it
            // off. isVisibility never resets it, so each of those branches must set it explicitly.
            holder.ll_main_shipin_low = (LinearLayout) convertView.findViewById(R.id.ll_main_shipin_low);

//		资讯
            holder.zixun1_title = (TextView) convertView.findViewById(R.id.item_main_zixun1_title);
            // News card text and avatar views. Each of the four news cards has its own set, so a
            // row only writes to the set of the card it shows.
            holder.item_main_zixun1_subtitle = (TextView) convertView.findViewById(R.id.item_main_zixun1_subtitle);
            holder.zixun1_icon = (ImageView) convertView.findViewById(R.id.item_main_zixun1_icon);
            holder.zixun1_name = (TextView) convertView.findViewById(R.id.item_main_zixun1_name);
            holder.zixun1_flag = (TextView) convertView.findViewById(R.id.item_main_zixun1_flag);
            holder.zixun1_zan = (TextView) convertView.findViewById(R.id.item_main_zixun1_zan);
            holder.zixun1_ping = (TextView) convertView.findViewById(R.id.item_main_zixun1_ping);
            holder.zixun1_time = (TextView) convertView.findViewById(R.id.item_main_zixun1_time);

            holder.zixun2_title = (TextView) convertView.findViewById(R.id.item_main_zixun2_title);
            holder.item_main_zixun2_subtitle = (TextView) convertView.findViewById(R.id.item_main_zixun2_subtitle);
            holder.zixun2_icon = (ImageView) convertView.findViewById(R.id.item_main_zixun2_icon);
            holder.zixun2_name = (TextView) convertView.findViewById(R.id.item_main_zixun2_name);
            holder.zixun2_flag = (TextView) convertView.findViewById(R.id.item_main_zixun2_flag);
            holder.zixun2_zan = (TextView) convertView.findViewById(R.id.item_main_zixun2_zan);
            holder.zixun2_ping = (TextView) convertView.findViewById(R.id.item_main_zixun2_ping);
            holder.zixun2_time = (TextView) convertView.findViewById(R.id.item_main_zixun2_time);

            holder.zixun3_title = (TextView) convertView.findViewById(R.id.item_main_zixun3_title);
            holder.item_main_zixun3_subtitle = (TextView) convertView.findViewById(R.id.item_main_zixun3_subtitle);
            holder.zixun3_icon = (ImageView) convertView.findViewById(R.id.item_main_zixun3_icon);
            holder.zixun3_name = (TextView) convertView.findViewById(R.id.item_main_zixun3_name);
            holder.zixun3_flag = (TextView) convertView.findViewById(R.id.item_main_zixun3_flag);
            holder.zixun3_zan = (TextView) convertView.findViewById(R.id.item_main_zixun3_zan);
            holder.zixun3_ping = (TextView) convertView.findViewById(R.id.item_main_zixun3_ping);
            holder.zixun3_time = (TextView) convertView.findViewById(R.id.item_main_zixun3_time);


            //		行程
            holder.xingcheng1_zan = (TextView) convertView.findViewById(R.id.item_main_xingcheng1_zan);
            // Schedule card text views. The date, address, title and counts are filled by show
            // types 5 to 7.
            holder.xingcheng1_ping = (TextView) convertView.findViewById(R.id.item_main_xingcheng1_ping);
            holder.xingcheng1_time = (TextView) convertView.findViewById(R.id.item_main_xingcheng1_time);
            holder.xingcheng1_shijian = (TextView) convertView.findViewById(R.id.item_main_xingcheng_1_shijian);
            holder.xingcheng1_address = (TextView) convertView.findViewById(R.id.item_main_xingcheng_1_address);
            holder.xingcheng1_title = (TextView) convertView.findViewById(R.id.item_main_xingche1_title);

            holder.xingcheng2_shijian = (TextView) convertView.findViewById(R.id.item_main_xingcheng_2_shijian);
            holder.xingcheng2_address = (TextView) convertView.findViewById(R.id.item_main_xingcheng_2_address);
            holder.xingcheng2_title = (TextView) convertView.findViewById(R.id.item_main_xingcheng_2_title);
            holder.xingcheng2_zan = (TextView) convertView.findViewById(R.id.item_main_xingcheng_2_zan);
            holder.xingcheng2_ping = (TextView) convertView.findViewById(R.id.item_main_xingcheng_2_ping);
            holder.xingcheng2_time = (TextView) convertView.findViewById(R.id.item_main_xingcheng_2_time);

            holder.xingcheng3_shijian = (TextView) convertView.findViewById(R.id.item_main_xingcheng_3_shijian);
            holder.xingcheng3_address = (TextView) convertView.findViewById(R.id.item_main_xingcheng_3_address);
            holder.xingcheng3_title = (TextView) convertView.findViewById(R.id.item_main_xingcheng_3_title);
            holder.xingcheng3_zan = (TextView) convertView.findViewById(R.id.item_main_xingcheng_3_zan);
            holder.xingcheng3_ping = (TextView) convertView.findViewById(R.id.item_main_xingcheng_3_ping);
            holder.xingcheng3_time = (TextView) convertView.findViewById(R.id.item_main_xingcheng_3_time);

            holder.zixun4_icon = (ImageView) convertView.findViewById(R.id.item_main_zixun4_icon);
            holder.zixun4_name = (TextView) convertView.findViewById(R.id.item_main_zixun4_name);
            holder.zixun4_flag = (TextView) convertView.findViewById(R.id.item_main_zixun4_flag);
            holder.zixun4_title = (TextView) convertView.findViewById(R.id.item_main_zixun4_title);
            holder.zixun4_pultitle = (TextView) convertView.findViewById(R.id.item_main_zixun4_pultitle);
            holder.zixun4_zan = (TextView) convertView.findViewById(R.id.item_main_zixun4_zan);
            holder.zixun4_ping = (TextView) convertView.findViewById(R.id.item_main_zixun4_ping);
            holder.zixun4_time = (TextView) convertView.findViewById(R.id.item_main_zixun4_time);

            holder.huati_1 = (LinearLayout) convertView.findViewById(R.id.item_main_huati_1);
            holder.huati_2 = (LinearLayout) convertView.findViewById(R.id.item_main_huati_2);
            holder.huati_3 = (LinearLayout) convertView.findViewById(R.id.item_main_huati_3);
            // Picture grid of the nine-picture topic card. It gets a new ItemTripImgAdapter each
            // time that card is bound.
            holder.gridView = (GridViewForListView) convertView.findViewById(R.id.GridView);
            holder.huati_1_icon = (ImageView) convertView.findViewById(R.id.item_main_huati_1_icon);
            holder.huati_1_name = (TextView) convertView.findViewById(R.id.item_main_huati_1_name);
            holder.huati_1_title = (TextView) convertView.findViewById(R.id.item_main_huati_1_title);
            holder.huati_1_zan = (TextView) convertView.findViewById(R.id.item_main_huati_1_zan);
            holder.huati_1_ping = (TextView) convertView.findViewById(R.id.item_main_huati_1_ping);
            holder.huati_1_time = (TextView) convertView.findViewById(R.id.item_main_huati_1_time);

            holder.huati_3_icon = (ImageView) convertView.findViewById(R.id.item_main_huati3_icon);
            holder.huati_3_name = (TextView) convertView.findViewById(R.id.item_main_huati3_name);
            holder.huati_3_title = (TextView) convertView.findViewById(R.id.item_main_huati3_title);
            holder.huati_3_zan = (TextView) convertView.findViewById(R.id.item_main_huati3_zan);
            holder.huati_3_ping = (TextView) convertView.findViewById(R.id.item_main_huati3_ping);
            holder.huati_3_time = (TextView) convertView.findViewById(R.id.item_main_huati3_time);


            holder.huati_2_icon = (ImageView) convertView.findViewById(R.id.item_main_huati_2_icon);
            holder.huati_2_name = (TextView) convertView.findViewById(R.id.item_main_huati_2_name);
            holder.huati_2_title = (TextView) convertView.findViewById(R.id.item_main_huati_2_title);
            holder.huati_2_zan = (TextView) convertView.findViewById(R.id.item_main_huati_2_zan);
            holder.huati_2_ping = (TextView) convertView.findViewById(R.id.item_main_huati_2_ping);
            holder.huati_2_time = (TextView) convertView.findViewById(R.id.item_main_huati_2_time);

            // 直播
            holder.img_live_bg_pic = (ImageView) convertView.findViewById(R.id.img_live_bg_pic);
            // item_main_live_broadcast is the live container that isVisibility hides. The header
            // row, start badge, icon and countdown group inside it are set only when a source type
            // "9" row is bound.
            holder.item_main_live_title = (LinearLayout) convertView.findViewById(R.id.item_main_live_title);
            holder.item_main_live_broadcast = (LinearLayout) convertView.findViewById(R.id.item_main_live_broadcast);
            holder.rl_live_line_bg = (RelativeLayout) convertView.findViewById(R.id.rl_live_line_bg);
            holder.item_main_live_icon = (ImageView) convertView.findViewById(R.id.item_main_live_icon);
            holder.item_main_live_name = (TextView) convertView.findViewById(R.id.item_main_live_name);
            holder.tv_live_line_item_start = (TextView) convertView.findViewById(R.id.tv_live_line_item_start);
            holder.img_live_line_start_icon = (ImageView) convertView.findViewById(R.id.img_live_line_start_icon);
            holder.tv_live_line_item_time = (TextView) convertView.findViewById(R.id.tv_live_line_item_time);
            holder.tv_live_line_item_content = (TextView) convertView.findViewById(R.id.tv_live_line_item_content);
            holder.item_main_live_zan = (TextView) convertView.findViewById(R.id.item_main_live_zan);
            holder.item_main_live_ping = (TextView) convertView.findViewById(R.id.item_main_live_ping);
            holder.item_main_live_publish_time = (TextView) convertView.findViewById(R.id.item_main_live_publish_time);
            holder.ll_live_line_count_down = (LinearLayout) convertView.findViewById(R.id.ll_live_line_count_down);

            holder.huati_3_ivimg = (ImageView) convertView.findViewById(R.id.item_main_huati_3_ivimg);
            // Full-width banner size shared by several cards: the height is the window width
            // divided by 1.875 and truncated to int. A 1080-pixel-wide window gives 1080 / 1.875 =
            // 576 pixels high.
            android.widget.LinearLayout.LayoutParams ivLayoutParams21 = new android.widget.LinearLayout.LayoutParams(Util.getWindowWidth(ct), (int)(Util.getWindowWidth(ct)/1.875));
            holder.huati_3_ivimg.setLayoutParams(ivLayoutParams21);

            // The album cover gets RelativeLayout params while the other banners get LinearLayout
            // params. Each params class must match the type of that view's parent in item_line.
            android.widget.RelativeLayout.LayoutParams ivLayoutParams=new android.widget.RelativeLayout.LayoutParams(Util.getWindowWidth(ct), (int)(Util.getWindowWidth(ct)/1.875));
            holder.xiangce_img.setLayoutParams(ivLayoutParams);
            android.widget.LinearLayout.LayoutParams ivLayoutParamss=new android.widget.LinearLayout.LayoutParams(Util.getWindowWidth(ct), (int)(Util.getWindowWidth(ct)/1.875));
            holder.shipin_img.setLayoutParams(ivLayoutParamss);

//		行程

            android.widget.LinearLayout.LayoutParams ivLayoutParams9=new android.widget.LinearLayout.LayoutParams(Util.getWindowWidth(ct), (int)(Util.getWindowWidth(ct)/1.875));
            holder.xingcheng1_ivimg.setLayoutParams(ivLayoutParams9);

            // Three-picture schedule row: each square side is (window width - setIPx(ct, 34)) / 3,
            // using integer division. If the width is 1080 and setIPx(ct, 34) returns 102, each
            // side is (1080 - 102) / 3 = 326. Only the first picture gets a left margin, and only
            // the third a wider right margin.
            android.widget.LinearLayout.LayoutParams ivLayoutParams10=new android.widget.LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct, 34))/3, (Util.getWindowWidth(ct)-Util.setIPx(ct, 34))/3);
            ivLayoutParams10.setMargins(Util.setIPx(ct, 5),Util.setIPx(ct, 5),Util.setIPx(ct, 2),  0);
            holder.xingcheng_iv1.setLayoutParams(ivLayoutParams10);

            // Middle schedule picture: same square as the first, with no left margin, so it sits
            // right next to its neighbor.
            android.widget.LinearLayout.LayoutParams ivLayoutParams13=new android.widget.LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct, 34))/3, (Util.getWindowWidth(ct)-Util.setIPx(ct, 34))/3);
            ivLayoutParams13.setMargins(0,Util.setIPx(ct, 5),Util.setIPx(ct, 2),  0);
            holder.xingcheng_iv2.setLayoutParams(ivLayoutParams13);


            // Last schedule picture: it takes the wider right margin, balancing the first
            // picture's left margin.
            android.widget.LinearLayout.LayoutParams ivLayoutParams14=new android.widget.LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct, 34))/3, (Util.getWindowWidth(ct)-Util.setIPx(ct, 34))/3);
            ivLayoutParams14.setMargins(0,Util.setIPx(ct, 5),Util.setIPx(ct, 5),  0);
            holder.xingcheng_iv3.setLayoutParams(ivLayoutParams14);




//	资讯
            android.widget.LinearLayout.LayoutParams ivLayoutParams16=new android.widget.LinearLayout.LayoutParams(Util.getWindowWidth(ct), (int)(Util.getWindowWidth(ct)/1.875));
            holder.zixun1_ivimg.setLayoutParams(ivLayoutParams16);
            // Small square for the show type 3 news card, with a side of window width / 3.5. A
            // 1080 width gives 308.57, truncated to 308.
            android.widget.LinearLayout.LayoutParams ivLayoutParams1=new android.widget.LinearLayout.LayoutParams((int)(Util.getWindowWidth(ct)/3.5), (int)(Util.getWindowWidth(ct)/3.5));
            ivLayoutParams1.setMargins(Util.setIPx(ct, 5),Util.setIPx(ct, 5),  0, 0);
            holder.zixun2_ivimg.setLayoutParams(ivLayoutParams1);

            // Four-picture news row: squares of (window width - setIPx(ct, 36)) / 4. With 1080 and
            // a result of 108 for setIPx(ct, 36), each side is 972 / 4 = 243. The margins follow
            // the schedule row: a left margin on the first picture only, a wider right margin on
            // the last.
            android.widget.LinearLayout.LayoutParams ivLayoutParams2=new android.widget.LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct, 36))/4, (Util.getWindowWidth(ct)-Util.setIPx(ct, 36))/4);
            ivLayoutParams2.setMargins(Util.setIPx(ct, 5),Util.setIPx(ct, 5),Util.setIPx(ct, 2),  0);
            holder.zixun3_iv1.setLayoutParams(ivLayoutParams2);

            android.widget.LinearLayout.LayoutParams ivLayoutParams3=new android.widget.LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct, 36))/4, (Util.getWindowWidth(ct)-Util.setIPx(ct, 36))/4);
            ivLayoutParams3.setMargins(0,Util.setIPx(ct, 5),Util.setIPx(ct, 2),  0);
            holder.zixun3_iv2.setLayoutParams(ivLayoutParams3);
            // The second and third pictures share one LayoutParams object, so changing this
            // instance later would change both.
            holder.zixun3_iv3.setLayoutParams(ivLayoutParams3);

            android.widget.LinearLayout.LayoutParams ivLayoutParams4=new android.widget.LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct, 36))/4, (Util.getWindowWidth(ct)-Util.setIPx(ct, 36))/4);
            ivLayoutParams4.setMargins(0,Util.setIPx(ct, 5),Util.setIPx(ct, 5),  0);
            holder.zixun3_iv4.setLayoutParams(ivLayoutParams4);


            // Storing the holder in the tag is what lets the else branch recover it for a recycled
            // view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hides every card container before binding, so only the card chosen below becomes
        // visible. Views outside that array keep whatever the previous row left and are set
        // explicitly where they are used.
        isVisibility(holder);

        // A recycled holder may still own a running countdown from a live row it showed earlier.
        // Cancelling it here stops that timer from writing a stale time into this row. A new timer
        // is created below only for live rows that have not started yet.
        if (holder.playTimeCount != null) {
            holder.playTimeCount.cancel();
        }

        // The bean is final so the click listeners below capture the row being bound. Each card
        // that has a listener sets it again every time that card is shown, so a tap acts on the
        // current row.
        final DetailBean bean = chanPinList.get(position);


        if (bean.getStarName() != null && "Exo".equals(bean.getStarName())) {
            System.out.println();
        }

        // The recommendation slot takes priority. The row at Rposition skips the show-type switch,
        // so its own card is not drawn, but the source-type pass further down still runs for it.
        if (Rposition == position) {

            // A null or empty recommendation list leaves the strip hidden, so that row shows no
            // card from this section at all.
            if (bean.getRecommentList() != null && bean.getRecommentList().size() != 0) {
                holder.remment.setVisibility(View.VISIBLE);
                RecommendStartAdapter itemAdapter = new RecommendStartAdapter(bean.getRecommentList(), ct, 0);
                holder.HGView.setAdapter(itemAdapter);
                // One column per recommended star keeps all of them on a single line inside the
                // horizontal scroll view.
                holder.HGView.setNumColumns(itemAdapter.getCount());
                // The grid's width is one square side times the number of stars, and its height is
                // one side; the division happens before the multiply. With a width of 1080,
                // setIPx(ct, 34) returning 102 and 5 stars, the side is 326 and the grid is 1630
                // by 326. That is wider than the window, so the scroll view can pan.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((Util.getWindowWidth(ct) - Util.setIPx(ct, 34)) / 3 * bean.getRecommentList().size(), (Util.getWindowWidth(ct) - Util.setIPx(ct, 34)) / 3);
                holder.HGView.setLayoutParams(params);
                MethodUtils.myLog("index", position + " = holder.remment.setVisibility(View.VISIBLE);");
            } else {
                holder.remment.setVisibility(View.GONE);
                MethodUtils.myLog("index", position + " = holder.remment.setVisibility(View.GONE);");
            }
        } else if (chanPinList.get(position).getShowType() != null && !chanPinList.get(position).getShowType().equals("")) {
            // Rows with a null or empty show type skip this switch and show no card from it.
            // TypeUtil.getShowType maps the string to one of the Show_ constants, and Show_NONE
            // only logs.
            switch (TypeUtil.getShowType(chanPinList.get(position).getShowType())) {
                case Show_NONE://选择错误
                    Log.e("tag", "选择错误");
                    break;
                // Type 1: full-width news banner using the first url of the pin list, plus the
                // star avatar, title, subtitle and counts.
                case Show_TYPE1://单张大图 资讯
                    Log.e("tag", " 单张大图 资讯");
                    holder.zixun_1.setVisibility(View.VISIBLE);
                    holder.zixun1_zan.setText(bean.getPraiseNumber());
                    holder.zixun1_ping.setText(bean.getCommentNumber());
                    holder.zixun1_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                    holder.zixun1_title.setText(bean.getTitle());
                    holder.item_main_zixun1_subtitle.setText(bean.getSubTitle());
                    holder.zixun1_name.setText(bean.getStarName());
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.zixun1_ivimg);
                    LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), holder.zixun1_icon);
                    // "starsId" and "starsName" are the extra keys used for every StarActivity
                    // start in this adapter, so changing them means changing all of these
                    // listeners together.
                    holder.linzixun1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ct, StarActivity.class);
                            intent.putExtra("starsId", bean.getStarId());
                            intent.putExtra("starsName", bean.getStarName());
                            ct.startActivity(intent);
                        }
                    });
                    break;
                // Type 2: news card with up to four small pictures in one row.
                case Show_TYPE2://四张图片 资讯

                    Log.e("tag", " 四张图片资讯");
                    holder.zixun_3.setVisibility(View.VISIBLE);
                    holder.zixun3_zan.setText(bean.getPraiseNumber());
                    holder.zixun3_ping.setText(bean.getCommentNumber());
                    holder.zixun3_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                    holder.zixun3_title.setText(bean.getTitle());
                    holder.item_main_zixun3_subtitle.setText(bean.getSubTitle());
                    holder.zixun3_name.setText(bean.getStarName());
                    LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), holder.zixun3_icon);
                    // The pictures are cleared first because the holder may come from another
                    // four-picture row. Without this, a shorter pin list would leave the earlier
                    // row's extra pictures on screen.
                    holder.zixun3_iv1.setImageDrawable(null);
                    holder.zixun3_iv2.setImageDrawable(null);
                    holder.zixun3_iv3.setImageDrawable(null);
                    holder.zixun3_iv4.setImageDrawable(null);
                    // At most one of these size checks matches. A list of one to four urls fills
                    // that many slots from the left. An empty list, or one with five or more urls,
                    // matches none, so all four slots stay blank. With 3 urls, slots 1 to 3 load
                    // and slot 4 stays cleared.
                    if (bean.getPinList().size() == 4) {
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.zixun3_iv1);
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(1), holder.zixun3_iv2);
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(2), holder.zixun3_iv3);
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(3), holder.zixun3_iv4);
                    }
                    if (bean.getPinList().size() == 3) {
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.zixun3_iv1);
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(1), holder.zixun3_iv2);
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(2), holder.zixun3_iv3);
                    }
                    if (bean.getPinList().size() == 2) {
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.zixun3_iv1);
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(1), holder.zixun3_iv2);
                    }
                    if (bean.getPinList().size() == 1) {
                        LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.zixun3_iv1);
                    }
                    // The body layout, not each picture, carries the tap, so any tap on the card
                    // opens the star page.
                    holder.linzixun3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ct, StarActivity.class);
                            intent.putExtra("starsId", bean.getStarId());
                            intent.putExtra("starsName", bean.getStarName());
                            ct.startActivity(intent);
                        }
                    });
                    break;
                // Type 3: news card with one small square picture, using the first url, beside the
                // text.
                case Show_TYPE3://单张小图 资讯
                    Log.e("tag", " 单张小图资讯");
                    holder.zixun_2.setVisibility(View.VISIBLE);
                    holder.zixun2_zan.setText(bean.getPraiseNumber());
                    holder.zixun2_ping.setText(bean.getCommentNumber());
                    holder.zixun2_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                    holder.zixun2_title.setText(bean.getTitle());
                    holder.item_main_zixun2_subtitle.setText(bean.getSubTitle());
                    holder.zixun2_name.setText(bean.getStarName());
                    // Loads the first url into the fixed 1/3.5-width square sized when the view
                    // was created.
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.zixun2_ivimg);
                    LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), holder.zixun2_icon);
                    holder.linzixun2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ct, StarActivity.class);
                            intent.putExtra("starsId", bean.getStarId());
                            intent.putExtra("starsName", bean.getStarName());
                            ct.startActivity(intent);
                        }
                    });
                    break;
                // Type 4: text-only news card. It reads no url from the pin list, only the star
                // avatar.
                case Show_TYPE4://无图 资讯
                    Log.e("tag", " 无图资讯");
                    holder.zixun_4.setVisibility(View.VISIBLE);
                    holder.zixun4_name.setText(bean.getStarName());
                    LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), holder.zixun4_icon);
                    holder.zixun4_title.setText(bean.getTitle());
                    holder.zixun4_pultitle.setText(bean.getSubTitle());
                    holder.zixun4_zan.setText(bean.getPraiseNumber());
                    holder.zixun4_ping.setText(bean.getCommentNumber());
                    holder.zixun4_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                    holder.linzixun4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ct, StarActivity.class);
                            intent.putExtra("starsId", bean.getStarId());
                            intent.putExtra("starsName", bean.getStarName());
                            ct.startActivity(intent);
                        }
                    });
                    break;
                // Types 5 to 7 are schedule cards. They show a date built from the year, month and
                // day, the address, the title and the counts. None of them sets a click listener.
                case Show_TYPE5://一张图片 行程
                    // This card's picture goes through getImageUrl, so a null or
                    // empty pin list does not throw here.
                    Log.e("tag", " 单张大图 行程");
                    holder.xingcheng_1.setVisibility(View.VISIBLE);
                    // The year, month and day values are joined with hyphens as they are, with no
                    // padding or formatting.
                    holder.xingcheng1_shijian.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
                    holder.xingcheng1_address.setText(bean.getDetailAddress());
                    holder.xingcheng1_title.setText(bean.getTitle());
                    holder.xingcheng1_zan.setText(bean.getPraiseNumber());
                    holder.xingcheng1_ping.setText(bean.getCommentNumber());
                    holder.xingcheng1_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                    // 异步加载图片
                    LKXImageLoader.getInstance().displayImage(getImageUrl(bean.getPinList()), holder.xingcheng1_ivimg);

                    break;
                // Type 6: three pictures, cleared first and then filled by list size like the
                // four-picture news card. A list with more than three urls, or an empty one,
                // leaves all three blank.
                case Show_TYPE6://三张图片 行程
                    Log.e("tag", " 三张图片 行程");
                    holder.xingcheng_2.setVisibility(View.VISIBLE);
                    holder.xingcheng2_shijian.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
                    holder.xingcheng2_address.setText(bean.getDetailAddress());
                    holder.xingcheng2_title.setText(bean.getTitle());
                    holder.xingcheng2_zan.setText(bean.getPraiseNumber());
                    holder.xingcheng2_ping.setText(bean.getCommentNumber());
                    holder.xingcheng2_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                    holder.xingcheng_iv1.setImageDrawable(null);
                    holder.xingcheng_iv2.setImageDrawable(null);
                    holder.xingcheng_iv3.setImageDrawable(null);
                    // A list of 3 fills all three squares, 2 fills the first two, and 1 fills only
                    // the first.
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
                // Type 7: schedule text only, with no pictures.
                case Show_TYPE7://无图 行程
                    Log.e("tag", " 无图行程");

                    holder.xingcheng_3.setVisibility(View.VISIBLE);
                    holder.xingcheng3_shijian.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
                    holder.xingcheng3_address.setText(bean.getDetailAddress());
                    holder.xingcheng3_title.setText(bean.getTitle());
                    holder.xingcheng3_zan.setText(bean.getPraiseNumber());
                    holder.xingcheng3_ping.setText(bean.getCommentNumber());
                    holder.xingcheng3_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));

                    break;
                // Type 8: album card using the first url as its cover, with the picture count
                // followed by the 张 suffix.
                case Show_TYPE8://相册
                    Log.e("tag", " 相册");
                    holder.xiangce_1.setVisibility(View.VISIBLE);
                    holder.xiangce_1_title.setText(bean.getTitle());
                    // The card's outer layout opens the star page, not the cover picture alone.
                    holder.linxiangce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ct, StarActivity.class);
                            intent.putExtra("starsId", bean.getStarId());
                            intent.putExtra("starsName", bean.getStarName());
                            ct.startActivity(intent);
                        }
                    });
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.xiangce_img);
                    holder.xiangce_img_num.setText(bean.getPhotoNumber() + "张");
                    LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), holder.xiangce_icon);
                    holder.xiangce_name.setText(bean.getStarName());
                    holder.xiangce_zan.setText(bean.getPraiseNumber());
                    holder.xiangce_ping.setText(bean.getCommentNumber());
                    holder.xiangce_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));

                    break;
                // Type 9: full video card. linshipin, the subtitle and the bottom bar are set
                // visible here because isVisibility does not reset them, and a source type "10"
                // row may have hidden them on this same holder.
                case Show_TYPE9://视频
                    Log.e("tag", "视频");
                    holder.shipin_1.setVisibility(View.VISIBLE);
                    holder.linshipin.setVisibility(View.VISIBLE);
                    holder.linshipin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ct, StarActivity.class);
                            intent.putExtra("starsId", bean.getStarId());
                            intent.putExtra("starsName", bean.getStarName());
                            ct.startActivity(intent);
                        }
                    });
                    holder.ll_main_shipin_low.setVisibility(View.VISIBLE);
                    holder.shipin_1_title.setText(bean.getTitle());
                    holder.shipin_1_pultitle.setText(bean.getIntroduction());
                    holder.shipin_1_pultitle.setVisibility(View.VISIBLE);
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.shipin_img);
                    LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), holder.shipin_icon);
                    holder.shipin_name.setText(bean.getStarName());
                    holder.shipin_zan.setText(bean.getPraiseNumber());
                    holder.shipin_ping.setText(bean.getCommentNumber());
                    holder.shipin_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));

                    break;
                // Type 10: topic card with one full-width picture. Topic cards show the creator's
                // avatar, name and content in place of the star's, yet a tap still goes to the
                // star page.
                case Show_TYPE10://单张大图 话题
                    Log.e("tag", " 单张大图 话题");
                    holder.huati_3.setVisibility(View.VISIBLE);
                    LKXImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(), holder.huati_3_icon);
                    LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.huati_3_ivimg);
                    holder.huati_3_name.setText(bean.getCreatorName());
                    holder.huati_3_title.setText(bean.getContent());
                    holder.huati_3_zan.setText(bean.getPraiseNumber());
                    holder.huati_3_ping.setText(bean.getCommentNumber());
                    holder.huati_3_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                    holder.linhuati3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With the flag set, a source type "6" row takes the empty branch and
                            // the tap does nothing. In every other case StarActivity opens.
                            if (mCollectEntenceFlag && "6".equals(bean.getSourceType())) {

                            } else {
                                Intent intent = new Intent(ct, StarActivity.class);
                                intent.putExtra("starsId", bean.getStarId());
                                intent.putExtra("starsName", bean.getStarName());
                                ct.startActivity(intent);
                            }
                        }
                    });

                    break;

                // Type 11: topic card whose pictures go into the grid. The grid adapter receives
                // the whole pin list, so this code sets no limit on the number of pictures.
                case Show_TYPE11://九张图话题
                    Log.e("tag", " 九张图话题");
                    holder.huati_1.setVisibility(View.VISIBLE);
                    LKXImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(), holder.huati_1_icon);
                    holder.huati_1_name.setText(bean.getCreatorName());
                    holder.huati_1_title.setText(bean.getContent());
                    holder.huati_1_zan.setText(bean.getPraiseNumber());
                    holder.huati_1_ping.setText(bean.getCommentNumber());
                    holder.huati_1_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
                    // A new adapter is built on every bind and replaces the one from the row this
                    // holder showed before.
                    ItemTripImgAdapter adapter = new ItemTripImgAdapter(bean.getPinList(), ct);
                    holder.gridView.setAdapter(adapter);
                    // Every picture in the grid opens the same topic detail; the tapped position
                    // is not used.
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ct, HuaTiDetailActivity.class);
                            // The topic detail screen takes the row's sourceId as a long.
                            // Long.parseLong throws NumberFormatException when it is null or not a
                            // decimal number.
                            intent.putExtra("id", Long.parseLong(bean.getSourceId()));
                            ct.startActivity(intent);
                        }
                    });


                    // The body tap follows the same flag rule as the other topic cards,
                    // independent of the grid's own listener.
                    holder.linhuati1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCollectEntenceFlag && "6".equals(bean.getSourceType())) {

                            } else {
                                Intent intent = new Intent(ct, StarActivity.class);
                                intent.putExtra("starsId", bean.getStarId());
                                intent.putExtra("starsName", bean.getStarName());
                                ct.startActivity(intent);
                            }
                        }
                    });
                    break;


                // Type 12: text-only topic card, with the same flag-guarded tap as the other topic
                // cards.
                case Show_TYPE12:
                    Log.e("tag", " 无图 话题");
                    holder.huati_2.setVisibility(View.VISIBLE);
                    LKXImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(), holder.huati_2_icon);
                    holder.huati_2_name.setText(bean.getCreatorName());
                    holder.huati_2_title.setText(bean.getContent());
                    holder.huati_2_zan.setText(bean.getPraiseNumber());
                    holder.huati_2_ping.setText(bean.getCommentNumber());
                    holder.huati_2_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));

                    holder.linhuati2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCollectEntenceFlag && "6".equals(bean.getSourceType())) {

                            } else {
                                Intent intent = new Intent(ct, StarActivity.class);
                                intent.putExtra("starsId", bean.getStarId());
                                intent.putExtra("starsName", bean.getStarName());
                                ct.startActivity(intent);
                            }
                        }
                    });
                    break;
            }
        }
        // The source-type pass runs after the card section for every row whose source type is not
        // null, including the recommendation row. A row can therefore show both its show-type card
        // and the live or video block.
        if (chanPinList == null || chanPinList.get(position).getSourceType() == null) {
            return convertView;
        }
//        直播
        if (chanPinList.get(position).getSourceType().equals("9")) {
            // Source type "9": the live block is shown with its header row hidden. getLiveTime
            // must be a decimal string of epoch milliseconds, since it is parsed with
            // Long.parseLong and compared with System.currentTimeMillis().
            MethodUtils.myLog(MyTag, "直播---");
            holder.item_main_live_broadcast.setVisibility(View.VISIBLE);
            holder.item_main_live_title.setVisibility(View.GONE);
            LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), holder.item_main_live_icon);
            holder.item_main_live_name.setText(bean.getStarName());
            holder.tv_live_line_item_content.setText(bean.getTitle());
            holder.item_main_live_zan.setText(bean.getPraiseNumber());
            holder.item_main_live_ping.setText(bean.getCommentNumber());
            holder.item_main_live_publish_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
            // The live background is loaded with the window width given for both dimensions; a row
            // without pictures gets an empty address.
            LKXImageLoader.getInstance().displayImage(getImageUrl(bean.getPinList()), holder.img_live_bg_pic, Util.getWindowWidth(ct), Util.getWindowWidth(ct));
            // The start time is sorted into three cases. More than DateUtils.MAX_TIME_STAMP ahead
            // shows a fixed countdown with no timer. Ahead by less than that starts a
            // PlayTimeCount. At or past the current time shows LIVE.
            if (Long.parseLong(bean.getLiveTime()) > DateUtils.MAX_TIME_STAMP + System.currentTimeMillis()) {
                holder.ll_live_line_count_down.setVisibility(View.VISIBLE);
                holder.img_live_line_start_icon.setVisibility(View.GONE);
                holder.tv_live_line_item_start.setText("即将开始");
                holder.tv_live_line_item_start.setBackgroundResource(R.drawable.live_line_item_btn);
                // This text stays as set, because no timer is started in this case.
                holder.tv_live_line_item_time.setText("99:59:59");
            } else if (Long.parseLong(bean.getLiveTime()) > System.currentTimeMillis()) {
                holder.ll_live_line_count_down.setVisibility(View.VISIBLE);
                holder.img_live_line_start_icon.setVisibility(View.GONE);
                holder.tv_live_line_item_start.setText("即将开始");
                holder.tv_live_line_item_start.setBackgroundResource(R.drawable.live_line_item_btn);

                // The timer runs for the time left and ticks once a second. For a start 90,000 ms
                // away, onTick fires about every 1000 ms and onFinish after about 90 seconds,
                // switching the badge to LIVE. The holder keeps the timer so the next bind of this
                // view can cancel it.
                holder.playTimeCount = new PlayTimeCount(Long.parseLong(bean.getLiveTime()) - System.currentTimeMillis(), 1000L, holder);
                holder.playTimeCount.start();
            } else {
                // The start time has been reached: LIVE badge with its icon, and the countdown
                // group hidden.
                holder.tv_live_line_item_start.setText("LIVE");
                holder.tv_live_line_item_start.setBackgroundResource(R.drawable.live_line_item_broadcast_btn);
                holder.img_live_line_start_icon.setVisibility(View.VISIBLE);
                holder.ll_live_line_count_down.setVisibility(View.GONE);
            }
        }
//        视频
        else if (chanPinList.get(position).getSourceType().equals("10")) {
            // Source type "10" reuses the video card as a plain picture-and-title block and hides
            // the parts type 9 shows. Because this runs after the switch, it overrides a type 9
            // card on the same row.
            holder.shipin_1.setVisibility(View.VISIBLE);
            holder.linshipin.setVisibility(View.GONE);
            holder.shipin_1_title.setText(bean.getTitle());
            holder.shipin_1_pultitle.setVisibility(View.GONE);
            LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0), holder.shipin_img);
            holder.ll_main_shipin_low.setVisibility(View.GONE);
        }
        // The returned view shows at most one card from the strip or the switch, plus the live or
        // video block when the source type calls for one.
        return convertView;
    }

    /**
     * Hides the fourteen card containers a row can show. Views inside them, such as the video
     * subtitle and bottom bar or the live header and countdown, are not reset here and must be set
     * by the branch that uses them.
     */
    private void isVisibility(ViewHolder holder) {
        // A new card added to item_line needs its container in this array; otherwise a recycled
        // row can keep showing it.
        LinearLayout[] layout = new LinearLayout[]{holder.remment, holder.zixun_1, holder.zixun_2,
                holder.zixun_3, holder.zixun_4, holder.xingcheng_1, holder.xingcheng_2, holder.xingcheng_3,
                holder.xiangce_1, holder.shipin_1, holder.huati_1, holder.huati_2, holder.huati_3, holder.item_main_live_broadcast};
        for (int i = 0; i < layout.length; i++) {
            layout[i].setVisibility(View.GONE);
        }
    }

    /**
     * 加载行程图片
     *
     * @param pinList
     * @return 第一张图片地址，列表为空时返回空串
     */
    private String getImageUrl(List<String> pinList) {
        // The fallback is an empty string, not null, and callers pass it straight to the image
        // loader for rows without pictures.
        String imgurl = "";
        if (pinList == null || pinList.size() == 0) {
            return imgurl;
        }
        // Only the first entry is used. A list of three urls yields the first one, and the other
        // two are ignored.
        imgurl = pinList.get(0);
        return imgurl;
    }

    /**
     * Caches the child views of one inflated item_line row. It lives in the row's tag and serves
     * every row the view is recycled for.
     */
    private class ViewHolder {
        //	推荐明星
        private HorizontalScrollView HScrollView;
        private GridView HGView;
        /**
         * The countdown currently writing into this row, or null. getView cancels it before every
         * rebind and replaces it only for upcoming live rows.
         */
        private PlayTimeCount playTimeCount;
        //        资讯
        private LinearLayout zixun_1, zixun_2, zixun_3, zixun_4;
        //        相册
        private ImageView xiangce_img,
                xiangce_icon;
        private TextView xiangce_name, xiangce_flag, xiangce_zan, xiangce_ping,
                xiangce_time, xiangce_1_title, xiangce_img_num;
        //        相册 整体布局
        private LinearLayout linxiangce;
        //        资讯 整体布局
        private LinearLayout linzixun1, linzixun2, linzixun3, linzixun4;
        //        行程
        private LinearLayout xingcheng_1, xingcheng_2, xingcheng_3;
        private ImageView xingcheng1_ivimg, xingcheng_iv1, xingcheng_iv2, xingcheng_iv3, xingcheng1_icon;

        private TextView xingcheng1_name, xingcheng1_flag, xingcheng1_zan, xingcheng1_ping,
                xingcheng1_time, xingcheng1_title, xingcheng1_shijian, xingcheng1_address,
                xingcheng2_shijian, xingcheng2_address, xingcheng2_title, xingcheng2_zan, xingcheng2_ping,
                xingcheng2_time,

                xingcheng3_shijian, xingcheng3_address, xingcheng3_title, xingcheng3_zan, xingcheng3_ping,
                xingcheng3_time;


        //        相册 整体布局
        private LinearLayout xiangce_1;
        //        视频
        //        视频 整体布局
        private LinearLayout linshipin;
        private LinearLayout shipin_1;
        private ImageView shipin_img, shipin_icon;
        private TextView shipin_1_title, shipin_1_pultitle, shipin_name, shipin_flag,
                shipin_zan, shipin_ping, shipin_time;
        //        	 资讯
        private ImageView zixun1_ivimg, zixun1_icon,

        zixun2_ivimg, zixun2_icon,

        zixun3_iv1, zixun3_iv2, zixun3_iv3, zixun3_iv4, zixun3_icon,

        zixun4_icon;

        private TextView zixun1_title, item_main_zixun1_subtitle, zixun1_name, zixun1_flag, zixun1_zan,
                zixun1_ping, zixun1_time,

        zixun2_title, item_main_zixun2_subtitle, zixun2_name, zixun2_flag, zixun2_zan,
                zixun2_ping, zixun2_time,

        zixun3_title, item_main_zixun3_subtitle, zixun3_name, zixun3_flag, zixun3_zan,
                zixun3_ping, zixun3_time,

        zixun4_name, zixun4_flag, zixun4_title, zixun4_pultitle, zixun4_zan,
                zixun4_ping, zixun4_time;
        //	话题
        private LinearLayout huati_1, huati_2, huati_3;
        private ImageView huati_1_icon, huati_2_icon, huati_3_icon, huati_3_ivimg;
        private TextView huati_1_name, huati_1_title, huati_1_zan, huati_1_ping, huati_1_time,

        huati_3_name, huati_3_title, huati_3_zan, huati_3_ping, huati_3_time
                ,

        huati_2_name, huati_2_title, huati_2_zan, huati_2_ping, huati_2_time;
        private GridViewForListView gridView;
        //	话题 整体布局
        private LinearLayout linhuati1, linhuati2, linhuati3;

        //        直播
        private ImageView img_live_bg_pic;
        private LinearLayout item_main_live_title, item_main_live_broadcast;
        private RelativeLayout rl_live_line_bg;
        private ImageView item_main_live_icon, img_live_line_start_icon;
        private TextView item_main_live_name, tv_live_line_item_start, tv_live_line_item_time, tv_live_line_item_content,
                item_main_live_zan, item_main_live_ping, item_main_live_publish_time;
        /**
         * The live countdown group and the video bottom bar. Neither is in isVisibility's array.
         */
        private LinearLayout ll_live_line_count_down, ll_main_shipin_low;
        //推荐明星
        private LinearLayout remment;
    }

    /* 定义一个倒计时的内部类 */
    class PlayTimeCount extends CountDownTimer {

        /**
         * The holder this timer writes to. Holders are recycled, so the cancel at the top of
         * getView is what stops the timer from updating a row that now shows other data.
         */
        ViewHolder mViewHolder;

        /**
         * Created only by getView, for a live row whose start is in the future but within
         * DateUtils.MAX_TIME_STAMP, so millisInFuture is positive and no larger than that limit.
         */
        public PlayTimeCount(long millisInFuture, long countDownInterval, ViewHolder viewHolder) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            mViewHolder = viewHolder;
        }

        @Override
        public void onFinish() {
            // At zero the row switches to the same LIVE state getView sets for a start already
            // past. A row that reaches its start time while on screen ends up looking like one
            // bound after the start.
            mViewHolder.img_live_line_start_icon.setVisibility(View.VISIBLE);
            mViewHolder.ll_live_line_count_down.setVisibility(View.GONE);
            mViewHolder.tv_live_line_item_start.setText("LIVE");
            mViewHolder.tv_live_line_item_start.setBackgroundResource(R.drawable.live_line_item_broadcast_btn);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick formats the milliseconds left through DateUtils and replaces the countdown
            // text in the bound holder.
            String timeStr = DateUtils.getTimeShortFormated(millisUntilFinished);
            mViewHolder.tv_live_line_item_time.setText(timeStr);
        }
    }
}
