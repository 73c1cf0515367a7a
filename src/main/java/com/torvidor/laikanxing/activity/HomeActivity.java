/*
 * Hosts the five-tab bottom navigation: a RadioGroup picks which primary fragment is shown, and
 * the mine tab switches only when the user is logged in. Tab red dots are loaded from
 * SystemSPUtils into static flags at creation, then updated by EventBus TabRedDotEventBean events,
 * with each change written back to preferences before the dot view is redrawn. A local broadcast
 * can ask for a tab switch; the receiver swaps the fragment at once and leaves a flag that
 * onRestart reads to check the matching radio button. Creation also requests the emoji packs,
 * storing them and pre-downloading the big-emoji pictures, and may show an upgrade dialog from a
 * cached VersionBean.
 */
package com.torvidor.laikanxing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.eventbus.TabRedDotEventBean;
import com.torvidor.laikanxing.bean.v3.VersionBean;
import com.torvidor.laikanxing.bean.v3.VersionUrlBean;
import com.torvidor.laikanxing.chat.bean.v3.EmojiBigBean;
import com.torvidor.laikanxing.chat.bean.v3.EmojiTypeBean;
import com.torvidor.laikanxing.fragment.FragmentDiscover;
import com.torvidor.laikanxing.fragment.FragmentHome;
import com.torvidor.laikanxing.fragment.FragmentLive;
import com.torvidor.laikanxing.fragment.FragmentMine;
import com.torvidor.laikanxing.fragment.FragmentShop;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.ImageDownLoader;
import com.torvidor.laikanxing.net.NetEmoji;
import com.torvidor.laikanxing.util.AppUtil;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.VersionUpgradeDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航页(主页面)
 */
public class HomeActivity extends FragmentGroupActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Values carried in the ACTION_HOME_CHANGETAB extra of an ACTION_ACTIVITY_HOME_CHANGETAB
     * broadcast; mReceiver compares against them and stores the one received in mSkipFromFlag.
     */
    public static final String ACTIVITY_TAB_MINE = "activity_tab_mine";
    public static final String ACTIVITY_TAB_HOME = "activity_tab_home";
    /**
     * Only action registered by registerLoginBroadcastManger, so it is the only one mReceiver
     * gets.
     */
    public static final String ACTION_ACTIVITY_HOME_CHANGETAB = "action_activity_home_changetab";
    // 从我的界面跳进到来看星转过来
    public static final String ACTION_FROM_FRAGMENTMINE = "action_from_fragmentmine";
    // 来看星红点相关变量
    public static boolean praise_reddot, comment_reddot;
    /**
     * Static, so they outlive any single instance; showAllRedDots reloads them from preferences,
     * and each setter compares against them so an unchanged value skips the write and redraw.
     */
    public static boolean star_tab_reddot, shop_tab_reddot, live_tab_reddot;

    /**
     * Extra key holding the requested tab name.
     */
    public static final String ACTION_HOME_CHANGETAB = "changetab";
    private RadioGroup mRadioGroup;
    private View mHotRButton;
    private View mStarRButton;
    private View mLiveRButtom;
    private View mShopRButton;
    private View mMineRButton;
    /**
     * Last tab chosen through the group or the receiver; onEventMainThread uses it to avoid
     * lighting a dot on the tab already shown, and initPrimaryFragment switches again when it is
     * rb_mine.
     */
    int mCurrentSelectedRadioId = R.id.rb_home;
    /**
     * Pending tab request set by mReceiver, read and reset to empty once in onRestart; empty means
     * nothing is pending.
     */
    String mSkipFromFlag = Constants.EMPTY_STR;
    /**
     * Last tab other than mine that was clicked; onRestart checks it back when the user returns
     * still logged out.
     */
    private int radioButtonCheckBeforeClickMineRButton = R.id.rb_home;
    /** 自定义红点 */
    private View star_reddot;
    private View live_reddot;
    private View my_reddot;
    private View shop_reddot;

    public static Intent getIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int checkedId) {
        // The home, star, live and shop cases log an analytics event; star, live and shop also
        // call a TabRedDotEventBean helper with false to clear their own dot. Mine does neither.
        Class<? extends Fragment> fragmentClass = null;
        switch (checkedId) {
            case R.id.rb_home:
                fragmentClass = FragmentHome.class;
                MobclickAgent.onEvent(this, "home_tab_home");
                break;
            case R.id.rb_star:
                MobclickAgent.onEvent(this, "home_tab_discover");
                fragmentClass = FragmentDiscover.class;
                TabRedDotEventBean.sendHotAcitivtyEventBus(false);
                break;
            case R.id.rb_discover:
                fragmentClass = FragmentLive.class;
                MobclickAgent.onEvent(this, "home_tab_live");
                TabRedDotEventBean.sendLiveEventBus(false);
                break;
            case R.id.rb_shop:
                fragmentClass = FragmentShop.class;
                MobclickAgent.onEvent(this, "home_tab_shop");
                TabRedDotEventBean.sendProdcutEventBus(false);
                break;
            case R.id.rb_mine:
                fragmentClass = FragmentMine.class;
                break;
        }
        // Any id outside the five tabs throws rather than returning null.
        if (fragmentClass == null) {
            throw new IllegalArgumentException();
        }

        return fragmentClass;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int checkedId) {
        // No tab fragment receives arguments.
        return null;
    }

    @Override
    protected int getPrimaryFragmentStubId(int checkedId) {
        // Every tab shares one container.
        return R.id.fl_primary_fragment_stub;
    }

    @Override
    protected void initPrimaryFragment() {
        // Shows the fragment for the checked button first, then switches again to mine if
        // mCurrentSelectedRadioId already holds rb_mine.
        switchPrimaryFragment(mRadioGroup.getCheckedRadioButtonId());
        if (mCurrentSelectedRadioId == R.id.rb_mine) {
            switchPrimaryFragment(mCurrentSelectedRadioId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation; yes ends the analytics session and exits the process
        // instead of finishing the activity.
        DialogWithTwoButton dialog = new DialogWithTwoButton(this, "您确认退出吗?") {
            @Override
            public void clickYes() {
                MobclickAgent.onKillProcess(HomeActivity.this); // 退出程序时结束统计
                System.exit(0);
            }
        };
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        JumpToDetailPageUtil.detectNetWorkAvailable(HomeActivity.this);
        switch (group.getId()) {
            case R.id.rg:
                // 点击我的时，未登录则不切换fragment
                mCurrentSelectedRadioId = checkedId;
                if (R.id.rb_mine == checkedId) {
                    if (MyApplication.isLogin) {
                        // 切换主要fragment
                        switchPrimaryFragment(checkedId);
                    }
                } else {
                    // 切换主要fragment
                    switchPrimaryFragment(checkedId);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For mine while logged out, opens the login screen tagged ACTION_FROM_FRAGMENTMINE; any
        // other tab id is remembered as the fallback for onRestart.
        if (id == R.id.rb_mine) {
            if (!MyApplication.isLogin) {
                Intent loginIntent = LoginActivity.getIntent(HomeActivity.this, ACTION_FROM_FRAGMENTMINE);
                startActivity(loginIntent);
            }
        } else {
            radioButtonCheckBeforeClickMineRButton = id;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg);
        mRadioGroup.setOnCheckedChangeListener(this);
        mHotRButton = (RadioButton) findViewById(R.id.rb_home);
        mStarRButton = (RadioButton) findViewById(R.id.rb_star);
        mLiveRButtom = (RadioButton) findViewById(R.id.rb_discover);
        mShopRButton = (RadioButton) findViewById(R.id.rb_shop);
        mMineRButton = (RadioButton) findViewById(R.id.rb_mine);
        mHotRButton.setOnClickListener(this);
        mStarRButton.setOnClickListener(this);
        mLiveRButtom.setOnClickListener(this);
        mShopRButton.setOnClickListener(this);
        mMineRButton.setOnClickListener(this);
        star_reddot = findViewById(R.id.star_reddot);
        live_reddot = findViewById(R.id.live_reddot);
        shop_reddot = findViewById(R.id.shop_reddot);
        my_reddot = findViewById(R.id.my_reddot);

        // Needs the red dot views found above, since it sets their visibility.
        showAllRedDots();
        registerLoginBroadcastManger();
        // The upgrade check runs only when the network is available.
        if (JumpToDetailPageUtil.detectNetWorkAvailable(HomeActivity.this)) {
            VersionUpgrade();
        }
        MyApplication.getInstance().setNeedPushCache(false);
        // Paired with the unregister in onDestroy; onEventMainThread then receives
        // TabRedDotEventBean posts on the main thread.
        EventBus.getDefault().register(this);
        // The result arrives in mHandler.handleSuccess under the getBigEmojicon code.
        NetEmoji.getExpressionBagAll(mHandler, RequestThread.getBigEmojicon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Undoes the registration made in registerLoginBroadcastManger.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 统计时长
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each request is consumed once and the flag cleared so later restarts don't repeat it.
        // The mine branch also switches explicitly, because onCheckedChanged only switches to mine
        // when logged in; the home branch checks rb_discover and leaves the switch to
        // onCheckedChanged.
        if (mSkipFromFlag.equals(ACTIVITY_TAB_MINE)) {
            mSkipFromFlag = Constants.EMPTY_STR;
            mRadioGroup.check(R.id.rb_mine);
            switchPrimaryFragment(R.id.rb_mine);
        } else if (mSkipFromFlag.equals(ACTIVITY_TAB_HOME)) {
            mSkipFromFlag = Constants.EMPTY_STR;
            mRadioGroup.check(R.id.rb_discover);
        } else if (!MyApplication.isLogin && radioButtonCheckBeforeClickMineRButton != 0) {
            // 未登录时切换回点击我的之前选中的tab
            mRadioGroup.check(radioButtonCheckBeforeClickMineRButton);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
    }

    /**
     * 注册本地广播监听，接收改变Fragment的广播
     */
    private void registerLoginBroadcastManger() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ACTIVITY_HOME_CHANGETAB);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    /**
     * Switches the fragment immediately but leaves the radio button state to onRestart through
     * mSkipFromFlag, so the button catches up the next time the activity restarts.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_ACTIVITY_HOME_CHANGETAB)) {
                // Unknown tab values fall through both branches and change nothing.
                String tab = intent.getStringExtra(ACTION_HOME_CHANGETAB);
                if (tab.equals(ACTIVITY_TAB_MINE)) {
                    mSkipFromFlag = ACTIVITY_TAB_MINE;
                    mCurrentSelectedRadioId = R.id.rb_mine;
                    switchPrimaryFragment(R.id.rb_mine);
                } else if (tab.equals(ACTIVITY_TAB_HOME)) {
                    mSkipFromFlag = ACTIVITY_TAB_HOME;
                    mCurrentSelectedRadioId = R.id.rb_discover;
                    switchPrimaryFragment(R.id.rb_discover);
                }
            }
        }
    };
    /**
     * On the emoji result, saves the whole list under "key_all_emoji", takes the expression list
     * of the type-1 entry and starts a download for each picture.
     */
    NetHandler mHandler = new NetHandler(this) {
        @Override
        public void handleSuccess(Message msg) {
            if (msg.what == RequestThread.getBigEmojicon) {
                ArrayList<EmojiTypeBean> listData = (ArrayList<EmojiTypeBean>) msg.obj;
                SystemSPUtils.saveObject(getApplicationContext(), "key_all_emoji", listData);

                List<EmojiBigBean> bigList = new ArrayList<EmojiBigBean>();
                for (int i = 0; i < listData.size(); i++) {
                    // If several entries have type 1 the last one wins; if none does, bigList
                    // stays empty and nothing is downloaded.
                    if (listData.get(i).getType() == 1) {
                        bigList = listData.get(i).getExpressionList();
                    }
                }
                try {
                    for (int i = 0; i < bigList.size(); i++) {
                        String oldurl = bigList.get(i).getPictureUrl();
                        // Only the file name after the last slash is URL-encoded as UTF-8; for
                        // example ".../e/a b.png" becomes ".../e/a+b.png", while the directory
                        // part is kept as is.
                        String name = oldurl.substring(oldurl.lastIndexOf("/") + 1);
                        String newurl = oldurl.substring(0, oldurl.lastIndexOf("/")) + "/" + URLEncoder.encode(name, "utf-8");
                        // An exception ends the loop; downloads already started go on and the
                        // remaining pictures are skipped.
                        ImageDownLoader.getInstance().downloadImage(newurl, null);
                    }
                } catch (Exception e) {
                }
            }
        }

        ;
    };

    /**
     * Types 0 (praise) and 1 (comment) both drive the mine dot; 2, 3 and 4 drive the star, live
     * (rb_discover) and shop dots. For 2 to 4, a true result is dropped while that tab is current,
     * but false is always applied.
     */
    public void onEventMainThread(TabRedDotEventBean event) {
        switch (event.getType()) {
            case 0:
                if (praise_reddot != event.isResult()) {
                    HomeActivity.praise_reddot = event.isResult();
                    SystemSPUtils.setPraiseRedDot(HomeActivity.this, event.isResult());
                    // This local shadows the static; the mine dot combines the new praise value
                    // with the stored comment value.
                    boolean comment_reddot = SystemSPUtils.getCommentRedDot(HomeActivity.this);
                    setMyTabRedDot(HomeActivity.praise_reddot, comment_reddot);
                }
                break;

            case 1:
                SystemSPUtils.setCommentRedDot(HomeActivity.this, event.isResult());
                if (comment_reddot != event.isResult()) {
                    HomeActivity.comment_reddot = event.isResult();
                    SystemSPUtils.setCommentRedDot(HomeActivity.this, event.isResult());
                    // Mirror of case 0: the new comment value is combined with the stored praise
                    // value.
                    boolean praise_reddot = SystemSPUtils.getPraiseRedDot(HomeActivity.this);
                    setMyTabRedDot(praise_reddot, HomeActivity.comment_reddot);
                }
                break;

            case 2:
                // Example: with rb_star current, a true event is ignored, while a false event
                // still clears and stores the flag.
                if (mCurrentSelectedRadioId == R.id.rb_star && event.isResult()) {
                    //星界面可见，不用点亮红点
                } else {
                    setStarTabRedDot(event);
                }
                break;
            case 3:
                if (mCurrentSelectedRadioId == R.id.rb_discover && event.isResult()) {
                    //直播界面可见，不用点亮红点
                } else {
                    setLiveTabRedDot(event);
                }
                break;
            case 4:
                if (mCurrentSelectedRadioId == R.id.rb_shop && event.isResult()) {
                    //电商界面可见，不用点亮红点
                } else {
                    setShopTabRedDot(event);
                }
                break;
        }
    }

    /**
     * The mine dot shows if either praise or comment is set and hides only when both are false.
     */
    private void setMyTabRedDot(boolean praise_reddot2, boolean comment_reddot2) {
        if (praise_reddot2 || comment_reddot2) {
            my_reddot.setVisibility(View.VISIBLE);
        } else {
            my_reddot.setVisibility(View.GONE);
        }
    }

    private void setShopTabRedDot(TabRedDotEventBean event) {
        // Only a changed value is persisted and redrawn; repeating the current state does nothing.
        if (event.isResult() != HomeActivity.shop_tab_reddot) {
            HomeActivity.shop_tab_reddot = event.isResult();
            SystemSPUtils.setShopTabRedDot(HomeActivity.this, HomeActivity.shop_tab_reddot);
            setShopTabRedDot();
        }
    }

    private void setLiveTabRedDot(TabRedDotEventBean event) {
        if (event.isResult() != HomeActivity.live_tab_reddot) {
            HomeActivity.live_tab_reddot = event.isResult();
            SystemSPUtils.setLiveTabRedDot(HomeActivity.this, HomeActivity.live_tab_reddot);
            setLiveTabRedDot();
        }
    }

    private void setStarTabRedDot(TabRedDotEventBean event) {
        if (event.isResult() != HomeActivity.star_tab_reddot) {
            HomeActivity.star_tab_reddot = event.isResult();
            SystemSPUtils.setStarTabRedDot(HomeActivity.this, HomeActivity.star_tab_reddot);
            setStarTabRedDot();
        }
    }

    /**
     * Overwrites all five static flags from preferences, then sets every dot view from them.
     */
    private void showAllRedDots() {
        HomeActivity.praise_reddot = SystemSPUtils.getPraiseRedDot(HomeActivity.this);
        HomeActivity.comment_reddot = SystemSPUtils.getCommentRedDot(HomeActivity.this);
        HomeActivity.star_tab_reddot = SystemSPUtils.getStarTabRedDot(HomeActivity.this);
        HomeActivity.shop_tab_reddot = SystemSPUtils.getShopTabRedDot(HomeActivity.this);
        HomeActivity.live_tab_reddot = SystemSPUtils.getLiveTabRedDot(HomeActivity.this);

        setMyTabRedDot(praise_reddot, comment_reddot);
        setStarTabRedDot();
        setShopTabRedDot();
        setLiveTabRedDot();
    }

    private void setStarTabRedDot() {
        if (HomeActivity.star_tab_reddot) {
            star_reddot.setVisibility(View.VISIBLE);
        } else {
            star_reddot.setVisibility(View.GONE);
        }
    }

    private void setShopTabRedDot() {
        if (HomeActivity.shop_tab_reddot) {
            shop_reddot.setVisibility(View.VISIBLE);
        } else {
            shop_reddot.setVisibility(View.GONE);
        }
    }

    private void setLiveTabRedDot() {
        if (HomeActivity.live_tab_reddot) {
            live_reddot.setVisibility(View.VISIBLE);
        } else {
            live_reddot.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached VersionBean and the time the user last declined; once more than getDay()
     * days have passed since then, the ignore flag is cleared. The dialog shows only when the bean
     * is open, its version is newer and the flag is not set.
     */
    private void VersionUpgrade() {

        Object version = SystemSPUtils.getObject(MyApplication.getInstance(), "version_info_key", VersionBean.class);
        if (version == null || !(version instanceof VersionBean)) {
            return;
        }
        VersionBean bean = (VersionBean) version;
        String ignoreDate = SystemSPUtils.getStringForKey(this, "version_upgrade_ingore_period_key");
        // Milliseconds since the decline time that clickNo saved.
        long differentDay = System.currentTimeMillis() - Long.parseLong(ignoreDate);
        int returnDay = bean.getDay();
        // The 24L makes the product long, so a large day count can't overflow int; for example 3
        // days is 3 × 86,400,000 = 259,200,000 ms.
        if (differentDay > returnDay * 24L * 60 * 60 * 1000) { // 忽略日期超过了忽略期
            SystemSPUtils.saveBooleanValueForKey(this, "version_upgrade_ingore_key", false); // 不忽略更新
        }
        // Versions compare as floats, so a server "2.1" against a current 2.0 counts as newer.
        if (bean.isOpen() && Float.valueOf(bean.getVersion()) > AppUtil.getCurrentVersionName(this)) { // 需要更新
            boolean isIgnore = SystemSPUtils.getBooleanValueForKey(this, "version_upgrade_ingore_key"); // 是否忽略版本更新
            if (!isIgnore) {
                showVersionUpgradeDialog(bean);
            }
        }
    }

    private void showVersionUpgradeDialog(VersionBean bean) {
        final VersionBean finalBean = bean;
        if (bean != null) {
            // clickNo sets the ignore flag and saves the current time, starting the period
            // VersionUpgrade measures. clickYes opens the first url whose code equals the
            // UMENG_CHANNEL meta-data with a VIEW intent; if none matches, nothing opens.
            new VersionUpgradeDialog(HomeActivity.this, bean.isNecessary(), "发现新版本" + bean.getVersion(), bean.getDetail()) {
                @Override
                public void clickNo() {
                    SystemSPUtils.saveBooleanValueForKey(MyApplication.getInstance(), "version_upgrade_ingore_key", true);
                    SystemSPUtils.saveStringForKey(HomeActivity.this,
                            "version_upgrade_ingore_period_key",
                            String.valueOf(System.currentTimeMillis()));
                }

                @Override
                public void clickYes() {
                    for (int i = 0; i < finalBean.getUrls().size(); i++) {
                        VersionUrlBean urlBean = finalBean.getUrls().get(i);
                        if (urlBean.getCode().equals(AppUtil.getApplicationMetaData(HomeActivity.this, "UMENG_CHANNEL"))) {
                            Uri uri = Uri.parse(urlBean.getUrl());
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(uri);
                            HomeActivity.this.startActivity(intent);
                            break;
                        }
                    }

                }
            }.show();
        }
    }
}
