/*
 * Feeds a chat ListView with one row per MessageEmojiBean. Sent and received messages use
 * different row layouts, and the view-type methods keep the list from reusing one side's row for
 * the other. getView binds each row through a cached ViewHolder: text or image content, bubble
 * background, click callbacks routed to the OnChatItemClickListener, and send-state indicators.
 * refresh swaps the backing list and redraws.
 */
package com.torvidor.laikanxing.chat.adapter.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.chat.bean.v3.MessageEmojiBean;
import com.torvidor.laikanxing.chat.helper.v3.StringUtils;
import com.torvidor.laikanxing.chat.v3.ChatActivity.OnChatItemClickListener;
import com.torvidor.laikanxing.chat.v3.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private Drawable defaultHeaderDrawable;
	/**
	 * Never null after construction or refresh, because a null list is replaced with an empty one;
	 * the caller's list is kept by reference, not copied.
	 */
	private List<MessageEmojiBean> datas = null;
	OnChatItemClickListener listener;
	private final Context cxt;

	public ChatAdapter(Context cxt, List<MessageEmojiBean> list, OnChatItemClickListener listener) {
		this.cxt = cxt;
		datas = list != null ? list : new ArrayList<MessageEmojiBean>(0);
		this.listener = listener;
		// Loaded once from resources at construction.
		defaultHeaderDrawable = cxt.getResources().getDrawable(R.drawable.act_chat4);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable across refreshes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values returned by getItemViewType, so a recycled convertView always
		// comes from the same side's layout as the bean it is reused for.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MessageEmojiBean bean = datas.get(position);
		// 1: 发送的消息, 0: 接收的消息
		return bean.getIsSend() ? 1 : 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final MessageEmojiBean bean = datas.get(position);
		ViewHolder vh = null;
		View convertView = view;
		// The layout is picked only on first inflation; a reused view is already the right side
		// because getItemViewType keeps left and right rows in separate pools.
		if (convertView == null) {
			vh = new ViewHolder();
			if (bean.getIsSend()) {
				convertView = View.inflate(cxt, R.layout.chat_right_row, null);
			} else {
				convertView = View.inflate(cxt, R.layout.chat_left_row, null);
			}
			vh.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			vh.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			vh.img_chatimage = (ImageView) convertView.findViewById(R.id.img_chatimage);
			vh.img_sendfail = (ImageView) convertView.findViewById(R.id.img_sendfail);
			vh.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			vh.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_date.setText(StringUtils.friendlyTime(StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss")));
		vh.tv_date.setVisibility(View.VISIBLE);
		// 类型 3 为文本消息
		if (bean.getType() == 3) {
			vh.img_chatimage.setVisibility(View.GONE);
			vh.tv_chatcontent.setVisibility(View.VISIBLE);
			if (bean.getContent().contains("href")) {
				// The TextView returned by UrlUtils is stored back into the holder, so later steps
				// in this method use that returned view.
				vh.tv_chatcontent = UrlUtils.handleHtmlText(vh.tv_chatcontent, bean.getContent());
			} else {
				vh.tv_chatcontent = UrlUtils.handleText(vh.tv_chatcontent, bean.getContent());
			}
		} else {
			vh.tv_chatcontent.setVisibility(View.GONE);
			vh.img_chatimage.setVisibility(View.VISIBLE);
			// Any non-text message treats its content as a local file path; decodeFile returns
			// null when the file is missing or can't be decoded, and setImageBitmap(null) then
			// leaves the image empty.
			Bitmap bm = BitmapFactory.decodeFile(bean.getContent());
			vh.img_chatimage.setImageBitmap(bm);
		}

		// Only text messages get a left or right bubble; image and face messages sit on a
		// transparent background.
		if (bean.getType() != 3) {
			vh.layout_content.setBackgroundResource(android.R.color.transparent);
		} else {
			if (bean.getIsSend()) {
				vh.layout_content.setBackgroundResource(R.drawable.chat_right2);
			} else {
				vh.layout_content.setBackgroundResource(R.drawable.chat_left2);
			}
		}

		// Listeners are set again on every bind, so a recycled row reports the position and bean
		// it currently shows, not the ones it was built for.
		if (listener != null) {
			vh.tv_chatcontent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onTextClick(position);
				}
			});
			vh.img_chatimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Image clicks are told apart by type: 1 goes to onPhotoClick, 2 to
					// onFaceClick, and any other type is ignored.
					switch (bean.getType()) {
					case 1:
						listener.onPhotoClick(position);
						break;
					case 2:
						listener.onFaceClick(position);
						break;

					default:
						break;
					}
				}
			});
		}

		// 发送状态: 1 已发送, 2 发送失败, 3 发送中
		switch (bean.getState()) {
		case 1:
			vh.progress.setVisibility(View.GONE);
			vh.img_sendfail.setVisibility(View.GONE);
			break;

		case 2:
			vh.progress.setVisibility(View.GONE);
			vh.img_sendfail.setVisibility(View.VISIBLE);
			break;
		case 3:
			vh.progress.setVisibility(View.VISIBLE);
			vh.img_sendfail.setVisibility(View.GONE);
			break;

		// For any other state, the progress bar and failure icon keep whatever visibility the
		// recycled row had before.
		default:
			break;
		}
		return convertView;
	}

	// 刷新
	public void refresh(List<MessageEmojiBean> list) {
		datas = list != null ? list : new ArrayList<MessageEmojiBean>(0);
		notifyDataSetChanged();
	}

	// 聊天条目的视图
	static class ViewHolder {
		RelativeLayout layout_content;
		ImageView img_avatar;
		ImageView img_chatimage;
		TextView tv_chatcontent;
		TextView tv_date;
		ProgressBar progress;
		ImageView img_sendfail;

	}
}
