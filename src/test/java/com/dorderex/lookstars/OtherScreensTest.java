/*
 * Checks the older version's smaller screens one at a time. Each is built through Robolectric's
 * setup with the intent extras it reads, then clicked, and judged by the next activity it started,
 * a stored preference, the web view's last URL, a list's size, or a total the server fills in. The
 * payment test logs in first through loginAs and waits on the server's answer with waitUntil. next
 * reads the class name of the activity a screen started.
 */
package com.dorderex.lookstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.activity.FirstActivity;
import com.dorderex.lookstars.activity.GoodFilterActivity;
import com.dorderex.lookstars.activity.GoodFilterActivityTwo;
import com.dorderex.lookstars.activity.H5ShareContentActivity;
import com.dorderex.lookstars.activity.MessageAlertActivity;
import com.dorderex.lookstars.activity.ProductForPay;
import com.dorderex.lookstars.activity.ProductPayResult;
import com.dorderex.lookstars.activity.TranslucentActivity;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The older version's landing, prompt, settings, web page, goods filter and payment screens. */
public class OtherScreensTest extends ServerTestBase {

    /**
     * getNextStartedActivity takes the intent out of the shadow's queue, so a second call returns
     * the one after it. It returns null when nothing was started.
     */
    private static String next(Activity a) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void landingOpensTheLogin() {
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        a.findViewById(R.id.first_btnLogin).performClick();
        // The landing screen in this package opens the LoginActivity of the other package.
        assertEquals(com.torvidor.laikanxing.activity.LoginActivity.class.getName(), next(a));
    }

    @Test
    public void pushPromptOpensTheStarPage() {
        // The "ggg" extra carries a JSON string with a type and a starId. The star page is
        // expected to receive that starId under "starsId".
        Intent i = new Intent(RuntimeEnvironment.application, TranslucentActivity.class)
                .putExtra("ggg", "{\"type\":\"6006\",\"starId\":\"11\"}");
        TranslucentActivity a = Robolectric.buildActivity(TranslucentActivity.class, i).setup().get();
        a.findViewById(R.id.dialog_tv_save).performClick();
        // If the click started nothing, star is null and the next line throws instead of failing
        // an assertion.
        Intent star = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(com.dorderex.lookstars.activity.StarActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("11", star.getStringExtra("starsId"));
    }

    @Test
    public void messageAlertTogglesThePushSwitch() {
        MessageAlertActivity a = Robolectric.buildActivity(MessageAlertActivity.class).setup().get();
        // Compares the value before and after rather than a fixed value, because the shared
        // preferences may hold a value left by an earlier test.
        boolean before = SystemSPUtils.getPushSwitch(a);
        a.findViewById(R.id.act_msgNobtn).performClick();
        assertNotEquals(before, SystemSPUtils.getPushSwitch(a));
    }

    @Test
    public void sharePageLoadsItsUrl() {
        // The stub server's base URL carries the port it was started on, so the expected URL is
        // built at run time.
        String url = server.baseUrl() + "/h5/share/6/601";
        Intent i = new Intent(RuntimeEnvironment.application, H5ShareContentActivity.class)
                .putExtra(H5ShareContentActivity.ACTIVITY_H5_PAGE_URL, url);
        H5ShareContentActivity a = Robolectric.buildActivity(H5ShareContentActivity.class, i).setup().get();
        // ShadowWebView records the URL passed to loadUrl, so this checks the request without a
        // page being fetched.
        assertEquals(url, Shadows.shadowOf((android.webkit.WebView) a.findViewById(R.id.bridge_web_view)).getLastLoadedUrl());
    }

    @Test
    public void goodsFiltersShowTheirGroups() {
        GoodFilterActivity a = Robolectric.buildActivity(GoodFilterActivity.class).setup().get();
        // The first filter screen is expected to show three expandable groups and the second three
        // direct children in its llyou layout.
        assertEquals(3, ((ExpandableListView) a.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
        GoodFilterActivityTwo b = Robolectric.buildActivity(GoodFilterActivityTwo.class).setup().get();
        assertEquals(3, ((LinearLayout) b.findViewById(R.id.llyou)).getChildCount());
    }

    @Test
    public void payingShowsTheConfirmedTotalAndResultOpensTheOrder() throws Exception {
        // Logs in first so the order screen's server requests are made for a user.
        loginAs("13800000001", "123456");
        // A one-item cart of quantity 2 at 99.00 is passed as the ArrayList under "list", the
        // extra the pay screen reads.
        MallBean shirt = new MallBean("1101", "白色,M");
        shirt.setNumber("2");
        shirt.setPrice("99.00");
        shirt.setTitle("山海传同款T恤");
        ArrayList<MallBean> list = new ArrayList<>();
        list.add(shirt);
        Intent i = new Intent(RuntimeEnvironment.application, ProductForPay.class).putExtra("list", list);
        ProductForPay a = Robolectric.buildActivity(ProductForPay.class, i).setup().get();
        // Only the ￥ prefix is checked, which shows the server's total has been filled in, not
        // what it is.
        waitUntil(() -> ((TextView) a.findViewById(R.id.act_shop_tvmoney)).getText().toString().startsWith("￥"));

        // The result screen is started on its own with order id 5001, independent of the pay
        // screen above.
        Intent r = new Intent(RuntimeEnvironment.application, ProductPayResult.class).putExtra("orderDBId", "5001");
        ProductPayResult result = Robolectric.buildActivity(ProductPayResult.class, r).setup().get();
        result.findViewById(R.id.tv_orderdetail).performClick();
        Intent order = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(com.torvidor.laikanxing.activity.OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // The order detail screen is expected to receive that id under "orderId".
        assertEquals("5001", order.getStringExtra("orderId"));
    }
}
