package com.dorderex.lookstars;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.dorderex.lookstars.bean.DefaultTokenHttpResponseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetUser;
import com.dorderex.lookstars.util.CacheUtils;
import com.dorderex.lookstars.util.Constants;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.util.MethodUtils;
import com.dorderex.lookstars.util.SystemSPUtils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up libraries for the whole process and restores the cached session into UserInfo. Then it
 * either registers push or fetches a token.
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate; null before that.
     */
    private static MyApplication instance;

    /**
     * Global login flag, read by listeners such as the praise listener. onCreate sets it from the
     * cached "isLogin".
     */
    public static boolean isLogin = false;

    public static final String MyTag = MyApplication.class.getName();

    public static boolean bullentionReadAll = false;
    public static boolean praiseReadAll = false;
    public static boolean commentReadAll = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // advertisement data fetched
                case 262:
                    // Expects a JSON array string; only element 0 is read.
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONArray(result).getJSONObject(0);
                        String showStatus = jsonObject.getString("showStatus") + ";";
                        String pictureUrl = jsonObject.getString("pictureUrl") + ";";
                        String h5Url = jsonObject.getString("h5Url");
                        // Stored as one ';'-joined string: showStatus;pictureUrl;h5Url. A missing
                        // key throws, and then nothing is stored.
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

    private NetHandler tokenHandler = new NetHandler(this) {
        @Override
        public void handleSuccess(Message msg) {
            // A null bean leaves the current token and cache untouched.
            DefaultTokenHttpResponseBean bean = (DefaultTokenHttpResponseBean) msg.obj;
            if (bean != null) {
                UserInfo.getInstance().setToken(bean.getToken());
                UserInfo.getInstance().setUserId(bean.getUserId());
                // Persisted so the next onCreate restores the same identity without a new request.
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
        Constants.init(getApplicationContext());
        //初始化UM统计工具
        MobclickAgent.updateOnlineConfig(MyApplication.this);

        // ShareSDK failures are logged and swallowed so start-up continues.
        try {
            ShareSDK.initSDK(this);
            ShareSDK.registerPlatform(LaiwangCustomize.class);
            //连接超时时间
            int timeout = 20000;
            ShareSDK.setConnTimeout(timeout);
            //API 接口访问的超时时间
            ShareSDK.setReadTimeout(timeout);
        } catch (Exception e) {
            MethodUtils.myErrorLog(MyTag, e.getMessage());
        }

        initImageLoader();

        // A fixed value is used when no IMEI is available.
        if (MethodUtils.getImei(this) == null) {
            UserInfo.getInstance().setImei("111111");
        } else {
            UserInfo.getInstance().setImei(MethodUtils.getImei(this));
        }
        // Token and user id are restored before the push check below, which needs both.
        String token = CacheUtils.getCache(MyApplication.this, "token");
        if (!TextUtils.isEmpty(token)) {
            UserInfo.getInstance().setToken(token);
        }

        String UserId = CacheUtils.getCache(MyApplication.this, "userId");
        if (!TextUtils.isEmpty(UserId)) {
            UserInfo.getInstance().setUserId(UserId);
        }

        // 如果已登录，则注册推送系统
        if (!TextUtils.isEmpty(UserId) && !TextUtils.isEmpty(token) && SystemSPUtils.getPushSwitch(MyApplication.this))
            XGPushManager.registerPush(this, UserId + ":" + token);

        // This local shadows the static field, so the static is assigned explicitly in both
        // branches.
        boolean isLogin = CacheUtils.isCache(this, "isLogin");
        if (isLogin) {
            MyApplication.isLogin = true;

            String NickName = CacheUtils.getCache(this, "nickName");
            if (!TextUtils.isEmpty(NickName)) {
                UserInfo.getInstance().setNickName(NickName);
            }

            String HeadUrl = CacheUtils.getCache(this, "headUrl");
            if (!TextUtils.isEmpty(HeadUrl)) {
                UserInfo.getInstance().setHeadUrl(HeadUrl);
            }
        } else {
            // Not logged in: request a token. tokenHandler stores it in UserInfo and in the cache.
            MyApplication.isLogin = false;
            // 取身份token
            NetUser.getToken(tokenHandler);

        }
    }

    private void initImageLoader() {
        // Called only to create the singleton early.
        ImageLoader.getInstance();
    }

    public static MyApplication getInstance() {
        return instance != null ? instance : null;
    }

}
