/*
 * Wraps the praise and un-praise POSTs. The bean overload sends the praise as a JSON body and
 * starts with startWithLogin. The string overloads send sourceId and sourceType as form fields and
 * start with start. None of the parseJson overrides change msg.obj.
 */
package com.dorderex.lookstars.net;

import android.os.Handler;
import android.os.Message;

import com.dorderex.lookstars.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.dorderex.lookstars.util.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class NetPraise {
    /**
     * 点赞
     * @param praiseBean
     * @param handler
     */
    public static void praise(PraiseHttpRequestBean praiseBean, Handler handler) {
        String httpStr = JacksonHelper.getHelper().writeValueAsString(praiseBean);
        new RequestThread(225, RequestThread.POST, handler,httpStr){

            @Override
            public void parseJson(Message msg) {

            }
        }.startWithLogin();

    }

    /**
     * 取消点赞
     * @param praiseBean
     * @param handler
     */
    public static void unPraise(String praiseBean, Handler handler, int sourceType) {
        Map<String,String> map = new HashMap<String,String>();
        // The string is sent as sourceId, and sourceType is turned into text, e.g. 3 becomes "3".
        map.put("sourceId",""+praiseBean);
        map.put("sourceType",""+sourceType);
        new RequestThread(226, RequestThread.POST, handler,map){

            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    /**
     * 点赞
     * @param praiseBean
     * @param handler
     */
    public static void praise(String praiseBean, Handler handler, int sourceType) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("sourceId",""+praiseBean);
        map.put("sourceType",""+sourceType);
        new RequestThread(225, RequestThread.POST, handler,map){

            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }


    /**
     * Sends the same request as the Handler overload, for callers holding a NetHandler.
     */
    public static void unPraise(String praiseBean, NetHandler handler, int sourceType) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("sourceId",""+praiseBean);
        map.put("sourceType",""+sourceType);
        new RequestThread(226, RequestThread.POST, handler,map){

            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }
}
