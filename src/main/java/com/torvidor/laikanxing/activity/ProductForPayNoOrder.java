/*
 * Shows the order-confirmation screen for the items passed in the "list" extra and lets the user
 * pay for them with Alipay. onCreate asks the server to confirm the items; reply 267 fills one
 * swipeable list per group, with a fee footer and a grand total. onResume loads an address while
 * none is chosen. Pressing pay checks the inputs, then creates an order (reply 119) or re-creates
 * the one named by orderDBId. A successful reply starts Alipay on a worker thread, whose result
 * (888) opens the order details and closes this screen. All replies meet in the one NetHandler,
 * which shares orderDBId, addressList, mallLists and totalPriceF with the click and list
 * callbacks.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alipay.sdk.app.PayTask;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.ProductForPayNoOrderAdapter;
import com.torvidor.laikanxing.alipay.PayResult;
import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.bean.MallList;
import com.torvidor.laikanxing.bean.OrderConfirmBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.listener.OnChangeOrderListener;
import com.torvidor.laikanxing.net.NetOrder;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.SwipeMenuListViewNoScroll;
import com.torvidor.laikanxing.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the back arrow, the address area and the pay button,
 * all dispatched in onClick by view id.
 */
@SuppressLint("NewApi")
public class ProductForPayNoOrder extends SwipeBackActivity implements
        View.OnClickListener {
    /**
     * The one delivery address now chosen; null means none, which blanks the address area and
     * blocks payment.
     */
    AddressBean addressList;

    LinearLayout act_pay_listview;
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Groups from the last confirmation reply; each becomes one list view in act_pay_listview.
     */
    List<MallList> mallLists = new ArrayList<MallList>();

    /**
     * Items received from the caller; swipe-deleting an item removes it here before confirmation
     * is asked for again.
     */
    List<MallBean> sendedBeanList;
    TextView tvmoney;
    ImageView phonepic;
    private TextView tvphonenumber, tvmessage, tvname;// 地址信息
    TextView tvaddresserr;

    /**
     * 支付宝支付请求码
     */
    private static final int PAY_ALIPAY = 1;

    /** 支付方式 */
    private int payFlag = 1;

    /**
     * Intent key read in onCreate; a non-empty value makes pay re-create that order instead of
     * making a new one.
     */
    public static final String EXTRA_ORDERID = "orderId";
    /*
     * if the pay is para for fail pay ,it will have a good orderId
     */
    String orderDBId = "";

    /**
     * Dispatches every network and payment reply by msg.what: 888 is the Alipay result, 119 and
     * 268 are order replies, 120 is the address list and 267 is the confirmation data.
     */
    NetHandler handler = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            // 支付宝支付结果
            if (msg.what == 888) {
                // Parses the raw string returned by PayTask.pay to read its status code.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                Log.e("tag", resultInfo);

                // 支付
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(ProductForPayNoOrder.this, "支付成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ProductForPayNoOrder.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就判断为支付失败
                        Toast.makeText(ProductForPayNoOrder.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                // Whatever the status, the user is sent to the details of orderDBId and this
                // screen is closed, so a failed payment can be retried from there.
                Intent intent = new Intent(ProductForPayNoOrder.this,
                        OrderDetailsActivity.class);
                intent.putExtra("orderId", "" + orderDBId);
                startActivity(intent);
                Constants.clearShopTask();
                finish();
            }

            int what = msg.what;
            if (msg.what == 119
                    || msg.what == 268) {
                try {
                    JSONObject object = new JSONObject((String) msg.obj);
                    // An id is taken from the reply only when none is known yet, so a re-created
                    // order keeps the id it was opened with.
                    if (TextUtil.isNullString(orderDBId)) {
                        orderDBId = object.getString("orderDBId");
                    }
                    // Despite its name this holds the prepayParams string, the payment request
                    // that ToAilPay hands to Alipay.
                    String orderId = object.getString("prepayParams");
                    String failureReason = object.optString("failureReason");
                    boolean success = object.optBoolean("success");
                    // A failure stops here, showing its reason if one is given. Only success goes on
                    // to start Alipay with prepayParams.
                    if (!success) {
                        if (!TextUtils.isEmpty(failureReason)) {
                            MethodUtils.myToast(context, failureReason);
                        }
                        return;
                    }
                    ToAilPay(orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 120) {
                String volString = String.valueOf(msg.obj);
                try {
                    JSONArray array = new JSONArray(volString);
                    for (int i = 0; i < array.length(); i++) {
                        ArrayList<AddressBean> addressBeans = (ArrayList<AddressBean>) msg.obj;
                        // Whatever the array holds, the first element of msg.obj becomes the
                        // chosen address.
                        addressList = addressBeans.get(0);
                        phonepic.setVisibility(View.VISIBLE);
                        tvaddresserr.setVisibility(View.GONE);
                    }
                    // Shows the address when one was set, or blanks the area and shows the
                    // missing-address prompt.
                    if (addressList == null)
                        clearAddressShow();
                    else
                        showAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 267) {
                // Old group views are removed first, so each repeated confirmation, such as after
                // a swipe delete, replaces the groups rather than stacking them.
                act_pay_listview.removeAllViews();
                mallLists.clear();
                OrderConfirmBean ob = (OrderConfirmBean) msg.obj;
                mallLists = ob.mallLists;
                // totalPrice from the reply sets both the shown sum and totalPriceF, which item
                // changes then adjust step by step.
                showMallList(ob.totalPrice);
                if (addressList == null)
                    clearAddressShow();
            }
        }

        @Override
        public void handleBefore() {
            super.handleBefore();
            // Dismisses the progress dialog before any reply is handled.
            MethodUtils.DismissDialog();
        }

        /**
         * 在子线程中调起支付宝支付，结果发回handler
         */
        private void ToAilPay(String str) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its
            // result comes back to the handler as what 888.
            final String payInfo = str;

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(ProductForPayNoOrder.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo.replace("\\", ""));

                    Message msg = new Message();
                    msg.what = 888;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }
    };

    /*
     * the product's totalprice
     */
    double totalPriceF = 0;

    /**
     * 绑定地址区域的控件
     */
    @SuppressLint("NewApi")
    private void addHeader() {
        // Binds the address widgets that showAddress and clearAddressShow fill; tapping the whole
        // area opens address selection.
        tvname = (TextView) findViewById(R.id.tvname37);
        tvphonenumber = (TextView) findViewById(R.id.tvphonenumber39);
        phonepic = (ImageView) findViewById(R.id.phonepic38);
        tvmessage = (TextView) findViewById(R.id.tvadd40);
        tvaddresserr = (TextView) findViewById(R.id.tvaddresserr45);
        findViewById(R.id.totaladdress36).setOnClickListener(this);
    }

    /**
     * Empties the contact, phone and address text and shows the error prompt in place of the phone
     * icon.
     */
    final void clearAddressShow() {
        tvname.setText("");
        tvphonenumber.setText("");
        tvmessage.setText("");
        phonepic.setVisibility(View.GONE);
        tvaddresserr.setVisibility(View.VISIBLE);
    }

    final void orderconfirm() {
        NetOrder.orderConfirm(sendedBeanList, handler);
    }

    /**
     * Does nothing when no address is set. The line joins district and detail with a space and
     * drops line breaks, so "A" and "B\nC" give "A BC".
     */
    final void showAddress() {
        if (addressList != null) {
            tvname.setText(addressList.getContact());
            tvphonenumber.setText(addressList.getPhoneNumber());
            tvmessage.setText(addressList.getDistrict() + " "
                    + addressList.getDetailAddress().replace("\n", ""));

            phonepic.setVisibility(View.VISIBLE);
            tvaddresserr.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker may return no data; the current address is then kept.
        if (data == null) {
            return;
        }
        // 888 here is the request code from onClick, separate from the handler's 888.
        if (requestCode == 888) {
            // flag true means an address was picked. Otherwise, if the current one was deleted, it
            // is cleared, and onResume, which runs after this, fetches one again.
            if (data.getBooleanExtra("flag", false)) {
                addressList = (AddressBean) data.getSerializableExtra("list");
                showAddress();
            } else {
                if (data.getBooleanExtra("isDelete", false)) {
                    addressList = null;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_previous:
                Constants.removeLastFromShopTask();
                finish();
                break;
            case R.id.totaladdress36:
                // A logged-out user is sent to login instead of the address picker.
                if (MyApplication.isLogin) {
                    Intent intenttwo = new Intent(getApplicationContext(),
                            AddressManagerActivity.class);
                    intenttwo.putExtra("state", 1);
                    if (addressList != null) {
                        // The current address id goes along as an int, so a non-numeric id throws
                        // NumberFormatException here.
                        intenttwo.putExtra("isDelete",
                                Integer.parseInt(addressList.getId()));
                    }
                    startActivityForResult(intenttwo, 888);
                } else {
                    Intent intenttwo = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    startActivity(intenttwo);
                }

                break;
            case R.id.tv_pay85:
                // Checks run in order: address, pay method, then a positive total with at least
                // one group; the first failure shows a message and stops.
                if (addressList == null || addressList.getId().equals("")) {
                    MethodUtils.myToast(getApplicationContext(), "请选择收货地址");
                } else {
                    if (payFlag == 0) {
                        MethodUtils.myToast(getApplicationContext(), "请选择支付方式");
                        return;
                    }
                    // The amount is read back from the shown text with the currency sign removed,
                    // so "￥12.50" gives 12.5.
                    if (Double.parseDouble(tvmoney.getText().toString()
                            .replace("￥", "")) <= 0
                            || mallLists == null || mallLists.size() <= 0) {
                        TipToast.MakeText(this, false, "请选择商品",
                                R.string.is_saveing, R.drawable.icon_error)
                                .show();
                        return;
                    }
                    // With no known order a new one is created; otherwise the existing orderDBId
                    // is re-created on the server.
                    if (TextUtil.isNullString(orderDBId)) {

                        if (payFlag == 1) {
                            // Only checked items are sent, each as number, productId, sku and
                            // skuDescription.
                            List<Map> productListBody = new ArrayList<Map>();
                            for (int i = 0; i < mallLists.size(); i++) {
                                for (MallBean bean : mallLists.get(i).getMalls()) {
                                    Map<String, String> productListBodyItem = new HashMap<String, String>();
                                    if (bean.isChecked()) {
                                        productListBodyItem.put("number",
                                                bean.getNumber());
                                        productListBodyItem.put("productId",
                                                bean.getProductId());
                                        productListBodyItem.put("sku",
                                                bean.getSku());
                                        productListBodyItem.put(
                                                "skuDescription",
                                                bean.getSkuDescription());
                                        productListBody.add(productListBodyItem);
                                    }
                                }
                            }
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", UserInfoBean.getInstance()
                                    .getUserId());
                            params.put("addressId", addressList.getId());
                            params.put("productList", MethodUtils
                                    .listmap2json(productListBody));

                            // userId and addressId are written unquoted, giving for example
                            // {"userId":12,"addressId":5,"productList":[...]}, so both must
                            // already be valid JSON values.
                            String jsonStr = "{\"userId\":"
                                    + UserInfoBean.getInstance().getUserId()
                                    + ",\"addressId\":"
                                    + addressList.getId()
                                    + ",\"productList\":"
                                    + MethodUtils.listmap2json(productListBody)
                                    + "}";

                            // The reply comes back to the handler under what 119, whose branch
                            // parses it.
                            new RequestThread(119,
                                    RequestThread.POST, handler, jsonStr) {

                                @Override
                                public void parseJson(Message msg) {
                                }

                            }.start();
                        }
                    } else {
                        /** 重新生成支付订单 */
                        NetOrder.orderRecreate(orderDBId, handler);
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before anything else because the adapters made in showMallList need it as their
        // context.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_for_product);
        ShadowUtils.setTitleBarShadow(ProductForPayNoOrder.this,
                (RelativeLayout) findViewById(R.id.RelativeLayout66));
        findViewById(R.id.img_previous).setOnClickListener(this);
        findViewById(R.id.tv_pay85).setOnClickListener(this);
        tvmoney = (TextView) findViewById(R.id.tv_money);
        sendedBeanList = (List<MallBean>) getIntent().getSerializableExtra(
                "list");
        inflater = LayoutInflater.from(this);
        act_pay_listview = (LinearLayout) findViewById(R.id.act_pay_listview);
        addHeader();
        // Confirmation is asked for right away, and its 267 reply draws the item groups.
        orderconfirm();
        // Read after orderconfirm is called; only the pay button and the 119/268 reply use it.
        orderDBId = getIntent().getStringExtra(EXTRA_ORDERID);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An address is fetched only while none is chosen, so one picked in the address screen
        // survives later resumes.
        if (addressList == null) {
            NetOrder.getBriefAddresses(0, handler, 1);
        }

        MobclickAgent.onResume(this);
    }

    /**
     * 显示确认订单数据
     */
    @SuppressLint("InflateParams")
    protected void showMallList(String sumPriceV) {
        // Resets the grand total from the server value; item changes then adjust totalPriceF step
        // by step.
        tvmoney.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(sumPriceV)));
        totalPriceF = Double.parseDouble(sumPriceV);
        for (int j = 0; j < mallLists.size(); j++) {
            final MallList list = mallLists.get(j);
            final List<MallBean> malls = list.getMalls();
            SwipeMenuListViewNoScroll shopping_cart_view_child = new SwipeMenuListViewNoScroll(
                    this);
            View footerView = inflater.inflate(R.layout.footer_freightmessage,
                    null);
            final TextView tvfee = (TextView) footerView
                    .findViewById(R.id.tvfee185);
            final TextView tvprice = (TextView) footerView
                    .findViewById(R.id.tvprice186);

            // The footer shows the group's delivery fee and its total, each formatted by
            // DigitalUtil.keepTwo.
            tvfee.setText("￥"
                    + DigitalUtil.keepTwo(Double.parseDouble(list
                            .getTotalDeliveryPrice())));
            tvprice.setText("￥"
                    + DigitalUtil.keepTwo(Double.parseDouble(list
                            .getTotalPrice())));

            shopping_cart_view_child.addFooterView(footerView);

            shopping_cart_view_child
                    .setAdapter(new ProductForPayNoOrderAdapter(malls,
                            mContext, new OnChangeOrderListener() {

                                @Override
                                public void changOrder(double added) {
                                    // A quantity change adds added to the grand total and the
                                    // group total, e.g. 100 with added 15 becomes 115.
                                    totalPriceF += added;
                                    tvmoney.setText("￥"
                                            + DigitalUtil.keepTwo(totalPriceF));
                                    // The group total is kept as a string in the MallList, so each
                                    // change parses it, adds, and stores it back for the next
                                    // change.
                                    double pric = Double.parseDouble(list
                                            .getTotalPrice()) + added;

                                    list.setTotalPrice(String.valueOf(pric));
                                    tvprice.setText("￥"
                                            + DigitalUtil.keepTwo(Double
                                                    .parseDouble(list
                                                            .getTotalPrice())));
                                }

                                @Override
                                public void changeOrderWithfreight(double added, boolean hasfreight) {
                                    totalPriceF += added;
                                    double pric = Double.parseDouble(list
                                            .getTotalPrice()) + added;
                                    // When the change carries freight, the group's delivery fee is
                                    // added on an increase and taken off otherwise; e.g. total
                                    // 100, added -10, freight 8 gives 82.
                                    if (hasfreight) {
                                        // 加上或者减去邮费
                                        double freight = Double.parseDouble(list
                                                .getTotalDeliveryPrice());
                                        // 数量增加，加上邮费
                                        if (added > 0) {
                                            totalPriceF += freight;
                                            pric += freight;
                                        } else {// 数量减少，减去邮费
                                            totalPriceF -= freight;
                                            pric -= freight;
                                        }
                                    }
                                    tvmoney.setText("￥"
                                            + DigitalUtil.keepTwo(totalPriceF));
                                    list.setTotalPrice(String.valueOf(pric));
                                    tvprice.setText("￥"
                                            + DigitalUtil.keepTwo(Double
                                                    .parseDouble(list
                                                            .getTotalPrice())));

                                }
                            }));

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each group gets its own full-width list inside the vertical container.
            act_pay_listview.addView(shopping_cart_view_child, lp1);
            // create the menu creator
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(ProductForPayNoOrder.this);
                    // set item background
                    deleteItem
                            .setBackground(new ColorDrawable(Color.rgb(0xF9,
                                    0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(DensityUtils.dp2px(ProductForPayNoOrder.this, 30) + 4 * DensityUtils.sp2px(ProductForPayNoOrder.this, 10));
                    // set item title
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitleSize(DensityUtils.sp2px(ProductForPayNoOrder.this, 8));
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            shopping_cart_view_child.setMenuCreator(creator);
            shopping_cart_view_child
                    .setOnMenuItemClickListener(new MyOnMenuItemClickListener(
                            malls) {
                        @Override
                        public void onMenuItemClick(int position, SwipeMenu menu,
                                                    int index) {
                            switch (index) {
                                case 0:// 删除
                                    // List.remove uses equals, so this removes the entry equal to
                                    // a new MallBean with the swiped item's product id and sku.
                                    sendedBeanList
                                            .remove(new MallBean(malls.get(
                                                    position).getProductId(),
                                                    malls.get(position).getSku()));
                                    // If items remain, confirmation is asked for again and its 267
                                    // reply redraws every group; if none remain, the screen
                                    // closes.
                                    if (sendedBeanList.size() > 0) {
                                        orderconfirm();
                                    } else {
                                        Constants.removeLastFromShopTask();
                                        finish();
                                    }
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Carries one group's item list into its menu listener; subclasses must supply
     * onMenuItemClick.
     */
    abstract class MyOnMenuItemClickListener implements
            SwipeMenuListView.OnMenuItemClickListener {
        List<MallBean> malls;

        public MyOnMenuItemClickListener(List malls) {
            this.malls = malls;
        }

    }

}
