/*
 * Tests the product page and the cart. A product is opened from the Shop tab, by id, or from a
 * home banner. Choosing a colour and size changes the shown price, stock and limit, and adding to
 * the cart raises the badge. The tests read the cart rows the server stored and the item list that
 * the cart or buy-now passes to the confirm page. User 1 starts with one cart item and user 2 with
 * none, as the badge checks show.
 */
package com.torvidor.laikanxing.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.ProductDetailActivity;
import com.torvidor.laikanxing.activity.ProductForPayNoOrder;
import com.torvidor.laikanxing.activity.ShoppingCartActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.util.Constants;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Shop tab's product page (SKU choice, add to cart, badge) and the cart (amounts, check out). */
public class ProductCartTest extends ShopTestBase {

    @Test
    public void productFromShopTabGoesToCartWithChosenSku() throws Exception {
        loginAs("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // rb_shop switches the home screen to its product list.
        home.findViewById(R.id.rb_shop).performClick();
        waitUntil(() -> shows(home, "山海传同款T恤"));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_product_list)).getRefreshableView();
        // Position 1 skips the pull-to-refresh header, so it opens the first product.
        list.performItemClick(null, 1, 0);
        ProductDetailActivity detail = next(home, ProductDetailActivity.class);
        // The badge reads "1" because user 1 already has one cart item; waiting on both means
        // product and cart have loaded.
        waitUntil(() -> text(detail, R.id.product_detail_title).equals("山海传同款T恤")
                && text(detail, R.id.carshop_car_top).equals("1"));
        // ￥99.00 is the product's own price before any SKU is chosen.
        assertEquals("￥99.00", text(detail, R.id.product_detail_p1));

        // black in M is sold out: the page refuses to add it
        view(detail, "黑色").performClick();
        assertEquals("￥109.00", text(detail, R.id.product_detail_p1));
        assertEquals("还剩：0", text(detail, R.id.product_detail_weimai));
        // With 0 in stock, add-to-cart is refused with a toast and nothing is stored.
        detail.findViewById(R.id.product_detail_btn_paybuy).performClick();
        assertEquals("超过可购买最大数量", ShadowToast.getTextOfLatestToast());

        // black in L: limited to 2 a buyer, added with its SKU, the badge counts it
        view(detail, "L").performClick();
        assertEquals("还剩：5", text(detail, R.id.product_detail_weimai));
        assertTrue(text(detail, R.id.product_detail_dujia).contains("限购2件"));
        detail.findViewById(R.id.product_detail_btn_paybuy).performClick();
        // The badge going from 1 to 2 shows the add reached the server.
        waitUntil(() -> text(detail, R.id.carshop_car_top).equals("2"));
        JsonObject added = mine("cart", "1").get(0);
        assertEquals(1101, added.get("productId").getAsLong());
        // The stored sku joins names and values with no separator, while skuDescription uses ":"
        // and ",  ".
        assertEquals("颜色黑色尺码L", added.get("sku").getAsString());
        assertEquals("颜色:黑色,  尺码:L", added.get("skuDescription").getAsString());
    }

    @Test
    public void cartChangesAmountAndChecksOut() throws Exception {
        loginAs("13800000002", "123456");
        // user 2's cart starts empty: the album goes in through its product page
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "1102", "FragmentShop")).setup().get();
        // The stock line only appears after the SKU data has loaded, and adding before that would
        // not be meaningful.
        waitUntil(() -> text(detail, R.id.product_detail_weimai).startsWith("还剩"));
        detail.findViewById(R.id.product_detail_btn_paybuy).performClick();
        waitUntil(() -> text(detail, R.id.carshop_car_top).equals("1"));

        // Clicking the badge opens the cart.
        detail.findViewById(R.id.carshop_car_top).performClick();
        ShoppingCartActivity cart = next(detail, ShoppingCartActivity.class);
        waitUntil(() -> shows(cart, "周远签名专辑"));
        assertEquals("合计: ￥68.00", text(cart, R.id.tvmoney));
        // One row is in the cart, so the ivAdd found by id is that row's. Going to 2 × 68.00 gives
        // ￥136.00.
        cart.findViewById(R.id.ivAdd).performClick();
        assertEquals("2", text(cart, R.id.tvShpNum));
        assertEquals("合计: ￥136.00", text(cart, R.id.tvmoney));

        // Checkout passes the cart rows in the "list" extra with their changed number.
        cart.findViewById(R.id.act_shop_tvjisuan).performClick();
        ProductForPayNoOrder pay = next(cart, ProductForPayNoOrder.class);
        @SuppressWarnings("unchecked")
        List<MallBean> items = (List<MallBean>) pay.getIntent().getSerializableExtra("list");
        assertEquals("2", items.get(0).getNumber());
        // The confirm page recomputes ￥136.00 from the quantity of 2.
        waitUntil(() -> text(pay, R.id.tv_money).equals("￥136.00"));
    }

    @Test
    public void buyNowTakesTheChosenSkuPrice() throws Exception {
        loginAs("13800000001", "123456");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "1101", "FragmentShop")).setup().get();
        waitUntil(() -> text(detail, R.id.product_detail_title).equals("山海传同款T恤"));
        // black in L costs 109.00, the product's own price is 99.00
        view(detail, "黑色").performClick();
        view(detail, "L").performClick();
        // Buy-now skips the cart and starts the confirm page with the chosen SKU.
        detail.findViewById(R.id.product_detail_btn_paygo).performClick();
        ProductForPayNoOrder pay = next(detail, ProductForPayNoOrder.class);
        @SuppressWarnings("unchecked")
        List<MallBean> items = (List<MallBean>) pay.getIntent().getSerializableExtra("list");
        // The item carries the SKU's 109.00, not the product's 99.00.
        assertEquals("109.00", items.get(0).getPrice());
    }

    @Test
    public void productOpenedFromABannerWithItsDetailLoadsItsDescription() throws Exception {
        // the banner fetches the detail and opens the page with it, not with the id
        Application app = RuntimeEnvironment.getApplication();
        // Called with the application context, so the started screen is read from the
        // application's shadow, not from an activity.
        JumpToDetailPageUtil.jumpToDetailFromHomeBanner(app, Constants.SOURCETYPE_PRODUCT, 1101, "");
        // `peek` leaves the intent in place so `getNextStartedActivity` can take it below.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView description = (WebView) detail.findViewById(R.id.product_detail_webview);
        // The description is loaded through loadDataWithBaseURL only after its detail request
        // returns.
        waitUntil(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("纯棉材质"));
    }
}
