/*
 * Requests a token with the device IMEI as the request string, using the GET_NOTKEN method
 * constant. A non-null reply is parsed into a DefaultTokenHttpResponseBean, and a null reply
 * leaves msg.obj null.
 */
package com.dorderex.lookstars.net;

import android.os.Message;

import com.dorderex.lookstars.bean.DefaultTokenHttpResponseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.dorderex.lookstars.util.RequestThread;

public class NetUser {
    public static void getToken(NetHandler handler) {
        new RequestThread(444, RequestThread.GET_NOTKEN, handler,UserInfo.getInstance().getImei()){
            @Override
            public void parseJson(Message msg) {
                String result = (String) msg.obj;
                if(result!=null){
                    DefaultTokenHttpResponseBean bean = JacksonHelper.getHelper().readValue(result, DefaultTokenHttpResponseBean.class);
                    msg.obj=bean;
                }
            }
        }.start();
    }
}
