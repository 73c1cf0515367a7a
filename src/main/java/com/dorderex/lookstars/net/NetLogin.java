/*
 * Static helpers for login, registration and password reset. Most serialize a request bean to JSON
 * with JacksonHelper, POST it through a RequestThread under a fixed request code, and have
 * parseJson turn the reply text into a LoginHttpResponseBean or a
 * RegisterVeriCodeHttpResponseBean. The captcha image is fetched on a plain Thread that builds and
 * sends its own Message to the handler. The device-state check is a GET whose reply is left
 * unconverted.
 */
package com.dorderex.lookstars.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.dorderex.lookstars.bean.LoginHttpRequestBean;
import com.dorderex.lookstars.bean.LoginHttpResponseBean;
import com.dorderex.lookstars.bean.LoginWithVeriCodeHttpRequestBean;
import com.dorderex.lookstars.bean.PhoneBean;
import com.dorderex.lookstars.bean.QQAuthBean;
import com.dorderex.lookstars.bean.RegisterHttpRequestBean;
import com.dorderex.lookstars.bean.RegisterVeriCodeHttpResponseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.torvidor.laikanxing.util.HttpUtil;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;

import java.util.HashMap;

/**
 *
 * 用户注册服务接口，为用户注册提供服务器的连接方式
 *
 */
public class NetLogin {
    public static void login(String username, String password, Context m,
            NetHandler dataHandler, boolean is) {
        LoginHttpRequestBean bean = new LoginHttpRequestBean();
        // The device id comes from MethodUtils.getImei using the given Context.
        bean.setDeviceId(MethodUtils.getImei(m));
        bean.setPhoneNumber(username);
        // When is is true the password is sent unchanged; otherwise the result of
        // MethodUtils.Md5sum is sent instead.
        if (is)
            bean.setPassword(password);
        else
            bean.setPassword(MethodUtils.Md5sum(password));

        String payload = JacksonHelper.getHelper().writeValueAsString(bean);
        new RequestThread(101, RequestThread.POST,
                dataHandler, payload) {
            @Override
            public void parseJson(Message msg) {
                // The cast requires msg.obj to be a String or null; a null is passed to the parser
                // as is.
                String obj = (String) msg.obj;
                LoginHttpResponseBean bean = JacksonHelper.getHelper()
                        .readValue(obj, LoginHttpResponseBean.class);
                msg.obj = bean;
            }
        }.start();
    }

    public static void loginWidthVeriCode(String username, String password,
            String vericode, Context m, NetHandler dataHandler) {
        LoginWithVeriCodeHttpRequestBean bean = new LoginWithVeriCodeHttpRequestBean();
        bean.setDeviceId(MethodUtils.getImei(m));
        bean.setPhoneNumber(username);
        // Unlike login, this always sends the Md5sum result, with no flag to send the password
        // unchanged.
        bean.setPassword(MethodUtils.Md5sum(password));
        bean.setCaptcha(vericode);

        String payload = JacksonHelper.getHelper().writeValueAsString(bean);

        new RequestThread(255,
                RequestThread.POST, dataHandler, payload) {
            @Override
            public void parseJson(Message msg) {
                String obj = (String) msg.obj;
                LoginHttpResponseBean bean = JacksonHelper.getHelper()
                        .readValue(obj, LoginHttpResponseBean.class);
                msg.obj = bean;
            }
        }.start();
    }

    public static void getLoginYzm(final NetHandler handler) {

        new Thread() {

            @Override
            public void run() {
                // This runs on a new thread, and the handler receives the message from there.
                Bitmap bit = HttpUtil.getNetPicture();
                Message msg = new Message();
                // On success, what is 256 and obj is the Bitmap. On failure, what keeps its
                // default 0 and obj is null, so the handler can tell the cases apart by what.
                if (bit == null) {
                    msg.obj = null;
                } else {
                    msg.what = 256;
                    msg.obj = bit;
                }
                handler.sendMessage(msg);
            }
        }.start();

    }

    public static void getForgetPassMobileVeriCode(
            PhoneBean bean,
            NetHandler dataHandler    ) {
        // This POSTs the phone bean as JSON under its own code, and the reply is read as a
        // RegisterVeriCodeHttpResponseBean.
        String payload = JacksonHelper.getHelper().writeValueAsString(bean);
        new RequestThread(1022, RequestThread.POST, dataHandler, payload) {

            @Override
            public void parseJson(Message msg) {
                String obj = (String) msg.obj;
                RegisterVeriCodeHttpResponseBean bean = JacksonHelper
                        .getHelper().readValue(obj,
                                RegisterVeriCodeHttpResponseBean.class);
                msg.obj = bean;
            }
        }.start();
    }

    public static void modifyNewPassword(RegisterHttpRequestBean bean,
            NetHandler dataHandler, Context m) {
        // The loading dialog is shown before the request starts, using the Context passed in.
        MethodUtils.LoadingDialog(m);
        String payload = JacksonHelper.getHelper().writeValueAsString(bean);
        new HashMap<>();

        new RequestThread(1023, RequestThread.POST, dataHandler, payload) {
            @Override
            public void parseJson(Message msg) {
                String obj = (String) msg.obj;
                RegisterVeriCodeHttpResponseBean bean = JacksonHelper
                        .getHelper().readValue(obj,
                                RegisterVeriCodeHttpResponseBean.class);
                msg.obj = bean;
            }
        }.start();
    }

    public static void thirdPartyLogin(Context m, QQAuthBean bean,
            NetHandler dataHandler) {

        String payload = JacksonHelper.getHelper().writeValueAsString(bean);
        // The current user's id is spliced into the JSON as an extra field, unquoted. Text from
        // the last } onward is dropped, and a comma is added unless only { remains. For example,
        // {"a":"x"} with id 9 becomes {"a":"x","userId":9}, and {} becomes {"userId":9}. Text with
        // no } makes substring(0, -1) throw.
        String str = "\"userId\":"+UserInfo.getInstance().getUserId();
        String body = payload.substring(0, payload.lastIndexOf('}')).trim();
        payload = body + (body.endsWith("{") ? "" : ",") + str + "}";

        new RequestThread(252,
                RequestThread.POST, dataHandler, payload) {
            @Override
            public void parseJson(Message msg) {
                String obj = (String) msg.obj;
                LoginHttpResponseBean bean = JacksonHelper.getHelper()
                        .readValue(obj, LoginHttpResponseBean.class);
                msg.obj = bean;
            }
        }.start();
    }

    public static void registerVeriCode(PhoneBean bean, NetHandler dataHandler) {
        String payload = JacksonHelper.getHelper().writeValueAsString(bean);
        // This uses the same serialize-and-POST pattern as getForgetPassMobileVeriCode, with its
        // own request code.
        new RequestThread(102,
                RequestThread.POST, dataHandler, payload) {

            @Override
            public void parseJson(Message msg) {
                String obj = (String) msg.obj;
                RegisterVeriCodeHttpResponseBean bean = JacksonHelper
                        .getHelper().readValue(obj,
                                RegisterVeriCodeHttpResponseBean.class);
                msg.obj = bean;
            }
        }.start();
    }

    public static void register(RegisterHttpRequestBean bean,
            NetHandler dataHandler) {
        String payload = JacksonHelper.getHelper().writeValueAsString(bean);
        // The reply is parsed into the same RegisterVeriCodeHttpResponseBean used for verification
        // codes.
        new RequestThread(1021,
                RequestThread.POST, dataHandler, payload) {

            @Override
            public void parseJson(Message msg) {
                String obj = (String) msg.obj;
                RegisterVeriCodeHttpResponseBean bean = JacksonHelper
                        .getHelper().readValue(obj,
                                RegisterVeriCodeHttpResponseBean.class);
                msg.obj = bean;
            }
        }.start();
    }

    public static void getUserState(Context m, NetHandler dataHandler) {
        // The path ends with the device id from MethodUtils.getImei.
        String str = "/user/device/state/" + MethodUtils.getImei(m);
        new RequestThread(257,
                RequestThread.GET, dataHandler, str) {
            // parseJson is empty, so msg.obj keeps the unconverted reply.
            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }
}
