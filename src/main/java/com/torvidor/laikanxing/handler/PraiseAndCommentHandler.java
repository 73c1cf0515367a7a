package com.torvidor.laikanxing.handler;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.CommentWithUserAdapter;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.UIHandler;
import com.torvidor.laikanxing.widget.CommentListView;

import java.util.ArrayList;

/**
 * 类名: PraiseAndCommentHandler
 * 功能描述: 点赞评论等更新视图
 */
public class PraiseAndCommentHandler extends UIHandler {

    /**
     * Card types compared with bean.getType() in handleCreateComment to pick which card's views to
     * update.
     */
    public static final int TYPE_HOT_ACTIVITY = 0;
    public static final int TYPE_HOT_DRAMA = 1;
    public static final int TYPE_HOT_TOPIC = 2;
    public static final int TYPE_HOT_TOPIC_NO_PIC = 3;
    public static final int TYPE_HOT_VIDEO = 4;

    private Context context;
    BaseShowBean bean;
    private LKXViewHolder holder;
    private CommentListView commentListView;

    public PraiseAndCommentHandler(Context context, BaseShowBean bean, LKXViewHolder holder) {
        super();
        this.context = context;
        this.bean = bean;
        this.holder = holder;
    }

    public PraiseAndCommentHandler(Context context, BaseShowBean bean, CommentListView commentListView) {
        super();
        this.context = context;
        this.bean = bean;
        this.commentListView = commentListView;
    }

    @Override
    public void handleCreateComment() {
        // The comment count changes locally at once, without waiting for the server. The comment
        // count text below shows the new value.
        bean.setCommentNumber(bean.getCommentNumber()+1);
        CommentListView commentListView = this.commentListView;
        // Only topic, topic without picture and video cards have a comment counter and list. For
        // any other type commentListView stays null. A handler built on a comment list view has no
        // card: it refreshes only that list.
        switch (holder == null ? -1 : bean.getType()){
            case TYPE_HOT_TOPIC:
                ((TextView) holder.get(R.id.tv_topic_comments_number)).setText("" + bean.getCommentNumber());
                commentListView = ((CommentListView) holder.get(R.id.cl_hot_topic_card));
                break;
            case TYPE_HOT_TOPIC_NO_PIC:
                ((TextView) holder.get(R.id.tv_topic_comments_number_no_pic)).setText("" + bean.getCommentNumber());
                commentListView = ((CommentListView) holder.get(R.id.cl_hot_topic_no_pic_card));
                break;
            case TYPE_HOT_VIDEO:
                ((TextView) holder.get(R.id.tv_video_comment_number)).setText("" + bean.getCommentNumber());
                commentListView = ((CommentListView) holder.get(R.id.cl_hot_video_card));
                break;
            default:
                break;
        }
        final CommentListView commentListViewFinal = commentListView;
        // Refetches the comments for this source. The shown list is replaced only when the reply
        // is non-null and non-empty, so an empty reply keeps the old comments.
        NetHomePage.commentList(new NetHandler(context) {
            @Override
            public void handleSuccess(Message msg) {
                ArrayList readList = (ArrayList) msg.obj;
                if (readList != null && readList.size() > 0) {
                    bean.getCommentList().clear();
                    bean.getCommentList().addAll(readList);
                    if (commentListViewFinal == null) {
                        return;
                    }
                    ((CommentWithUserAdapter) commentListViewFinal.getAdapter()).notifyDataSetChanged();
                    commentListViewFinal.setVisibility(View.VISIBLE);
                    // The bean's fold state decides between showing every comment and the short
                    // form.
                    if (bean.isFold()) {
                        commentListViewFinal.showAllComments();
                    } else {
                        commentListViewFinal.showLessTwo();
                    }
                }
            }
        }, bean.getSourceType(), bean.getSourceId(), "0");
    }

    @Override
    public void handlePraise() {
        //选择点赞主题并更新相应的显示
        bean.setPraiseNumber(bean.getPraiseNumber()+1);
        // This switch keys on the source type, not the card type used in handleCreateComment. Each
        // listed value maps to one card layout's praise count and icon. A handler built on a
        // comment list view has no card and skips it.
        switch (holder == null ? -1 : bean.getSourceType()){
            case 3:
                ((TextView) holder.get(R.id.tv_video_praise_number)).setText(bean.getPraiseNumber()+"");
                ((ImageView) holder.get(R.id.iv_video_praise)).setImageResource(R.mipmap.praised_heart_icon);
                break;
            case 4:
                ((TextView) holder.get(R.id.tv_topic_praise_number_no_pic)).setText(bean.getPraiseNumber()+"");
                ((ImageView) holder.get(R.id.iv_topic_praise_no_pic)).setImageResource(R.mipmap.praised_heart_icon);
                break;
            case 5:
            case 6:
            case 12:
                if(bean.getPraiseNumber()>0){
                    ((TextView) holder.get(R.id.tv_topic_praise)).setText(bean.getPraiseNumber()+"");
                    ((ImageView) holder.get(R.id.iv_topic_praise)).setImageResource(R.mipmap.praised_heart_icon);
                }
                break;
            default:
                break;
        }
    }
}
