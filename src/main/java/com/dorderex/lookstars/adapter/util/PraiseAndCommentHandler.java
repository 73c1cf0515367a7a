/*
 * A UIHandler subclass that updates one feed row after a successful praise or a newly created
 * comment, choosing view ids by bean.getType(). handlePraise raises the praise count stored on the
 * bean, then updates that row's counter and icon. handleCreateComment raises the comment count,
 * updates the counter, then fetches the full comment list and redraws the row's comment view. Both
 * handlers look views up through holder, which only the first constructor sets.
 */
package com.dorderex.lookstars.adapter.util;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.CommentWithUserAdapter;
import com.dorderex.lookstars.bean.BaseShowBean;
import com.dorderex.lookstars.bean.CommentWithUserBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.util.UIHandler;
import com.dorderex.lookstars.widget.CommentListView;

import java.util.ArrayList;

/**
 *
 *	@news	点赞和评论成功后调用的通用方法引用对象。
 *
 */
public class PraiseAndCommentHandler extends UIHandler {
	/**
	 * These codes are compared with bean.getType(). For the activity and drama types only the
	 * counts stored on the bean change, and no views are touched.
	 */
	public static final int TYPE_HOT_ACTIVITY 	=	0;
	public static final int TYPE_HOT_DRAMA 		=	1;
	public static final int TYPE_HOT_TOPIC 		=	2;
	public static final int TYPE_HOT_TOPIC_NO_PIC 	= 3;
	public static final int TYPE_HOT_VIDEO 		= 4;
	
	/**
	 * 上下文引用
	 */
	private Context context = null;
	/**
	 * 动态
	 */
	private BaseShowBean bean = null;
	/**
	 * viewholder
	 */
	private LKXViewHolder holder = null;
	
	
	/**
	 * Set only by the second constructor. handlePraise and handleCreateComment look views up
	 * through holder instead.
	 */
	private CommentListView commentListView = null;
		
	
	/**
	 * 
	 * @param context	上下文引用
	 * @param bean		动态对象引用
	 * @param holder	引入的viewholder
	 */
	public PraiseAndCommentHandler(Context context, BaseShowBean bean, LKXViewHolder holder){
		this.context = context;
		this.bean = bean;
		this.holder = holder;
	}
	
	public PraiseAndCommentHandler(Context context, BaseShowBean bean, CommentListView commentListView){
		this.context = context;
		this.bean = bean;
		this.commentListView = commentListView;
		
	}

	

	@Override
	public void handlePraise() {
		// The count is raised before the switch, so the bean is updated for every type. For
		// example, a count of 7 becomes 8, and a topic, video or no-picture row then shows "8"
		// with the praised icon.
		bean.setPraiseNumber(bean.getPraiseNumber() + 1);
		// 更新点赞数目
		switch (bean.getType()) {
		case TYPE_HOT_ACTIVITY:
			break;
		case TYPE_HOT_DRAMA:
			break;
		case TYPE_HOT_TOPIC:
			((TextView) holder.get(R.id.item_tv_hot_topic_praise_num)).setText(bean.getPraiseNumber() + "");
			((ImageView)holder.get(R.id.item_image_hot_topic_praise)).setImageResource(R.drawable.item_priase);
			break;
		case TYPE_HOT_VIDEO:
			((TextView) holder.get(R.id.item_tv_brief_praise_num)).setText(bean.getPraiseNumber() + "");
			((ImageView)holder.get(R.id.item_image_brief_praise2)).setImageResource(R.drawable.item_priase);
			break;
		case TYPE_HOT_TOPIC_NO_PIC:
			((TextView) holder.get(R.id.no_tv_brief_praise_num)).setText(bean.getPraiseNumber() + "");
			((ImageView) holder.get(R.id.no_imag_brief_praise)).setImageResource(R.drawable.item_priase);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Raises the comment count and updates the row's counter for the three row types, then fetches
	 * all comments for the source with "0" as the last argument.
	 */
	@Override
	public void handleCreateComment() {
		bean.setCommentNumber(bean.getCommentNumber() + 1);
		CommentListView commentList = null;
		switch (bean.getType()) {
		case TYPE_HOT_ACTIVITY:
			break;
		case TYPE_HOT_DRAMA:
			break;
		case TYPE_HOT_TOPIC:
			((TextView) holder.get(R.id.item_tv_hot_topic_comment_num)).setText(bean.getCommentNumber() + "");
			commentList = (CommentListView)holder.get(R.id.show_commentlist_item_hot_topic);
			break;
		case TYPE_HOT_VIDEO:
			((TextView) holder.get(R.id.item_tv_brief_comment_num)).setText(bean.getCommentNumber() + "");
			commentList = (CommentListView)holder.get(R.id.show_commentlist_item_hot_video);
			break;
		case TYPE_HOT_TOPIC_NO_PIC:
			((TextView) holder.get(R.id.no_tv_brief_comment_num)).setText(bean.getCommentNumber() + "");
			commentList = (CommentListView)holder.get(R.id.show_commentlist_item_hot_topic_no_pic);
			break;
		default:
			break;
		}
		
		
		// The list view chosen by the switch is copied into a final local so the anonymous handler
		// can capture it. It stays null for the activity, drama and unknown types.
		final CommentListView commentListViewFinal = commentList;
		NetHomePage.commentList(new NetHandler(context) {
			
			@Override
			public void handleSuccess(Message msg) {
				ArrayList<CommentWithUserBean> list = (ArrayList<CommentWithUserBean>) msg.obj;
				// A null or empty result leaves the earlier comments untouched.
				if(list != null  && list.size() > 0){
					bean.getCommentList().clear();
					bean.getCommentList().addAll(list);
					// For types without a comment list view, the bean's comments are still
					// replaced but nothing is redrawn.
					if(commentListViewFinal == null)
						return;
					// The cast relies on the list view holding a CommentWithUserAdapter, which is
					// the adapter ItemBuildUtil.showCommentList installs.
					CommentWithUserAdapter adapter = (CommentWithUserAdapter) commentListViewFinal.getAdapter();	
					adapter.notifyDataSetChanged();
					
					commentListViewFinal.setVisibility(View.VISIBLE);
					// Follows the same rule as showCommentList: when isFold() is true every
					// comment is shown, and when it is false the short form is shown.
					if(bean.isFold())
						commentListViewFinal.showAllComments();
					else
						commentListViewFinal.showLessTwo();
					
				}
				
			}
		}, bean.getSourceType(), bean.getSourceId(), "0");
		
		
		
	}
	
}
