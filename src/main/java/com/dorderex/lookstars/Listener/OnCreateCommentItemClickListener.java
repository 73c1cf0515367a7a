/*
 * List item click handler that asks the subclass for the CommentInfoBean at the clicked position
 * through getComment, then opens the NetMine comment popup for it with mode 1. On a successful
 * reply, the message text is parsed as JSON, a success toast is shown through MethodUtils, and an
 * empty message with what 0 goes to the UIHandler passed to the constructor. Invalid JSON only
 * prints the exception and skips both.
 */
package com.dorderex.lookstars.Listener;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.UIHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OnCreateCommentItemClickListener implements AdapterView.OnItemClickListener {

    private UIHandler handler;
    private Context context;
    private FragmentManager fragmentManager;

    public OnCreateCommentItemClickListener(UIHandler handler, Context context,
                                            FragmentManager fragmentManager) {
        this.handler = handler;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        final CommentInfoBean bean = getComment(position);

        NetMine.showReturnPop(new NetHandler(context) {
            @Override
            public void handleSuccess(Message msg) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(msg.obj));
                    object.optLong("resourceID");
                    object.optString("resourceUrl");
                    MethodUtils.myToast(context, "评论成功！");
                    OnCreateCommentItemClickListener.this.handler.sendEmptyMessage(0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, fragmentManager, bean, 1);
    }

    /**
     * Maps the adapter position to the comment to reply to; the result is passed as is to
     * showReturnPop, once per click.
     */
    public abstract CommentInfoBean getComment(int position);
}
