/*
 * Loads the basic info of all dramas for the top tab of the drama home page with one GET to
 * "/live/show/all". The anonymous RequestThread's parseJson reads the JSON array in msg.obj into
 * an ArrayList of DramaHttpResponseBean and puts that list back in msg.obj. The request runs once
 * start is called.
 */
package com.torvidor.laikanxing.net.v3;

import android.os.Message;

import com.torvidor.laikanxing.bean.v3.DramaHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetDrama {

    /**
     * 看剧首页顶部标签 -- 全部数据 -- 批量获取剧集的基本信息
     */
    public static void getDramaList(NetHandler handler) {
        String url = "/live/show/all";
        int requestType = RequestThread.dramalistInFramgeLive_v3;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                url) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DramaHttpResponseBean> list = JacksonHelper.getHelper().readValue(json,
                        new TypeReference<ArrayList<DramaHttpResponseBean>>() {
                        });
                msg.obj = list;
            }

        };
        requestThread.start();
    }
}
