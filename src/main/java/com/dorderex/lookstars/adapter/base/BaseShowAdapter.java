/*
 * Gives subclasses initClickEventHandler, which wires the comment and praise controls of one feed
 * row from its BaseShowBean. The bean's type picks which set of view ids to use, and only types 2,
 * 3 and 4 are wired. Each call builds a new PraiseAndCommentHandler that the comment and praise
 * listeners share. It also sets the comment and praise icons, using gray variants for type 3.
 */
package com.dorderex.lookstars.adapter.base;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.Listener.OnCreateCommentClickListenr;
import com.dorderex.lookstars.Listener.OnPraiseClickListener;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.util.PraiseAndCommentHandler;
import com.dorderex.lookstars.bean.BaseShowBean;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.PraiseHttpRequestBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.CommentListView;

/**
 * 提供点赞等通用方法
 *
 */
public abstract class BaseShowAdapter extends BaseAdapter {

    /**
     * Meant to run on each bind, since it replaces the row's listeners and icons with ones for the
     * bean now shown; manager is passed on to the comment listener.
     */
    public void initClickEventHandler(BaseShowBean bean,LKXViewHolder viewHolder,Context context, FragmentManager manager){
        ImageView iv_praise = null;
        TextView tv_praise_number = null;
        CommentListView listView = null;
        ImageView iv_comment = null;
        switch (bean.getType()) {
            case 2:
                iv_comment = (ImageView)viewHolder.get(R.id.item_image_brief_comment_topic);
                iv_praise = (ImageView)viewHolder.get(R.id.item_image_hot_topic_praise);
                tv_praise_number = (TextView)viewHolder.get(R.id.item_tv_hot_topic_praise_num);
                listView = (CommentListView)viewHolder.get(R.id.show_commentlist_item_hot_topic);
                break;
            case 3:
                iv_comment = (ImageView)viewHolder.get(R.id.no_imag_brief_comment);
                iv_praise = (ImageView)viewHolder.get(R.id.no_imag_brief_praise);
                tv_praise_number = (TextView)viewHolder.get(R.id.no_tv_brief_praise_num);
                listView = (CommentListView)viewHolder.get(R.id.show_commentlist_item_hot_topic_no_pic);
                break;
            case 4:
                iv_comment = (ImageView)viewHolder.get(R.id.item_image_brief_comment_video);
                iv_praise = (ImageView)viewHolder.get(R.id.item_image_brief_praise2);
                tv_praise_number = (TextView)viewHolder.get(R.id.item_tv_brief_praise_num);
                listView = (CommentListView)viewHolder.get(R.id.show_commentlist_item_hot_video);
                break;
            // Any other type leaves all four views null, so the block below is skipped and the row
            // gets no handlers.
            default:
                break;
        }
        // listView is non-null only after cases 2 to 4, and those cases also assign the other
        // three views used below.
        if (listView != null) {

            PraiseAndCommentHandler myUIHandler = new PraiseAndCommentHandler(context,bean,viewHolder);

            if(bean.getType()==3){
                iv_comment.setImageResource(R.drawable.item_comment_gray);
            }else {
                 iv_comment.setImageResource(R.drawable.item_comment);
            }

            CommentInfoBean infoBean = new CommentInfoBean();
            // Both the bean id and the current user id are parsed as long, so a non-numeric value
            // throws NumberFormatException; the comment type is fixed at 2.
            infoBean.setSourceId(Long.parseLong(bean.getId()));
            infoBean.setSourceType(bean.getSourceType());
            infoBean.setType(2L);
            infoBean.setUserId(Long.parseLong(UserInfo.getInstance().getUserId()));

            iv_comment.setOnClickListener(new OnCreateCommentClickListenr(infoBean,myUIHandler,context,manager));

            // The praise request takes bean.getSourceId() as its source id, while the comment
            // request above takes bean.getId(); its number is set to 1.
            PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
            praiseBean.setSourceId(bean.getSourceId());
            praiseBean.setSourceType(bean.getSourceType());
            praiseBean.setNumber(1);

            OnPraiseClickListener praiseClickListener = new OnPraiseClickListener(praiseBean,
                    myUIHandler, context, iv_praise);

            // One listener instance takes touch and long-click events from both the icon and the
            // count text, so either view triggers the same praise handling.
            iv_praise.setOnTouchListener(praiseClickListener);
            iv_praise.setOnLongClickListener(praiseClickListener);
            tv_praise_number.setOnTouchListener(praiseClickListener);
            tv_praise_number.setOnLongClickListener(praiseClickListener);

            // Shows the active icon when the user has already praised; otherwise it picks the gray
            // or normal icon by the same type-3 rule as the comment icon.
            if (bean.isUserPraised()){
                iv_praise.setImageResource(R.drawable.item_praise_active);
            }else {
                if(bean.getType()==3){
                    iv_praise.setImageResource(R.drawable.item_praise_gray);
                }else {
                     iv_praise.setImageResource(R.drawable.item_praise_nomal);
                }
            }
            
        }
    }
    
}
