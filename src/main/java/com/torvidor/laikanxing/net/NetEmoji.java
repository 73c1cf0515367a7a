/*
 * Starts background GET requests for expression bags. Each method runs an anonymous RequestThread
 * whose parseJson override replaces the raw body text in msg.obj with a Jackson-parsed list.
 */
package com.torvidor.laikanxing.net;

import android.os.Message;
import android.text.TextUtils;

import com.torvidor.laikanxing.chat.bean.v3.EmojiTypeBean;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetEmoji {

    /**
     * The caller's id is passed as the request id. An empty body skips parsing, so msg.obj is left
     * unchanged.
     */
    public static void getExpressionBagAll(NetHandler handler, int id) {
        new RequestThread(id, RequestThread.GET, handler,
                "/expression/bag/all") {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                if (!TextUtils.isEmpty(json)) {
                    List<EmojiTypeBean> list = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<EmojiTypeBean>>() {
                    });
                    msg.obj = list;
                }
            }
        }.start();
    }

    /**
     * For sourceId 12 the path is "/expression/bag/12". The body is read as
     * DiscoverHttpResponseBean items, with no empty check before parsing.
     */
    public static void getexpressionBagById(NetHandler handler, int sourceId, int id) {
        String path = "/expression/bag/" + sourceId;
        new RequestThread(id, RequestThread.GET, handler,
                path) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> list = JacksonHelper.getHelper().readValue(
                        json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                        });
                msg.obj = list;
            }
        }.start();
    }

}
