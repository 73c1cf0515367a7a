/*
 * Base callback for network requests. Request code posts a Message whose arg1 is a RequestThread
 * status, and handleMessage routes it to the success, fail or error hook. handleBefore runs first
 * for every message, including unknown statuses. The default error hook treats a 403 as an expired
 * session: it clears the login flags and cached user info, then asks NetLogin for a fresh user
 * state through a TokenHandler.
 */
package com.torvidor.laikanxing.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.exception.AboutHttpException;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.RequestThread;

/**
 * 类名：NetHandler
 * 功能描述：Handler消息处理基类，可接收子线程回传的消息，并执行UI操作。
 */
public abstract class NetHandler extends Handler {

    public Context context;

    public NetHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        handleBefore();
        // arg1: 0 成功, 1/2 失败, 3 异常
        switch (msg.arg1) {
            case RequestThread.REQUEST_DATA_SUCCESS: {
                try {
                    handleSuccess(msg);
                } catch (Exception e) {
                    // 成功回调中的异常被忽略
                }
            }
            break;
            case RequestThread.REQUEST_DATA_FAIL: {
                handleFail(msg);
            }
            break;
            // Plain failures and timeouts both reach handleFail, so subclasses cannot tell them
            // apart here.
            case RequestThread.REQUEST_DATA_TIMEOUT: {
                handleFail(msg);
            }
            break;
            case RequestThread.REQUEST_DATA_ERROR: {
                handleError(msg);
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * 重写次方法，业务之前需要处理的动作
     */
    public void handleBefore() {

    }

    /**
     * 网络请求正常回调时的数据显示以及相关问题
     *
     * @param msg 回调数据携带参数
     */
    public abstract void handleSuccess(Message msg);

    /**
     * 网络请求HTTP协议异常的处理
     *
     * @param msg 回调数据携带参数
     */
    public void handleFail(Message msg) {
    }

    /**
     * 网络请求时异常情况的处理
     *
     * @param msg 回调数据携带参数
     */
    public void handleError(Message msg) {
        TokenHandler tokenHandler = new TokenHandler(context);
        // msg.obj must be an AboutHttpException here. Any other status code leaves the login state
        // untouched.
        if (((AboutHttpException) msg.obj).getStatusCode() == 403) {
            MyApplication.isLogin = false;
            CacheUtils.saveCache(MyApplication.getInstance(), "isLogin", false);
            LoginActivity.Mode_login_mobile = false;
            LoginHttpResponseBean bean = new LoginHttpResponseBean();
            UserInfoBean.getInstance().replace(bean);
            // TokenHandler overrides handleError with a no-op, so a failing token request cannot
            // start this reset again.
            NetLogin.getUserState(MyApplication.getInstance(), tokenHandler);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
