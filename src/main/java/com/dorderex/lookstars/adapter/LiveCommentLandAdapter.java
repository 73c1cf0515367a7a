/*
 * Shows the live comments in landscape layout, with only a user name and comment text in each row,
 * looked up through LKXViewHolder on views that are inflated once and then reused.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentLandAdapter extends BaseAdapter{
	
	private List<CommentInfoBean> commentInfoBeanList = new ArrayList<CommentInfoBean>();
	
	private Context mContext;
	
	public LiveCommentLandAdapter(Context context){
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// Null-safe, so a null list set through setCommentInfoBeanList shows zero rows.
		return commentInfoBeanList == null || commentInfoBeanList.isEmpty()? 0 : commentInfoBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// Inflates only when the list gives no view to reuse.
		if(view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_live_land, null);
		}
		LKXViewHolder holder = LKXViewHolder.getViewHolder(view);
		CommentInfoBean bean = commentInfoBeanList.get(index);
		((TextView)holder.get(R.id.tv_head_name)).setText(bean.getUserName());
		((TextView)holder.get(R.id.tv_comment_content)).setText(bean.getContent());
		return view;
	}
	
	

	/**
	 * Replaces the list by reference and redraws the rows.
	 */
	public void setCommentInfoBeanList(List<CommentInfoBean> list) {
		commentInfoBeanList = list;
		notifyDataSetChanged();
	}
	
}
