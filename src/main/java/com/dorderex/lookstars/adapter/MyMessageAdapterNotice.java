/*
 * Adapts a list of notice beans to rows of title, content and post time built in code, reusing
 * recycled rows through a holder kept in the view tag.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.bean.BulletinInfoBean;
import com.torvidor.laikanxing.util.DateUtils;

import java.util.List;

/**
 * 消息——公告列表：标题、内容、发布时间
 */
public class MyMessageAdapterNotice extends BaseAdapter {
	private Context context;
	private List<BulletinInfoBean> messages;

	public MyMessageAdapterNotice(Context context, List<BulletinInfoBean> messages) {
		this.context = context;
		// The list is kept by reference, so after changing it callers need notifyDataSetChanged
		// for the rows to update.
		this.messages = messages;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(24, 16, 24, 16);
			holder.title = new TextView(context);
			holder.content = new TextView(context);
			holder.time = new TextView(context);
			row.addView(holder.title);
			row.addView(holder.content);
			row.addView(holder.time);
			convertView = row;
			// Storing the holder on the row lets a recycled convertView skip building and only
			// rebind text.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BulletinInfoBean bean = messages.get(position);
		holder.title.setText(bean.getTitle());
		holder.content.setText(bean.getContent());
		// A numeric postTime is parsed to a long and formatted by DateUtils.getBetweentime;
		// anything else, including null, makes parseLong throw NumberFormatException and the raw
		// string is shown instead.
		try {
			holder.time.setText(DateUtils.getBetweentime(Long.parseLong(bean.getPostTime())));
		} catch (NumberFormatException e) {
			holder.time.setText(bean.getPostTime());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView title, content, time;
	}
}
