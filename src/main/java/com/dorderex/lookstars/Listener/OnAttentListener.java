/*
 * Shows a follow confirmation dialog for one star and, when its OK button is pressed, sends either
 * a follow or an unfollow request for starId through NetHomePage, with replies going to the given
 * NetHandler. Which request is sent depends on the isFollow value the dialog reports, not on
 * isAttention, which only sets up the dialog. The second overload does the same but also passes
 * the list position along with the request.
 */
package com.dorderex.lookstars.Listener;

import android.content.Context;

import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.dorderex.lookstars.widget.FollowDialog;

public class OnAttentListener {

    public static void clickAttention(Context context, final NetHandler handler,
                                      final String starId, String name, boolean isAttention) {

        FollowDialog pp = new FollowDialog(context, name, isAttention);
        pp.show();
        pp.setOnOKClickListenr(new FollowDialog.OnOKClickListenr() {

            @Override
            public void onOKClick(boolean isFollow) {
                // True follows the star; false removes the follow, whatever isAttention was when
                // the dialog opened.
                if (isFollow) {
                    NetHomePage.followStar(starId, handler);
                } else {
                    NetHomePage.followStarDelete(starId, handler);
                }
            }
        });
    }

    public static void clickAttention(Context context, final NetHandler handler,
                                      final String starId, String name, boolean isAttention, final int position) {

        FollowDialog pp = new FollowDialog(context, name, isAttention);
        pp.show();
        pp.setOnOKClickListenr(new FollowDialog.OnOKClickListenr() {

            @Override
            public void onOKClick(boolean isFollow) {
                if (isFollow) {
                    NetHomePage.followStar(starId, handler, position);
                } else {
                    NetHomePage.followStarDelete(starId, handler, position);
                }
            }
        });
    }
}
