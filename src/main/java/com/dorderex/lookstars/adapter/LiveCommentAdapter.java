/*
 * Lists comments on a live broadcast, binding each row's user name, text and circular avatar.
 * Liking or unliking a comment updates the bean and its views right away, then throttles repeat
 * taps on the same comment with a 10-second CountDownTimer shared across the adapter. isInvalid,
 * lastClickId and time hold that shared cooldown state. A like is sent as a POST through
 * RequestThread, whose result code 225 matches a case in phandler. addClickablePart builds a
 * styled "name replied to @name: message" line.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCommentAdapter extends BaseAdapter {
	
	private List<CommentInfoBean> list = new ArrayList<CommentInfoBean>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions circleDisplayImageOptions;
	public final static int SOURCETYPE_comment = 8;
	private TimeCount time;
	/**
	 * Both result codes take msg.obj as text and parse it with Boolean.parseBoolean, which is true
	 * only for "true" in any case.
	 */
	private Handler phandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 225:
				if (msg.obj != null) {
					String ret = String.valueOf(msg.obj);
					Log.e("ret", ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					if (isSuccess) {

					}
				}
				break;
			case 226:
				if (msg.obj != null) {
					String ret = String.valueOf(msg.obj);
					Log.e("ret", ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					if (isSuccess) {

					}
				}
				break;

			default:
				break;
			}
		}
	};
	// 点赞冷却是否已结束
	private boolean isInvalid = true;
	/**
	 * The comment id whose like or unlike started the running cooldown; -1 before any tap.
	 */
	private long lastClickId = -1;

	public LiveCommentAdapter(Context context) {
		circleDisplayImageOptions = ImageLoader.getCircleOptions();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Null-safe, so an unset or null list shows zero rows.
		return list == null || list.isEmpty() ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View v, ViewGroup arg2) {
		ViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.item_comment_live, null);
			holder = new ViewHolder();

			holder.tv_head_name = (TextView) v
					.findViewById(R.id.tv_head_name);
			holder.tv_comment_content = (TextView) v
					.findViewById(R.id.tv_comment_content);
			holder.iv_userhead = (ImageView) v.findViewById(R.id.iv_userhead);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final CommentInfoBean bean = list.get(index);
		holder.tv_head_name.setText(bean.getUserName());
		holder.tv_comment_content.setText(bean.getContent());
		ImageLoader.getInstance().displayImage(bean.getUserHeadUrl(),
				holder.iv_userhead, circleDisplayImageOptions);

		return v;
	}

	/**
	 * Builds "username" + "回复了@" + usernamep + ":" + message and colors each name purple without
	 * underline. The click handlers on the names do nothing.
	 */
	private SpannableStringBuilder addClickablePart(String username,
			String usernamep, String message, String userid, String userIdp) {
		SpannableString spanStr = new SpannableString(username);
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);

		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}

			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(
						R.color.theme_purple));
				ds.setUnderlineText(false);
			}
		}, 0, 0 + username.length(),
				0);

		if (!TextUtils.isEmpty(usernamep)) {
			String reply = "回复了@" + usernamep;
			ssb.append(reply);

			// the replied-to name follows the user name and the 4-char reply prefix
			int start = username.length() + 4;
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
				}

				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(
							R.color.theme_purple));
					ds.setUnderlineText(false);
				}
			}, start,
					start + usernamep.length(),
					0);
		}

		message = ":" + message;
		return ssb.append(message);
	}

	/**
	 * A tap is refused only while the cooldown runs (isInvalid false) and the tap is on the same
	 * comment as the last one. A tap on a different comment is allowed and restarts the timer for
	 * that comment.
	 */
	public void clickPraise(CommentInfoBean bean, ImageView icon,
			TextView numView) {
		if (!isInvalid && bean.getId() == lastClickId) {
			MethodUtils.myToast(context, "您的操作太频繁");
		} else {
			if (time != null) {
				time.cancel();
			}
			// The like is applied to the bean and views before the request is sent, without
			// waiting for its result.
			bean.setHasUserPraised(true);
			icon.setBackgroundResource(R.drawable.button_praise_selector2);
			bean.setPraiseNumber(bean.getPraiseNumber() + 1);
			numView.setText(bean.getPraiseNumber() + "");
			// The new timer's ticks clear isInvalid until it finishes 10000 ms later, and that
			// blocks repeat taps on this comment.
			isInvalid = true;
			time = new TimeCount(10000, 1000);
			time.start();
			lastClickId = bean.getId();
			praise(bean.getId(), SOURCETYPE_comment);

		}
	}

	/**
	 * Mirror of clickPraise: it clears the liked flag, swaps the icon and lowers the count by one,
	 * under the same cooldown rule.
	 */
	public void unClickPraise(CommentInfoBean bean, ImageView icon,
			TextView numView) {
		if (!isInvalid && bean.getId() == lastClickId) {
			MethodUtils.myToast(context, "您的操作太频繁");
		} else {
			if (time != null) {
				time.cancel();
			}
			bean.setHasUserPraised(false);
			icon.setBackgroundResource(R.drawable.button_praise_selector);
			bean.setPraiseNumber(bean.getPraiseNumber() - 1);
			numView.setText(bean.getPraiseNumber() + "");
			isInvalid = true;
			time = new TimeCount(10000, 1000);
			time.start();
			lastClickId = bean.getId();
			unPraise(bean.getId(), SOURCETYPE_comment);

		}
	}

	public void praise(long sourceId, long sourceType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		// Request code 225 and phandler go to RequestThread; the parseJson override is left empty.
		RequestThread t = new RequestThread(
				225, RequestThread.POST, phandler,
				map) {

			@Override
			public void parseJson(Message msg) {
			}

		};
		t.start();
	}

	public void unPraise(long sourceId, long sourceType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
	}

	/**
	 * Replaces the list by reference; passing null is tolerated by getCount.
	 */
	public void setHomeList(List<CommentInfoBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView tv_head_name;
		public TextView tv_comment_content;

		public ImageView iv_userhead;

	}

	/**
	 * Shared cooldown timer: each tick marks the cooldown as running, and finishing ends it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			isInvalid = true;

		}

		@Override
		public void onTick(long millisUntilFinished) {
			isInvalid = false;

		}
	}

	public static String lable;
}
