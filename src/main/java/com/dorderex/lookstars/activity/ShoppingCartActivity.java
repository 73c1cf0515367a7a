/*
 * Shows the user's shopping cart as a swipe-to-delete list with a select-all checkbox, a running
 * total and a checkout button. Each onResume clears the local item list and starts a GET request,
 * and `handler` turns the JSON reply into Mall items before switching between the cart layout and
 * the empty-cart layout. Selection is stored on each Mall item. onFreashGouWuCheView recomputes
 * the total and the select-all state from those items, and the activity also passes itself to
 * ShopCartAdapter as that listener. Checkout needs a logged-in user and hands only the checked
 * items to ProductForPayNoOrder.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorderex.lookstars.Listener.OnFreashGouWuCheViewListener;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.ShopCartAdapter;
import com.dorderex.lookstars.bean.Mall;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.DigitalUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartActivity extends Activity implements View.OnClickListener, OnFreashGouWuCheViewListener {
    private ImageView cartBack;
    private ShopCartAdapter adapter;
    private TextView tvaddresserr, tvname, tvphonenumber, tvmessage, tvMoney, act_shop_tvjisuan, tvGoBuy;
    /**
     * Single list of cart items shared by the parser, the adapter, selection, deletion and
     * checkout; onResume empties it before every fetch, so each response fills an empty list.
     */
    private List<Mall> DetailBeanList = new ArrayList<Mall>();
    private LinearLayout lin_null_shoppingcart, linquanxuan;
    private RelativeLayout rel_address, lin_shoppingcart;
    private ImageView ivAddressIcon, ivAddressPhoneIcon;
    private CheckBox ivquanxuan;
    /**
     * Receives results of the request threads started below, told apart by the what code: 116 for
     * loading the cart, 117 for deleting one item.
     */
    private NetHandler handler = new NetHandler(this) {

        @Override
        public void handleBefore() {
            super.handleBefore();
        }


        /**
         * 只处理请求成功的情况
         */
        @Override
        public void handleSuccess(Message msg) {
            if (msg.what == 117) {
                String resp = String.valueOf(msg.obj);
            }
            // Cart load result: the body is parsed as a JSON array with one object per cart line.
            if (msg.what == 116) {
                String resp = String.valueOf(msg.obj);
                try {
                    JSONArray jsonArray = new JSONArray(resp);
                    if (jsonArray.length() > 0) {
                        jsonArray.getJSONObject(jsonArray.length() - 1).optInt("index");
                    }
                    // optString returns an empty string for a missing key, so a missing field
                    // leaves an empty value on the item rather than an exception.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject Object = jsonArray.getJSONObject(i);
                        Mall bean = new Mall();
                        bean.setId(Object.optString("id"));
                        bean.setProductId(Object.optString("productId"));
                        bean.setTitle(Object.optString("title"));
                        bean.setPictureUrl(Object.optString("pictureUrl"));
                        bean.setPrice(Object.optString("price"));
                        bean.setOriginalPrice(Object.optString("originalPrice"));
                        bean.setNumber(Object.optString("number"));
                        bean.setSku(Object.optString("sku"));
                        bean.setSkuDescription(Object.optString("skuDescription"));
                        bean.setProductSkuId(Object.optString("productSkuId"));
                        DetailBeanList.add(bean);
                    }
                    // Only the cart view or the empty view is visible at a time; a non-empty cart
                    // starts with every item selected.
                    if (DetailBeanList.size() == 0 || DetailBeanList == null) {
                        lin_shoppingcart.setVisibility(View.GONE);
                        lin_null_shoppingcart.setVisibility(View.VISIBLE);
                    } else {
                        adapter.setList(DetailBeanList);
                        adapter.notifyDataSetChanged();
                        lin_shoppingcart.setVisibility(View.VISIBLE);
                        lin_null_shoppingcart.setVisibility(View.GONE);
                        selectAll(true);
                    }
                } catch (Exception e) {
                    // Any parse failure drops whatever was added so far, shows the empty view and
                    // toasts a load-failure message.
                    e.printStackTrace();
                    DetailBeanList.clear();
                    adapter.notifyDataSetChanged();
                    lin_shoppingcart.setVisibility(View.GONE);
                    lin_null_shoppingcart.setVisibility(View.VISIBLE);
                    MethodUtils.myToast(ShoppingCartActivity.this.getApplicationContext(), "加载失败");
                }
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);
        init();
    }

    private void init() {
        RelativeLayout rl_title_layout = (RelativeLayout) findViewById(R.id.titlebar);
        ShadowUtils.setTitleBarShadow(this, rl_title_layout);

        lin_shoppingcart = (RelativeLayout) findViewById(R.id.lin_shoppingcart);
        lin_null_shoppingcart = (LinearLayout) findViewById(R.id.lin_null_shoppingcart);

        findViewById(R.id.dealsuccess_back).setOnClickListener(this);
        ivquanxuan = (CheckBox) findViewById(R.id.act_shop_ivquanxuan);
        tvMoney = (TextView) findViewById(R.id.act_shop_tvmoney);
        act_shop_tvjisuan = (TextView) findViewById(R.id.act_shop_tvjisuan);
        act_shop_tvjisuan.setOnClickListener(this);
        SwipeMenuListView swipeMenuListView = (SwipeMenuListView) findViewById(R.id.act_shopcart_listview);
        adapter = new ShopCartAdapter(DetailBeanList, this, this);
        swipeMenuListView.setAdapter(adapter);
        // Every row gets the same single delete item, so index 0 in the click listener below
        // always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 创建一个侧滑菜单
                SwipeMenuItem deleteItem = new SwipeMenuItem(ShoppingCartActivity.this);
                // 给该侧滑菜单设置背景色
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // 给该侧滑菜单设置宽度
                deleteItem.setWidth(DensityUtils.dp2px(ShoppingCartActivity.this, 40f) + DensityUtils.sp2px(ShoppingCartActivity.this, 10f) * 4);
                // 给该侧滑菜单设置标题
                deleteItem.setTitle("删除");
                // 设置该侧滑菜单的标题颜色
                deleteItem.setTitleColor(Color.WHITE);
                // 设置该侧滑菜单的标题大小
                deleteItem.setTitleSize(DensityUtils.sp2px(ShoppingCartActivity.this, 8f));
                // 将该侧滑菜单加入到列表中
                menu.addMenuItem(deleteItem);
            }
        };
        // 注册侧滑菜单创建器
        swipeMenuListView.setMenuCreator(creator);
        // 注册侧滑菜单的点击事件
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// 删除 --> 调用删除接口
                        // The DELETE request is sent before the local removal, and the row is
                        // removed at once without waiting for the reply; position indexes
                        // DetailBeanList directly, so adapter order must match list order.
                        sendDelShopping(DetailBeanList.get(position).getProductSkuId());
                        DetailBeanList.remove(adapter.getItem(position));
                        // Recomputes the total and select-all state without the removed item;
                        // removing the last item closes the screen.
                        onFreashGouWuCheView();
                        adapter.notifyDataSetChanged();
                        if (DetailBeanList.size() == 0) {
                            finish();
                        }
                        break;
                }
            }
        });
        // Starts checked to match the selectAll(true) applied after a non-empty load.
        ivquanxuan.setChecked(true);
        ivquanxuan.setOnClickListener(this);
    }

    private void sendData() {
        String httpStr = "/cart/0/999";
        // parseJson is left empty; the reply is handled in `handler` under code 116.
        new RequestThread(116, RequestThread.GET, handler, httpStr) {

            @Override
            public void parseJson(Message msg) {

            }
        }.start();
    }

    private void sendDelShopping(String productSkuId) {
        String httpStr = "/cart/" + productSkuId;
        // Code 117 routes the reply to the delete branch of `handler`; the SKU id is appended to
        // the path.
        new RequestThread(117, RequestThread.DELETE, handler, httpStr) {

            @Override
            public void parseJson(Message msg) {

            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dealsuccess_back:
                // Removes the last entry from the shop task registry in Constants before
                // finishing, the counterpart of addToShopTask at checkout.
                Constants.removeLastFromShopTask();
                finish();
                break;
            case R.id.act_shop_tvjisuan:
                // Without a login the user is sent to LoginActivity and checkout stops; onResume
                // reloads the cart when they come back.
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(this));
                    break;
                }
                Intent intent = new Intent(getApplicationContext(), ProductForPayNoOrder.class);
                List<Mall> BeanList = new ArrayList<Mall>();
                // Keeps only checked items, in cart order.
                for (int i = 0; i < DetailBeanList.size(); i++) {
                    Mall goodsInfo = DetailBeanList.get(i);
                    boolean checked = goodsInfo.isChecked();
                    if (checked) {
                        BeanList.add(goodsInfo);
                    }
                }
                if (BeanList.size() > 0) {
                    intent.putExtra("list", (Serializable) BeanList);
                    // This activity is added to the shop task registry only when checkout actually
                    // starts.
                    Constants.addToShopTask(this);
                    startActivity(intent);
                } else {
                    MethodUtils.myToast(getApplicationContext(), "请选择商品");
                }
                break;
            case R.id.act_shop_ivquanxuan:
                // The CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state to apply to every item.
                boolean checked = ivquanxuan.isChecked();
                selectAll(checked);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the flag on each item and pushes the list back to the adapter; the total is not
     * recomputed here.
     */
    private void selectAll(boolean checked) {
        for (int i = 0; i < DetailBeanList.size(); i++) {
            Mall goodsInfo = DetailBeanList.get(i);
            goodsInfo.setChecked(checked);
        }
        adapter.setList(DetailBeanList);
    }

    @Override
    public void onFreashGouWuCheView() {
        // Sums quantity and price times quantity over the checked items only. For example, checked
        // items priced "12.5" with number "2" and "3" with number "1" give 12.5*2 + 3*1 = 28.0,
        // shown after DigitalUtil.keepTwo.
        int checkedCount = 0;
        int totalNum = 0;
        double price = 0;
        for (int i = 0; i < DetailBeanList.size(); i++) {
            Mall goodsInfo = DetailBeanList.get(i);
            boolean checked = goodsInfo.isChecked();
            if (checked) {
                checkedCount++;
                // A number or price that is empty or not numeric throws NumberFormatException
                // here, and this method does not catch it.
                totalNum = totalNum + Integer.parseInt(goodsInfo.getNumber());
                price = price + Double.valueOf(goodsInfo.getPrice()) * Double.valueOf((goodsInfo.getNumber()));
            }
        }
        // An empty cart shows ￥0 and leaves the checkbox unchanged; otherwise select-all is
        // checked only when every item is checked.
        if (DetailBeanList.size() == 0) {
            tvMoney.setText("￥0");
        } else {
            tvMoney.setText("￥" + DigitalUtil.keepTwo(price));
            if (checkedCount == DetailBeanList.size() && checkedCount != 0) {
                ivquanxuan.setChecked(true);
            } else {
                ivquanxuan.setChecked(false);
            }
        }
    }

    //地址
    private void clearAddressShow() {
        // Resets the address area: name, phone and detail text are emptied, both icons hidden and
        // the error label shown.
        tvname.setText("");
        tvphonenumber.setText("");
        tvmessage.setText("");
        ivAddressIcon.setVisibility(View.GONE);
        ivAddressPhoneIcon.setVisibility(View.GONE);
        tvaddresserr.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears and refreshes before the fetch, so the total reads ￥0 while loading and the list
        // always shows the server's current cart after returning from login or checkout.
        DetailBeanList.clear();
        adapter.notifyDataSetChanged();
        onFreashGouWuCheView();
        sendData();
        // Session analytics start here and are paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the launch intent for this screen; no extras are needed because the cart is fetched
     * on resume.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        return intent;
    }
}
