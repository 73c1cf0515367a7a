/*
 * Application object that sets up process-wide state in onCreate: it records the instance, starts
 * tracking the resumed Activity, initializes analytics, sharing and the image loader, and restores
 * the IMEI, token, user id and profile from the cache into UserInfoBean. When token and user id
 * are both cached and the push switch is on, it registers for push with them; when the cache says
 * not logged in, it requests a token whose reply is saved back to the cache for the next start. It
 * also holds lazily created shared objects: a bitmap cache and a database session.
 */
package com.torvidor.laikanxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.dorderex.lookstars.dao.DaoMaster;
import com.dorderex.lookstars.dao.DaoSession;
import com.torvidor.laikanxing.activity.AdvertisingActivity;
import com.torvidor.laikanxing.activity.WelcomeActivity;
import com.torvidor.laikanxing.bean.DefaultTokenHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetUser;
import com.torvidor.laikanxing.util.BitmapCache;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static MyApplication instance;

    /**
     * Restored from the cache in onCreate and read elsewhere, for example before each praise.
     */
    public static boolean isLogin = false;

    public static final String MyTag = MyApplication.class.getName();

    public static boolean bullentionReadAll = false;
    public static boolean praiseReadAll = false;
    public static boolean commentReadAll = false;

    /**
     * 当前显示在最前面的Activity（推送对话框以它为上下文）。由onCreate中注册的
     * ActivityLifecycleCallbacks维护：onResume时设为该Activity，它停止时清空，应用在后台时为null。
     */
    public static Activity currentActivity;

    /**
     * 不弹推送对话框的页面（简单类名，与AppUtil.isAppForeground的返回值比较）：启动页和广告页
     * 很快就会关闭，对话框会随之消失。
     */
    public static final List<String> activityList_no = Arrays.asList(
            WelcomeActivity.class.getSimpleName(),
            AdvertisingActivity.class.getSimpleName());

    /**
     * 选图页面共用的缩略图缓存，第一次取时创建。
     */
    private BitmapCache bitmapCache;

    /**
     * HomeActivity启动后设为false。
     */
    private boolean needPushCache = true;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Built on the main thread during Application construction, so handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // advertisement data fetched
                case RequestThread.getAdvertising:
                    String result = String.valueOf(msg.obj);
                    try {
                        // Only the first element of the JSON array is used; an empty array or a
                        // missing key throws and is only logged, leaving the stored value
                        // unchanged.
                        JSONObject jsonObject = new JSONArray(result).getJSONObject(0);
                        String showStatus = jsonObject.getString("showStatus") + ";";
                        String pictureUrl = jsonObject.getString("pictureUrl") + ";";
                        String h5Url = jsonObject.getString("h5Url");
                        // Stored as one semicolon-joined string: showStatus 1, pictureUrl a.jpg
                        // and h5Url b.html give 1;a.jpg;b.html.
                        SystemSPUtils.setAdMessage(MyApplication.this, showStatus + pictureUrl + h5Url);
                    } catch (JSONException e) {
                        MethodUtils.myErrorLog(MyTag, e.getMessage());
                    }
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Receives the reply to the NetUser.getToken call made when no login is cached; saving token
     * and userId to the cache lets the next onCreate restore them.
     */
    private NetHandler tokenHandler = new NetHandler(this) {
        @Override
        public void handleSuccess(Message msg) {
            DefaultTokenHttpResponseBean bean = (DefaultTokenHttpResponseBean) msg.obj;
            // A null bean leaves both the singleton and the cache as they were.
            if (bean != null) {
                UserInfoBean.getInstance().setToken(bean.getToken());
                UserInfoBean.getInstance().setUserId(bean.getUserId());
                CacheUtils.saveCache(MyApplication.this, "token", bean.getToken());
                CacheUtils.saveCache(MyApplication.this, "userId", bean.getUserId());
            }
        }
    };

    public boolean isFirstEnterPublishTopic = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered first, so currentActivity is tracked for every Activity started afterwards.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        Constants.init(getApplicationContext());
        //初始化UM统计工具
        MobclickAgent.updateOnlineConfig(MyApplication.this);

        // Sharing setup failures are logged so the rest of onCreate still runs.
        try {
            ShareSDK.initSDK(this);
            ShareSDK.registerPlatform(LaiwangCustomize.class);
            //连接超时时间
            int timeout = 20000;
            // The same value is used for both the connect and the read timeout.
            ShareSDK.setConnTimeout(timeout);
            //API 接口访问的超时时间
            ShareSDK.setReadTimeout(timeout);
        } catch (Exception e) {
            MethodUtils.myErrorLog(MyTag, e.getMessage());
        }

        initImageLoader();

        // When no IMEI can be read, a fixed value is stored instead, so UserInfoBean always holds
        // one.
        if (MethodUtils.getImei(this) == null) {
            UserInfoBean.getInstance().setImei("111111");
        } else {
            UserInfoBean.getInstance().setImei(MethodUtils.getImei(this));
        }
        // Token and user id are restored independently; a missing or empty entry leaves that field
        // of the singleton unset.
        String token = CacheUtils.getCache(MyApplication.this, "token");
        if (!TextUtils.isEmpty(token)) {
            UserInfoBean.getInstance().setToken(token);
        }

        String userId = CacheUtils.getCache(MyApplication.this, "userId");
        if (!TextUtils.isEmpty(userId)) {
            UserInfoBean.getInstance().setUserId(userId);
        }

        // 如果已登录，则注册推送系统
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && SystemSPUtils.getPushSwitch(MyApplication.this))
            XGPushManager.registerPush(this, userId + ":" + token);

        // Local flag read from the cache; it shadows the static isLogin, which is set explicitly
        // in both branches.
        boolean isLogin = CacheUtils.isCache(this, "isLogin");
        if (isLogin) {
            MyApplication.isLogin = true;

            String nickName = CacheUtils.getCache(this, "nickName");
            if (!TextUtils.isEmpty(nickName)) {
                UserInfoBean.getInstance().setNickName(nickName);
            }

            String headUrl = CacheUtils.getCache(this, "headUrl");
            if (!TextUtils.isEmpty(headUrl)) {
                UserInfoBean.getInstance().setHeadUrl(headUrl);
            }
        } else {
            // Not logged in: a token is requested, and its reply arrives in tokenHandler.
            MyApplication.isLogin = false;
            // 取身份token
            NetUser.getToken(tokenHandler);

        }
    }

    private void initImageLoader() {
        // Called only to create the singleton early; it configures universal-image-loader.
        LKXImageLoader.getInstance();
    }

    /**
     * 推送对话框此时不能弹出：没有前台Activity，或它正在关闭（对话框以currentActivity为上下文）。
     */
    public static boolean isShowDialog() {
        // Read into a local once so the null check and isFinishing see the same Activity.
        Activity activity = currentActivity;
        return activity == null || activity.isFinishing();
    }

    public BitmapCache getBitmapCache() {
        // Created on the first call and reused afterwards for the life of the process.
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache();
        }
        return bitmapCache;
    }

    public void setNeedPushCache(boolean needPushCache) {
        this.needPushCache = needPushCache;
    }

    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resumed Activity replaces the previous one.
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When switching screens the next Activity resumes before the previous one stops, so
            // this check keeps that stop from clearing the new current Activity.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Opens or creates the writable database lookstar.db once and keeps its DaoMaster in a static
     * field for the process.
     */
    private static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
                    "lookstar.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 获取DaoSession管理类
     */
    public static DaoSession getDaoSession(Context context) {
        // Creates one session on the first call and returns it on every later call; the context is
        // used only when the database is first opened.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public static MyApplication getInstance() {
        // Returns the same value as instance, which is null until onCreate has run.
        return instance != null ? instance : null;
    }

}
