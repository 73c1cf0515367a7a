/*
 * Requests a token for the device in the GET_NOTKEN mode. When a response string is present, it is
 * parsed into a DefaultTokenHttpResponseBean and stored back in msg.obj.
 */
package com.torvidor.laikanxing.net;

import android.os.Message;

import com.torvidor.laikanxing.bean.DefaultTokenHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

public class NetUser {

    public NetUser() {
    }

    /**
     * 获取用户token
     */
    public static void getToken(NetHandler handler) {
        int requestType = RequestThread.token;
        // The fourth argument, where other requests pass a path, is the device IMEI taken from the
        // UserInfoBean singleton.
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET_NOTKEN,
                handler, UserInfoBean.getInstance().getImei()) {
            @Override
            public void parseJson(Message msg) {
                String json = (String) msg.obj;
                // A null obj is left null instead of being parsed.
                if (json != null) {
                    msg.obj = JacksonHelper.getHelper().readValue(
                            json, DefaultTokenHttpResponseBean.class);
                }
            }
        };
        requestThread.start();
    }
}
