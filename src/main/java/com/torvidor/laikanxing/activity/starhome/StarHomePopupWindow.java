/*
 * A popup menu with follow and share entries, inflated from star_home_popwindow. Tapping rl_pop
 * dismisses it, and each entry runs the caller's listener, if one is set, with the tapped view and
 * closes the popup. Listeners are looked up at tap time, so they can be set at any point.
 * setAttention switches the follow entry's label and icon between the followed and not-followed
 * states.
 */
package com.torvidor.laikanxing.activity.starhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

public class StarHomePopupWindow extends PopupWindow {
	View.OnClickListener followClickListener;
	View.OnClickListener shareClickListener;
	private LinearLayout ll_follow;
	private LinearLayout ll_share;
	private ImageView iv_follow;
	private TextView tv_follow;

	public StarHomePopupWindow(Context context, int w, int h) {
		// Unlike the sort popup, init does not change the size, so w and h stay in effect.
		super(w, h);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.star_home_popwindow, null);
		ll_follow = (LinearLayout) view.findViewById(R.id.ll_follow);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		tv_follow = (TextView) view.findViewById(R.id.tv_follow);
		iv_follow = (ImageView) view.findViewById(R.id.iv_follow);

		view.findViewById(R.id.rl_pop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ll_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follow dismisses before calling its listener, while share calls first and then
				// dismisses; either way the popup closes after the tap.
				dismiss();
				if (followClickListener != null) {
					followClickListener.onClick(v);
				}
			}
		});
		ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareClickListener != null) {
					shareClickListener.onClick(v);
				}
				dismiss();
			}
		});

		setContentView(view);
	}

	/**
	 * true shows "取消关注" with the gz2 icon, and false shows "关注" with the gz icon.
	 */
	public void setAttention(Context context,boolean isAttention) {
		if(isAttention){
			tv_follow.setText("取消关注");
			iv_follow.setImageResource(R.drawable.gz2);
		}else{
			tv_follow.setText("关注");
			iv_follow.setImageResource(R.drawable.gz);
		}
	}

	/**
	 * Stored, not called; it is read each time the follow entry is tapped.
	 */
	public void setFollowOnClickListener(View.OnClickListener l) {
		this.followClickListener = l;
	}

	/**
	 * Stored, not called; it is read each time the share entry is tapped.
	 */
	public void setShareOnClickListener(View.OnClickListener l) {
		this.shareClickListener = l;
	}
}
