/*
 * Handles a tap on a comment's text by asking the hosting detail screen to start a reply to that
 * comment. Own comments are ignored, and nothing happens while the adapter's option menu is on
 * screen.
 */
package com.torvidor.laikanxing.adapter;

import android.view.View;

import com.torvidor.laikanxing.activity.v3.DetailBaseFragmentV3Activity;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;

class MyClickListener implements View.OnClickListener {
    final PublicCommentAdapter adapter;

    CommentInfoBean bean;

    int currentPosition;

    @Override
    public void onClick(View v) {
        // The stored user id must parse as a long. The adapter's context must be a
        // DetailBaseFragmentV3Activity, or the cast below throws ClassCastException.
        if (bean.getUserId() != Long.parseLong(UserInfoBean.getInstance().getUserId())) {
            if (adapter.currentOptionMenu == null || !adapter.currentOptionMenu.isShowing()) {
                ((DetailBaseFragmentV3Activity) adapter.mContext).textViewOnClick(bean);
            }
        }
    }

    MyClickListener(PublicCommentAdapter adapter, CommentInfoBean bean) {
        this.adapter = adapter;
        currentPosition = 0;
        this.bean = bean;
    }
}
