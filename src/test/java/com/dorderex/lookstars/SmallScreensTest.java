/*
 * Drives four small screens against the backend replacement. Each is built with setup, its fields
 * are filled and its buttons clicked, and the results are read from views, the next started
 * activity, the latest toast or the server's stored data. Both report tests log in and use the
 * same extras. One expects a complete report to reach the server and close the screen. The other
 * expects a report with no reason type to stop at a toast.
 */
package com.dorderex.lookstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderex.lookstars.activity.CustomServiceActivity;
import com.dorderex.lookstars.activity.ForgetPwdActivity;
import com.dorderex.lookstars.activity.SearchStarActivity;
import com.dorderex.lookstars.activity.ToreportActivity;
import com.torvidor.laikanxing.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The older version's small screens: customer service, star search, report, forgotten password. */
public class SmallScreensTest extends ServerTestBase {

    @Test
    public void customServiceShowsQqAndHotline() throws Exception {
        CustomServiceActivity a = Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
        // The QQ number comes from the server, so the test waits for it, and the hotline is
        // checked once it has arrived.
        waitUntil(() -> "10000".equals(((TextView) a.findViewById(R.id.act_serviceQQ)).getText().toString()));
        assertEquals("400-000-0000", ((TextView) a.findViewById(R.id.act_serviceTEL)).getText().toString());
    }

    @Test
    public void starSearchListsTheMatchingStar() throws Exception {
        SearchStarActivity a = Robolectric.buildActivity(SearchStarActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_start)).setText("林青");
        // No button is clicked: the test relies on the text change alone to start the search.
        // getRefreshableView gives the inner ListView, whose adapter holds the results.
        com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.act_search_star_listview);
        // The adapter can be null until the first results arrive, so that is checked before the
        // count.
        waitUntil(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() > 0);
    }

    @Test
    public void reportIsStoredByTheServer() throws Exception {
        loginAs("13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.application, ToreportActivity.class)
                .putExtra("sourceId", "601").putExtra("sourceType", "6").putExtra("creatorId", "2");
        ToreportActivity a = Robolectric.buildActivity(ToreportActivity.class, i).setup().get();
        // Ticks the first reason type, which the second report test leaves out.
        a.findViewById(R.id.jubao_check_one).performClick();
        ((EditText) a.findViewById(R.id.jubao_et_content)).setText("这条话题内容不实，请处理一下");
        a.findViewById(R.id.jubao_tv_submit).performClick();
        // a::isFinishing serves as the Callable<Boolean>. The screen finishing marks the end of
        // the submit.
        waitUntil(a::isFinishing);
        // Searches the server's whole data as JSON text for part of the submitted content.
        assertTrue(server.data().toString().contains("这条话题内容不实"));
    }

    @Test
    public void reportWithoutAReasonTypeAsksForOne() throws Exception {
        loginAs("13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.application, ToreportActivity.class)
                .putExtra("sourceId", "601").putExtra("sourceType", "6").putExtra("creatorId", "2");
        ToreportActivity a = Robolectric.buildActivity(ToreportActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.jubao_et_content)).setText("没有勾选类型的这条举报不该发出");
        a.findViewById(R.id.jubao_tv_submit).performClick();
        // The toast is read with no wait, so it must be shown during the click itself.
        assertEquals("请选择举报类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Gives any request a second to reach the server before checking that the screen stayed
        // open and the text was not stored.
        settle(1000);
        assertTrue(!a.isFinishing() && !server.data().toString().contains("没有勾选类型的这条举报不该发出"));
    }

    @Test
    public void forgottenPasswordSendsTheCodeAndGoesOn() throws Exception {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.loginkehu_etphone)).setText("13800000001");
        a.findViewById(R.id.forgetpwd_btnNext).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("com.dorderex.lookstars.activity.FindSetPwdActivity",
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
