/*
 * Base for list adapters that show BaseShowBean items, supplying shared image options and one
 * click-wiring routine. Subclasses bind a row, set mFromSource and call initClickEventHandler.
 * That routine picks the praise, comment and index views by the bean's source type. For
 * multi-picture rows it attaches a picture listener to the index and comment views, and for every
 * row one praise listener for touches and long presses. The praise icon is then drawn from the
 * bean's praise state.
 */
package com.torvidor.laikanxing.adapter.base;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.handler.PraiseAndCommentHandler;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.listener.PicOnClickListener;
import com.torvidor.laikanxing.util.LKXViewHolder;

public abstract class BaseShowAdapter extends BaseAdapter {

    /**
     * 以下事件在所有Adapter中通用
     */
    public void initClickEventHandler(BaseShowBean bean, LKXViewHolder holder,
                                       Context context, FragmentManager fragmentManager) {

        // All four start null; only the branch for the bean's source type fills them, and only
        // types 5, 6 and 12 fill the index icon.
        TextView mPraiseNumTv = null;
        ImageView mPraiseIcon = null;
        ImageView mCommentIcon = null;
        ImageView mIndexIcon = null;

        //根据初始化的Bean，拿到对应的View控件
        switch (bean.getSourceType()) {
            // Source types 5, 6 and 12 share the multi-picture views.
            case 5:
            case 6:
            case 12:
                mPraiseNumTv  = (TextView) holder.get(R.id.multi_pics_praise_num);
                mPraiseIcon   = (ImageView) holder.get(R.id.multi_pics_praise_icon);
                mCommentIcon  = (ImageView) holder.get(R.id.multi_pics_comment_icon);
                mIndexIcon = (ImageView) holder.get(R.id.multi_pics_index_icon);
                break;

            // Types 2 and 3 each use their own layout's praise and comment views and have no index
            // icon.
            case 2:
                mPraiseNumTv  = (TextView) holder.get(R.id.item_tv_hot_topic_praise_num);
                mPraiseIcon   = (ImageView) holder.get(R.id.item_image_hot_topic_praise);
                mCommentIcon  = (ImageView) holder.get(R.id.item_image_brief_comment_topic);
                break;

            case 3:
                mPraiseNumTv  = (TextView) holder.get(R.id.no_tv_brief_praise_num);
                mPraiseIcon   = (ImageView) holder.get(R.id.no_imag_brief_praise);
                mCommentIcon  = (ImageView) holder.get(R.id.no_imag_brief_comment);
                break;

            default:
                break;
        }

        if(mIndexIcon != null) {
            //如果是多图和明星图，需要一个点击事件跳转到大图浏览
            PicOnClickListener picOnClickListener = new PicOnClickListener(context, bean, mFromSource);
            // The index icon gets the share image, and one listener carrying the subclass's
            // mFromSource serves it and every comment control of the row.
            mIndexIcon.setImageResource(R.drawable.icon_tiltle_share_v3);
            mIndexIcon.setOnClickListener(picOnClickListener);
            holder.get(R.id.multi_pics_comment_num).setOnClickListener(picOnClickListener);
            mCommentIcon.setOnClickListener(picOnClickListener);
            holder.get(R.id.multi_pics_comment_layout).setOnClickListener(picOnClickListener);
        }

        //评论功能
        PraiseAndCommentHandler praiseAndCommentHandler = new PraiseAndCommentHandler(context, bean, holder);
        bean.getType();
        mCommentIcon.setImageResource(R.drawable.icon_item_comment_v3);
        //点赞
        PraiseHttpRequestBean praiseHttpRequestBean = new PraiseHttpRequestBean();
        praiseHttpRequestBean.setSourceId(bean.getSourceId());
        praiseHttpRequestBean.setSourceType(bean.getSourceType());
        // Each praise counts as one; the request and the comment handler go into a single listener
        // shared by the icon and the count views.
        praiseHttpRequestBean.setNumber(1);

        OnPraiseClickListener onPraiseClickListener = new OnPraiseClickListener(praiseHttpRequestBean, praiseAndCommentHandler, context, mPraiseIcon);
        // The same listener takes touches and long presses on the icon, on multi_pics_praise_num
        // and on the type's own count view; for types 5, 6 and 12 that count view is
        // multi_pics_praise_num itself, so it receives the same listener twice.
        mPraiseIcon.setOnTouchListener(onPraiseClickListener);        //点击事件
        mPraiseIcon.setOnLongClickListener(onPraiseClickListener);    //长按事件
        holder.get(R.id.multi_pics_praise_num).setOnTouchListener(onPraiseClickListener);
        holder.get(R.id.multi_pics_praise_num).setOnLongClickListener(onPraiseClickListener);
        mPraiseNumTv.setOnTouchListener(onPraiseClickListener);
        mPraiseNumTv.setOnLongClickListener(onPraiseClickListener);
        // Praised beans show the active icon; otherwise beans whose getType is 3 get the gray icon
        // and all others the default one. Example: an unpraised bean of type 3 shows
        // item_praise_gray.
        if (bean.isUserPraised()){
            mPraiseIcon.setImageResource(R.drawable.item_praise_active);
        }else{
            if(bean.getType() == 3) {
                mPraiseIcon.setImageResource(R.drawable.item_praise_gray);
            }else{
                mPraiseIcon.setImageResource(R.drawable.icon_item_praise_v3);
            }
        }
    }


    /**
     * Used by subclasses for top-rounded images; VideoWithStarHomeAdapter reassigns it with the
     * same arguments.
     */
    protected DisplayImageOptions halfRoundOptions = LKXImageLoader.getRoundOptions(16, CornerRegion.UP); // 顶圆角
		protected DisplayImageOptions circleOptions = LKXImageLoader.getPortraitOptions();
    /**
     * Values for mFromSource that tell the picture listener which list a click came from.
     */
    public static final String SOURCE_FROM_VIDEO_LIST_VIEW = "from_video_listview";
    public static final String SOURCE_FROM_TOPIC_LIST_VIEW = "from_topic_listview";
    /**
     * Set by subclasses in getView and read when initClickEventHandler builds the picture
     * listener; null until a subclass sets it.
     */
    public String mFromSource ;
}
