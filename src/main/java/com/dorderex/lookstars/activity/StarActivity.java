/*
 * Shows one star's content as five swipeable pages in a ViewPager, with a row of five tab labels
 * and a sliding cursor image under them. onCreate resets the static state of every page class,
 * reads starsId from the launching intent, builds the five page objects in tab order and gives
 * them to MyPagerAdapter, which both supplies the page views and receives page changes. Each
 * selection slides the cursor, asks that page to load data for starsId and recolors the labels.
 * The add button opens FirstActivity or PublishTopicActivity depending on MyApplication.isLogin.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.PublishTopicActivity;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.tools.Util;
import com.dorderex.lookstars.view.BaseView;
import com.dorderex.lookstars.view.HuaTiView;
import com.dorderex.lookstars.view.ShiPinView;
import com.dorderex.lookstars.view.XiangCeView;
import com.dorderex.lookstars.view.XingChengView;
import com.dorderex.lookstars.view.ZhixunView;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StarActivity extends Activity implements View.OnClickListener{
    private List<BaseView> mList;
    private ViewPager viewPager;
    private ShiPinView shipinView;
    private HuaTiView huaTiView;
    private ZhixunView zhixunView;
    private XingChengView xingchengView;
    private XiangCeView xiangceView;
    /**
     * Static, so code outside this activity can reach it; each onCreate points it at the label of
     * the newest instance.
     */
    public static TextView tvcountname;

    private TextView zixunText,xingchengText,xiangceText,shipinText,huatiText;
    private ImageView cursorImage,iv_add;
    /**
     * currentIndex is the page the cursor was last moved to. tabWidth is the width of one tab, a
     * fifth of the window.
     */
    private int currentIndex, tabWidth;
    /**
     * Set once in onCreate and passed to every page's initData and to the publish screen.
     */
    private long starsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_star);
        // Each page class keeps its load position and loaded items in static fields shared by all
        // instances, so they are reset here so that this star starts from position 0 with an empty
        // list rather than continuing from an earlier StarActivity.
        ZhixunView.LastIndex = 0;
        ZhixunView.DetailBeanList.clear();

        XingChengView.LastIndex = 0;  //标记加载位置
        XingChengView.DetailBeanList.clear();

        ShiPinView.LastIndex = 0;
        ShiPinView.DetailBeanList.clear();

        XiangCeView.LastIndex = 0;
        XiangCeView.DetailBeanList.clear();

        HuaTiView.LastIndex = 0;
        HuaTiView.DetailBeanList.clear();

        // The extra must be a String holding a decimal number, as TranslucentActivity supplies;
        // missing extras or a non-numeric value throws here and the activity fails to start.
        starsId = Long.parseLong(getIntent().getExtras().getString("starsId"));
        zixunText = (TextView)findViewById(R.id.kanxing_zixunText);
        xingchengText = (TextView)findViewById(R.id.kanxing_xingchengText);
        xiangceText = (TextView)findViewById(R.id.kanxing_xiangceText);
        shipinText = (TextView)findViewById(R.id.kanxing_shipinText);
        huatiText = (TextView)findViewById(R.id.kanxing_huatiText);
        tvcountname = (TextView)findViewById(R.id.tvcountname);
        iv_add = (ImageView)findViewById(R.id.iv_add);
        zixunText.setOnClickListener(this);
        findViewById(R.id.mine_menuImage).setOnClickListener(this);
        xingchengText.setOnClickListener(this);
        xiangceText.setOnClickListener(this);
        shipinText.setOnClickListener(this);
        huatiText.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        cursorImage = (ImageView)findViewById(R.id.chanpin_cursorImage);
        viewPager = (ViewPager) findViewById(R.id.guanggao_viewPager);
        mList = new ArrayList<BaseView>();

        zhixunView = new ZhixunView(StarActivity.this);
        xingchengView = new XingChengView(StarActivity.this);
        xiangceView = new XiangCeView(StarActivity.this);
        shipinView = new ShiPinView(StarActivity.this);
        huaTiView = new HuaTiView(StarActivity.this);

        // The order of these adds fixes page indices 0 to 4, which the tab cases in onClick and
        // the color branches in onPageSelected rely on.
        mList.add(zhixunView);
        mList.add(xingchengView);
        mList.add(xiangceView);
        mList.add(shipinView);
        mList.add(huaTiView);
        adapter = new MyPagerAdapter(mList);
        viewPager.setAdapter(adapter);
        // The adapter doubles as the page change listener, which is how selection reaches
        // onPageSelected.
        viewPager.setOnPageChangeListener(adapter);
        // With a 1080 px wide window tabWidth is 216, so the cursor is 216 px wide with 54 px
        // padding each side, leaving a 108 px bar centered under its tab.
        tabWidth = Util.getWindowWidth(StarActivity.this)/5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth, Util.setIPx(StarActivity.this, 2));
        cursorImage.setPadding(tabWidth/4, 0, tabWidth/4, 0);
        cursorImage.setLayoutParams(lp);
        // onPageSelected is not fired for the page the pager starts on, so page 0 is loaded
        // directly.
        // 资讯页的列表在 ViewPager 第一次布局时才建好，数据请求放在布局之后
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                zhixunView.initData(starsId);
            }
        });
        viewPager.setCurrentItem(0);

    }
    private MyPagerAdapter adapter;
    /**
     * Tab labels select pages by the index matching mList order; the menu image closes the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_menuImage:
                finish();
                break;
            case R.id.iv_add:
                // A logged-out user goes to FirstActivity with no star passed; a logged-in user
                // opens PublishTopicActivity with "pubsort" true and the star id as a decimal
                // string under "starId".
                if(!MyApplication.isLogin){
                    Intent intent = new Intent(this, FirstActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(StarActivity.this, PublishTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pubsort", true);
                    bundle.putString("starId", starsId + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
                case R.id.kanxing_zixunText:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.kanxing_xingchengText:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.kanxing_xiangceText:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.kanxing_shipinText:
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.kanxing_huatiText:
                    viewPager.setCurrentItem(4);
                    break;
                default:
                    break;
            }

    }

    /**
     * Holds the same list as the activity; instantiateItem calls initView each time the pager
     * creates a page, so a page destroyed after leaving the pager's offscreen range gets initView
     * again when it comes back.
     */
    class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<BaseView> mList;
        public MyPagerAdapter(List<BaseView> mList) {
            this.mList = mList;
        }
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mList.get(position).initView();
            container.addView(view);
            return view;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // The animation must be built before currentIndex is updated; moving from tab 1 to tab
            // 3 with tabWidth 216 slides from 216 to 648 px.
            Animation animation = new TranslateAnimation(tabWidth * currentIndex, tabWidth * position, 0, 0);
            currentIndex = position;
            animation.setDuration(300);
            // The animation does not move the view's layout position, so fill-after keeps the
            // cursor drawn at its end point, which is where the next animation starts.
            animation.setFillAfter(true);
            cursorImage.startAnimation(animation);
            // Called on every selection, not only the first visit to a page.
            mList.get(position).initData(starsId);
            // The selected label gets theme_purple and the other four tvhua_color; any position
            // outside 0 to 4 would leave the colors unchanged.
            if (position == 0) {
                zixunText.setTextColor(getResources().getColor(R.color.theme_purple));
                xingchengText.setTextColor(getResources().getColor(R.color.tvhua_color));
                xiangceText.setTextColor(getResources().getColor(R.color.tvhua_color));
                shipinText.setTextColor(getResources().getColor(R.color.tvhua_color));
                huatiText.setTextColor(getResources().getColor(R.color.tvhua_color));
            } else if (position == 1) {
                zixunText.setTextColor(getResources().getColor(R.color.tvhua_color));
                xingchengText.setTextColor(getResources().getColor(R.color.theme_purple));
                xiangceText.setTextColor(getResources().getColor(R.color.tvhua_color));
                shipinText.setTextColor(getResources().getColor(R.color.tvhua_color));
                huatiText.setTextColor(getResources().getColor(R.color.tvhua_color));
            } else if (position == 2) {
                zixunText.setTextColor(getResources().getColor(R.color.tvhua_color));
                xingchengText.setTextColor(getResources().getColor(R.color.tvhua_color));
                xiangceText.setTextColor(getResources().getColor(R.color.theme_purple));
                shipinText.setTextColor(getResources().getColor(R.color.tvhua_color));
                huatiText.setTextColor(getResources().getColor(R.color.tvhua_color));
            }else if (position == 3) {
                zixunText.setTextColor(getResources().getColor(R.color.tvhua_color));
                xingchengText.setTextColor(getResources().getColor(R.color.tvhua_color));
                xiangceText.setTextColor(getResources().getColor(R.color.tvhua_color));
                shipinText.setTextColor(getResources().getColor(R.color.theme_purple));
                huatiText.setTextColor(getResources().getColor(R.color.tvhua_color));
            }else if (position == 4) {
                zixunText.setTextColor(getResources().getColor(R.color.tvhua_color));
                xingchengText.setTextColor(getResources().getColor(R.color.tvhua_color));
                xiangceText.setTextColor(getResources().getColor(R.color.tvhua_color));
                shipinText.setTextColor(getResources().getColor(R.color.tvhua_color));
                huatiText.setTextColor(getResources().getColor(R.color.theme_purple));
            }
        }
    }
    /**
     * MobclickAgent and XGPushManager are told of resume here and of pause in onPause; the two
     * methods keep those calls paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        XGPushManager.onActivityStarted(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);//must store the new intent unless getIntent() will return the old one
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        XGPushManager.onActivityStoped(this);
    }
}
