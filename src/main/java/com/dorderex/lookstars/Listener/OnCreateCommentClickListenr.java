/*
 * Click handler that opens the NetMine comment popup for one fixed CommentInfoBean, passing the
 * fragment manager and mode 2. When the request succeeds, the reply text in msg.obj is parsed as
 * JSON, a success toast is shown, and an empty message with what 0 is sent to the UIHandler given
 * at construction.
 */
package com.dorderex.lookstars.Listener;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.dorderex.lookstars.util.UIHandler;
import com.dorderex.lookstars.widget.TipToast;

import org.json.JSONException;
import org.json.JSONObject;

public class OnCreateCommentClickListenr implements View.OnClickListener {

    private CommentInfoBean bean;
    private UIHandler handler;
    private Context context;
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

        NetMine.showReturnPop(new NetHandler(context) {
            @Override
            public void handleSuccess(Message msg) {
                try {
                    // A reply whose text is not valid JSON throws here, so neither the toast nor
                    // message 0 is sent; the exception is only printed.
                    JSONObject object = new JSONObject(String.valueOf(msg.obj));
                    object.optLong("resourceID");
                    object.optString("resourceUrl");
                    TipToast.MakeText(context, true, "评论成功", R.color.success_tip,
                            R.drawable.icon_mark_right).show();
                    // Sent only after the toast, and only on a reply that parsed as JSON.
                    OnCreateCommentClickListenr.this.handler.sendEmptyMessage(0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, fragmentManager, bean, 2);

    }

}
