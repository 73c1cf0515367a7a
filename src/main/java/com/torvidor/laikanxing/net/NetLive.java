/*
 * Requests live broadcasts, their comments and on-screen subtitle lines over GET. Each method
 * builds a path from its arguments and starts an anonymous RequestThread tagged with a request id.
 * Its parseJson override swaps the text in msg.obj for Jackson-mapped beans. parseLiveDetail is
 * the one helper that parses on the calling thread, and getLiveDetail reuses it.
 */
package com.torvidor.laikanxing.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvidor.laikanxing.bean.LiveCommentInfoBean;
import com.torvidor.laikanxing.bean.LiveScreenBean;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.bean.v3.LiveInStarHomeHttpResponseBean;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetLive {

    /**
     * For liveId 5 the path is "/live/brief/2point4/5/20", where the trailing 20 is fixed. The
     * result is a LiveHttpResponseBean list sent under RequestThread.liveList.
     */
    public static void getLive(Handler handler, long liveId) {
        String path = "/live/brief/2point4/" + liveId + "/20";
        new RequestThread(RequestThread.liveList, RequestThread.GET, handler,
                path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<LiveHttpResponseBean> liveList = JacksonHelper.getHelper().readValue(
                        json, new TypeReference<ArrayList<LiveHttpResponseBean>>() {
                        });
                msg.obj = liveList;
            }
        }.start();
    }

    /**
     * Parses the same LiveHttpResponseBean list shape as getLive, but from "/live/brief/{userId}"
     * with no size segment. It uses the liveListInStarHome id instead.
     */
    public static void getLiveInStarHome(Handler handler, long userId) {
        String path = "/live/brief/" + userId;
        new RequestThread(RequestThread.liveListInStarHome, RequestThread.GET, handler,
                path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<LiveHttpResponseBean> liveList = JacksonHelper.getHelper().readValue(
                        json, new TypeReference<ArrayList<LiveHttpResponseBean>>() {
                        });
                List<LiveHttpResponseBean> newLiveBean = new ArrayList<LiveHttpResponseBean>();
                msg.obj = liveList;
            }
        }.start();
    }

    /**
     * Path segments follow the parameter order: userId 7, type 1, lastId 0 and size 20 give
     * "/live/list/7/1/0/20". Items map to LiveInStarHomeHttpResponseBean.
     */
    public static void getLiveListWithTabInStarHome(Handler handler, long userId, int type, long lastId, int size) {
        String path = "/live/list/" + userId + "/" + type + "/" + lastId + "/" + size;
        new RequestThread(RequestThread.starhome_tab_live, RequestThread.GET, handler,
                path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<LiveInStarHomeHttpResponseBean> liveList = JacksonHelper.getHelper().readValue(
                        json, new TypeReference<ArrayList<LiveInStarHomeHttpResponseBean>>() {
                        });
                msg.obj = liveList;
            }
        }.start();
    }

    /**
     * The path puts id before lastId, the reverse of the parameter order: id 3 and lastId 100 give
     * "/live/brief/3/100/20".
     */
    public static void getLiveListWithDrama(Handler handler, long lastId, long id) {
        String path = "/live/brief/" + id + "/" + lastId + "/20";
        new RequestThread(RequestThread.liveListWithDrama, RequestThread.GET, handler,
                path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<LiveHttpResponseBean> liveList = JacksonHelper.getHelper().readValue(
                        json, new TypeReference<ArrayList<LiveHttpResponseBean>>() {
                        });
                msg.obj = liveList;
            }
        }.start();
    }

    /**
     * liveId is a String here and is concatenated as given. The body becomes a single
     * LiveHttpResponseBean through parseLiveDetail, not a list.
     */
    public static void getLiveDetail(Handler handler, String liveId) {
        String path = "/live/info/" + liveId;
        new RequestThread(RequestThread.liveDetail, RequestThread.GET, handler,
                path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                msg.obj = parseLiveDetail(json);
            }
        }.start();
    }

    /**
     * Shares the liveDetail request id with getLiveDetail but leaves the body as text. A receiver
     * of that id may therefore find either a bean or a String in msg.obj, depending on which
     * method started the request.
     */
    public static void getLiveDetailNoParse(Handler handler, long liveId) {
        String path = "/live/info/" + liveId;
        new RequestThread(RequestThread.liveDetail, RequestThread.GET, handler,
                path) {

            @Override
            public void parseJson(Message msg) {
                msg.obj = String.valueOf(msg.obj);
            }
        }.start();
    }

    /**
     * Maps one JSON object on the calling thread. getLiveDetail calls it from parseJson, and text
     * left by getLiveDetailNoParse can be passed to it later.
     */
    public static LiveHttpResponseBean parseLiveDetail(String json) {
        return JacksonHelper.getHelper().readValue(
                json, LiveHttpResponseBean.class);
    }

    /**
     * The caller's type is passed as the request id, where other methods pass a fixed
     * RequestThread constant. For liveId 5, commentID 40 and offset 10 the path is
     * "/comment/live/5/40/10".
     */
    public static void getLiveComment(Handler handler, long liveId, long commentID, int type, int offset) {
        String path = "/comment/live/" + liveId + "/" + commentID + "/" + offset;
        new RequestThread(type, RequestThread.GET, handler,
                path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(
                        json, LiveCommentInfoBean.class);
            }
        }.start();
    }

    /**
     * Takes the same parameters and yields the same LiveCommentInfoBean result as getLiveComment.
     * Only the "Previous" segment after "/comment/live" differs.
     */
    public static void getLiveCommentPrevious(Handler handler, long liveId, long commentID, int type, int offset) {
        String path = "/comment/live/Previous/" + liveId + "/" + commentID + "/" + offset;
        new RequestThread(type, RequestThread.GET, handler,
                path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(
                        json, LiveCommentInfoBean.class);
            }
        }.start();
    }

    /**
     * The path ends in a fixed "/1", so liveId "9" with refreshType 2 gives
     * "/live/subtitle/top/9/2/1". An empty body leaves msg.obj unchanged.
     */
    public static void getMarqueeWord(Handler handler, String liveId, int refreshType) {
        String path = "/live/subtitle/top/" + liveId + "/" + refreshType + "/1";
        new RequestThread(RequestThread.liveMarqueeWord, RequestThread.GET, handler, path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                if (!TextUtils.isEmpty(json)) {
                    List<LiveScreenBean> list = JacksonHelper.getHelper().readValue(json,
                            new TypeReference<ArrayList<LiveScreenBean>>() {
                            });
                    msg.obj = list;
                }
            }
        }.start();
    }

    /**
     * Mirrors getMarqueeWord, with "bottom" in place of "top" and the liveSpeechWord id. Both map
     * items to LiveScreenBean.
     */
    public static void getSpeechWord(Handler handler, String liveId, int refreshType) {
        String path = "/live/subtitle/bottom/" + liveId + "/" + refreshType + "/1";
        new RequestThread(RequestThread.liveSpeechWord, RequestThread.GET, handler, path) {

            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                if (!TextUtils.isEmpty(json)) {
                    List<LiveScreenBean> list = JacksonHelper.getHelper().readValue(json,
                            new TypeReference<ArrayList<LiveScreenBean>>() {
                            });
                    msg.obj = list;
                }
            }
        }.start();
    }

    /**
     * Sends "/live/subtitle/close/{liveid}" under the liveControlLiveWordShow id.
     */
    public static void controlLiveWordShow(Handler handler, String liveid) {
        String path = "/live/subtitle/close/" + liveid;
        new RequestThread(RequestThread.liveControlLiveWordShow, RequestThread.GET, handler, path) {

            @Override
            public void parseJson(Message msg) {
                // The response body is not used.
            }
        }.start();
    }
}
