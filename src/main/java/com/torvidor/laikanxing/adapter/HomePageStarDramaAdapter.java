/*
 * Fills a strip from `HomeEpisodeBean` items, sizing the picture and padding of each row by the
 * adapter's type. The picture URL falls back from poster to cover to head URL. Every bind attaches
 * a touch listener that records the row's id in `currentId`. `onItemClick` opens the item at the
 * clicked position, but only when the network is available.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of episodes. Type 0 draws 75dp circular heads, while types 1 and 2 draw 100x141dp rounded
 * posters. A row click opens the id of the clicked row's item.
 */
public class HomePageStarDramaAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public static final int APP_PAGE_SIZE = 6;
    private List<HomeEpisodeBean> starList = new ArrayList<>();
    private Context context;
    /**
     * Used for the drama and comprehensive types: radius 10 on all four corners.
     */
    private DisplayImageOptions roundOptions = LKXImageLoader.getRoundOptions(10, CornerRegion.ALL);
    /**
     * Built at field initialisation from the application's resources, so `MyApplication` must
     * already have an instance when this adapter is constructed.
     */
    private DisplayImageOptions circleOptions = LKXImageLoader.getCircleOptions(MyApplication.getInstance().getResources()
            .getColor(R.color.border_color), 8);
    /**
     * Picks the layout branch in `getView`. Any other value sets neither text nor image and only
     * attaches the touch listener.
     */
    private int type;

    public HomePageStarDramaAdapter(List<HomeEpisodeBean> starList, Context context, int type) {
        this.starList = starList;
        this.context = context;
        this.type = type;
    }


    @Override
    public int getCount() {
        // Has no null guard, so the list passed in must not be null.
        return starList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item. Callers resolve items through the position, as `onItemClick` does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gif_base_node, null);
        }
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
        HomeEpisodeBean homeEpisodeBean = starList.get(position);
        if (type == TypeUtil.HOME_TYPE_STAR) {
            // Star rows get 20dp of padding on both sides around the 75dp picture.
            viewHolder.get(R.id.homestar).setPadding(DensityUtils.dp2px(context, 20), 0,
                    DensityUtils.dp2px(context, 20), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 75),
                    DensityUtils.dp2px(context, 75));
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 75),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams.setMargins(0, DensityUtils.sp2px(context, 8), 0, DensityUtils.sp2px(context, 10));
            viewHolder.get(R.id.tv_node_pic).setLayoutParams(params);
            ((TextView) (viewHolder.get(R.id.tv_node))).setText(homeEpisodeBean.getName());
            ((TextView) (viewHolder.get(R.id.tv_node))).setLayoutParams(nameParams);
            // The requested load size equals the 75dp square the view was just given.
            LKXImageLoader.getInstance().displayImage(getPicUrl(homeEpisodeBean),
                    (ImageView) viewHolder.get(R.id.tv_node_pic),
                    DensityUtils.dp2px(context, 75), DensityUtils.dp2px(context, 75), circleOptions);
        } else if (type == TypeUtil.HOME_TYPE_DRAMA || type == TypeUtil.HOME_TYPE_COMPREHENSIVE) {
            // The first poster gets 10dp of left padding and later ones get 5dp, so the strip
            // opens with a wider margin.
            if (position == 0) {
                viewHolder.get(R.id.homestar).setPadding(DensityUtils.dp2px(context, 10), 0, 0, 0);
            } else {
                viewHolder.get(R.id.homestar).setPadding(DensityUtils.dp2px(context, 5), 0, 0, 0);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 100),
                    DensityUtils.dp2px(context, 141));
            viewHolder.get(R.id.tv_node_pic).setLayoutParams(params);
            ((TextView) (viewHolder.get(R.id.tv_node))).setText(homeEpisodeBean.getName());
            LKXImageLoader.getInstance().displayImage(getPicUrl(homeEpisodeBean),
                    (ImageView) viewHolder.get(R.id.tv_node_pic),
                    DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 141), roundOptions);
            // Runs after the earlier padding and overrides it: the last item gets 5dp left and
            // 10dp right. With a single item, position 0 is also last, so it ends with 5dp left
            // rather than 10dp.
            if (position == starList.size() - 1) {
                viewHolder.get(R.id.homestar).setPadding(DensityUtils.dp2px(context, 5), 0,
                        DensityUtils.dp2px(context, 10), 0);

            }
        }
        // A new listener is set on every bind, so a recycled view records the id of the item it
        // now shows, not its previous one.
        viewHolder.get(R.id.tv_node_pic).setOnTouchListener(new HomeOnTouchListener(homeEpisodeBean.getId()));

        return convertView;
    }


    /**
     * Written by the touch listener with the id of the last touched image. The touch on the image
     * arrives before the click it produces.
     */
    long currentId;

    // Remembers the id of the touched item.
    class HomeOnTouchListener implements View.OnTouchListener {

        /**
         * Captured at bind time, so it is the id of the item shown when the listener was attached.
         */
        private long beanId;

        public HomeOnTouchListener(long beanId) {
            this.beanId = beanId;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so normal click handling on the row
            // still runs.
            currentId = beanId;
            return false;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With no network, the click does nothing.
        if (JumpToDetailPageUtil.detectNetWorkAvailable(context)) {
            // Looks up the item by the clicked position; `currentId` is not read here.
            JumpToDetailPageUtil.jumpToHome(context, starList.get(position).getId());
        }
    }

    private String getPicUrl(HomeEpisodeBean homeEpisodeBean) {
        // Returns the first non-empty URL of poster, cover and head. An empty poster URL with a
        // non-empty cover URL gives the cover URL, and if all three are empty the result is "".
        String picUrl = "";
        if (!TextUtils.isEmpty(homeEpisodeBean.getPosterUrl())) {
            picUrl = homeEpisodeBean.getPosterUrl();
        } else if (!TextUtils.isEmpty(homeEpisodeBean.getCoverUrl())) {
            picUrl = homeEpisodeBean.getCoverUrl();
        } else if (!TextUtils.isEmpty(homeEpisodeBean.getHeadUrl())) {
            picUrl = homeEpisodeBean.getHeadUrl();
        }
        return picUrl;
    }

    public void setList(List<HomeEpisodeBean> starList) {
        // Keeps the given list reference and redraws, so `getCount` then reflects the new size.
        this.starList = starList;
        notifyDataSetChanged();
    }

}
