/*
 * Third-party login view with Weibo, QQ and WeChat buttons built on ShareSDK platforms. A click
 * creates the platform, sets this view as its action listener and starts authorization; the
 * ShareSDK callbacks onComplete, onError and onCancel post message codes to the NetHandler rather
 * than acting themselves. The handler shows toasts and, on the MSG_LOGIN path, reads the
 * platform's PlatformDb into a QQAuthBean and hands it to OnOtherLoginListener.thridlogin. A
 * user-info completion takes two hops, MSG_AUTH_COMPLETE then MSG_LOGIN, while other completions
 * go straight to MSG_LOGIN.
 */
package com.dorderex.lookstars.view.login;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.QQAuthBean;
import com.dorderex.lookstars.net.NetHandler;
import com.torvidor.laikanxing.util.MethodUtils;

import java.util.HashMap;

public class ThridLoginView extends LinearLayout implements View.OnClickListener, PlatformActionListener {
    /**
     * Values of msg.what that the handler's handleSuccess switches on.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_WECHATE_NOT_EXIST = 1001;
    private Context context;
    private NetHandler handler;
    private OnOtherLoginListener mOnOtherLoginListener;
    /**
     * Bean built by the latest loginSuccess, replaced on each login.
     */
    QQAuthBean bean;

    public ThridLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ThridLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThridLoginView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_otherlogin, this);
        view.findViewById(R.id.click_sinaweb).setOnClickListener(this);
        view.findViewById(R.id.click_qq).setOnClickListener(this);
        view.findViewById(R.id.click_weixin).setOnClickListener(this);
        // Dispatches on msg.what; for MSG_LOGIN and MSG_AUTH_COMPLETE, msg.obj must hold the
        // Platform, since both cases cast it.
        handler = new NetHandler(context) {
            @Override
            public void handleSuccess(Message msg) {
                switch (msg.what) {
                    case MSG_USERID_FOUND: {
                        Toast.makeText(context, R.string.userid_found, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                    case MSG_WECHATE_NOT_EXIST: {
                        Toast.makeText(context, R.string.wechat_noexist, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case MSG_LOGIN: {
                        Platform plat = (Platform) msg.obj;
                        loginSuccess(plat.getName(), plat);
                        System.out.println("---------------");

                    }
                    break;
                    case MSG_AUTH_CANCEL: {
                        Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT)
                                .show();
                        System.out.println("-------MSG_AUTH_CANCEL--------");

                    }
                    break;
                    case MSG_AUTH_ERROR: {
                        Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT).show();
                        System.out.println("-------MSG_AUTH_ERROR--------");

                    }
                    break;
                    case MSG_AUTH_COMPLETE: {
                        Platform plat = (Platform) msg.obj;
                        // Posts the platform again as MSG_LOGIN, so the login bean is built on the
                        // next message rather than in this case, while the toast shows right away.
                        login(plat);
                        Toast.makeText(context, R.string.auth_complete, Toast.LENGTH_SHORT)
                                .show();
                        System.out.println("--------MSG_AUTH_COMPLETE-------");
                    }
                    break;
                }

            }
        };
    }

    public interface OnOtherLoginListener {
        public void thridlogin(QQAuthBean bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_weixin:
                // A new Platform instance is made on each click, so every tap starts its own
                // authorization with this view as listener.
                Platform wechat = new Wechat(context);
                authorize(wechat);
                break;
            case R.id.click_sinaweb:
                Platform weibo = new SinaWeibo(context);
                // A still-valid Weibo session is removed first, so the user goes through
                // authorization again instead of reusing the stored account; QQ and WeChat keep
                // theirs.
                if (weibo.isValid()) {
                    weibo.removeAccount(true);
                }
                authorize(weibo);
                break;
            case R.id.click_qq:
                Platform qq = new QQ(context);
                authorize(qq);
                break;
        }


    }

    public void setOnOtherLoginListener(OnOtherLoginListener mOnOtherLoginListener) {
        this.mOnOtherLoginListener = mOnOtherLoginListener;
    }

    /**
     * The listener is set before authorize so the result callbacks reach this view.
     */
    private void authorize(Platform plat) {
        plat.setPlatformActionListener(this);
        plat.authorize();
    }

    private void login(Platform plat) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        handler.sendMessage(msg);
    }

    private void loginSuccess(String PlatformName, Platform plat) {
        // Fills the bean from the platform's PlatformDb after authorization; source type is "3"
        // for Weibo, "1" for QQ, "2" for WeChat, and left unset for any other platform name.
        PlatformDb db = plat.getDb();
        bean = new QQAuthBean();
        if (SinaWeibo.NAME.equals(PlatformName)) {
            bean.setSourceType("3");
        } else if (QQ.NAME.equals(PlatformName)) {
            bean.setSourceType("1");
        } else if (Wechat.NAME.equals(PlatformName)) {
            bean.setSourceType("2");
        }
        bean.setDeviceId(MethodUtils.getImei(context));
        bean.setDeviceSystem("android");
        // Expiry time and user id are turned into text by string concatenation, so a null user id
        // becomes the text "null".
        bean.setExpiredTime(db.getExpiresTime() + "");
        bean.setUniqId(db.getUserId() + "");
        bean.setUserId(db.getUserId());
        bean.setHeadUrl(db.getUserIcon());
        bean.setNickname(db.getUserName());
        // Called without a null check, so setOnOtherLoginListener must be called before any login
        // completes.
        mOnOtherLoginListener.thridlogin(bean);

    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // User-info completions go through MSG_AUTH_COMPLETE, which also shows the completion
        // toast; any other action goes straight to login with no toast.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = plat;
            handler.sendMessage(msg);
        } else {
            login(plat);
        }
        System.out.println(res);
        System.out.println("------User Name ---------" + plat.getDb().getUserName());
        System.out.println("------User ID ---------" + plat.getDb().getUserId());

    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // Only user-info failures show the general error toast; for other actions only the three
        // WeChat exceptions, matched by simple class name, show a message, and every error's stack
        // trace is still printed.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        } else {
            String expName = t.getClass().getSimpleName();
            if ("WechatClientNotExistException".equals(expName)
                    || "WechatTimelineNotSupportedException".equals(expName)
                    || "WechatFavoriteNotSupportedException".equals(expName)) {
                handler.sendEmptyMessage(MSG_WECHATE_NOT_EXIST);
            }
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancelling any other action shows nothing.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }
}
