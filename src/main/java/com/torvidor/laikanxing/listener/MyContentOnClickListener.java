/*
 * Click listener that passes its comment bean, context and handler to the comment-list jump
 * helper.
 */
package com.torvidor.laikanxing.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.v3.CommentHttpResponseBeanInMyComment;

public class MyContentOnClickListener implements View.OnClickListener {

	private CommentHttpResponseBeanInMyComment bean;

	private Context mContext;

	private Handler handler;

	public MyContentOnClickListener(Context context, CommentHttpResponseBeanInMyComment bean, Handler handler) {
		this.bean = bean;
		this.mContext = context;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		// A null bean makes the click do nothing.
		if (bean != null) {
			JumpToDetailPageUtil.jumpToCommentListArea(mContext, bean, handler);
		}
	}

}
