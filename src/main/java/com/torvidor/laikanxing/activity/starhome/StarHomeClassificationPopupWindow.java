/*
 * A popup offering two sort choices, publish time and comment time, inflated from
 * star_home_classification. Tapping rl_pop only dismisses it. Tapping either choice runs the
 * listener the caller set, if there is one, and closes the popup. The listeners are read at tap
 * time, so they may be set before or after the popup is shown. init finally sets width and height
 * from dimension resources, replacing the values given to the constructor.
 */
package com.torvidor.laikanxing.activity.starhome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

public class StarHomeClassificationPopupWindow extends PopupWindow {
	/**
	 * Called when the publish-time choice is tapped; null means the tap only closes the popup.
	 */
	View.OnClickListener publicClickListener;
	/**
	 * Called when the comment-time choice is tapped; null means the tap only closes the popup.
	 */
	View.OnClickListener commentClickListener;
	private ImageView iv_follow;
	private TextView tv_follow;
	private TextView tv_tab_publishtime;
	private TextView tv_starhome_tab_commenttime;

	public StarHomeClassificationPopupWindow(Context context, int w, int h) {
		// The w and h given here are replaced by the setWidth and setHeight calls at the end of
		// init.
		super(w, h);
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.star_home_classification, null);
		tv_tab_publishtime = (TextView) view.findViewById(R.id.tv_tab_publishtime);
		tv_starhome_tab_commenttime = (TextView) view.findViewById(R.id.tv_starhome_tab_commenttime);

		view.findViewById(R.id.rl_pop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tv_tab_publishtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For this choice the popup is dismissed before the listener runs; for the
				// comment-time choice the listener runs first. In both cases the popup ends up
				// closed.
				dismiss();
				if (publicClickListener != null) {
					publicClickListener.onClick(v);
					dismiss();
				}
			}
		});

		tv_starhome_tab_commenttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentClickListener != null) {
					commentClickListener.onClick(v);
				}
				dismiss();
			}
		});

		setContentView(view);
		// Dimensions from resources are cast to int, which drops any fraction of a pixel.
		setWidth((int)context.getResources().getDimension(R.dimen.y211));
		setHeight((int)context.getResources().getDimension(R.dimen.y188));
	}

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
	 * Stored, not called; it is read on each tap of the comment-time choice.
	 */
	public void setCommentOnClickListener(View.OnClickListener l) {
		this.commentClickListener = l;
	}

	public void setPublicOnClickListener(View.OnClickListener l) {
		this.publicClickListener = l;
	}

}
