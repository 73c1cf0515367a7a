/*
 * Shows one shop product and lets the user pick SKU options, set a quantity, add the item to the
 * cart or buy it at once. onCreate binds the views and listeners in initView, then sendData
 * requests the product detail and its HTML description; all replies come back to the shared
 * NetHandler, which switches on the message's what code (105 detail, 110 HTML, 111 add-to-cart,
 * 112 cart count). The detail reply fills the banner, labels and one ProductSKU row per SKU key.
 * showMsg then joins the chosen values into a key into productSkuMap, which sets price, stock and
 * purchase limit. The quantity field, the plus/minus buttons and both buy buttons share the count,
 * limitedNumber and remainNumber fields that showMsg keeps current.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXSourceLabel;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.ImagePagerAdapter;
import com.torvidor.laikanxing.bean.ImgBean;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.fragment.FragmentShop;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetShop;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.ScrollViewContainer;
import com.torvidor.laikanxing.widget.SingleSelectCheckBoxs;
import com.torvidor.laikanxing.widget.product.ProductSKU;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title:ProductDetailActivity
 * Description:商品详情页面
 */
@SuppressLint("NewApi")
public class ProductDetailActivity extends SwipeBackActivity implements OnClickListener, LKXSourceLabel {

    AutoScrollViewPager imgViewPager;
    LinearLayout layout;
    /**
     * Banner image entries filled from pictureUrlList by the 105 reply; the pager adapter, the dot
     * listener and the direct-buy thumbnail all read this list.
     */
    List<ImgBean> mImageUrl = Collections.synchronizedList(new ArrayList<ImgBean>());
    /**
     * One dot per banner image, created only when there is more than one image; its indexes match
     * mImageUrl.
     */
    ImageView[] imageViewArray;

    TextView tvfashoutime, moneyText2, click_starname, show_starinfo;
    private TextView moneyText1, tvyimai, tvweimai, tvdujia, show_icon_exclusive, show_icon_limit;
    EditText tvnum;
    WebView webview;
    private ImageView tvdel, tvadd;
    private TextView tvProduct_paybuy, tVProduct_paygo, btn_share_product_detail,tv_CartNum;
    private LinearLayout act_productdetail_lin_dujia;
    LinearLayout act_productdetail_lin_fashou;
    private ScrollViewContainer scrollViewContainer;
    TextView tvtitle;
    /**
     * Product id, taken from the "ID" extra or from the "id" field of the source_data JSON; it is
     * also the source id this page reports and the id sent in cart and purchase requests.
     */
    String ProId;
    public static final String PROID = "ProId";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_PRAISE = "praise";
    public static final String FROM_FRAGMENTSHOP = FragmentShop.class.getSimpleName();
    private String from = "";
    private boolean isLimited = false;//是否限购
    boolean isExclusive = false;//是否独家
    /**
     * Stays -1 until showMsg reads a SKU entry, so until then the plus button refuses to add
     * (count 1 is already >= -1). When the SKU is not limited, showMsg copies remainNumber into
     * it.
     */
    int limitedNumber = -1;//限购数量

    /**
     * Stock of the selected SKU; both buy buttons refuse to act while it is 0 or below.
     */
    private int remainNumber = 0;//商品可购买数量
    LinearLayout layout_productskus;
    /**
     * Lookup key into productSkuMap, built by showMsg as each SKU key followed by its selected
     * value.
     */
    private String skuresult = "";//sku属性值

    /**
     * Width-to-height ratio of the banner; at 1.0 the pager is as tall as the window is wide.
     */
    private float rate_banner = 1.0f;//商品轮播图比例
    /**
     * Option rows added to layout_productskus, one per SKU key, in skuKeyList order.
     */
    ArrayList<ProductSKU> productSKUs = new ArrayList<ProductSKU>();
    // 获取购物车数量
    final void SendCartNum() {
        // Requests the cart item count under what code 112; the handler's 112 branch parses the
        // reply and passes it to showCarNum.
        RequestThread thread = new RequestThread(112, RequestThread.GET, handler, "/cart/product/number") {
            @Override
            public void parseJson(Message msg) {

            }
        };
        thread.start();

    }
    /**
     * Builds the intent for opening by id: the id goes under "ID", which makes sendData fetch the
     * detail over the network.
     */
    public static Intent getIntent(Context context, String proId, String from) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra("ID", proId);
        return intent;
    }

    /**
     * Builds the intent for opening from shared JSON; with no "ID" extra, sendData parses this
     * string itself as the detail reply.
     */
    public static Intent getIntentWithData(Context context, String source){
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_FROM, "");
        intent.putExtra("source_data",source);
        return intent;
    }
    private void initView() {
        imgViewPager = (AutoScrollViewPager) findViewById(R.id.activity_product_detail_imgviewpager);
        layout = (LinearLayout) findViewById(R.id.product_detail_linear);

        // The height is the window width divided by rate_banner; for example a width of 1080 at
        // ratio 1.0 gives a 1080-pixel-tall pager.
        imgViewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int)(DensityUtils.getWindowWidth(this) / rate_banner)));

        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.product_detail_btn_paybuy_car).setOnClickListener(this);
        findViewById(R.id.up_btn).setOnClickListener(this);
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.product_detail_scrollview);
        tv_CartNum = (TextView) findViewById(R.id.carshop_car_top);
        moneyText1 = (TextView) findViewById(R.id.product_detail_p1);
        tvyimai = (TextView) findViewById(R.id.product_detail_yimai);
        tvweimai = (TextView) findViewById(R.id.product_detail_weimai);
        moneyText2 = (TextView) findViewById(R.id.product_detail_p2);

        //达人
        click_starname = (TextView) findViewById(R.id.product_detail_starname);
        show_starinfo = (TextView) findViewById(R.id.product_detail_starinfo);
        tvdujia = (TextView) findViewById(R.id.product_detail_dujia);
        act_productdetail_lin_dujia = (LinearLayout) findViewById(R.id.act_productdetail_lin);
        show_icon_exclusive = (TextView) findViewById(R.id.show_icon_exclusive);
        show_icon_limit = (TextView) findViewById(R.id.show_icon_limit);
        //商品发售时间
        tvfashoutime = (TextView) findViewById(R.id.product_detail_fashoutime);
        act_productdetail_lin_fashou = (LinearLayout) findViewById(R.id.act_productdetail_lin_fashou);


        // 购买数量
        tvdel = (ImageView) findViewById(R.id.product_detail_num_del);
        tvdel.setOnClickListener(this);
        tvadd = (ImageView) findViewById(R.id.product_detail_num_add);
        tvnum = (EditText) findViewById(R.id.product_detail_num);
        tvnum.addTextChangedListener(new EditChangedListener());

        // Clearing the field by backspace drops count to 0, so the plus button restarts from 0.
        // Returning false lets the edit text still handle the key.
        tvnum.setOnKeyListener(new View.OnKeyListener() {
            // 键盘删除事件
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (tvnum.getText().toString().trim().equals("")) {
                        count = 0;
                    }
                }
                return false;
            }
        });

        // The phone keypad can also enter characters such as "+" or "*"; the watcher's parse then
        // fails and its catch clears the field.
        tvnum.setInputType(InputType.TYPE_CLASS_PHONE);

        tvProduct_paybuy = (TextView) findViewById(R.id.product_detail_btn_paybuy);
        tVProduct_paygo = (TextView) findViewById(R.id.product_detail_btn_paygo);
        btn_share_product_detail = (TextView) findViewById(R.id.btn_share_product_detail);

        tvProduct_paybuy.setOnClickListener(this);
        tVProduct_paygo.setOnClickListener(this);
        //去购物车
        tv_CartNum.setOnClickListener(this);

        tvadd.setOnClickListener(this);
        tvnum.setOnClickListener(this);
        // Puts the cursor after the last character so typing appends digits.
        Selection.setSelection(tvnum.getText(), tvnum.getText()
                .toString().length());
        webview = (WebView) findViewById(R.id.product_detail_webview);
        WebSettings set = webview.getSettings();
        set.setUseWideViewPort(true);//网页适应手机屏幕
        // Together with the wide viewport, zooms the HTML out so its full width fits the screen.
        set.setLoadWithOverviewMode(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tvtitle = (TextView) findViewById(R.id.product_detail_title);

        //分享按钮
        btn_share_product_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sharing needs a logged-in user; otherwise the login screen opens instead.
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    // Sharing waits until the detail JSON has arrived. When the page was opened
                    // with source_data that has no numeric id, parseLong throws
                    // NumberFormatException and nothing is shared.
                    if (jsonObject != null){
                        try {
                            ShareSDKUtils.shareMyContent(Constants.SOURCETYPE_PRODUCT,Long.parseLong(ProId),ProductDetailActivity.this);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        });

        //初始化sku属性界面
        layout_productskus = (LinearLayout)findViewById(R.id.product_detail_skus);
    }

    /**
     * 购买数量输入监听，限制位数与可购买数量
     */
    class EditChangedListener implements TextWatcher {
        /**
         * Kept from beforeTextChanged so afterTextChanged can check the field's length; count in
         * this class refers to the activity's count field, not the callback parameter.
         */
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
            // Moving the cursor to the end before each edit makes afterTextChanged's delete at the
            // cursor remove the last character.
            tvnum.setSelection(tvnum.getText().length());
        }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = tvnum.getSelectionStart();
            editEnd = tvnum.getSelectionEnd();
            // Holds the field to two digits. When there are more than two characters, the
            // character just before the cursor is removed, so typing "1","2","3" leaves "12". The
            // rest is then parsed into count.
            if (temp.length() > 2) {
                s.delete(editStart - 1, editEnd);
                try {
                    count = Integer.parseInt(s.toString().trim());
                    if (count < 0) {
                        tvnum.setText("");
                        count = 0;
                    } else if (count <= limitedNumber) {
                        tvnum.setText(s);
                    }
                } catch (Exception e) {
                    tvnum.setText("");
                    count = 0;
                }
            } else {
                // Any value starting with zero, such as "0" or "05", becomes "1", so the quantity
                // can never be 0 through typing.
                if ("0".equals(s.toString()) || s.toString().startsWith("0")) {
                    count = 1;
                    tvnum.setText("1");
                } else {
                    if ("".equals(s.toString())) {
                        count = 0;
                    } else {
                        try {
                            count = Integer.parseInt(s.toString().trim());
                            if (count < 0) {
                                tvnum.setText("");
                                count = 0;
                            } else if (count > limitedNumber && limitedNumber > 0) {
                                tvnum.setText("" + limitedNumber);
                                MethodUtils.myToast(getApplicationContext(), "超过可购买数量");
                            }
                        } catch (Exception e) {
                            tvnum.setText("");
                            count = 0;
                        }
                    }
                }
            }

            // Text replaced with setText loses its cursor position, so it is put back at the end.
            tvnum.setSelection(tvnum.getText().toString().length());
        }
    }

    /**
     * 轮播图翻页时更新底部小点
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        // 当当前页面被滑动时调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            // 设置底部小点选中状态
            for (int i = 0; i < imageViewArray.length; i++) {
                // Pager positions are reduced modulo the image count before they index the dots;
                // with 3 images, position 4 lights dot 1 and clears the other two.
                imageViewArray[position % mImageUrl.size()].setBackgroundResource(R.drawable.choose_dot);
                if (position % mImageUrl.size() != i) {
                    imageViewArray[i].setBackgroundResource(R.drawable.choose_dot_un);
                }
            }
        }

    }

    /**
     * Loads the page's data. With an "ID" extra, NetShop fetches the detail. Otherwise the
     * source_data string is posted as a what-105 message and ProId comes from its "id" field, or
     * stays null if that JSON cannot be parsed.
     */
    private void sendData(){
        // 判断是从分享点进来的还是从点击商品来的，两种方式不同
        ProId = getIntent().getStringExtra("ID");
        // An id in the intent means a network fetch. Otherwise the id is read from the source_data
        // JSON, which is posted to the handler directly; arg1 stays 0, the value the 105 branch
        // treats as success.
        if(!TextUtil.isNullContent(ProId)){
            NetShop.getProductDetail(handler,Long.parseLong(ProId));
        }else{
            String source = getIntent().getStringExtra("source_data");
            try {
                ProId = new JSONObject(source).optString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message mMessage = new Message();
            mMessage.what = 105;
            mMessage.obj = source;
            handler.sendMessage(mMessage);
        }
        // 获取产品html
        RequestThread thread = new RequestThread(110, RequestThread.GET, handler, "/product/html/" + ProId) {
            @Override
            public void parseJson(Message msg) {
            }
        };
        // The HTML request runs on both paths and uses whatever ProId holds at this point; its
        // reply is handled in the 110 branch.
        thread.start();

    }

    /**
     * Only handler for this screen's network replies. Each branch checks what, then arg1 (0
     * success, 1 failure in the branches shown), so several branches can share one instance.
     */
    private NetHandler handler = new NetHandler(this) {

        @Override
        public void handleBefore() {
            super.handleBefore();
            // Closes any progress dialog before any reply is dispatched.
            MethodUtils.DismissDialog();
        }

        @Override
        public void handleSuccess(Message mes) {
            // 根据不同的消息类型做不同的处理
            // html
            if (mes.what == 110) {
                String htmlString = String.valueOf(mes.obj);
                // With a null base URL the HTML is shown as given, so its image and link addresses
                // must be absolute to load.
                webview.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
            }
            //加入购物车结果
            if (mes.what == 111) {
                // A successful add refreshes the cart badge by requesting the count again.
                switch (mes.arg1) {
                    case 0:
                        SendCartNum();
                        break;
                    case 1:
                        String errContent = "请求数据失败";
                        MethodUtils.myToast(ProductDetailActivity.this, errContent);
                        break;
                }
            }
            // 获取购物车数量
            if (mes.what == 112) {
                MethodUtils.DismissDialog();
                switch (mes.arg1) {
                    case 0:
                        String result = String.valueOf(mes.obj).trim();
                        Log.e("tag", result + "数量");
                        // The reply body can be the text "null" when there is no count; only other
                        // text is parsed, and a non-numeric value would throw here.
                        if (!result.equals("null")) {
                            int number = Integer.parseInt(result);
                            showCarNum(number);
                        }
                        break;
                    case 1:
                        break;
                }
            }
            // Detail reply, arriving either from NetShop or from the message built in sendData.
            // Any missing field or bad value makes the try block stop at that step, so the parts
            // after it stay empty.
            if (mes.what == 105) {
                MethodUtils.DismissDialog();
                switch (mes.arg1) {
                    case 0:
                        if (mes.obj != null) {
                            String message = String.valueOf(mes.obj);
                            try {
                                // Stored in the field so the share button and the direct-buy
                                // button can later read the detail; both wait for it to be
                                // non-null.
                                jsonObject = new JSONObject(message);
                                // pictureUrlList is read as a string and parsed again, so it must
                                // hold a JSON array of image URLs.
                                JSONArray jo = new JSONArray(jsonObject.getString("pictureUrlList"));
                                for (int i = 0; i < jo.length(); i++) {
                                    ImgBean mImgBean = new ImgBean();
                                    mImgBean.setPictureUrl(jo.getString(i));
                                    // Each banner entry gets fixed values for source type "999"
                                    // and id "0"; no other entry data is read from the reply.
                                    mImgBean.setSourceType("999");
                                    mImgBean.setSourceId("0");
                                    mImageUrl.add(mImgBean);
                                }

                                // A product with no pictures hides the pager entirely, so no
                                // adapter or auto-scroll is set.
                                if (mImageUrl == null || mImageUrl.size() == 0) {
                                    imgViewPager.setVisibility(android.view.View.GONE);
                                } else {
                                    // A single image gets no dots; the dot row is only built for
                                    // two or more images.
                                    if (mImageUrl.size() > 1) {
                                        imageViewArray = new ImageView[mImageUrl.size()];
                                        for (int i = 0; i < mImageUrl.size(); i++) {
                                            // Dots are 20 by 20 pixels with 15-pixel side margins;
                                            // the first starts selected to match page 0.
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                                            layoutParams.setMargins(15, 0, 15, 0);
                                            ImageView image = new ImageView(ProductDetailActivity.this);
                                            image.setLayoutParams(layoutParams);
                                            imageViewArray[i] = image;
                                            if (i == 0)// 默认选中第一张图片
                                                imageViewArray[i].setBackgroundResource(R.drawable.choose_dot);
                                            else
                                                imageViewArray[i].setBackgroundResource(R.drawable.choose_dot_un);
                                            layout.addView(imageViewArray[i]);
                                        }
                                    }

                                    // The adapter shares the mImageUrl list itself, so entries
                                    // added here later would reach it too.
                                    imgViewPager.setAdapter(new ImagePagerAdapter(ProductDetailActivity.this, mImageUrl, 2));

                                    imgViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                                    // Auto-scroll moves every 3000 ms, and the scroll animation is
                                    // stretched by a factor of 5.
                                    imgViewPager.setInterval(3000);
                                    imgViewPager.startAutoScroll();
                                    imgViewPager.setCurrentItem(0);
                                    imgViewPager.setAutoScrollDurationFactor(5);
                                }

                                tvtitle.setText(jsonObject.getString("title"));


                                // Paint.STRIKE_THRU_TEXT_FLAG表示中间线
                                moneyText2.getPaint().setFlags(moneyText2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                // Read before the SKU rows are built because showMsg shows the
                                // exclusive label from this flag.
                                isExclusive = jsonObject.getBoolean("exclusive");
                                //是否发售商品
                                if (jsonObject.getBoolean("presell")) {
                                    act_productdetail_lin_fashou.setVisibility(View.VISIBLE);
                                    // presellTime arrives as a string holding a long, which is
                                    // parsed and formatted for the release date label.
                                    tvfashoutime.setText(DateUtils.getFormatDate(Long.parseLong(jsonObject.getString("presellTime"))));
                                } else {
                                    act_productdetail_lin_fashou.setVisibility(View.GONE);
                                }

                                //sku属性
                                sku_type = JacksonHelper.getHelper().readValue(jsonObject.getString("skuKeyList"), new TypeReference<ArrayList<String>>() {
                                });
                                // These two lists are built but not used further. skuKeyList gives
                                // the option names in order, and skuMap maps each name to its
                                // array of values.
                                ArrayList<String> sku_specific_1 = new ArrayList<String>();
                                ArrayList<String> sku_specific_2 = new ArrayList<String>();
                                JSONObject skuList = jsonObject.getJSONObject("skuMap");
                                // For each SKU key this adds its values to sku_specific, adds a
                                // row to the layout, and selects the first value by default. For
                                // example keys ["color","size"] with skuMap
                                // {"color":["red","blue"],"size":["M","L"]} give two rows with
                                // "red" and "M" selected.
                                for (int i = 0; i < sku_type.size(); i++) {
                                    JSONArray array = skuList.getJSONArray(sku_type.get(i));
                                    sku_specific.add(JacksonHelper.getHelper().readValue(array.toString(), new TypeReference<ArrayList<String>>() {
                                    }));

                                    ProductSKU sku = new ProductSKU(ProductDetailActivity.this);
                                    sku.setTitle(sku_type.get(i));
                                    sku.setCheckBoxs(sku_specific.get(i));
                                    productSKUs.add(sku);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layout_productskus.addView(sku, layoutParams);

                                    final SingleSelectCheckBoxs checkBoxs = sku.getCheckBoxs();
                                    // sku_specific_selected grows by one per key, so index i
                                    // always refers to row i.
                                    sku_specific_selected.add(sku_specific.get(i).get(0));//第一个为默认选择
                                    checkBoxs.setCheck(0);
                                    // On a first load productSkuMapObject is not assigned until
                                    // after this loop, so this call fails inside showMsg's try and
                                    // changes nothing. The call after the loop fills the labels.
                                    showMsg();
                                    // The row index i is captured in the listener, so a selection
                                    // in any row updates only that row's slot and then recomputes
                                    // stock and price.
                                    checkBoxs.setOnSelectListener(new MyOnSelectListener(i) {
                                        @Override
                                        public void onSelect(int position, int type) {
                                            checkBoxs.setCheck(position);
                                            sku_specific_selected.set(type, sku_specific.get(type).get(position));
                                            showMsg();
                                        }
                                    });
                                }
                                // Maps each joined key, such as "colorredsizeM", to an object with
                                // price, originalPrice, soldNumber, remainNumber, limited and
                                // limitedNumber.
                                productSkuMapObject = jsonObject.getJSONObject("productSkuMap");

                                // First call that can succeed, showing stock, price and limit for
                                // the default selections.
                                showMsg();
                                // The star id is captured here; the click later parses it as a
                                // long to open that star's page.
                                final String starId = jsonObject.getString("starId");

                                click_starname.setText(jsonObject.getString("starName"));
                                show_starinfo.setText(jsonObject.getString("summary"));

                                click_starname.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        JumpToDetailPageUtil.jumpToHome(context, Long.parseLong(starId));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        // Shows the server's error text when there is one, otherwise a generic
                        // failure message.
                        String errMsg = MethodUtils.getErrText(mes.obj);
                        if (MethodUtils.isEmpty(errMsg)) {
                            errMsg = "请求数据失败";
                            MethodUtils.myToast(ProductDetailActivity.this, errMsg);
                        } else {
                            MethodUtils.myToast(ProductDetailActivity.this, errMsg);
                        }
                        break;
                }
            }
        }

    };

    /**
     * Quantity shared by the watcher, the plus/minus buttons and both buy paths; it starts at 1 to
     * match the field's default.
     */
    int count = 1;

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.up_btn:// 上滑页面
                scrollViewContainer.setToUp();
                break;
            case R.id.product_detail_num_del:// 减买入数量
                // Minus never takes count below 1.
                if (count > 1) {
                    count --;
                    tvnum.setText(String.valueOf(count));
                    tvnum.setSelection(tvnum.getText().toString().length());
                }else {
                    MethodUtils.myToast(this,"不能再少了");
                }
                break;
            case R.id.product_detail_num_add:// 加买入数量
                // Plus stops at 99, since count > 98 blocks the step from 99. It also stops at
                // limitedNumber; for example, with a limit of 3 and count 3, the toast shows and
                // count stays 3.
                if (count > 98||count>=limitedNumber) {
                    Toast.makeText(getApplicationContext(), "超过可购买数量",
                            Toast.LENGTH_LONG).show();
                    break;
                }
                count++;
                tvnum.setText(String.valueOf(count));
                tvnum.setSelection(tvnum.getText().toString().length());
                break;



            case R.id.btn_exit:// 退出
                if(from != null) {
                    if(from.equals(FROM_FRAGMENTSHOP)) {   //来自商城列表
                    }
                }
                // Closes the page after the from check.
                finish();
                break;

            case R.id.product_detail_btn_paybuy:// 加入购物车
                String buyNum = tvnum.getText().toString().trim();
                if (tvnum.getText().toString().trim().equals(""))
                    MethodUtils.myToast(this, "请填写商品数量");
                else {
                    //判断剩余量是否大于买入量
                    if (remainNumber > 0) {
                        // The text in the field is compared with the stock. This needs
                        // remainNumber from a successful showMsg, and it throws if the field holds
                        // non-digits that the watcher has not yet cleared.
                        if (Integer.parseInt(buyNum) <= remainNumber) {
                            Map<String, String> map = new HashMap<String, String>();
                            // The request sends the count field, which the watcher keeps in step
                            // with the text.
                            map.put("number", String.valueOf(count));
                            map.put("productId", ProId);
                            String description = "";
                            String sku = "";
                            // Builds sku the same way showMsg builds skuresult, plus a readable
                            // list. For example, keys color and size with red and M give sku
                            // "colorredsizeM" and description "color:red,  size:M".
                            for (int i = 0; i < sku_type.size(); i++) {
                                sku += sku_type.get(i)+sku_specific_selected.get(i);
                                if(i < sku_type.size() - 1){//中间
                                    description += sku_type.get(i)+":"+sku_specific_selected.get(i)+",  ";
                                }else{//最后一个
                                    description += sku_type.get(i)+":"+sku_specific_selected.get(i);
                                }
                            }
                            map.put("skuDescription", description);
                            map.put("sku", sku);

                            // 加入购物车
                            RequestThread thread = new RequestThread(111, RequestThread.POST, handler, map) {
                                @Override
                                public void parseJson(Message msg) {
                                }
                            };
                            // The reply arrives as what 111; on success the cart badge is
                            // refreshed.
                            thread.start();
                        } else {
                            MethodUtils.myToast(this, "商品剩余量不足");
                        }
                    } else {
                        MethodUtils.myToast(this, "超过可购买最大数量");
                    }
                }

                break;

            case R.id.product_detail_btn_paygo:// 直接购买
                // 已经登陆，可以操作
                if (MyApplication.isLogin) {
                    // Unlike add-to-cart, direct purchase requires login, and it checks only that
                    // there is stock, not the count against it.
                    if (remainNumber > 0) {
                        if (tvnum.getText().toString().trim().equals("")) {
                            MethodUtils.myToast(this, "请填写商品数量");
                        } else {
                            List<MallBean> list = new ArrayList<MallBean>();
                            MallBean bean = new MallBean();

                            bean.setProductId(ProId);
                            // Reads the detail JSON, so this path needs a finished 105 reply;
                            // before that, jsonObject is null.
                            bean.setTitle(jsonObject.optString("title"));
                            bean.setPictureUrl(mImageUrl.isEmpty() ? "" : mImageUrl.get(0).getPictureUrl());
                            // Uses the selected SKU's price when productSkuMap has an entry for
                            // skuresult, otherwise the top-level price fields.
                            JSONObject skuObject = productSkuMapObject == null ? null : productSkuMapObject.optJSONObject(skuresult);
                            bean.setPrice(skuObject != null ? skuObject.optString("price") : jsonObject.optString("price"));
                            bean.setOriginalPrice(skuObject != null ? skuObject.optString("originalPrice") : jsonObject.optString("originalPrice"));
                            bean.setNumber(String.valueOf(count));//购买数量

                            String sku = "",description = "";
                            for (int i = 0; i < sku_type.size(); i++) {
                                sku += sku_type.get(i)+sku_specific_selected.get(i);
                                if(i < sku_type.size() - 1){//中间
                                    description += sku_type.get(i)+":"+sku_specific_selected.get(i)+", ";
                                }else{//最后一个
                                    description += sku_type.get(i)+":"+sku_specific_selected.get(i);
                                }
                            }
                            bean.setSku(sku);
                            bean.setSkuDescription(description);


                            list.add(bean);
                            Intent in = new Intent(getApplicationContext(), ProductForPayNoOrder.class);
                            in.putExtra("list", (Serializable) list);
                            // Registers this activity before the order screen starts; the list of
                            // MallBean is passed as one Serializable extra.
                            Constants.addToShopTask(this);
                            startActivity(in);
                        }
                    } else {
                        MethodUtils.myToast(this, "超过可购买最大数量");
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            //跳转购物车
            case R.id.product_detail_btn_paybuy_car:
            case R.id.carshop_car_top:
                // Both the cart button and the badge open the shopping cart.
                startActivity(new Intent(ProductDetailActivity.this, ShoppingCartActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail);
        ShadowUtils.setTitleBarShadow(this,(RelativeLayout)findViewById(R.id.titlebar));
        // Read before initView and sendData so the exit button can check it.
        from = getIntent().getStringExtra(EXTRA_FROM);
        initView();
        // Must follow initView because the handler branches write to views bound there.
        sendData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so the badge reflects cart changes made on other
        // screens.
        SendCartNum();
        MobclickAgent.onResume(this);
    }

    protected void showCarNum(int number) {
        // Counts above 99 show "99+"; zero or less clears both text and badge background; for
        // example, 5 shows "5" on the badge.
        if (number > 99) {
            tv_CartNum.setText("99+");
            tv_CartNum.setBackgroundResource(R.drawable.unread_bg);

        } else if (number <= 0) {
            tv_CartNum.setText("");
            tv_CartNum.setBackground(null);
        } else {
            tv_CartNum.setText(String.valueOf(number));
            tv_CartNum.setBackgroundResource(R.drawable.unread_bg);
        }

    }

    @Override
    public String getSourceId() {
        // Null or empty until sendData has set the id.
        return ProId;
    }

    @Override
    public int getSourceType() {
        return 11;
    }
    /**
     * Option names from skuKeyList, in display order; the outer index matches sku_specific and
     * sku_specific_selected.
     */
    ArrayList<String> sku_type = new ArrayList<String>();
    /**
     * All values for each option name, one inner list per key.
     */
    ArrayList<ArrayList<String>> sku_specific = new ArrayList<ArrayList<String>>();
    /**
     * Currently chosen value for each option name; it starts with each key's first value.
     */
    ArrayList<String> sku_specific_selected = new ArrayList<String>();
    /**
     * Raw maps from the detail reply; both stay null until the 105 branch reaches them.
     */
    JSONObject productSkuMapObject,jsonObject;

    /**
     * Recomputes the selection key and reads that SKU's stock, price and limit into the fields and
     * labels. Any missing entry or field throws, and the catch leaves the previous values in
     * place.
     */
    final void showMsg() {
        try {
            skuresult = "";
            // Stops at the shorter list, so during row building only keys that already have a
            // selection join the key.
            for (int i = 0; i < sku_type.size() && i < sku_specific_selected.size(); i++) {
                skuresult += sku_type.get(i)+sku_specific_selected.get(i);
            }

            // optJSONObject yields null for an unknown combination, so the next line throws and
            // nothing is updated.
            JSONObject productSkuJsonObject = productSkuMapObject.optJSONObject(skuresult);
            int sellNum = Integer.parseInt(productSkuJsonObject.getString("soldNumber"));
            remainNumber = Integer.parseInt(productSkuJsonObject.getString("remainNumber"));
            String priceStr1 = productSkuJsonObject.getString("price");
            String priceStr2 = productSkuJsonObject.getString("originalPrice");


            isLimited = productSkuJsonObject.getBoolean("limited");
            // Read even when limited is false; the else branch below then replaces it with the
            // stock.
            limitedNumber = productSkuJsonObject.getInt("limitedNumber");

            // Hidden first so the label row shows only when exclusive or limited applies below.
            act_productdetail_lin_dujia.setVisibility(View.GONE);

            if (isExclusive) {
                act_productdetail_lin_dujia.setVisibility(View.VISIBLE);
                show_icon_exclusive.setVisibility(View.VISIBLE);
                tvdujia.setText("独家发售");
            } else {
                tvdujia.setText("");
                show_icon_exclusive.setVisibility(View.GONE);
            }

            if (isLimited) {
                show_icon_limit.setVisibility(View.VISIBLE);
                String VipMsgStr = tvdujia.getText().toString();
                // Appends to the exclusive text, giving for example "独家发售 限购2件" or just " 限购2件".
                tvdujia.setText(VipMsgStr + " 限购" + limitedNumber + "件");
                act_productdetail_lin_dujia.setVisibility(View.VISIBLE);
                show_icon_limit.setVisibility(View.VISIBLE);

            } else {
                //未限购沿用remainNumber
                limitedNumber = remainNumber;
                // The else branch makes limitedNumber equal the stock, so the plus button and the
                // typed value stop at the stock instead of a purchase limit.
                show_icon_limit.setVisibility(View.GONE);
            }
            // Passes sold count, stock and both price strings to the label update.
            showSellMsg(sellNum, remainNumber, priceStr1, priceStr2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adapts the row's one-argument select callback to a two-argument one that also carries the
     * row index given at construction.
     */
    public abstract class MyOnSelectListener implements SingleSelectCheckBoxs.OnSelectListener{
        private int type;

        public MyOnSelectListener(int type) {
            this.type=type;
        }

        @Override
        public void onSelect(int position) {
            // Passes on the stored row index so one handler shape serves every row.
            onSelect( position, type);
        }

        public  abstract void onSelect(int position, int type);

    }

    /**
     * Sets the sold and remaining labels and both prices. Non-numeric price strings make
     * parseDouble throw, which the caller's catch absorbs.
     */
    protected void showSellMsg(int el, int li, String p1, String p2) {
        tvyimai.setText("已售：" + el);
        tvweimai.setText("还剩：" + li);
        // The struck-out original price shows only when the current price is lower; for example
        // "59" and "99" show both, while equal prices hide it.
        if (Double.parseDouble(p1) < Double.parseDouble(p2)) {
            moneyText2.setText("￥" + p2);
            moneyText2.setVisibility(View.VISIBLE);
        } else {
            moneyText2.setVisibility(View.GONE);
        }
        moneyText1.setText("￥" + p1);
    }
}
