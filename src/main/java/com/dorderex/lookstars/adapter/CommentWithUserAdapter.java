/*
 * Lists the comments of one shown item as "name: text" rows, with replies prefixed by the target
 * user's name. Tapping a name notifies the optional listener and opens that user's personal home
 * page. Tapping the text sends a logged-out user to login, or else opens a reply popup through
 * NetMine.showReturnPop with a CommentInfoBean aimed at this comment. After a successful reply a
 * toast appears and a PraiseAndCommentHandler, built from the same bean and outer view holder,
 * receives message 0.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.LoginActivity;
import com.dorderex.lookstars.activity.PersonalHomeActivity;
import com.dorderex.lookstars.adapter.util.PraiseAndCommentHandler;
import com.dorderex.lookstars.bean.BaseShowBean;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.CommentWithUserBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.UIHandler;
import com.dorderex.lookstars.widget.TipToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentWithUserAdapter extends BaseAdapter {
	/**
	 * This empty list is replaced in the constructor by the bean's own comment list.
	 */
	private List<CommentWithUserBean> comments = new ArrayList<CommentWithUserBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;
	private float imgRate = 1;
	private OnCommentClickListener listener;
	private BaseShowBean bean;
	private LKXViewHolder viewHolder;

	public CommentWithUserAdapter(BaseShowBean bean, Context context, LKXViewHolder viewHolder) {
		this.bean = bean;
		this.comments = bean.getCommentList();
		this.context = context;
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

	class ViewHolder {
		private TextView show_content_comment,show_name_comment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentWithUserBean comment = comments.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_comment_starhome,
					null);
			// When MethodUtils.checkVersionForMeasure returns false, new rows get explicit
			// wrap-content list params before use.
			if (!MethodUtils.checkVersionForMeasure()) {
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(param);
			}
			holder.show_content_comment = (TextView) convertView.findViewById(R.id.show_content_comment);
			holder.show_name_comment = (TextView) convertView.findViewById(R.id.show_name_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Type "1" marks a reply, shown as "回复" plus the target name; the type must not be null
		// here.
		if (comment.getType().equals("1")) {
			holder.show_content_comment.setText("回复" + comment.getToUserName() + ": " + comment.getContent());
		} else {
			holder.show_content_comment.setText(comment.getContent());
		}
		// The comment id and user id are stored as view tags; the name listener reads the user id
		// back from its tag.
		holder.show_content_comment.setTag(comment.getId());
		holder.show_name_comment.setText(comment.getUserName()+": ");
		holder.show_name_comment.setTag(comment.getUserId());
		holder.show_name_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userId = (String) v.getTag();
				if (listener != null)
					listener.nameClick(userId);
				 // The profile opens whether or not a listener is set, with the commenter's id
				 // passed under the extra key "ID".
				 Intent intent = new Intent(context,PersonalHomeActivity.class);
		      	 Bundle bundle = new Bundle();
		       	 bundle.putString("ID", comment.getUserId());
		       	 intent.putExtras(bundle);
		      	 context.startActivity(intent);
			}
		});
		// A new handler and reply bean are built on each bind, so a click uses the comment bound
		// at that moment. Every parseLong below needs numeric ids; a non-numeric id throws
		// NumberFormatException while binding.
		final UIHandler handler = new PraiseAndCommentHandler(context, bean, viewHolder);
		final CommentInfoBean infoBean = new CommentInfoBean();
		infoBean.setSourceType(bean.getSourceType());
		infoBean.setSourceId(Long.parseLong(bean.getId()));
		// Type 1 with toCommentId and toUserId set describes a reply to this comment, matching the
		// type "1" that marks replies above.
		infoBean.setType(1L);
		infoBean.setUserId(Long.parseLong(comment.getUserId()));
		infoBean.setToCommentId(comment.getId());
		infoBean.setId(Long.parseLong(comment.getId()));
		infoBean.setToUserName(comment.getUserName());
		infoBean.setToUserId(Long.parseLong(comment.getUserId()));
		holder.show_content_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A login check runs at click time, so a user who logs in later can reply without
				// a rebind.
				if(!MyApplication.isLogin){
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}else{
					// The cast requires the context to be a FragmentActivity, since the popup
					// needs its support fragment manager.
					NetMine.showReturnPop(new NetHandler(context) {
						@Override
						public void handleSuccess(Message msg) {
							try {
								// A response that is not valid JSON is only printed, so neither
								// the toast nor the handler message follows.
								JSONObject object = new JSONObject(String.valueOf(msg.obj));
								object.optLong("resourceID");
								object.optString("resourceUrl");
								TipToast.MakeText(context, true, "评论成功", R.color.success_tip, R.drawable.icon_mark_right).show();
								handler.sendEmptyMessage(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, ((FragmentActivity)context).getSupportFragmentManager(), infoBean, 1);
				}
			}
		});
		return convertView;
	}

	public void setOnCommentClickListener(OnCommentClickListener listener) {
		this.listener = listener;
	}

	public interface OnCommentClickListener {
		void contentClick(String commentId);
		/**
		 * Called with the tapped user's id just before the personal home page is started.
		 */
		void nameClick(String userId);
	}
}
