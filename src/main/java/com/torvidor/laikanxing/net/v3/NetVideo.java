/*
 * Requests video lists: all official drama trailers, and a star home page's video tab paged by
 * video id. Both methods build a path, start an anonymous RequestThread with GET and the caller's
 * handler, and let parseJson replace the JSON text in msg.obj with a list of beans. Only the
 * star-tab parser guards against an empty response or a null parse result.
 */
package com.torvidor.laikanxing.net.v3;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvidor.laikanxing.bean.v3.TrailerHttpResponseBean;
import com.torvidor.laikanxing.bean.VideoWithStarHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetVideo {

    /**
     * 看剧预告页 -- 批量获取官方剧集预告的基本信息
     */
    public static void getTrailerList(NetHandler handler) {
        String url = "/video/notice/all";
        int requestType = RequestThread.trailerlistInFramgeHome_v3;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                url) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                // There is no empty or null check here, so whatever readValue returns, null
                // included, goes into msg.obj.
                List<TrailerHttpResponseBean> list = JacksonHelper.getHelper().readValue(json,
                        new TypeReference<ArrayList<TrailerHttpResponseBean>>() {
                        });
                msg.obj = list;
            }

        };
        requestThread.start();
    }

    /**
     * 获取明星主页视频页签的数据
     * 
     * @param handler 回调
     * @param starId 明星id
     * @param flag 往前检索 0 或 往后检索 1
     * @param videoIdMin 最小的视频id
     * @param videoIdMax 最大的视频id
     */
    public static void getVideoListWithTabInStarHome(Handler handler, long starId, int flag,
            long videoIdMin, int videoIdMax) {
        int requestType = RequestThread.starhome_tab_video;
        // /video/list/{starId}/{flag}/{videoIdMin}/{videoIdMax}
        String url = "/video/list/" + starId + "/" + flag + "/" + videoIdMin + "/" + videoIdMax;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                url) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<VideoWithStarHttpResponseBean> list;
                // An empty response skips parsing, and a null from readValue is replaced as well,
                // so msg.obj ends up as a list, possibly empty, rather than null.
                if (!TextUtils.isEmpty(json)) {
                    list = JacksonHelper.getHelper().readValue(json,
                            new TypeReference<ArrayList<VideoWithStarHttpResponseBean>>() {
                            });
                    if (list == null) {
                        list = new ArrayList<VideoWithStarHttpResponseBean>();
                    }
                } else {
                    list = new ArrayList<VideoWithStarHttpResponseBean>();
                }
                msg.obj = list;
            }
        };
        requestThread.start();
    }
}
