/*
 * Click listener that submits a comment for a logged-in user. A logged-out user is sent to the
 * login screen instead, and nothing is submitted. Otherwise a network handler and the comment bean
 * are passed to NetMine.showReturnPop. On success the handler shows a toast and sends
 * MSG_CREATECOMMENT to the caller's UIHandler.
 */
package com.torvidor.laikanxing.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.UIHandler;
import com.torvidor.laikanxing.widget.TipToast;

/**
 * 当用户点击添加评论时 应该弹出 添加成功! 首先要把输入的评论发送给服务器,发送成功后，修改评论的ui
 * 
 */
public class OnCreateCommentClickListenr implements View.OnClickListener {

	private CommentInfoBean bean;

	private Context context;

	UIHandler handler;

	private FragmentManager fragmentManager;

	public OnCreateCommentClickListenr(CommentInfoBean bean, UIHandler handler, Context context,
			FragmentManager fragmentManager) {
		this.bean = bean;
		this.handler = handler;
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onClick(View v) {
		if (!MyApplication.isLogin) {
			//等待登录
			Intent intent=new Intent(context.getApplicationContext(), LoginActivity.class);
			context.startActivity(intent);
		}else {
			// update comment
			NetHandler internalHandler = new NetHandler(context) {
				@Override
				public void handleSuccess(Message msg) {
					TipToast.MakeText(context, true, "评论成功",R.string.success, R.drawable.bubble_b).show();
					// Outer-qualified so the call reaches the caller's UIHandler field from inside
					// the anonymous NetHandler.
					OnCreateCommentClickListenr.this.handler.sendEmptyMessage(UIHandler.MSG_CREATECOMMENT);
				}
			};
			NetMine.showReturnPop(internalHandler, fragmentManager, bean, 2);
		}
		
	}

}
