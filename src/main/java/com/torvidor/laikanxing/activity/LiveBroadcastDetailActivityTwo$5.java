package com.torvidor.laikanxing.activity;

import android.view.View;
import android.view.ViewGroup;

import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.v3.TagHttpResponseBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;

import java.util.List;

/**
 * Sizes the portrait and landscape tag rows from the space their neighbours leave; needs a
 * non-null liveBean.
 */
class LiveBroadcastDetailActivityTwo$5 implements Runnable {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$5(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void run() {
        List<TagHttpResponseBean> tagList = this.activity.liveBean.getTagList();
        ((ViewGroup) this.activity.live_tv_praise_count_vertical.getParent().getParent()).measure(0, 0);
        ViewGroup.MarginLayoutParams praiseParams = ((ViewGroup.MarginLayoutParams) this.activity.live_tv_praise_count_vertical.getLayoutParams());
        // measure(0, 0) uses an unspecified spec, so measured widths are available before the
        // first layout pass.
        this.activity.live_tv_praise_count_vertical.measure(0, 0);
        View container = this.activity.findViewById(2131230911);
        MethodUtils.myLog("calculateTagList", "live_tv_praise_count_vertical.getMeasuredWidth() = " + this.activity.live_tv_praise_count_vertical.getMeasuredWidth());
        // Width left for the portrait tag list beside the praise counter
        int width = ((((DensityUtils.getWindowWidth(this.activity.mContext) - this.activity.live_tv_praise_count_vertical.getMeasuredWidth()) - praiseParams.leftMargin) - praiseParams.rightMargin) - container.getPaddingLeft()) - container.getPaddingRight();
        // Example: a 1080 px window, 200 px counter, 20 px margins each side and 30 px padding
        // each side leave 780 px.
        ItemBuilder.buildTagFlowLayout(tagList, this.activity.layout_taglist, 2, this.activity.mContext, width, 2130838059);
        ((ViewGroup) this.activity.layout_taglist_land.getParent().getParent()).measure(0, 0);
        this.activity.live_defination.measure(0, 0);
        // In landscape the window height is the horizontal extent
        int landWidth = ((((DensityUtils.getWindowHeight(this.activity.mContext) - this.activity.ivBack.getMeasuredWidth()) - this.activity.live_tv_praise_count.getMeasuredWidth()) - this.activity.live_land_share.getMeasuredWidth()) - this.activity.live_defination.getMeasuredWidth());
        this.activity.live_land_share.getLayoutParams();
        ViewGroup.MarginLayoutParams definationParams = ((ViewGroup.MarginLayoutParams) this.activity.live_defination.getLayoutParams());
        // Each step takes off one neighbour's horizontal margins: a 1920 px window with controls
        // of 100, 150, 100 and 120 px leaves 1450 px before margins.
        int afterDefination = ((landWidth - definationParams.leftMargin) - definationParams.rightMargin);
        ViewGroup.MarginLayoutParams shareParams = ((ViewGroup.MarginLayoutParams) this.activity.live_land_share.getLayoutParams());
        int afterShare = ((afterDefination - shareParams.leftMargin) - shareParams.rightMargin);
        ViewGroup.MarginLayoutParams landPraiseParams = ((ViewGroup.MarginLayoutParams) this.activity.live_tv_praise_count.getLayoutParams());
        int afterPraise = ((afterShare - landPraiseParams.leftMargin) - landPraiseParams.rightMargin);
        ViewGroup.MarginLayoutParams backParams = ((ViewGroup.MarginLayoutParams) this.activity.ivBack.getLayoutParams());
        int afterBack = ((afterPraise - backParams.leftMargin) - backParams.rightMargin);
        // The landscape row uses afterBack, the width left once every margin is subtracted.
        ItemBuilder.buildTagFlowLayout(tagList, this.activity.layout_taglist_land, 1, this.activity.mContext, afterBack, 2130838059);
        return;
    }
}
