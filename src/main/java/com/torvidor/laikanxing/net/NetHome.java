/*
 * Static helpers that each build a relative REST path from their arguments and start a
 * RequestThread with a request code, an HTTP method and the caller's Handler. Each one overrides
 * parseJson to rewrite msg.obj in place, turning the raw response text into a typed bean list, a
 * single bean or a Boolean, so whatever later reads that Message sees the converted object. The
 * request code (a RequestThread constant or a literal such as 601 or 631) is what lets a shared
 * Handler tell replies apart. Every method returns at once, and its result arrives later through
 * the Handler.
 */
package com.torvidor.laikanxing.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torvidor.laikanxing.bean.CalendarUpdateBean;
import com.torvidor.laikanxing.bean.EpisodeBean;
import com.torvidor.laikanxing.bean.EpisodePhtoBean;
import com.torvidor.laikanxing.bean.FanDramaBean;
import com.torvidor.laikanxing.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.bean.ImgBean;
import com.torvidor.laikanxing.bean.RecommendBean;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.bean.v3.VersionBean;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class NetHome {

    /**
     * 搜索内容
     *
     * @param handler 回调
     * @param data    搜索内容
     */
    public static void homeSearch(Handler handler, String data) {
        // Only the search text varies; the trailing 0 and 20 are fixed, so data "abc" gives
        // /star/search/abc/0/20. The text is concatenated without any encoding.
        String url = "/star/search/" + data + "/0/20";
        // This is the only request in the class started with startWithNetWork instead of start.
        new RequestThread(RequestThread.searchstar, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                // String.valueOf turns a null msg.obj into the text "null" rather than null, so
                // readValue always receives a non-null string.
                String jsonString = String.valueOf(msg.obj);
                // The anonymous TypeReference subclass keeps the generic type
                // ArrayList<FanDramaBean> at runtime, so Jackson builds FanDramaBean elements; a
                // plain ArrayList.class would lose that type to erasure.
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<FanDramaBean>>() {
                });
            }
        }.startWithNetWork();
    }

    /**
     * 获取更新日历
     */
    public static void getCalendarUpdate(Handler handler, String time, long starId) {
        // For example, time "t" and starId 7 give /updateCalendar/t/7/100; the last segment is
        // always 100.
        String url = "/updateCalendar/" + time + "/" + starId + "/" + 100;
        new RequestThread(RequestThread.updateCalendar, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                // Parsing is skipped only for an empty body, which leaves msg.obj as an empty
                // String instead of a list, so the handler may receive either type. A null body
                // has already become "null", which is not empty and still goes to readValue.
                if (!TextUtils.isEmpty(jsonString)){
                    msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<CalendarUpdateBean>>() {
                    });
                }
            }
        }.start();
    }

    /**
     * 推荐明星列表
     */
    public static void homeYouLove(Handler handler, int pageNum) {
        // Only the page number varies; the segment before it is always 0, so pageNum 3 gives
        // /recommend/star/0/3.
        String url = "/recommend/star/0/" + pageNum;
        new RequestThread(RequestThread.recommendStar, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<FanDramaBean>>() {
                });
            }
        }.start();
    }


    /**
     * 获取广告字段
     *
     * @param handler 回调
     */
    public static void getAdvertising(Handler handler) {
        // The path is empty and parseJson does nothing, so msg.obj stays exactly as RequestThread
        // set it.
        new RequestThread(RequestThread.getAdvertising, RequestThread.GET, handler, "") {
            @Override
            public void parseJson(Message msg) {

            }
        }.start();
    }

    /**
     * 获取版本升级信息
     *
     */
    public static void getVersionUpgradeInfo(Handler handler) {
        final String versionUrl = "/appintroduce/get/introduce/android";
        new RequestThread(RequestThread.getVersionUpgradeInfo, RequestThread.GET, handler, versionUrl) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                if (!TextUtils.isEmpty(jsonString)){
                    // The reply is a single object, so a plain Class is enough here; no
                    // TypeReference is needed.
                    msg.obj = JacksonHelper.getHelper().readValue(jsonString, VersionBean.class);
                }
            }
        }.start();
    }


    /**
     * 关注的视频
     *
     * @param handler   回调
     * @param push_type 路径参数
     */
    public static void getFollowVideo(Handler handler, int push_type) {
        // push_type becomes the last path segment, so 2 gives /user/follow/video/2. The request is
        // a POST, but this code sets no body.
        String url = "/user/follow/video/" + push_type;
        new RequestThread(RequestThread.followSingleVideo, RequestThread.POST, handler, url) {
            @Override
            public void parseJson(Message msg) {
                // Boolean.parseBoolean yields true only for the text "true", in any case; any
                // other reply, including "null" or an empty body, becomes false.
                msg.obj = Boolean.parseBoolean(String.valueOf(msg.obj));
            }
        }.start();
    }

    /**
     * 关注的视频
     */
    public static void getFollowVideo(Handler handler) {
        // This uses the same path without the push_type segment and a different request code
        // (followVideo rather than followSingleVideo), so the handler can tell the two overloads
        // apart.
        String url = "/user/follow/video";
        new RequestThread(RequestThread.followVideo, RequestThread.POST, handler, url) {
            @Override
            public void parseJson(Message msg) {
                msg.obj = Boolean.parseBoolean(String.valueOf(msg.obj));
            }
        }.start();
    }

    /**
     * 关注的明星
     */
    public static void getUserFollowStar(Handler handler, int push_type) {
        // This mirrors the video follow request, using the star path and the followSingleStar
        // code; push_type 1 gives /user/follow/star/1.
        String url = "/user/follow/star/" + push_type;
        new RequestThread(RequestThread.followSingleStar, RequestThread.POST, handler, url) {
            @Override
            public void parseJson(Message msg) {
                msg.obj = Boolean.parseBoolean(String.valueOf(msg.obj));
            }
        }.start();
    }

    /**
     * 关注的明星
     */
    public static void getFollowStar(Handler handler) {
        // This is the variant without a segment, with its own code followStar, so its replies stay
        // separate from getUserFollowStar.
        String url = "/user/follow/star";
        new RequestThread(RequestThread.followStar, RequestThread.POST, handler, url) {
            @Override
            public void parseJson(Message msg) {
                msg.obj = Boolean.parseBoolean(String.valueOf(msg.obj));
            }
        }.start();
    }

    /**
     * 推荐 响应
     *
     */
    public static void getRecommand(Handler handler, int pageNum) {
        // The page size is fixed at 10, so pageNum 2 gives /recommand/2/10. The request code is
        // the literal 601, not a RequestThread constant.
        String url = "/recommand/" + pageNum + "/" + 10;
        new RequestThread(601, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<RecommendBean>>() {
                });
            }
        }.start();
    }

    /**
     * 直播页响应/live/{id}
     */

    public static void getLiveDetail(Handler handler, int id) {
        String url = "/live/" + id;
        new RequestThread(RequestThread.liveDetail, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                // Parsing is delegated to NetLive.parseLiveDetail, so msg.obj becomes whatever
                // that method returns for the text.
                msg.obj = NetLive.parseLiveDetail(String.valueOf(msg.obj));
            }
        }.start();
    }

    /**
     * 首页 banner
     */
    public static void getHomeBanner(Handler handler, int pageNum) {
        // The page size is fixed at 20, so pageNum 1 gives /home/banner/1/20.
        String url = "/home/banner/" + pageNum + "/" + 20;
        new RequestThread(RequestThread.getHomeBanner, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<ImgBean>>() {
                });
            }
        }.start();
    }

    /**
     * 话题热门 10条
     */
    public static void getTopicHot(Handler handler, int num) {
        // num is used as the page, followed by a fixed count of 10, so num 0 gives
        // /topic/hot/0/10.
        String url = "/topic/hot/" + num + "/" + 10;
        new RequestThread(RequestThread.topicHot, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<TopicBean>>() {
                });
            }
        }.start();
    }

    /**
     * 获取影视详情 table 所有
     */
    public static void queryHomeEpisode(Handler handler, int pageNum) {
        // The page size is fixed at 30. This request and the variety and star requests below all
        // parse into HomeEpisodeBean lists and differ only in path and request code.
        String url = "/home/episode/" + pageNum + "/" + 30;
        new RequestThread(RequestThread.homeEpisode, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<HomeEpisodeBean>>() {
                });
            }
        }.start();
    }

    /**
     * 获取影视综 table 所有
     */
    public static void queryHomeVariety(Handler handler, int pageNum) {
        String url = "/home/variety/" + pageNum + "/" + 30;
        // The request code here is homeVarity, as spelled in RequestThread.
        new RequestThread(RequestThread.homeVarity, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<HomeEpisodeBean>>() {
                });
            }
        }.start();
    }

    /**
     * 获取明星访谈
     */
    public static void queryHomeStar(Handler handler, int pageNum) {
        // pageNum 4 gives /home/star/4/30.
        String url = "/home/star/" + pageNum + "/" + 30;
        new RequestThread(RequestThread.homeStar, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<HomeEpisodeBean>>() {
                });
            }
        }.start();
    }

    /**
     * 获取首页推荐或者刷新
     */
    public static void queyRecommend(Handler handler, int pageNum) {
        // queyRecommendSearch below requests this same URL under the same code,
        // RequestThread.recommend. This method parses into RecommendBean, while that one parses
        // into HomeEpisodeBean.
        String url = "/recommend/" + pageNum + "/" + 30;
        new RequestThread(RequestThread.recommend, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<RecommendBean>>() {
                });
            }
        }.start();
    }

    /**
     * 首页搜索
     */
    public static void queyRecommendSearch(Handler handler, int pageNum) {
        // The URL and request code are identical to queyRecommend, so a handler keyed on the code
        // alone cannot know whether msg.obj holds RecommendBean or HomeEpisodeBean elements.
        String url = "/recommend/" + pageNum + "/" + 30;
        new RequestThread(RequestThread.recommend, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<HomeEpisodeBean>>() {
                });
            }
        }.start();
    }


    /**
     * 首页相关剧查询
     */
    public static void homeYouLoveSeries(Handler handler, int videoId) {
        String url = "/recommend/search/tv/" + videoId;
        // Both this method and homeYouLoveStar use the literal code 631 and parse into
        // FanDramaBean lists, so their replies carry the same code.
        new RequestThread(631, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<FanDramaBean>>() {
                });
            }
        }.start();
    }

    /**
     * 首页相关明星查询
     */
    public static void homeYouLoveStar(Handler handler, int videoId) {
        String url = "/recommend/search/star/" + videoId;
        // This differs from homeYouLoveSeries only in the star segment of the path.
        new RequestThread(631, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<FanDramaBean>>() {
                });
            }
        }.start();
    }

    /**
     * 获取剧集列表
     */
    public static void getEpisodeList(Handler handler, String videoId, long pageNum) {
        // videoId is a String and pageNum a long, and the page size is fixed at 20; for example
        // "v1" and 2 give /episode/v1/2/20.
        String url = "/episode/" + videoId + "/" + pageNum + "/" + 20;
        new RequestThread(RequestThread.getEpisodeList, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                // As with the calendar request, an empty body leaves msg.obj as an empty String
                // instead of a list.
                if (!TextUtils.isEmpty(jsonString)){
                    msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<EpisodeBean>>() {
                    });
                }
            }
        }.start();
    }

    /**
     * 获取剧集剧照列表
     */
    public static void getEpisodePhotoList(Handler handler, String videoId, long pageNum) {
        String url = "/episode/photo/" + videoId + "/" + pageNum + "/" + 20;
        // Photo pages also hold 20 items. An empty body again leaves msg.obj as an empty String
        // rather than a list of EpisodePhtoBean.
        new RequestThread(RequestThread.getEpisodePotoList, RequestThread.GET, handler, url) {
            @Override
            public void parseJson(Message msg) {
                String jsonString = String.valueOf(msg.obj);
                if (!TextUtils.isEmpty(jsonString)){
                    msg.obj = JacksonHelper.getHelper().readValue(jsonString, new TypeReference<ArrayList<EpisodePhtoBean>>() {
                    });
                }
            }
        }.start();
    }
}
