/*
 * Tests the order confirm page, ProductForPayNoOrder, and what follows payment. `confirmPage`
 * opens the page for one signed album, and `payAndFollow` pays and builds the order details screen
 * the page starts as it finishes. `PayTask` keeps a static flag that decides whether payment is
 * answered as paid. The second test sets that flag and resets it in a finally block so other tests
 * still see unpaid. The last test uses user 2, who has no address, to check that checkout is
 * refused.
 */
package com.torvidor.laikanxing.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.HistoryDetailsActivity;
import com.torvidor.laikanxing.activity.OrderDetailsActivity;
import com.torvidor.laikanxing.activity.ProductForPayNoOrder;
import com.torvidor.laikanxing.bean.MallBean;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Confirming an order and paying through the Alipay stand-in, which answers unpaid unless a test says otherwise. */
public class PayTest extends ShopTestBase {

    /** The confirm page for one signed album, as the cart or the product page open it. */
    private static ProductForPayNoOrder confirmPage() throws Exception {
        // Product 1102 with its SKU; the page reads items only from the "list" extra, so these
        // fields are what it shows and orders.
        MallBean album = new MallBean("1102", "版本签名版");
        album.setTitle("周远签名专辑");
        album.setPrice("68.00");
        album.setOriginalPrice("88.00");
        album.setNumber("1");
        album.setSkuDescription("版本:签名版");
        ArrayList<MallBean> list = new ArrayList<MallBean>();
        list.add(album);
        // The list goes in as a Serializable ArrayList under "list", the same key the cart uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductForPayNoOrder.class).putExtra("list", list);
        ProductForPayNoOrder pay = Robolectric.buildActivity(ProductForPayNoOrder.class, intent).setup().get();
        // 68.00 × 1 item = ￥68.00; the sign here is the full-width ￥, not the ¥ the order details
        // page shows.
        waitUntil(() -> text(pay, R.id.tv_money).equals("￥68.00"));
        return pay;
    }

    /** Confirms and pays on the page; returns the order details page it goes on to. */
    private static OrderDetailsActivity payAndFollow(ProductForPayNoOrder pay) throws Exception {
        // Clicking pay before the default address loads would meet the no-address prompt, so the
        // test waits for the recipient name.
        waitUntil(() -> text(pay, R.id.tvname37).equals("小明"));
        pay.findViewById(R.id.tv_pay85).performClick();
        // The page finishes itself after payment, and only then is the started details screen
        // read.
        waitUntil(() -> pay.isFinishing());
        OrderDetailsActivity details = next(pay, OrderDetailsActivity.class);
        // The order id arrives by a request, so the test waits until it is not empty.
        waitUntil(() -> !text(details, R.id.textact_order_orderid).isEmpty());
        return details;
    }

    @Test
    public void paymentEndsUnpaidAndTheOrderWaitsInTheList() throws Exception {
        loginAs("13800000001", "123456");
        OrderDetailsActivity details = payAndFollow(confirmPage());
        // With the flag unset, PayTask answers unpaid, so payment ends in a 支付失败 toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject order = mine("orders", "1").get(0);
        // State 1 is unpaid in the store; after a paid answer the next test expects 2.
        assertEquals(1, order.get("state").getAsInt());
        assertEquals("68.00", order.get("totalPrice").getAsString());
        assertEquals(order.get("orderId").getAsString(), text(details, R.id.textact_order_orderid));
        assertEquals("待付款", text(details, R.id.textact_order_orderstate));
        // For an unpaid order the same action button reads 立即付款 instead of a confirm-receipt
        // action.
        assertEquals("立即付款", text(details, R.id.textact_order_tvTuihuan));

        HistoryDetailsActivity orders = Robolectric.buildActivity(HistoryDetailsActivity.class).setup().get();
        // tab_2 shows listview2, the 待付款 list.
        orders.findViewById(R.id.tab_2).performClick();
        View toPay = orders.findViewById(R.id.listview2);
        waitUntil(() -> !texts(toPay, order.get("orderId").getAsString(), new ArrayList<TextView>()).isEmpty());
        // the shipped order is not waiting for payment
        assertEquals(0, texts(toPay, "20160000002401", new ArrayList<TextView>()).size());
    }

    @Test
    public void paidAnswerMakesTheOrderPaid() throws Exception {
        loginAs("13800000001", "123456");
        // The flag is static and outlives the test, hence the reset in finally.
        PayTask.setAnswerPaid(true);
        try {
            OrderDetailsActivity details = payAndFollow(confirmPage());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(2, mine("orders", "1").get(0).get("state").getAsInt());
            assertEquals("待发货", text(details, R.id.textact_order_orderstate));
        } finally {
            PayTask.setAnswerPaid(false);
        }
    }

    @Test
    public void checkingOutWithNoAddressShowsThePrompt() throws Exception {
        loginAs("13800000002", "123456");
        ProductForPayNoOrder pay = confirmPage();
        // The address error view only becomes visible once the address lookup has returned empty.
        waitUntil(() -> pay.findViewById(R.id.tvaddresserr45).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.tv_pay85).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // The refused checkout starts no screen and stores no order.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, mine("orders", "2").size());
    }
}
