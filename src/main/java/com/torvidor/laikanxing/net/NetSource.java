/*
 * Fetches the lists behind a star's home page tabs and a screening room's drama menu. Every method
 * builds a path from its arguments and starts an anonymous RequestThread with GET. In parseJson it
 * reads msg.obj as a JSON array into an ArrayList of the matching bean type, then stores that list
 * back in msg.obj.
 */
package com.torvidor.laikanxing.net;

import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetSource {

    /**
     * 获取明星主页资讯页的频道数据
     * 
     * @param handler 回调
     * @param starId 明星id
     * @param flag 往前检索 0 或 往后检索 1
     * @param sourceId 频道 21:全部 19：视频 18:图集 6:段子
     * @param stamp 更早 stamp 或 更晚
     */
    public static void getAllSourceWithTabInStarHome(Handler handler, long starId, int flag,
            long sourceId, int stamp) {
        int requestType = RequestThread.starhome_tab_all;
        // Segments follow the argument order, so starId 7, flag 0, sourceId 19 and stamp 0 produce
        // "/star/list/7/0/19/0".
        String url = "/star/list/" + starId + "/" + flag + "/" + sourceId + "/" + stamp;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                url) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<BaseShowBean> list = JacksonHelper.getHelper().readValue(json,
                        new TypeReference<ArrayList<BaseShowBean>>() {
                        });
                msg.obj = list;
            }
        };
        requestThread.start();
    }

    /**
     * 获取放映厅内用于轻放菜单显示的剧集信息
     */
    public static void getSourceWithDrama(NetHandler handler, String roomId, int requestType) {
        // Unlike the other methods here, the request type comes from the caller, so the same
        // request can be issued under different types. The path ends in a fixed 20 after the room
        // id.
        String url = "/Tvchaser/brief/" + roomId + "/" + 20;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                url) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> list = JacksonHelper.getHelper().readValue(json,
                        new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                        });
                msg.obj = list;
            }
        };
        requestThread.start();
    }

    /**
     * 获取明星主页话题页签的数据
     * 
     * @param handler 回调
     * @param starId 明星id
     * @param flag 往前检索 0 或 往后检索 1
     */
    public static void getTopicWithTabInStarHome(Handler handler, long starId, int flag,
            long latestDate, int result) {
        int requestType = RequestThread.starhome_tab_topic;
        // latestDate and result go straight into the path as its last two segments, so starId 7,
        // flag 1, latestDate 1000 and result 10 give "/topic/list/7/1/1000/10".
        String url = "/topic/list/" + starId + "/" + flag + "/" + latestDate + "/" + result;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                url) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<TopicBean> list = JacksonHelper.getHelper().readValue(json,
                        new TypeReference<ArrayList<TopicBean>>() {
                        });
                // Every parsed topic gets its source type set to Constants.SOURCETYPE_TOPIC,
                // overwriting any value read from the JSON.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSourceType(Constants.SOURCETYPE_TOPIC);
                }
                msg.obj = list;
            }
        };
        requestThread.start();
    }
}
