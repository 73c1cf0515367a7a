/*
 * Renders CommentInfoBean messages in the item_mine_message_return layout, caching child views in
 * a ViewHolder. The row style is chosen per bean type. Type 2 gets a grey background and plain 回复
 * text. Other types restore the container's original background and show either the fixed 赞了你 text
 * or a styled span built by addClickablePart. Each row's 回复 control reports its position to the
 * IReturnListener set through setOnCheckedListener. remove drops an item from the shared list and
 * leaves the redraw to the caller.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.List;

/** 我的消息列表适配器 */
public class MyMessageAdapterReturn extends BaseAdapter {
	private Context context;
	private List<CommentInfoBean> messages;
	/**
	 * Optional listener; while it is null, taps on the reply control do nothing.
	 */
	private IReturnListener sendfListener;

	public MyMessageAdapterReturn(Context context, List<CommentInfoBean> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// Requires a non-null list, since the constructor stores the caller's list as given.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_mine_message_return, null);
			holder.item_message_return_iv = (ImageView) convertView.findViewById(R.id.item_message_return_iv);
			holder.item_message_return_imgta = (ImageView) convertView.findViewById(R.id.item_message_return_imgta);
			holder.item_message_return_tvmynick = (TextView) convertView.findViewById(R.id.item_message_return_tvmynick);
			holder.item_message_return_tvhuifu = (TextView) convertView.findViewById(R.id.item_message_return_tvhuifu);
			holder.item_message_return_tvtime = (TextView) convertView.findViewById(R.id.item_message_return_tvtime);
			holder.item_message_return_tvtacomment = (TextView) convertView.findViewById(R.id.item_message_return_tvtacomment);
			holder.item_message_return_tvstarname = (TextView) convertView.findViewById(R.id.item_message_return_tvstarname);
			holder.item_message_return_tvtacontent = (TextView) convertView.findViewById(R.id.item_message_return_tvtacontent);
			holder.item_message_return_llcontainer = (LinearLayout) convertView.findViewById(R.id.item_message_return_llcontainer);
			// The inflated background is kept as a ConstantState so each non-type-2 bind can build
			// a fresh drawable from it. Without this, a recycled row that once showed the grey
			// type 2 colour would keep it.
			Drawable bg = holder.item_message_return_llcontainer.getBackground();
			holder.item_message_return_llcontainer_bg = bg == null ? null : bg.getConstantState();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentInfoBean bean = messages.get(position);
		if (bean.getType() == 2) {
			holder.item_message_return_llcontainer.setBackgroundColor(context.getResources().getColor(R.color.qian_bg_hui));
			holder.item_message_return_tvtacomment.setText("回复:" + bean.getContent());
			holder.item_message_return_tvtacomment.setClickable(false);
		} else {
			Drawable.ConstantState bgState = holder.item_message_return_llcontainer_bg;
			holder.item_message_return_llcontainer.setBackgroundDrawable(bgState == null ? null : bgState.newDrawable());
			// A literal "null" string counts as empty content, so such rows fall back to the fixed
			// 赞了你 text.
			if (TextUtils.isEmpty(bean.getContent()) || "null".equals(bean.getContent())) {
				holder.item_message_return_tvtacomment.setText("赞了你");
			} else {
				// ClickableSpan taps reach their onClick only when the TextView uses
				// LinkMovementMethod, so it is set before the spanned text.
				holder.item_message_return_tvtacomment.setMovementMethod(LinkMovementMethod.getInstance());
				holder.item_message_return_tvtacomment.setText(addClickablePart("", bean.getToUserName(), bean.getContent(), "", ""), TextView.BufferType.SPANNABLE);
			}
		}

		LKXImageLoader.getInstance().displayImage(bean.getUserHeadUrl(), holder.item_message_return_iv);
		holder.item_message_return_tvmynick.setText(bean.getUserName());
		// createTime must be a decimal long string; Long.parseLong throws NumberFormatException on
		// null or non-numeric input.
		holder.item_message_return_tvtime.setText(DateUtils.getBetweentime(Long.parseLong(bean.getCreateTime())));
		holder.item_message_return_tvstarname.setText(bean.getStarName());
		holder.item_message_return_tvtacontent.setText(bean.getSourceContentSummary());
		int i = (int) bean.getSourceType();
		// A new listener is attached on every bind so that it captures this position, not the
		// position the recycled row was first built for.
		holder.item_message_return_tvhuifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sendfListener != null) {
					sendfListener.OnReturnClickListener(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Builds username + "回复了@" + usernamep + ":" + message, with the first two names drawn blue
	 * and without underline. For example, "", "abc" and "hi" give "回复了@abc:hi" with "abc"
	 * coloured.
	 */
	private SpannableStringBuilder addClickablePart(String username, String usernamep, String message, String userid, String userIdp) {
		SpannableString spanStr = new SpannableString(username);
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// 去掉下划线,并设置颜色
				ds.setColor(context.getResources().getColor(R.color.zi_blue));
				ds.setUnderlineText(false);
			}

		}, 0, username.length() + 0, 0);
		if (!TextUtils.isEmpty(usernamep)) {
			ssb.append("回复了@" + usernamep);
			// The span on the reply target starts after the four-character "回复了@" prefix and
			// covers the length of usernamep.
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(R.color.zi_blue));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {

				}
			}, "回复了@".length(), "回复了@".length() + usernamep.length(), 0);
		}
		// The message is appended with no span, so it keeps the TextView's normal colour.
		ssb.append(":" + message);
		return ssb;
	}

	/**
	 * Removes the first equal element from the list shared with the caller; no
	 * notifyDataSetChanged is issued here.
	 */
	public void remove(Object item) {
		if (messages != null) {
			messages.remove(item);
		}
	}

	class ViewHolder {
		ImageView item_message_return_iv;
		ImageView item_message_return_imgta;
		TextView item_message_return_tvmynick;
		public TextView item_message_return_tvhuifu;
		TextView item_message_return_tvtime;
		TextView item_message_return_tvtacomment;
		TextView item_message_return_tvclivk;
		TextView item_message_return_tvstarname;
		TextView item_message_return_tvtacontent;
		LinearLayout item_message_return_llcontainer;
		/**
		 * Template of the container's inflated background; when it is null, the non-type-2 branch
		 * clears the background.
		 */
		Drawable.ConstantState item_message_return_llcontainer_bg;
	}

	public void setOnCheckedListener(IReturnListener sendfListener) {
		this.sendfListener = sendfListener;
	}

	/**
	 * Callback for a tap on a row's 回复 control, given that row's position.
	 */
	public interface IReturnListener {
		public void OnReturnClickListener(int position);
	}

}
