/*
 * Shows one product's detail page and lets the user pick SKU options, set a quantity, add the
 * product to the cart or buy it at once. onCreate reads the product id and starts two GET
 * requests: the product JSON (code 105) and its HTML description (code 110). The NetHandler
 * dispatches each reply by msg.what onto the views, building the banner pager, its dots, the SKU
 * rows and the star info. Each SKU choice rebuilds a key into productSkuMap, and showMsg then
 * refreshes price, stock and purchase limit. The quantity lives in count and is bounded by
 * limitedNumber; adding to the cart posts code 111 and then refreshes the cart badge with code
 * 112.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.ImagePagerAdapter;
import com.dorderex.lookstars.bean.ImgBean;
import com.dorderex.lookstars.bean.Mall;
import com.dorderex.lookstars.fragment.FragmentShop;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.util.Constants;
import com.dorderex.lookstars.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.util.ShareSDKUtils;
import com.torvidor.laikanxing.widget.product.ProductSKU;
import com.torvidor.laikanxing.widget.ScrollViewContainer;
import com.torvidor.laikanxing.widget.SingleSelectCheckBoxs;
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
 * Description 单品类页面详情
 **/
@SuppressLint("NewApi")
public class ProductDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Equal to FragmentShop's simple class name; onClick compares the "from" extra against it.
     */
    static final public String FROM_FRAGMENTSHOP = FragmentShop.class.getSimpleName();
    /**
     * Intent extra key for the product id; getIntent writes it and sendData reads it to build both
     * request paths.
     */
    static final public String PROID = "ProId";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_PRAISE = "praise";

    private TextView tvtitle;
    private TextView tvyimai;
    private TextView tvweimai;
    private TextView moneyText1;
    private TextView moneyText2;
    private TextView click_starname;
    private TextView show_starinfo;
    private TextView tvdujia;
    private LinearLayout act_productdetail_lin_dujia;
    private TextView show_icon_exclusive;
    private TextView show_icon_limit;

    private TextView tvfashoutime;
    private LinearLayout act_productdetail_lin_fashou;

    private TextView btn_share_product_detail;

    private ImageView tvdel;
    private ImageView tvadd;
    private EditText tvnum;
    private TextView tVProduct_paygo;
    private TextView tvProduct_paybuy;
    private WebView webview;
    /**
     * Whole product response from code 105. It stays null until that reply parses, so share and
     * buy-now depend on the request having finished.
     */
    private JSONObject jsonObject;

    private LinearLayout layout_productskus;

    private String colorString = "";// 选择的颜色
    private String sizeString = "";// 选择的尺码

    private ArrayList<String> mColorData;
    private ArrayList<String> mColorData2;

    /**
     * Banner image entries. Each code 105 reply appends to this list without clearing it. The dot
     * indicator and the page listener both take its size as the page count.
     */
    private List<ImgBean> mImageUrl = Collections.synchronizedList(new ArrayList<>());

    private String from = "";
    private String ProId;
    /**
     * One dot per banner image. It is created only when there is more than one image.
     */
    private ImageView[] imageViewArray;//轮播图的指示点
    private LinearLayout layout;//指示点的容器
    private AutoScrollViewPager imgViewPager;

    private TextView tv_CartNum;//购物车数量

    private ScrollViewContainer scrollViewContainer;//上下滑动的scrollview

    /**
     * Filled by showMsg from the selected SKU entry. When the product has no purchase limit,
     * limitedNumber is set to remainNumber, so the plus button and the text watcher cap the
     * quantity at stock. Its starting value of -1 turns off the watcher's cap until a SKU entry
     * loads.
     */
    private boolean isLimited = false;//是否限购
    private boolean isExclusive = false;//是否独家
    private int limitedNumber = -1;//限购的数量
    private int remainNumber = 0;//库存数量
    /**
     * Lookup key made from the SKU key names joined with the chosen values. Buy-now reuses it to
     * find the price.
     */
    private String skuresult = "";

    private int type = 0;
    private final int TYPE_COLOR = 0;
    private final int TYPE_SIZE = 1;
    /**
     * Width-to-height ratio of the banner. initView divides the window width by it, so 1 gives a
     * square banner.
     */
    private float rate_banner = 1f;

    /**
     * These three lists run in parallel by SKU dimension index. sku_type holds the dimension
     * names, sku_specific holds each dimension's values, and sku_specific_selected holds the value
     * currently chosen for each.
     */
    private ArrayList<String> sku_type = new ArrayList<String>();
    private ArrayList<ArrayList<String>> sku_specific = new ArrayList<ArrayList<String>>();
    private ArrayList<String> sku_specific_selected = new ArrayList<String>();
    private ArrayList<ProductSKU> productSKUs = new ArrayList<ProductSKU>();
    /**
     * Maps each SKU key string to an object with soldNumber, remainNumber, price, originalPrice,
     * limited and limitedNumber.
     */
    private JSONObject productSkuMapObject;

    /**
     * Receives every request result on the UI thread and branches on msg.what: 105 product data,
     * 110 HTML description, 111 add-to-cart and 112 cart count. arg1 0 means success and 1 means
     * failure.
     */
    private NetHandler handler = new NetHandler(this) {

        @Override
        public void handleBefore() {
            // Dismisses any progress dialog before a reply is handled, whatever its code.
            super.handleBefore();
            MethodUtils.DismissDialog();
        }

        @Override
        public void handleSuccess(Message msg) {

            //处理商品的详细信息
            if (msg.what == 110) {
                String ret = String.valueOf(msg.obj);
                // With a null base URL the HTML is rendered as given, and relative links in it
                // have nothing to resolve against.
                webview.loadDataWithBaseURL(null, ret, "text/html", "UTF-8", null);

            }
            //加入购物车
            if (msg.what == 111) {
                switch (msg.arg1) {
                    case 0:
                        String ret = String.valueOf(msg.obj).trim();
                        // After a successful add, the cart count is requested again so that the
                        // badge updates when code 112 arrives.
                        SendCartNum();
                        break;
                    case 1:
                        MethodUtils.myToast(ProductDetailActivity.this, "请求数据失败");
                        break;
                }

            }
            //购物车数量
            if (msg.what == 112) {
                MethodUtils.DismissDialog();
                switch (msg.arg1) {
                    case 0:
                        String ret = String.valueOf(msg.obj).trim();
                        Log.e("tag", ret + "数量");
                        // String.valueOf on a null obj yields "null", so a missing count leaves
                        // the badge unchanged instead of failing in parseInt.
                        if (!ret.equals("null")) {
                            int carNum = Integer.parseInt(ret);

                            showCarNum(carNum);
                        }
                        break;
                }
            }
            if (msg.what == 105) {

                MethodUtils.DismissDialog();
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String resp = String.valueOf(msg.obj);
                            try {
                                // 商品图片数据解析
                                jsonObject = new JSONObject(resp);
                                // pictureUrlList is read as a string and parsed again as an array.
                                // Each URL becomes an ImgBean tagged with source type "999".
                                JSONArray imgaArray = new JSONArray(
                                        jsonObject.getString("pictureUrlList"));
                                for (int i = 0; i < imgaArray.length(); i++) {
                                    ImgBean imabean = new ImgBean();
                                    imabean.setPictureUrl(imgaArray.getString(i));
                                    imabean.setSourceType("999");
                                    mImageUrl.add(imabean);
                                }
                                if (mImageUrl != null && mImageUrl.size() != 0) {
                                    // 设置顶部自动滚动的轮播图片的指示点
                                    if (mImageUrl.size() > 1) {
                                        // The dots are sized 20x20 in raw pixels with 15-pixel
                                        // side margins. The first dot gets the banner1 drawable as
                                        // the selected state and the rest get banner2, matching
                                        // what MyOnPageChangeListener sets later.
                                        imageViewArray = new ImageView[mImageUrl.size()];
                                        for (int i = 0; i < mImageUrl.size(); i++) {
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                                            params.setMargins(15, 0, 15, 0);
                                            ImageView imageView = new ImageView(ProductDetailActivity.this);
                                            imageView.setLayoutParams(params);
                                            imageViewArray[i] = imageView;
                                            if (i == 0) {
                                                imageViewArray[i].setBackgroundResource(R.drawable.banner1);
                                            } else {
                                                imageViewArray[i].setBackgroundResource(R.drawable.banner2);
                                            }
                                            layout.addView(imageViewArray[i]);
                                        }
                                    }

                                    // The pager scrolls itself every 3000 ms starting from page 0.
                                    // With no images at all the pager is hidden instead.
                                    imgViewPager.setAdapter(new ImagePagerAdapter(ProductDetailActivity.this, mImageUrl, rate_banner));
                                    imgViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                                    imgViewPager.setInterval(3000);
                                    imgViewPager.startAutoScroll();
                                    imgViewPager.setCurrentItem(0);
                                    imgViewPager.setAutoScrollDurationFactor(5);
                                } else {
                                    imgViewPager.setVisibility(View.GONE);
                                }

                                tvtitle.setText(jsonObject
                                        .getString("title"));

                                // OR-ing in the strike-through flag keeps the paint's other flags,
                                // so the original price shows crossed out.
                                moneyText2.getPaint().setFlags(
                                        moneyText2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                // isExclusive is read before the SKU loop, so showMsg already has
                                // it when it draws the exclusive badge.
                                isExclusive = jsonObject.getBoolean("exclusive");
                                //发售时间
                                if (jsonObject.getBoolean("presell")) {
                                    act_productdetail_lin_fashou.setVisibility(View.VISIBLE);
                                    tvfashoutime.setText(DateUtils.getFormatDate(Long.parseLong(jsonObject
                                            .getString("presellTime"))));
                                } else {
                                    act_productdetail_lin_fashou.setVisibility(View.GONE);
                                }

                                sku_type = JacksonHelper.getHelper().readValue(jsonObject.getString("skuKeyList"), new TypeReference<ArrayList<String>>() {
                                });

                                mColorData = new ArrayList<String>();
                                mColorData2 = new ArrayList<String>();

                                JSONObject SkuMapObject = jsonObject.getJSONObject("skuMap");
                                // Each dimension named in skuKeyList adds one ProductSKU row,
                                // filled with that dimension's values from skuMap.
                                for (int i = 0; i < sku_type.size(); i++) {
                                    JSONArray skuMapArray = SkuMapObject.getJSONArray(sku_type.get(i));
                                    sku_specific.add(JacksonHelper.getHelper().readValue(skuMapArray.toString(), new TypeReference<ArrayList<String>>() {
                                    }));

                                    ProductSKU productSKU = new ProductSKU(ProductDetailActivity.this);
                                    productSKU.setTitle(sku_type.get(i));
                                    productSKU.setCheckBoxs(sku_specific.get(i));
                                    productSKUs.add(productSKU);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layout_productskus.addView(productSKU, params);

                                    final SingleSelectCheckBoxs checkBoxs = productSKU.getCheckBoxs();
                                    // The first value of each dimension is selected by default. A
                                    // dimension with an empty value list throws here, and the
                                    // catch then skips the rest of the parsing, including the star
                                    // fields.
                                    sku_specific_selected.add(sku_specific.get(i).get(0));
                                    checkBoxs.setCheck(0);
                                    // productSkuMapObject is assigned only after this loop, so on
                                    // first load these calls end in showMsg's catch. The call
                                    // after the loop is the one that fills the price area.
                                    showMsg();


                                    // The listener is built with the loop index i, so the
                                    // selection writes into slot i of sku_specific_selected. The
                                    // price area is refreshed after every pick. Example: picking
                                    // position 2 in dimension 1 stores sku_specific.get(1).get(2).
                                    checkBoxs.setOnSelectListener(new MyOnSelectListener(i) {
                                        @Override
                                        public void onSelect(int position, int type) {
                                            checkBoxs.setCheck(position);
                                            sku_specific_selected.set(type, sku_specific.get(type).get(position));
                                            showMsg();
                                        }
                                    });

                                }
                                productSkuMapObject = jsonObject.getJSONObject("productSkuMap");
                                showMsg();

                                final String starId = jsonObject
                                        .getString("starId");
                                click_starname.setText(jsonObject
                                        .getString("starName"));
                                show_starinfo.setText(jsonObject
                                        .getString("summary"));
                                click_starname.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // starId is captured as final so that the click handler
                                        // can open that star's home page later.
                                        startActivity(StarHomeActivity.getIntent(ProductDetailActivity.this, starId));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        // On failure, the server's error text is shown when there is any, and a
                        // generic message otherwise.
                        String err = MethodUtils.getErrText(msg.obj);
                        if (MethodUtils.isEmpty(err)) {
                            MethodUtils.myToast(
                                    ProductDetailActivity.this,
                                    "请求数据失败");
                        } else {
                            MethodUtils.myToast(ProductDetailActivity.this, err);

                        }
                        break;
                }
            }
        }
    };

    /**
     * Adapts the one-argument select callback of SingleSelectCheckBoxs into a two-argument one. It
     * carries the SKU dimension index given at construction, so a single handler body can tell
     * which row fired.
     */
    public abstract class MyOnSelectListener implements SingleSelectCheckBoxs.OnSelectListener {
        private int type;

        public MyOnSelectListener(int type) {
            this.type = type;
        }

        @Override
        public void onSelect(int position) {
            onSelect(position, this.type);
        }

        public abstract void onSelect(int position, int type);
    }


    /**
     * The "from" extra is read before initView, and the views must exist before sendData, because
     * replies write into them.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail);
        ShadowUtils.setTitleBarShadow(this, (RelativeLayout) findViewById(R.id.titlebar));

        from = getIntent().getStringExtra(EXTRA_FROM);

        initView();
        sendData();

    }

    // 购物车数量显示
    protected void showCarNum(int pronum) {
        // Example: 120 shows "99+", 5 shows "5", and 0 or below clears the text and removes the
        // background so the badge disappears.
        if (pronum > 99) {
            tv_CartNum.setText("99+");
            tv_CartNum.setBackgroundResource(R.drawable.cardnum_99);

        } else {
            if (pronum <= 0) {
                tv_CartNum.setText("");
                tv_CartNum.setBackground(null);
            } else {
                tv_CartNum.setText("" + pronum);
                tv_CartNum.setBackgroundResource(R.drawable.cardnum_99);
            }

        }

    }

    private void initView() {
        imgViewPager = (AutoScrollViewPager) findViewById(R.id.home_viewpage);

        layout = (LinearLayout) findViewById(R.id.layout);
        // The banner height is derived from the screen width. Example: a 1080-pixel wide window
        // with rate_banner 1 gives a 1080-pixel tall pager.
        FrameLayout.LayoutParams viewPager_params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getWindowWidth(this) / rate_banner));
        imgViewPager.setLayoutParams(viewPager_params);
        findViewById(R.id.productdetail_backImage).setOnClickListener(this);
        findViewById(R.id.productdetail_shopImage).setOnClickListener(this);
        findViewById(R.id.act_product_ivtotop).setOnClickListener(this);
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.ScrollViewContainer);
        tv_CartNum = (TextView) findViewById(R.id.tv_CartNum);

        tvtitle = (TextView) findViewById(R.id.act_productdetail_title);
        moneyText1 = (TextView) findViewById(R.id.productdetail_moneyText1);// 现价
        tvyimai = (TextView) findViewById(R.id.act_product_yimai);// 已卖
        tvweimai = (TextView) findViewById(R.id.act_product_weimai);// 未卖
        moneyText2 = (TextView) findViewById(R.id.productdetail_moneyText2);// 原价
        click_starname = (TextView) findViewById(R.id.click_starname);// 星的名字
        show_starinfo = (TextView) findViewById(R.id.show_starinfo);// 星的信息

        tvdujia = (TextView) findViewById(R.id.act_productdetail_dujia);// 独家
        act_productdetail_lin_dujia = (LinearLayout) findViewById(R.id.act_productdetail_lin_dujia);
        show_icon_exclusive = (TextView) findViewById(R.id.show_icon_exclusive);
        show_icon_limit = (TextView) findViewById(R.id.show_icon_limit);

        tvfashoutime = (TextView) findViewById(R.id.act_productdetail_fashoutime);// 预计发售时间
        act_productdetail_lin_fashou = (LinearLayout) findViewById(R.id.act_productdetail_lin_fashou);
        tvdel = (ImageView) findViewById(R.id.act_prduct_tvdel);
        tvdel.setOnClickListener(this);

        tvadd = (ImageView) findViewById(R.id.act_prduct_tvadd);
        tvnum = (EditText) findViewById(R.id.act_prduct_tvnum);
        tvnum.addTextChangedListener(new EditChangedListener());

        tvnum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deleting the last digit sets count to 0. Returning false lets the key still
                // reach the EditText.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (tvnum.getText().toString().trim().equals("")) {
                        count = 0;
                    }
                }
                return false;
            }
        });

        // A phone-style keypad is used for entering the quantity.
        tvnum.setInputType(InputType.TYPE_CLASS_PHONE);
        tvProduct_paybuy = (TextView) findViewById(R.id.act_product_paybuy);// 加入购物车
        tVProduct_paygo = (TextView) findViewById(R.id.act_product_paygo);// 立即去购买
        btn_share_product_detail = (TextView) findViewById(R.id.btn_share_product_detail);//立即分享
        // 设置点击事件
        tvProduct_paybuy.setOnClickListener(this);
        tVProduct_paygo.setOnClickListener(this);
        tv_CartNum.setOnClickListener(this);
        tvadd.setOnClickListener(this);
        tvnum.setOnClickListener(this);
        // Places the cursor at the end of the current quantity text.
        Selection.setSelection(tvnum.getText(), tvnum.getText().toString()
                .length());
        webview = (WebView) findViewById(R.id.act_productdetail_webview);
        WebSettings mWebSettings = webview.getSettings();
        // Wide viewport, overview mode and single-column layout make the description HTML fit the
        // screen width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        btn_share_product_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs a logged-in user and a loaded product. A product id that is not
                // numeric makes parseLong throw, and the share is skipped.
                if (!MyApplication.isLogin) {// 如果不是在登录状态就去登录页面进行登录
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (jsonObject != null) {

                        try {
                            ShareSDKUtils.shareMyContent(11, Long.parseLong(ProId), ProductDetailActivity.this);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }


            }
        });

        layout_productskus = (LinearLayout) findViewById(R.id.layout_productskus);//商品SKU选择区
    }


    // 显示售卖状况
    protected void showSellMsg(int soldNumber, int remainNumber, String price, String originalPrice) {
        // Called only from showMsg. A price or original price that is not numeric throws
        // NumberFormatException into showMsg's catch, after the sold and remaining texts are
        // already set.
        tvyimai.setText("已售：" + soldNumber);
        tvweimai.setText("还剩：" + remainNumber);
        double priceD = Double.parseDouble(price);
        double originalPriceD = Double.parseDouble(originalPrice);
        // Example: price "99" with original "129" shows "￥129" struck through. When the two are
        // equal, the original price is hidden.
        if (priceD < originalPriceD) {
            moneyText2.setText("￥" + originalPrice);// 原价
            moneyText2.setVisibility(View.VISIBLE);
        } else {
            moneyText2.setVisibility(View.GONE);
        }
        moneyText1.setText("￥" + price);// 现价
    }

    /**
     * Quantity to buy, shared by the text watcher, the plus and minus buttons and both purchase
     * paths.
     */
    private int count = 1;

    /**
     * Keeps count in step with the typed quantity and rewrites the field when the input is out of
     * range. Calling setText inside afterTextChanged fires this watcher again, so each rewrite is
     * checked once more.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;// 监听前的文本

        private int editStart;// 光标开始位置

        private int editEnd;// 光标结束位置

        /**
         * charMaxNum is not read by the shown code.
         */
        private final int charMaxNum = 10;

        EditChangedListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
            // Moving the cursor to the end before each change makes the selection read in
            // afterTextChanged point just past the newest character.
            tvnum.setSelection(tvnum.getText().length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = tvnum.getSelectionStart();
            editEnd = tvnum.getSelectionEnd();
            // When the text seen before the edit was longer than two characters, the character
            // just before the cursor is removed, the rest is parsed again, and the field is
            // rewritten only if the value does not exceed limitedNumber. Text that cannot be
            // parsed clears the field and sets count to 0.
            if (temp.length() > 2) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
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
                // A leading zero is replaced by 1. Example: "07" becomes "1", and the rewrite
                // passes through the watcher again, which sets count to 1.
                if ("0".equals(s.toString()) || s.toString().startsWith("0")) {
                    count = 1;
                    tvnum.setText("1");
                } else {
                    if (!"".equals(s.toString())) {
                        try {
                            count = Integer.parseInt(s.toString().trim());
                            if (count < 0) {
                                tvnum.setText("");
                                count = 0;
                            } else if (count > limitedNumber && limitedNumber > 0) {
                                tvnum.setText(limitedNumber + "");
                                MethodUtils.myToast(getApplicationContext(), "超过可购买数量");
                            }
                        } catch (Exception e) {
                            tvnum.setText("");
                            count = 0;
                        }

                    } else {
                        // An empty field sets count to 0. Add-to-cart and buy-now both refuse to
                        // go on while the field is empty.
                        count = 0;
                    }
                }
            }
            // Keeps the cursor after the last digit following any rewrite.
            tvnum.setSelection(tvnum.getText().toString().length());
        }
    }

    /**
     * Finds the entry for the current selection and copies its stock, price and limit into the
     * fields and views. Example: keys ["color","size"] with choices ["red","M"] look up
     * "colorredsizeM". A key missing from productSkuMap makes sObject null, the getString call
     * throws, and the catch leaves the earlier values in place.
     */
    private void showMsg() {
        try {

            skuresult = "";
            for (int i = 0; i < sku_type.size(); i++) {
                skuresult += sku_type.get(i) + sku_specific_selected.get(i);
            }
            JSONObject sObject = productSkuMapObject.optJSONObject(skuresult);

            int soldNumber = Integer.parseInt(sObject.getString("soldNumber"));
            remainNumber = Integer.parseInt(sObject.getString("remainNumber"));
            String price = sObject.getString("price");
            String originalPrice = sObject.getString("originalPrice");
            isLimited = sObject.getBoolean("limited");
            limitedNumber = sObject.getInt("limitedNumber");

            // The badge row is hidden first, then shown again if the product is exclusive or
            // limited. When both apply, the limit text is appended after "独家发售".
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
                String text = tvdujia.getText().toString();
                tvdujia.setText(text + " 限购" + limitedNumber + "件");
                act_productdetail_lin_dujia.setVisibility(View.VISIBLE);
                show_icon_limit.setVisibility(View.VISIBLE);

            } else {
                // Without a purchase limit, the stock becomes the cap. Example: remainNumber 3
                // lets the plus button stop at 3.
                limitedNumber = remainNumber;
                show_icon_limit.setVisibility(View.GONE);
            }


            showSellMsg(soldNumber, remainNumber, price, originalPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendData() {
        // ProId comes straight from the intent, and both request paths are built from it. The
        // replies arrive as codes 105 and 110.
        ProId = getIntent().getStringExtra(PROID);
        String httpStr = "/product/" + ProId;
        new RequestThread(105,
                RequestThread.GET, handler, httpStr) {

            @Override
            public void parseJson(Message msg) {

            }

        }.start();

        String html = "/product/html/" + ProId;
        new RequestThread(110,
                RequestThread.GET, handler, html) {

            @Override
            public void parseJson(Message msg) {

            }

        }.start();

    }

    // 获取购物车数量
    private void SendCartNum() {
        // Asks for the number of items in the cart. The reply is code 112 and updates the badge
        // through showCarNum.
        new RequestThread(112,
                RequestThread.GET, handler, "/cart/product/number") {
            @Override
            public void parseJson(Message msg) {

            }

        }.start();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_product_ivtotop:  // 点击到顶部的点击事件
                scrollViewContainer.setToUp();
                break;
            case R.id.act_prduct_tvdel:
                // The minus button never takes count below 1.
                if (count > 1) {

                    --count;
                    tvnum.setText(String.valueOf(count));
                    tvnum.setSelection(tvnum.getText().toString().length());

                } else {
                    MethodUtils.myToast(ProductDetailActivity.this, "不能再少了");
                }
                break;
            // 加号点击事件
            case R.id.act_prduct_tvadd:
                // The plus button stops at 99 or at limitedNumber, whichever comes first. Example:
                // with limitedNumber 2 and count 2, it shows a toast and leaves count unchanged.
                if (count > 98 || count >= limitedNumber) {
                    Toast.makeText(getApplicationContext(), "超过可购买数量", Toast.LENGTH_LONG).show();
                } else {
                    ++count;
                    tvnum.setText(String.valueOf(count));
                    tvnum.setSelection(tvnum.getText().toString().length());
                }
                break;
            // 添加购物车
            case R.id.act_product_paybuy:
                String trim = tvnum.getText().toString().trim();
                if (tvnum.getText().toString().trim().equals("")) {
                    MethodUtils.myToast(this, "请填写商品数量");
                    break;
                }
                // Stock is checked before parsing, so a sold-out SKU never reaches the request.
                if (remainNumber <= 0) {
                    MethodUtils.myToast(this, "商品已售完");
                    break;
                }
                int carnum = Integer.parseInt(trim);

                if (carnum <= remainNumber) {
                    Map<String, String> map = new HashMap<String, String>();

                    // The quantity sent is taken from count. The sku key and a readable
                    // description are built from the same parallel lists. Example: "color:red,
                    // size:M" with two spaces after each comma.
                    map.put("number", String.valueOf(count));
                    map.put("productId", ProId);
                    String sku = "";
                    String skuDescription = "";
                    for (int i = 0; i < sku_type.size(); i++) {
                        sku += sku_type.get(i) + sku_specific_selected.get(i);
                        if (i < sku_type.size() - 1) {
                            skuDescription += sku_type.get(i) + ":" + sku_specific_selected.get(i) + ",  ";
                        } else {
                            skuDescription += sku_type.get(i) + ":" + sku_specific_selected.get(i);
                        }
                    }
                    map.put("skuDescription", skuDescription);
                    map.put("sku", sku);

                    // The POST result returns as code 111, and on success the cart count is
                    // refreshed.
                    new RequestThread(111, RequestThread.POST,
                            handler, map) {
                        @Override
                        public void parseJson(Message msg) {
                        }
                    }.start();
                } else {
                    MethodUtils.myToast(this, "商品剩余量不足");
                }
                break;
            // 马上购买
            case R.id.act_product_paygo:
                // Unlike add-to-cart, buying at once requires login and returns straight away to
                // the login page if the user is not logged in.
                if (!MyApplication.isLogin) {// 如果不是在登录状态就去登录页面进行登录
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (remainNumber <= 0) {
                    MethodUtils.myToast(this, "商品已售完");
                    break;
                }
                if (tvnum.getText().toString().trim().equals("")) {
                    MethodUtils.myToast(this, "请填写商品数量");
                    break;
                }
                List<Mall> detailBeanList = new ArrayList<Mall>();
                Mall bean = new Mall();
                bean.setProductId(ProId);
                bean.setTitle(jsonObject.optString("title"));
                // The first banner image is used as the item picture, and null is used when there
                // are no images.
                bean.setPictureUrl(mImageUrl.isEmpty() ? null : mImageUrl.get(0).getPictureUrl());
                // Price and original price come from the selected SKU entry. When productSkuMap or
                // the entry is missing, they fall back to the top-level product fields.
                JSONObject skuObject = productSkuMapObject == null ? null : productSkuMapObject.optJSONObject(skuresult);
                bean.setPrice(skuObject != null ? skuObject.optString("price") : jsonObject.optString("price"));
                bean.setOriginalPrice(skuObject != null ? skuObject.optString("originalPrice") : jsonObject.optString("originalPrice"));
                bean.setNumber(String.valueOf(count));
                String sku = "";
                String result = "";
                for (int i = 0; i < sku_type.size(); i++) {
                    sku += sku_type.get(i) + sku_specific_selected.get(i);
                    if (i < sku_type.size() - 1) {
                        // The description separator here is ", " with one space, while add-to-cart
                        // uses two spaces.
                        result += sku_type.get(i) + ":" + sku_specific_selected.get(i) + ", ";
                    } else {
                        result += sku_type.get(i) + ":" + sku_specific_selected.get(i);
                    }
                }
                bean.setSku(sku);
                bean.setSkuDescription(result);
                detailBeanList.add(bean);
                Intent intent = new Intent(getApplicationContext(),
                        ProductForPayNoOrder.class);
                // The single-item list is passed as a Serializable extra under "list" to the order
                // page. This activity is registered with Constants.addToShopTask before the
                // launch.
                intent.putExtra("list", (Serializable) detailBeanList);
                Constants.addToShopTask(this);
                startActivity(intent);
                break;
            case R.id.productdetail_backImage:
                if (from != null && from.equals(FROM_FRAGMENTSHOP)) {
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.productdetail_shopImage:
            case R.id.tv_CartNum:
                // Both the cart icon and the count badge open the shopping cart.
                startActivity(new Intent(this, ShoppingCartActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart count is fetched on every resume, so changes made on other screens show up when
        // the user returns.
        SendCartNum();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the intent that starts this page, carrying the product id and the origin tag that
     * onCreate and sendData read.
     */
    public static Intent getIntent(Context context, String proid, String fromSource) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_FROM, fromSource);
        intent.putExtra(PROID, proid);

        return intent;
    }

    /**
     * Moves the highlighted dot to the page now shown. Example: with 3 images, page 4 maps to
     * index 1, which gets banner1 while the other dots get banner2.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            for (int i = 0; i < imageViewArray.length; i++) {
                imageViewArray[position % mImageUrl.size()].setBackgroundResource(R.drawable.banner1);
                if (position % mImageUrl.size() != i) {
                    imageViewArray[i].setBackgroundResource(R.drawable.banner2);
                }
            }
        }

    }
}
