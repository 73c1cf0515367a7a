/*
 * Robolectric tests for the star page, messages, the user's topics, the nickname and the password.
 * Each test logs in where needed, opens the screen and polls until its list fills or the screen
 * finishes. Nickname and password changes are also checked against the server's stored data or a
 * follow-up change.
 */
package com.dorderex.lookstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorderex.lookstars.activity.MyMessageActivity;
import com.dorderex.lookstars.activity.MyTopicActivity;
import com.dorderex.lookstars.activity.SetNewPwdActivity;
import com.dorderex.lookstars.activity.SetNickName;
import com.dorderex.lookstars.activity.StarActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older version's star page, messages, my topics and account settings. */
public class MoreScreensTest extends ServerTestBase {

    /**
     * A null adapter counts as zero rows before the data arrives. Header and footer views are
     * subtracted, so only data rows count.
     */
    private static int rows(Activity a, int id) {
        ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        ListAdapter ad = lv.getAdapter();
        return ad == null ? 0 : ad.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Returns the inner adapter of a wrapping adapter, so type checks see the screen's own adapter
     * class.
     */
    private static ListAdapter unwrap(ListAdapter ad) {
        return ad instanceof android.widget.WrapperListAdapter ? ((android.widget.WrapperListAdapter) ad).getWrappedAdapter() : ad;
    }

    @Test
    public void starPageListsTheStarsNews() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.application, StarActivity.class).putExtra("starsId", "11");
        StarActivity a = Robolectric.buildActivity(StarActivity.class, i).setup().get();
        waitUntil(() -> rows(a, R.id.zixunListview) > 0);
    }

    @Test
    public void myTopicsListsTheUsersTopics() throws Exception {
        loginAs("13800000002", "123456");
        MyTopicActivity a = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        waitUntil(() -> rows(a, R.id.huatiListview) > 0);
    }

    @Test
    public void messagesShowRepliesAndBulletins() throws Exception {
        loginAs("13800000002", "123456");
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        waitUntil(() -> ((ListView) a.findViewById(R.id.return_returnlv)).getAdapter().getCount() > 0);
        ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(0x7e0a0001).getParent()).getChildAt(0))
                .getChildAt(1).performClick();
        waitUntil(() -> unwrap(((ListView) a.findViewById(R.id.return_returnlv)).getAdapter())
                instanceof com.dorderex.lookstars.adapter.MyMessageAdapterNotice);
        // The adapter switch comes before its data, so the rows are polled separately.
        waitUntil(() -> ((ListView) a.findViewById(R.id.return_returnlv)).getAdapter().getCount() > 0);
    }

    @Test
    public void nicknameChangeIsStored() throws Exception {
        loginAs("13800000001", "123456");
        SetNickName a = Robolectric.buildActivity(SetNickName.class).setup().get();
        ((EditText) a.findViewById(R.id.set_et_nickname)).setText("新的昵称");
        a.findViewById(R.id.set_nickname_submit).performClick();
        waitUntil(a::isFinishing);
        assertTrue(server.data().toString().contains("新的昵称"));
    }

    /**
     * Fills the new and confirm fields with the same value and submits without waiting. Callers
     * decide what to wait for.
     */
    private static SetNewPwdActivity changePassword(String now, String next) {
        SetNewPwdActivity a = Robolectric.buildActivity(SetNewPwdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.set_pwd_now)).setText(now);
        ((EditText) a.findViewById(R.id.set_pwd_new)).setText(next);
        ((EditText) a.findViewById(R.id.set_pwd_sure)).setText(next);
        a.findViewById(R.id.set_pwd_submit).performClick();
        return a;
    }

    @Test
    public void passwordChangeNeedsTheCurrentPassword() throws Exception {
        loginAs("13800000001", "123456");
        SetNewPwdActivity wrong = changePassword("000000", "654321");
        // A rejection produces no event to wait on, so a fixed settle is followed by checking that
        // the screen stayed open.
        settle(1500);
        assertTrue(!wrong.isFinishing());
        SetNewPwdActivity right = changePassword("123456", "654321");
        waitUntil(right::isFinishing);
        // Changing back only finishes if the server now takes 654321 as the current password,
        // which proves the previous change was stored.
        SetNewPwdActivity back = changePassword("654321", "123456");
        waitUntil(back::isFinishing);
    }
}
