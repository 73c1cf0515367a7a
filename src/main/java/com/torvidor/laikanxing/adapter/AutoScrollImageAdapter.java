/*
 * Pages through image paths in a ViewPager. Each page inflates a banner view and loads its image
 * with rounded options the caller supplies. The view is removed when the pager discards the page.
 * The path list is public and filled from outside, and getCount reads its size on each call.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollImageAdapter extends PagerAdapter {

    private Context context;

    private DisplayImageOptions halfRoundOptions;

    /**
     * Callers change this list directly. As with any PagerAdapter, notifyDataSetChanged must
     * follow a change so the pager sees the new count.
     */
    public List<String> mPathList = new ArrayList<String>();// 图片路径

    public AutoScrollImageAdapter(Context context, DisplayImageOptions halfRoundOptions) {
        this.context = context;
        this.halfRoundOptions = halfRoundOptions;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 删除当前页
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPathList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 当前位置
        View view = View.inflate(context, R.layout.autoscroll_image_item_xml, null);
        ImageView topImg = (ImageView) view.findViewById(R.id.img_banner);
        // The image size is derived from 355 by 350 through DensityUtils.dp2px.
        LKXImageLoader.getInstance().displayImage(mPathList.get(position), topImg, DensityUtils.dp2px(context, 355), DensityUtils.dp2px(context, 350), halfRoundOptions);
        container.addView(view);
        // The inflated view itself is returned as the page key. That is why isViewFromObject
        // compares identity and destroyItem can cast the object back to a View.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
