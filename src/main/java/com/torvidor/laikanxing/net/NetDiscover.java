/*
 * Static helpers that each start one background request. Each helper builds either a relative path
 * or, for createCollection, a parameter map. It then creates an anonymous RequestThread with a
 * request code, an HTTP method constant and the caller's Handler, and starts it. The overridden
 * parseJson reads msg.obj as response text and, in most helpers, replaces it with beans parsed
 * through JacksonHelper. The class keeps no state, so calls are independent and can be made in any
 * order. parseVideo and parseFolderDetails are public so other code can parse the same replies.
 */
package com.torvidor.laikanxing.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvidor.laikanxing.bean.DiscoverBannerHttpResponseBean;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.bean.v3.VideoAggregationBean;
import com.torvidor.laikanxing.bean.v3.VideoDetailBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class NetDiscover {
    /**
     * This is the only helper that sends a parameter map rather than a path. The map carries the
     * item id and type plus the current user's id, and is sent with the POST constant.
     */
    public static void createCollection(Handler handler,String id, int type){
        Map<String, String> params = new HashMap<String, String>();
        params.put("sourceId", id);
        params.put("sourceType", String.valueOf(type));
        // Appending "" turns whatever getUserId returns into text, so the map holds only String
        // values as its type requires.
        params.put("userId", UserInfoBean.getInstance().getUserId() + "");
        // The empty parseJson leaves msg.obj exactly as the request thread set it.
        RequestThread thread = new RequestThread(RequestThread.createCollection, RequestThread.POST, handler, params) {
            @Override
            public void parseJson(Message msg) {

            }
        };
        thread.start();
    }

    /**
     * The item is named in the path, not in a body. For example, type 2 and id "abc" give
     * "/collection/2/abc", sent with the DELETE constant.
     */
    public static void deleteCollection(Handler handler,String id, int type){
        StringBuffer sb = new StringBuffer();
        sb.append("/collection/").append(type).append("/").append(id);
        RequestThread thread = new RequestThread(RequestThread.deleteCollection, RequestThread.DELETE, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {

            }
        };
        thread.start();
    }

    /**
     * With type 1 and id "x9", the path is "/collection/usercollected/check/1/x9". msg.obj is left
     * unparsed.
     */
    public static void hasUserCollectRes(Handler handler,String id, int type) {
        StringBuffer sb = new StringBuffer();
        sb.append("/collection/usercollected/check").append("/").append(type).append("/").append(id);

        RequestThread thread = new RequestThread(RequestThread.hasUserCollectRes, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
            }
        };
        thread.start();
    }

    /**
     * The caller chooses the request code, so the same "/video/{id}" request can be tagged with
     * any code. The reply text is not parsed.
     */
    public static void getVideo(Handler handler, long id, int netType) {
        StringBuffer sb = new StringBuffer();
        sb.append("/video/").append(id);
        RequestThread thread = new RequestThread(netType , RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
            }
        };
        thread.start();
    }

    public static void getVideo(Handler handler, long id) {
      // 633 is the same code getVideoNoParse uses, so both arrive at the handler under one code.
      // Unlike getVideoNoParse, the reply is parsed into a VideoDetailBean for the handler.
      new RequestThread(RequestThread.videoDetails, RequestThread.GET, handler, "/video/" + id) {
          @Override
          public void parseJson(Message msg) {
              msg.obj = parseVideo(String.valueOf(msg.obj));
          }
      }.start();
    }

    public static void getVideoNoParse(Handler handler, long id) {
        StringBuffer sb = new StringBuffer();
        sb.append("/video/").append(id);
        RequestThread thread = new RequestThread(RequestThread.videoDetails, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                // String.valueOf makes obj a String in every case. A null obj becomes the text
                // "null" rather than staying null.
                msg.obj = String.valueOf(msg.obj);
            }
        };
        thread.start();
    }

    /**
     * For site 1 and version 2, the path is "/home/banner/1/2". The reply is read as a JSON array
     * of banner beans.
     */
    public static void getHomeBanner(Handler handler,int site,int version){
        StringBuffer sb = new StringBuffer();
        sb.append("/home/banner").append("/").append(site).append("/").append(version);
        RequestThread thread = new RequestThread(RequestThread.getHomeBanner, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                // The anonymous TypeReference subclass keeps the generic element type, which
                // erasure would otherwise drop, so Jackson builds DiscoverBannerHttpResponseBean
                // items rather than plain maps.
                List<DiscoverBannerHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverBannerHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    public static void getTopBriefHome(Handler handler,int version){
        StringBuffer sb = new StringBuffer();
        // The last segment is always the literal "20". For example, version 5 gives
        // "/top/regexp/brief/home/5/20".
        sb.append("/top/regexp/brief/home").append("/").append(version).append("/").append("20");
        RequestThread thread = new RequestThread(RequestThread.topBriefHome, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    /**
     * Differs from getTopBriefHome only in the extra "/noComment" segment and the request code.
     * The parsing is the same.
     */
    public static void getTopBriefHomeNoComment(Handler handler,int version){
        StringBuffer sb = new StringBuffer();
        sb.append("/top/noComment/regexp/brief/home").append("/").append(version).append("/").append("20");
        RequestThread thread = new RequestThread(RequestThread.topBriefHomeNoComment, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    public static void getRecommand(Handler handler,int version){
        StringBuffer sb = new StringBuffer();
        // For version 7, the path is "/recommend/regexp/7/20", and the reply is parsed into
        // DiscoverHttpResponseBean items.
        sb.append("/recommend/regexp").append("/").append(version).append("/").append("20");
        RequestThread thread = new RequestThread(RequestThread.recommandDiscover, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    /**
     * Builds exactly the same path as getHomeBriefNoComment. The only differences are that version
     * is a String here and the caller supplies the request code.
     */
    public static void getHomeBrief(Handler handler,String version,int type){
        StringBuffer sb = new StringBuffer();
        sb.append("/home/noComment/regexp/brief").append("/").append(version).append("/").append("20");
        RequestThread thread = new RequestThread(type, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    /**
     * Takes version as a long. A String version such as "12" and the long 12 produce the same text
     * "/home/noComment/regexp/brief/12/20".
     */
    public static void getHomeBriefNoComment(Handler handler,long version,int type){
        StringBuffer sb = new StringBuffer();
        sb.append("/home/noComment/regexp/brief").append("/").append(version).append("/").append("20");
        RequestThread thread = new RequestThread(type, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    public static void getDiscoverActivity(Handler handler, long id,int load) {
        StringBuffer sb = new StringBuffer();
        sb.append("/home/activity/").append(id).append("/").append(load);
        // The literal 652 is passed as the request code in place of a named RequestThread
        // constant. The reply is parsed as banner beans, not as discover beans.
        RequestThread thread = new RequestThread(652, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverBannerHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverBannerHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    public static void getPraiseList(Handler handler,String id, int type,int index){
        StringBuffer sb = new StringBuffer();
            // The page index comes before the fixed "/20" segment. For example, type 3, id "a1"
            // and index 0 give "/praise/3/a1/0/20".
            sb.append("/praise/").append(type).append("/").append(id).append("/").append(index).append("/20");
        RequestThread thread = new RequestThread(RequestThread.praiseList, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                // Only an empty reply is skipped, and in that case msg.obj keeps its original
                // value. A null obj has already become the text "null", which is not empty, so it
                // still reaches readValue.
                if(!TextUtils.isEmpty(json)){
                    List<PraiseBean> result = JacksonHelper.getHelper().readValue(json,new TypeReference<List<PraiseBean>>() {});
                    msg.obj = result;
                }
            }
        };
        thread.start();
    }

    public static void getPraiseCount(Handler handler,String id, int type){
        StringBuffer sb = new StringBuffer();
        // For type 3 and id "a1", the path is "/praise/number/3/a1". No parsing is done.
        sb.append("/praise/number/").append(type).append("/").append(id);
        RequestThread thread = new RequestThread(RequestThread.praiseCount, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                // the raw response is handed on unchanged
                String json = String.valueOf(msg.obj);
                TextUtils.isEmpty(json);
            }
        };
        thread.start();
    }

    public static void getDiscoverFolllowStar(Handler handler,int index,int count) {
        StringBuffer sb = new StringBuffer();
        // index and count fill the last two segments. For example, index 0 and count 8 give
        // "/user/follow/orderByNumber/basic/0/8".
        sb.append("/user/follow/orderByNumber/basic/").append(index).append("/").append(count);
        RequestThread thread = new RequestThread(RequestThread.discover_followStar, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    public static void getDiscoverStarRandom(Handler handler) {
        StringBuffer sb = new StringBuffer();
        // The last segment is always 4, giving the fixed path "/star/random/4".
        sb.append("/star/random/").append(4);
        RequestThread thread = new RequestThread(RequestThread.discover_starrandom, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }

    /**
     * Parses a JSON array into VideoAggregationBean items. getFolderDetails applies this to its
     * reply, and callers of getFolderDetailsNoParse can apply it to theirs.
     */
    public static List<VideoAggregationBean> parseFolderDetails(String json) {
        return JacksonHelper.getHelper().readValue(json, new TypeReference<List<VideoAggregationBean>>() {
        });
    }

    /**
     * Maps a single JSON object onto VideoDetailBean. getVideo(Handler, long) applies this inside
     * its parseJson.
     */
    public static VideoDetailBean parseVideo(String json) {
        return JacksonHelper.getHelper().readValue(json, VideoDetailBean.class);
    }

    public static void getFolderDetailsNoParse(final NetHandler handler, long folderId, int page) {
        StringBuffer sb = new StringBuffer();
        // The last segment is 10, so folderId 8 and page 2 give "/FolderDetails/excessive/8/2/10".
        // msg.obj is left as a String.
        sb.append("/FolderDetails/excessive/").append(folderId).append("/").append(page).append("/10");
        RequestThread thread = new RequestThread(RequestThread.folderDetails, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                msg.obj = String.valueOf(msg.obj);
            }
        };
        thread.start();
    }

    public static void getFolderDetails(final Handler handler, String folderId, int page) {
        StringBuffer sb = new StringBuffer();
        // Uses 100 as the last segment, where the NoParse variant uses 10. Both variants pass the
        // same folderDetails constant, but here obj becomes a List and there it stays a String.
        sb.append("/FolderDetails/excessive/").append(folderId).append("/").append(page).append("/100");
        RequestThread thread = new RequestThread(RequestThread.folderDetails, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);

                msg.obj = parseFolderDetails(json);
            }
        };
        thread.start();
    }

    public static void getDiscoverFolllowStarAll(Handler handler, int index) {
        StringBuffer sb = new StringBuffer();
        // The count segment is fixed at 100. The path therefore equals
        // getDiscoverFolllowStar(handler, index, 100), but the reply is tagged with
        // discover_followStarAll instead.
        sb.append("/user/follow/orderByNumber/basic/").append(index).append("/").append(100);
        RequestThread thread = new RequestThread(RequestThread.discover_followStarAll, RequestThread.GET, handler, sb.toString()) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> result = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
                });
                msg.obj = result;
            }
        };
        thread.start();
    }
}
