/*
 * Binds the comment list of one shown item (a BaseShowBean) to list rows, each showing the
 * commenter's name and the comment text. Replies get the target user's name as a prefix. Tapping
 * the name notifies the optional OnCommentClickListener and then opens that user's personal home
 * page. Tapping the text opens LoginActivity for logged-out users. Otherwise it opens a reply
 * popup through NetMine, prefilled with a CommentInfoBean for that comment. A successful reply is
 * reported to a PraiseAndCommentHandler built over the same bean and the outer item's view holder.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.CommentWithUserBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.handler.PraiseAndCommentHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.TipToast;

import java.util.ArrayList;
import java.util.List;

public class CommentWithUserAdapter extends BaseAdapter{
	Context mContext;
	OnCommentClickListener listener;
	private List<CommentWithUserBean> comments = new ArrayList<CommentWithUserBean>();

    /**
     * Outer item's view holder, passed with bean to every PraiseAndCommentHandler this adapter
     * creates.
     */
    private LKXViewHolder viewHolder;
	private BaseShowBean bean;
	
	public CommentWithUserAdapter(BaseShowBean bean, Context mContext, LKXViewHolder viewHolder){
		this.bean = bean;
		// Rows come straight from the bean's comment list, so getCount and getView index into it;
		// a null list fails on the first getCount call.
		this.comments = bean.getCommentList();
		this.mContext = mContext;
		this.viewHolder = viewHolder;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final CommentWithUserBean comment = comments.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listview_thinks_comment_item, null);

			// When MethodUtils.checkVersionForMeasure() returns false, the new row gets explicit
			// WRAP_CONTENT list-item layout params, because a view inflated without a parent
			// carries none.
			if (!MethodUtils.checkVersionForMeasure()) {
				android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(  
		                android.widget.AbsListView.LayoutParams.WRAP_CONTENT,  
		                android.widget.AbsListView.LayoutParams.WRAP_CONTENT);  
				convertView.setLayoutParams(layoutParams);
			}

			holder.show_content_comment = (TextView) convertView.findViewById(R.id.show_content_comment);
			holder.show_name_comment = (TextView) convertView.findViewById(R.id.show_name_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Type "1" marks a reply: the text becomes 回复 ("reply") plus the target user's name, a
		// colon and the content. Any other type shows the content alone. getType() must not be
		// null here.
		if(comment.getType().equals("1")){
			holder.show_content_comment.setText("回复" + comment.getToUserName() + ": " + comment.getContent());
		}else{
			holder.show_content_comment.setText(comment.getContent());
		}
		
		holder.show_content_comment.setTag(comment.getId());
		holder.show_name_comment.setText(comment.getUserName()+": ");
		holder.show_name_comment.setTag(comment.getUserId());
		holder.show_name_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userId = (String) v.getTag();
				// The listener, if set, is only notified; the personal home page opens either way,
				// keyed by the comment author's id under "ID".
				if(listener != null){
					listener.nameClick(userId);
				}
				Intent mIntent = new Intent(mContext, PersonalHomeActivity.class); 
				Bundle mBundle = new Bundle(); 
				mBundle.putString("ID", comment.getUserId()); 
				mIntent.putExtras(mBundle); 
				mContext.startActivity(mIntent);
			}
		});
		
		// A new handler and reply payload are built on every bind, capturing this row's comment so
		// the text click below replies to it.
		final PraiseAndCommentHandler handler = new PraiseAndCommentHandler(mContext, bean, viewHolder);
		
		final CommentInfoBean commentInfo = new CommentInfoBean();
		commentInfo.setSourceType(bean.getSourceType());
		commentInfo.setSourceId(bean.getId());
		commentInfo.setType(1L);
		// Both user ids go through Long.parseLong and the comment id through Long.valueOf, so each
		// must be a decimal number or binding the row throws NumberFormatException.
		commentInfo.setUserId(Long.parseLong(comment.getUserId()));
		commentInfo.setToCommentId(comment.getId());
		commentInfo.setToUserName(comment.getUserName());
		commentInfo.setToUserId(Long.parseLong(comment.getUserId()));
		commentInfo.setId(Long.valueOf(comment.getId()));
		
		holder.show_content_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mContext must be a FragmentActivity for the cast in the else branch, which
				// supplies the fragment manager for the popup.
				if(!MyApplication.isLogin){
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}else{
					NetMine.showReturnPop(new NetHandler(mContext) {
						@Override
						public void handleSuccess(Message msg) {
							TipToast.MakeText(context, true, "评论成功", R.color.success_tip, R.drawable.icon_yes).show();
							// After the popup's request succeeds, a toast confirms it and an empty
							// message 0 goes to the handler built for this bean.
							handler.sendEmptyMessage(0);
						}
					}, ((FragmentActivity)mContext).getSupportFragmentManager(), commentInfo, 1);
				}
				
			}
		});
		
		TextUtil.controlUrl(mContext, holder.show_content_comment);
		return convertView;
	}

	class ViewHolder {
		TextView show_name_comment;
		TextView show_content_comment;
	}
	
	public void setOnCommentClickListener(OnCommentClickListener listener){
		this.listener = listener;
	}
	
	public interface OnCommentClickListener{
		void nameClick(String userId);
		void contentClick(String commentId);
	}

}
