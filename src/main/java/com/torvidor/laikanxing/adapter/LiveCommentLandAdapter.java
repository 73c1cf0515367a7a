/*
 * Feeds a list view with comment rows, each showing a user name and comment text from a
 * CommentInfoBean. setCommentInfoBeanList swaps in the whole list and calls notifyDataSetChanged,
 * after which getCount and getView read from the new list. Rows are recycled through convertView,
 * and child views are looked up through LKXViewHolder.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentLandAdapter extends BaseAdapter {
    private List<CommentInfoBean> commentInfoBeanList = new ArrayList<CommentInfoBean>();
    private Context mContext = null;

    public LiveCommentLandAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list passed to setCommentInfoBeanList counts as empty here, so the list shows no
        // rows instead of failing in size().
        if (commentInfoBeanList == null || commentInfoBeanList.isEmpty()) {
            return 0;
        }
        return commentInfoBeanList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LKXViewHolder holder = null;

        if (convertView == null) {
            // Only a missing convertView is inflated, with a null parent;
            // LKXViewHolder.getViewHolder below runs for both new and recycled views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_comment_land_item, null);

        }

        holder = LKXViewHolder.getViewHolder(convertView);
        final CommentInfoBean commentInfoBean = commentInfoBeanList.get(position);
        TextView userName = (TextView) holder.get(R.id.user_name);
        userName.setText(commentInfoBean.getUserName());

        TextView commentContent = (TextView) holder.get(R.id.comment_content);
        commentContent.setText(commentInfoBean.getContent());

        return convertView;
    }


    public void setCommentInfoBeanList(List<CommentInfoBean> commentInfoBeanList) {
        this.commentInfoBeanList = commentInfoBeanList;
        notifyDataSetChanged();
    }
}
