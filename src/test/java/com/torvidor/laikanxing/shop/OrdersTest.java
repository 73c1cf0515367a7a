/*
 * Tests the orders screen against the test server: two tests confirm receipt of the shipped order
 * 20160000002401 or 20160000002402, one from its details page and one from its own row's button.
 * Each then checks the shown state and the stored order that `mine` reads back from the server's
 * data. The third points the server URL at a closed port and checks that a pull-down refresh ends
 * on the opening list and on each of the four tabs. Each test logs in, builds the screen, picks a
 * tab and waits for rows to load before it acts.
 */
package com.torvidor.laikanxing.shop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.HistoryDetailsActivity;
import com.torvidor.laikanxing.activity.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My orders: the shipped tab, one order's details with its logistics, confirming receipt. */
public class OrdersTest extends ShopTestBase {

    @Test
    public void confirmingReceiptOfAShippedOrderFinishesIt() throws Exception {
        loginAs("13800000001", "123456");
        HistoryDetailsActivity orders = Robolectric.buildActivity(HistoryDetailsActivity.class).setup().get();
        // tab_4 pairs with frgmt_hisdetails4_listview, the 待收货 tab in the mapping used by the last
        // test.
        orders.findViewById(R.id.tab_4).performClick();
        // The inner ListView is needed because item clicks and the row search below work on it,
        // not on the pull-to-refresh wrapper.
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.frgmt_hisdetails4_listview)).getRefreshableView();
        // Rows arrive asynchronously, so the test polls until a shown TextView contains the order
        // id.
        waitUntil(() -> !texts(rows, "20160000002401", new java.util.ArrayList<android.widget.TextView>()).isEmpty());
        // Position 1 skips the header view the pull-to-refresh list puts first, so the click lands
        // on the first order row.
        rows.performItemClick(null, 1, 0);
        // `next` does not wait, so the item click must have started the details screen by the time
        // it returns.
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        // The express number is the last thing checked to arrive, so waiting on it means the
        // details have loaded.
        waitUntil(() -> text(details, R.id.tv_expressid_order_detail).equals("SF20160000002401"));
        assertEquals("待收货", text(details, R.id.textact_order_orderstate));
        assertEquals("顺丰速运快递", text(details, R.id.textact_order_sendmethod));
        assertEquals("¥109.00", text(details, R.id.textact_order_moeny));
        assertEquals("小明", text(details, R.id.textusername));

        // For a shipped order this button confirms receipt, and it first asks through a dialog
        // that `yes` answers.
        details.findViewById(R.id.textact_order_tvTuihuan).performClick();
        yes();
        waitUntil(() -> "您已经确认收货成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已完成", text(details, R.id.textact_order_orderstate));
        // 8 is the stored state the test expects for a finished order, read from user 1's first
        // stored order.
        assertEquals(8, mine("orders", "1").get(0).get("state").getAsInt());
    }

    @Test
    public void confirmingReceiptFromTheOrderListFinishesIt() throws Exception {
        loginAs("13800000001", "123456");
        HistoryDetailsActivity orders = Robolectric.buildActivity(HistoryDetailsActivity.class).setup().get();
        orders.findViewById(R.id.tab_4).performClick();
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.frgmt_hisdetails4_listview)).getRefreshableView();
        List<TextView> found = new ArrayList<TextView>();
        // `found` is filled by the successful poll and read afterwards; the polls before it added
        // nothing, so get(0) is the first match.
        waitUntil(() -> !texts(rows, "20160000002402", found).isEmpty());
        View row = found.get(0);
        // Climbs from the matched text to the list's direct child, which is the row that holds the
        // confirm button.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_item_history_details_querenshouhuo).performClick();
        yes();
        waitUntil(() -> "确认成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is user 1's second stored order.
        assertEquals(8, mine("orders", "1").get(1).get("state").getAsInt());
    }

    @Test
    public void aPullDownOfOrdersThatCannotReachTheServerEndsItsRefreshOnEveryTab() throws Exception {
        loginAs("13800000001", "123456");
        HistoryDetailsActivity orders = Robolectric.buildActivity(HistoryDetailsActivity.class).setup().get();
        // R.id.listview is the list shown when the screen opens, before any tab is clicked.
        PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.listview);
        waitUntil(() -> !texts(list, "20160000002401", new ArrayList<TextView>()).isEmpty());
        // nothing listens on port 1: the request fails as with no network
        System.setProperty("lkx.server.url", "http://127.0.0.1:1");
        // The finally block restores the real URL so later tests in the same run still reach the
        // server.
        try {
            list.setRefreshing();
            // `waitUntil` fails the test if the failed request leaves the refresh indicator
            // running.
            waitUntil(() -> !list.isRefreshing());
            // then 待付款, 待发货, 待收货 and 已完成, each tab's own list
            int[] tabs = {R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5};
            int[] lists = {R.id.listview2, R.id.listview3, R.id.frgmt_hisdetails4_listview, R.id.frgmt_hisdetails5_listview};
            // tabs[i] and lists[i] must stay paired in the same order and length.
            for (int i = 0; i < tabs.length; i++) {
                orders.findViewById(tabs[i]).performClick();
                PullToRefreshListView tab = (PullToRefreshListView) orders.findViewById(lists[i]);
                tab.setRefreshing();
                waitUntil(() -> !tab.isRefreshing());
            }
        } finally {
            System.setProperty("lkx.server.url", server.baseUrl());
        }
    }
}
