/*
 * Drives sign-in from the entry screen: the two buttons open the account login and registration
 * screens, and the three social icons start ShareSDK authorization for Sina Weibo, QQ or WeChat.
 * ShareSDK results come back through onComplete, onError and onCancel, which post messages to
 * `handler` so the follow-up runs on the main thread. A successful authorization ends in
 * MSG_LOGIN, where getData copies the platform's stored profile into `qqBean`. thirdPartyLogin
 * then posts that profile as request 252. loginHandler parses the reply, and parseJson caches the
 * returned user details and closes the screen on success.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.RegisterActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.bean.QQAuthBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.torvidor.laikanxing.util.TypeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Message codes for `handler`. ShareSDK callbacks post these so that toasts and the login
     * request run on the thread that created the handler, the main thread.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    Button btnLogin;
    Button btnRegister;
    private ImageView ll_qq;
    private ImageView ll_sinaweb;
    private ImageView ll_weixin;
    /**
     * Filled by getData from the authorized platform's local record and read by thirdPartyLogin
     * when it builds the request body, so getData must run first.
     */
    QQAuthBean qqBean;
    private String accountInfo;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_USERID_FOUND:
                    Toast.makeText(FirstActivity.this, R.string.userid_found, Toast.LENGTH_SHORT).show();
                    break;
                // The message carries the authorized Platform in obj. Its name picks the source
                // type, and its stored profile feeds the server login.
                case MSG_LOGIN:
                    Platform platform = (Platform) msg.obj;
                    getData(platform.getName(), platform);
                    System.out.println("---------------");
                    break;
                case MSG_AUTH_CANCEL:
                    Toast.makeText(FirstActivity.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                    System.out.println("-------MSG_AUTH_CANCEL--------");
                    break;
                case MSG_AUTH_ERROR:
                    Toast.makeText(FirstActivity.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                    System.out.println("-------MSG_AUTH_ERROR--------");
                    break;
                // Shows the toast and then re-posts the platform as MSG_LOGIN through login(), so
                // getData runs in a later message, not inside this one.
                case MSG_AUTH_COMPLETE:
                    platform = (Platform) msg.obj;
                    login(platform);
                    Toast.makeText(FirstActivity.this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                    System.out.println("--------MSG_AUTH_COMPLETE-------");
                    break;

            }
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only request code 252, the third-party login sent by thirdPartyLogin, is handled.
            // arg1 0 means a reply body arrived and 1 means the request failed. A body that is not
            // valid JSON is only printed, so the user sees nothing.
            if (msg.what == 252) {
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String ret = String.valueOf(msg.obj);
                            try {
                                JSONObject jobj = new JSONObject(ret);
                                parseJson(jobj, msg.what);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        // The generic failure toast is shown whatever text getErrText extracts.
                        MethodUtils.getErrText(msg.obj);
                        MethodUtils.myToast(FirstActivity.this, "数据请求失败");
                        break;
                }
            }
        }


    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        init();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops ShareSDK before the base class tears the activity down.
        ShareSDK.stopSDK(this);
        super.onDestroy();

    }

    @Override
    public void init() {
        btnLogin = (Button) findViewById(R.id.first_btnLogin);
        btnRegister = (Button) findViewById(R.id.first_btnRegister);

        setListener();
    }

    @Override
    public void setListener() {
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    /**
     * Binds the three social-login icons. Runs after init has wired the two account buttons.
     */
    private void initView() {
        ll_sinaweb = (ImageView) findViewById(R.id.ll_sinaweb);// 新浪微博
        ll_qq = (ImageView) findViewById(R.id.ll_qq);// qq好友
        ll_weixin = (ImageView) findViewById(R.id.ll_weixin);// 微信好友
        initData();
    }

    private void initData() {
        // 添加页面listener
        ll_sinaweb.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
    }


    /**
     * Maps a platform name to its localized display string. For example, QQ.NAME becomes the text
     * of R.string.qq. A null platform or a null name returns null, and any other name is returned
     * unchanged.
     */
    private String getWeiboName(Platform platform) {
        if (platform == null) {
            return null;
        }
        String name = platform.getName();
        if (name == null) {
            return null;
        }

        int res = 0;
        if (SinaWeibo.NAME.equals(name)) {
            res = R.string.sinaweibo;
        } else if (QQ.NAME.equals(name)) {
            res = R.string.qq;
        }else if (Wechat.NAME.equals(name)) {
            res = R.string.wechat;
        }
        if (res != 0) {
            name = getResources().getString(res);
        }
        return name;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_btnLogin:
                Intent intent = new Intent(FirstActivity.this, LoginActivity.class);
                startActivity(intent);
                Constants.addToLoginTask(this); // 加入activity的 task 管理
                break;
            case R.id.first_btnRegister:
                Intent registerIntent = new Intent(FirstActivity.this, RegisterActivity.class);
                startActivity(registerIntent);
                Constants.addToLoginTask(this); // 加入activity的 task 管理
                break;
            case R.id.ll_sinaweb:
             // 已有授权时先清除，再重新授权
             Platform plat = new SinaWeibo(FirstActivity.this);
             if (plat.isValid()) {
                 plat.removeAccount(true);
             }
             plat.setPlatformActionListener(FirstActivity.this);
             plat.authorize();
              break;
            case R.id.ll_qq:
                Platform qq = new QQ(FirstActivity.this);
                authorize(qq);
                break;
            case R.id.ll_weixin:
                    Platform wechat = new Wechat(FirstActivity.this);
                    authorize(wechat);
                break;
        }
    }

    // 执行授权
    private void authorize(Platform plat) {
        // The listener must be set before authorize() so that the result reaches onComplete,
        // onError or onCancel.
        plat.setPlatformActionListener(FirstActivity.this);
       plat.authorize();
    }

    @SuppressWarnings("unchecked")
    private void getData(String name, Platform platform) {
        PlatformDb db = platform.getDb();

        // Source type codes: Sina is "3", QQ is "1" and WeChat is "2". They are later sent as a
        // number. Both openId and userId are taken from the platform's user id.
        qqBean = new QQAuthBean();
        if (SinaWeibo.NAME.equals(name))
            qqBean.setSourceType("3");
        else if (QQ.NAME.equals(name))
            qqBean.setSourceType("1");
        else if (Wechat.NAME.equals(name))
            qqBean.setSourceType("2");
        qqBean.setDeviceId(MethodUtils.getImei(this));
        qqBean.setDeviceSystem("android");
        qqBean.setExpiredTime("" + db.getExpiresTime());
        qqBean.setOpenId("" + db.getUserId());
        qqBean.setUserId(db.getUserId());
        qqBean.setHeadUrl(db.getUserIcon());
        qqBean.setNickName(db.getUserName());

        // The network check happens only here. Without a connection no request is sent and the
        // user gets a toast instead.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            thirdPartyLogin();
        }
        else
            MethodUtils.myToast(this, "请检查网络连接");

    }



    /** 异步方法回调此方法 ， 在此方法中 使用 handler 异步刷新界面
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // A user-info result goes through MSG_AUTH_COMPLETE, which adds a toast. Any other action
        // calls login directly. Both paths end in MSG_LOGIN.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            handler.sendMessage(msg);
        } else {
            login(platform);
        }
        System.out.println(res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Every error, whatever the action, shows the same toast.
        handler.sendEmptyMessage(MSG_AUTH_ERROR);
        t.printStackTrace(); // 打印错误信息

    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancels of any other action produce no message.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }

    }

    /**
     * 通过 handler 发送登录消息，读取授权资料并请求第三方登录
     */
    private void login(Platform platform) {
        // Posting instead of calling getData directly keeps the profile read and the request start
        // on the handler's thread.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private void thirdPartyLogin() {

        // Builds the JSON body from the string fields. Device id and system are read again here,
        // not from `qqBean`.
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId",MethodUtils.getImei(this));
        map.put("deviceSystem","android");
        map.put("headUrl",qqBean.getHeadUrl());
        map.put("nickname",qqBean.getNickName());
        map.put("uniqId",qqBean.getOpenId());
        String params = MethodUtils.map2json(map);
        StringBuilder json = new StringBuilder();
        json.append(params);
        // The closing brace of the map2json output is overwritten with a comma so that two
        // unquoted numeric fields can follow. For example, {"deviceId":"a",...,"uniqId":"u"}
        // becomes {"deviceId":"a",...,"uniqId":"u","sourceType":1,"userId":<singleton id>}.
        json.setCharAt(json.length() - 1, ',');
        json.append("\"sourceType\":"+Long.parseLong(qqBean.getSourceType()));
        json.append(",");
        json.append("\"userId\":"+UserInfoBean.getInstance().getUserId());
        json.append("}");
        String httpString = json.toString();
        // Request code 252 routes the reply to loginHandler's only branch.
        new RequestThread(252, RequestThread.POST, loginHandler, httpString) {
        }.start();


    }

    private void parseJson(JSONObject jobj, int what) {
        switch (what) {
            case 252:
                // On success, the profile is saved both to the cache and to the UserInfoBean
                // singleton, the app is marked logged in, and the activity closes. A no-account
                // state gets its own message, and any other state falls through to the
                // wrong-credentials toast.
                if (jobj.optLong("state") == TypeUtil.LOGIN_SUCCESS) {
                    CacheUtils.saveCache(this, "headUrl", jobj.optString("headUrl"));
                    CacheUtils.saveCache(this, "nickName", jobj.optString("nickName"));
                    CacheUtils.saveCache(this, "token", jobj.optString("token"));
                    CacheUtils.saveCache(this, "userId", jobj.optString("userId"));
                    CacheUtils.saveCache(this, "isLogin", true);
                    MyApplication.isLogin = true;
                    UserInfoBean.getInstance().setHeadUrl(jobj.optString("headUrl"));
                    UserInfoBean.getInstance().setNickName(jobj.optString("nickName"));
                    UserInfoBean.getInstance().setUserId(jobj.optString("userId"));
                    UserInfoBean.getInstance().setToken(jobj.optString("token"));
                    MethodUtils.myToast(this,"登录成功！");
                    finish();
                } else if(jobj.optLong("state") == TypeUtil.LOGIN_NO_ACCOUNT){
                    MethodUtils.myToast(this, "账号不存在！");
                }
                else {
                    MethodUtils.myToast(this, "账号或者密码错误！");
                }
                break;
        }
    }
}
