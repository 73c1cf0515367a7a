/*
 * A popup with follow/unfollow and share actions for the star home page. Its layout is inflated
 * once in the constructor, and tapping the background area dismisses it. The two action rows
 * forward their clicks to listeners that are stored later, so the setters can be called at any
 * time before a tap. setAttention swaps the follow row's label and icon to match the current
 * follow state.
 */
package com.dorderex.lookstars.activity.starhome.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorderex.lookstars.R;

public class StarHomePopupWindow extends PopupWindow {

    /**
     * These views are found once in init and reused by setAttention. Since the constructor calls
     * init straight away, they are set before any caller can use them.
     */
    private LinearLayout ll_follow;
    private LinearLayout ll_share;
    private TextView tv_follow;
    private ImageView iv_follow;

    /**
     * These are the caller's actions for the two rows. Either one may stay null, and then tapping
     * that row only dismisses the popup.
     */
    private View.OnClickListener shareClickListener;
    private View.OnClickListener followClickListener;

    public StarHomePopupWindow(Context context, int width, int height) {
        super(width, height);
        init(context);
    }

    private void init(Context context) {

        View popView = LayoutInflater.from(context).inflate(
                R.layout.activity_opertation_star_home, null);

        ll_follow = (LinearLayout) popView.findViewById(R.id.ll_follow);
        ll_share = (LinearLayout) popView.findViewById(R.id.ll_share);
        tv_follow = (TextView) popView.findViewById(R.id.tv_follow);
        iv_follow = (ImageView) popView.findViewById(R.id.iv_follow);

        // A tap on the background area closes the popup without running any action.
        popView.findViewById(R.id.rl_background).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        TextView view = (TextView) popView.findViewById(R.id.tv_share);
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow row dismisses first and then runs its listener. The share row below
                // does it the other way round: listener first, then dismiss.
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

        // 设置StarHomePopupWindow的View
        this.setContentView(popView);
    }

    /**
     *
     * @param isAttention 当前是否关注
     */
    public void setAttention(Context context, boolean isAttention) {
        // true shows the unfollow label with the delete icon. false shows the follow label with
        // the save icon.
        if (isAttention) {
            tv_follow.setText("取消关注");
            iv_follow.setImageResource(R.drawable.icon_follow_delete);
        } else {
            tv_follow.setText("关注");
            iv_follow.setImageResource(R.drawable.icon_follow_save);
        }
    }

    public void setShareOnClickListener(View.OnClickListener listener) {
        this.shareClickListener = listener;
    }

    public void setFollowOnClickListener(View.OnClickListener listener) {
        this.followClickListener = listener;
    }
}
