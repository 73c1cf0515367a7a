/*
 * Backs a list of collected items (CollectionHttpResponseBean) drawn with the item_discover
 * layout. That layout holds separate sections for a hot activity, a topic with pictures, a topic
 * without pictures and a video. For each row, getView first hides all four sections. It then shows
 * the one section that matches the bean's type, hands the filling of it to ItemBuildUtil with the
 * shared image options, and finally registers click handling through initClickEventHandler with
 * the activity's fragment manager. The context passed in must be a FragmentActivity, because both
 * constructors cast it. A nested PagerAdapter pages through a list of image paths, with one
 * inflated image view per page.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.base.BaseShowAdapter;
import com.dorderex.lookstars.adapter.util.ItemBuildUtil;
import com.dorderex.lookstars.bean.CollectionHttpResponseBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends BaseShowAdapter {
    /**
     * Starts as an empty list. With the single-argument constructor, getCount therefore returns 0
     * until setPraiseBeanList supplies data.
     */
    private List<CollectionHttpResponseBean> DiscoverHttpResponseBeanList = new ArrayList<CollectionHttpResponseBean>();
    private Context context;
    private DisplayImageOptions roundOptions;
    private DisplayImageOptions halfRoundOptions;
    private DisplayImageOptions circleOptions;
    private FragmentManager fragmentManager;

    public MyCollectAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException if the context is not a FragmentActivity, for example
        // an application context.
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // Radius 16 on all four corners. halfRoundOptions below uses the same radius but rounds
        // only the upper corners (CornerRegion.UP).
        roundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
        halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
        circleOptions = ImageLoader.getCircleOptions();
    }

    /**
     * Same setup as the other constructor, except that it starts with the given list, held by
     * reference.
     */
    public MyCollectAdapter(List<CollectionHttpResponseBean> praiseBeanList, Context context) {
        this.DiscoverHttpResponseBeanList = praiseBeanList;
        this.context = context;
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        roundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
        halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
        circleOptions = ImageLoader.getCircleOptions();
    }

    /**
     * Swaps in the new list without copying it and asks the view to redraw. Later changes the
     * caller makes to that list appear on the next redraw.
     */
    public void setPraiseBeanList(List<CollectionHttpResponseBean> praiseBeanList) {
        DiscoverHttpResponseBeanList = praiseBeanList;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discover, null);
        }
        // The holder is obtained from the row view itself, so a recycled row brings its holder
        // along.
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
        CollectionHttpResponseBean collectionHttpResponseBean = DiscoverHttpResponseBeanList.get(position);
        // Called on every bind, because the row may be a recycled one that still holds content
        // from another position.
        viewHolder.clearImageViewDrawable();
        // All four sections are hidden first, because a recycled row may still show the section of
        // its previous item. A type other than 2, 3 or 4 leaves every section hidden, and
        // item_ll_hot_activity is never made visible here.
        viewHolder.get(R.id.item_ll_hot_activity).setVisibility(View.GONE);
        viewHolder.get(R.id.item_hot_topic).setVisibility(View.GONE);
        viewHolder.get(R.id.ll_no_pic_topic).setVisibility(View.GONE);
        viewHolder.get(R.id.ll_video).setVisibility(View.GONE);
        // 2: topic with pictures, 3: topic without pictures, 4: video
        if (collectionHttpResponseBean.getType() == 2) {
            viewHolder.get(R.id.item_hot_topic).setVisibility(View.VISIBLE);
            ItemBuildUtil.buildTopicItem(context, viewHolder, collectionHttpResponseBean, circleOptions, halfRoundOptions, 0);
        }else if (collectionHttpResponseBean.getType() == 3) {
            viewHolder.get(R.id.ll_no_pic_topic).setVisibility(View.VISIBLE);
            ItemBuildUtil.buildTopicNoPicItem(context, viewHolder, collectionHttpResponseBean, circleOptions, halfRoundOptions, 0);
        }else if (collectionHttpResponseBean.getType() == 4) {
            viewHolder.get(R.id.ll_video).setVisibility(View.VISIBLE);
            ItemBuildUtil.buildVideoItem(context, viewHolder, collectionHttpResponseBean, circleOptions, halfRoundOptions, 0);
        }
        // Runs for every row, including rows whose type matched none of the branches above.
        initClickEventHandler(collectionHttpResponseBean, viewHolder, context, fragmentManager);
        return convertView;
    }

    /**
     * Pager adapter over mPathList. Each page is a freshly inflated item_bigimg view:
     * instantiateItem adds it to the container and returns it as the page key, and destroyItem
     * removes it again.
     */
    private class ShowPictureAdapter extends PagerAdapter {
        private String sourceId;
        private DisplayImageOptions halfRoundOptions;
        /**
         * The halfRoundOptions built here shadow the outer adapter's field of the same name, with
         * the same radius and corner region.
         */
        public ShowPictureAdapter(String sourceId) {

            this.sourceId = sourceId;

            halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
        }

        /**
         * Public and filled from outside. getCount reads its size, so the number of pages tracks
         * whatever the list holds when the pager asks.
         */
        public List<String> mPathList = new ArrayList<String>();
        @Override
        public int getCount() {
            return mPathList.size();

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = View.inflate(context, R.layout.item_bigimg, null);
            ImageView pic= (ImageView) view.findViewById(R.id.bigimg_iv);
            // Each image is requested at the window width by 355 sp in pixels, with the upper
            // corners rounded.
            ImageLoader.getInstance().displayImage(mPathList.get(position), pic, DensityUtils.getWindowWidth(context), DensityUtils.sp2px(context, 355),halfRoundOptions);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough here.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
