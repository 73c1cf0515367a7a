/*
 * Pages through ImgBean pictures in a pager with recycled views. With more than one picture,
 * getCount reports Integer.MAX_VALUE and getPosition folds each page index onto the list with a
 * modulo, so paging seems endless; with one picture or none, indices map directly. getView sizes
 * the image from the window width minus 20 dp and loads it through LKXImageLoader with
 * rounded-corner options picked by the mode given to the three-argument constructor. A tap opens
 * the linked detail page and records an analytics event.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.itwonder.jakewharton.salvage.RecyclingPagerAdapter;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.ImgBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    /**
     * Mode values compared against mFromHomeBanner. The two-argument constructor leaves it at 0,
     * which matches neither.
     */
    public static final int FROM_HOME_BANNER = 1;
    public static final int FROM_SHOP_LIST_VIEW = 2;
    Context context;
    List<ImgBean> imageList;
    /**
     * Rounds only the top corners, by 2 sp.
     */
    private DisplayImageOptions halfRoundDisplayImageOptions;
    /**
     * Rounds all corners by 3 sp. Only the three-argument constructor sets it, and only the
     * FROM_HOME_BANNER mode reads it.
     */
    private DisplayImageOptions RoundDisplayImageOptions;

    private boolean isInfiniteLoop = false;
    private int size;
    private int mFromHomeBanner = 0;

    public ImagePagerAdapter(Context context, List<ImgBean> imageList) {
        this.context = context;
        this.imageList = imageList;
        // Read once here; getPosition keeps this count even if the list changes later.
        this.size = imageList.size();
        if (this.size > 1) {
            isInfiniteLoop = true;
        }
        halfRoundDisplayImageOptions = LKXImageLoader.getRoundOptions(DensityUtils.sp2px(context, 2), LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
    }

    public ImagePagerAdapter(Context context, List<ImgBean> imageList, int fromHomeBanner) {
        this.context = context;
        this.imageList = imageList;
        this.mFromHomeBanner = fromHomeBanner;
        this.size = imageList.size();
        if (this.size > 1) {
            isInfiniteLoop = true;
        }
        RoundDisplayImageOptions = LKXImageLoader.getRoundOptions(DensityUtils.sp2px(context, 3), LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
        halfRoundDisplayImageOptions = LKXImageLoader.getRoundOptions(DensityUtils.sp2px(context, 2), LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
    }

    /**
     * With size 3, page 7 maps to 7 % 3 = 1, the second picture.
     */
    final int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : imageList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_viewpager_image, null);
        }
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
        ImageView imageView = viewHolder.get(R.id.iv_details_image);

        //动态改变图片的高度
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Shop list pages are square, as tall as the window is wide. Other modes take a fixed
        // fraction of the padded width. For example, a 1080 px window with 20 dp = 60 px gives
        // width 1020 and height (int)(1020 × 0.22535211) = 229.
        if (mFromHomeBanner == FROM_SHOP_LIST_VIEW) {
            param.height = DensityUtils.getWindowWidth(context);
        } else {
            param.height = (int) ((DensityUtils.getWindowWidth(context) - DensityUtils.dp2px(context, 20)) * 0.22535211F);
        }
        param.width = DensityUtils.getWindowWidth(context) - DensityUtils.dp2px(context, 20);
        imageView.setLayoutParams(param);
        //加载图片
        if (mFromHomeBanner == FROM_HOME_BANNER) {
            // Home banners ask the loader for the same size as the view and round all corners.
            // Other modes ask for an 80 sp height and round only the top corners.
            LKXImageLoader.getInstance().displayImage(imageList.get(getPosition(position)).getPictureUrl(), imageView, DensityUtils.getWindowWidth(context) - DensityUtils.dp2px(context, 20),
                    (int) ((DensityUtils.getWindowWidth(context) - DensityUtils.dp2px(context, 20)) * 0.22535211F), RoundDisplayImageOptions);
        } else {
            LKXImageLoader.getInstance().displayImage(imageList.get(getPosition(position)).getPictureUrl(), imageView, DensityUtils.getWindowWidth(context) - DensityUtils.dp2px(context, 20),
                    DensityUtils.sp2px(context, 80), halfRoundDisplayImageOptions);
        }
        // The item is looked up again at tap time through getPosition. Its sourceId must hold a
        // decimal number, because it is parsed with Long.parseLong.
        viewHolder.get(R.id.iv_details_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgBean bean = imageList.get(getPosition(position));
                JumpToDetailPageUtil.jumpToDetailFromHomeBanner(context, bean.getSourceType(), Long.parseLong(bean.getSourceId()), bean.getJumpUrl());
                //友盟统计：首页轮播事件统计
                Map<String, String> map = new HashMap<String, String>();
                map.put("activityId", bean.getId());
                MobclickAgent.onEvent(context, "home_banner_event", map);
            }
        });


        return convertView;
    }

    /**
     * Tells the owner whether getCount is the looped count, so it can pick a starting page.
     */
    public boolean isInfiniteLoop() {
        return this.isInfiniteLoop;
    }
}
