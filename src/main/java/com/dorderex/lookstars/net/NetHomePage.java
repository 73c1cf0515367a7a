/*
 * Static helpers that each start one background request for the home, star, topic and user
 * screens. Each builds a request string: a path for GET and topic calls, and a JSON array or a raw
 * id for follow and unfollow. It passes that string to a RequestThread with a fixed or
 * caller-given request code, and overrides parseJson to replace msg.obj, read as the reply text,
 * with a typed bean or list. Six of the eight list helpers always leave a list in msg.obj, empty
 * when the text is empty or the parse gives null. Follow and unfollow calls use startWithLogin and
 * every other call uses start. No state is kept between calls.
 */
package com.dorderex.lookstars.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorderex.lookstars.bean.CommentWithUserBean;
import com.dorderex.lookstars.bean.FollowStarHttpResponseBean;
import com.dorderex.lookstars.bean.FollowTopicBean;
import com.dorderex.lookstars.bean.ParticipateBean;
import com.dorderex.lookstars.bean.ReplyHttpResponseBean;
import com.dorderex.lookstars.bean.ScheduleHttpResponseBean;
import com.dorderex.lookstars.bean.StarBriefHttpResponseBean;
import com.dorderex.lookstars.bean.TopicBean;
import com.dorderex.lookstars.bean.UnFollowStarHttpResponseBean;
import com.dorderex.lookstars.bean.UserHomeHttpResponseBean;
import com.dorderex.lookstars.bean.VideoWithStarHttpResponseBean;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.dorderex.lookstars.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetHomePage {

    /**
     * 明星视频列表
     * @param dataHandler
     *            用于Http请求回调的Handler
     * @param lastindex
     *            : ＪＳＯＮ对象中videoWithStar ListVideoWithStarBean 之中的最后一个对象中的ID号
     * @param starID
     *            : 明星的ID号
     * @param rowNum
     *            : 取得集合的大小
     * @param requestODID
     *            : 请求码
     */
    public static void videoWithComment(NetHandler dataHandler,
                                        String lastindex, StringBuilder starID, int rowNum, int requestODID) {

        // The path is starID, then the paging cursor lastindex, then the page size. For example,
        // starID 12, lastindex "0" and rowNum 10 give /videoWithComment/12/0/10. Concatenating a
        // StringBuilder uses its text as it is at call time.
        String str = "/videoWithComment/" + starID + "/" + lastindex + "/"
                + rowNum;

        // The request code comes from the caller rather than being fixed, so different lists built
        // from this helper can use different codes.
        new RequestThread(requestODID, RequestThread.GET, dataHandler, str) {

            @Override
            public void parseJson(Message msg) {
                // String.valueOf turns a null msg.obj into the text "null", which is not empty, so
                // null replies go to the parser instead of the else branch.
                String obj = String.valueOf(msg.obj);
                List<VideoWithStarHttpResponseBean> homeEpisodeBeanList = null;

                if (!TextUtils.isEmpty(obj)) {
                    homeEpisodeBeanList = JacksonHelper
                            .getHelper()
                            .readValue(
                                    obj,
                                    new TypeReference<ArrayList<VideoWithStarHttpResponseBean>>() {
                                    });
                    // An empty body and a null parse result both end as an empty list, so a normal
                    // return always leaves a list in msg.obj.
                    if (homeEpisodeBeanList == null) {
                        homeEpisodeBeanList = new ArrayList<VideoWithStarHttpResponseBean>();
                    }
                } else {
                    homeEpisodeBeanList = new ArrayList<VideoWithStarHttpResponseBean>();
                }

                msg.obj = homeEpisodeBeanList;
            }
        }.start();
    }

    /**
     * 用户关注明星
     */
    public static void followStar(String resourceID, NetHandler dataHandler) {

        // The body is a one-element JSON array holding the id as a string; for example, resourceID
        // 42 gives [{"resourceID":"42"}].
        String paramsString = "[{\"resourceID\":" + "\"" + resourceID + "\"}]";

        // Both followStar overloads use the same fixed request code; this one gives the
        // constructor no action code.
        new RequestThread(221,
                RequestThread.POST, dataHandler, paramsString) {
            @Override
            public void parseJson(Message msg) {
                // A null reply leaves msg.obj null and builds no bean. The cast expects a String,
                // and Boolean.parseBoolean is true only for "true" in any letter case, so any
                // other text counts as a false result.
                if (msg.obj != null) {
                    String resultString = (String) msg.obj;
                    FollowStarHttpResponseBean bean = new FollowStarHttpResponseBean();
                    bean.setResult(Boolean.parseBoolean(resultString));
                    msg.obj = bean;
                }
            }
        }.startWithLogin();
    }

    /**
     * This is the same request as the two-argument followStar, but the caller's actionCode is also
     * passed to the RequestThread constructor.
     */
    public static void followStar(String resourceID, NetHandler dataHandler,
                                  int actionCode) {

        String paramsString = "[{\"resourceID\":" + "\"" + resourceID + "\"}]";

        new RequestThread(221,
                RequestThread.POST, dataHandler, paramsString, actionCode) {
            @Override
            public void parseJson(Message msg) {
                if (msg.obj != null) {
                    String resultString = (String) msg.obj;
                    FollowStarHttpResponseBean bean = new FollowStarHttpResponseBean();
                    bean.setResult(Boolean.parseBoolean(resultString));
                    msg.obj = bean;
                }
            }
        }.startWithLogin();
    }

    /**
     * 登录用户取消关注明星
     */
    public static void followStarDelete(String resourceID,
                                        NetHandler dataHandler) {
        // Unlike the actionCode overload below, the id is sent as is rather than wrapped in a JSON
        // array.
        String paramsString = resourceID;

        new RequestThread(222,
                RequestThread.DELETE, dataHandler, paramsString) {
            @Override
            public void parseJson(Message msg) {
                if (msg.obj != null) {
                    // String.valueOf is used instead of a cast, so a reply that is not a String is
                    // turned to text rather than throwing.
                    String resultString = String.valueOf((msg.obj));
                    Log.e("isSuccess", resultString);
                    boolean isSuccess = Boolean.parseBoolean(resultString);

                    // The two unfollow overloads differ in result type: this one yields
                    // UnFollowStarHttpResponseBean, while the actionCode one yields
                    // FollowStarHttpResponseBean.
                    UnFollowStarHttpResponseBean bean = new UnFollowStarHttpResponseBean();
                    bean.setResult(isSuccess);

                    msg.obj = bean;
                }
            }
        }.startWithLogin();
    }

    public static void followStarDelete(String resourceID,
                                        NetHandler dataHandler, int actionCode) {
        // Here the id is wrapped the same way as in followStar, for example [{"resourceID":"42"}].
        String paramsString = "[{\"resourceID\":" + "\"" + resourceID + "\"}]";

        new RequestThread(222,
                RequestThread.DELETE, dataHandler, paramsString, actionCode) {
            @Override
            public void parseJson(Message msg) {
                if (msg.obj != null) {
                    String resultString = String.valueOf((msg.obj));
                    Log.e("isSuccess", resultString);
                    boolean isSuccess = Boolean.parseBoolean(resultString);

                    FollowStarHttpResponseBean bean = new FollowStarHttpResponseBean();
                    bean.setResult(isSuccess);

                    msg.obj = bean;
                }
            }
        }.startWithLogin();
    }

    /**
     * 登录状态调用参与。
     */
    public static void join(StringBuilder starid, NetHandler dataHandler) {

        // The builder's current text becomes the last path segment; for example, star 7 gives
        // /star/join/7.
        String str = "/star/join/" + starid;

        new RequestThread(631,
                RequestThread.GET, dataHandler, str) {

            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);

                ArrayList<ParticipateBean> starDetailBean = null;

                if (!TextUtils.isEmpty(obj)) {

                    starDetailBean = JacksonHelper
                            .getHelper()
                            .readValue(
                                    obj,
                                    new TypeReference<ArrayList<ParticipateBean>>() {
                                    });
                    // A null parse result or an empty body both leave an empty list, so msg.obj is
                    // a list on every normal return.
                    if (starDetailBean == null) {
                        starDetailBean = new ArrayList<ParticipateBean>();
                    }

                } else {
                    starDetailBean = new ArrayList<ParticipateBean>();
                }

                msg.obj = starDetailBean;
            }
        }.start();
    }

    /**
     * 明星话题列表
     */
    public static void topicWithComment(NetHandler dataHandler,String lastindex, StringBuilder starID, int rowNum, int requestOID) {

        // The path has the same shape as videoWithComment: star id, cursor, page size. For
        // example, 3, "0" and 20 give /topicWithComment/3/0/20.
        String str = "/topicWithComment/" + starID + "/" + lastindex + "/"
                + rowNum;

        new RequestThread(requestOID, RequestThread.GET, dataHandler, str) {

            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);
                List<TopicBean> topicBeans = null;

                if (!TextUtils.isEmpty(obj)) {
                    topicBeans = JacksonHelper
                            .getHelper()
                            .readValue(
                                    obj,
                                    new TypeReference<ArrayList<TopicBean>>() {
                                    });
                    if (topicBeans == null) {
                        topicBeans = new ArrayList<TopicBean>();
                    }
                } else {
                    topicBeans = new ArrayList<TopicBean>();
                }

                msg.obj = topicBeans;
            }
        }.start();
    }

    /**
     * 明星简略信息接口
     */
    public static void briefStar(NetHandler dataHandler, StringBuilder starid) {

        String str = "/star/info/brief/" + starid;

        new RequestThread(633,
                RequestThread.GET, dataHandler, str) {

            @Override
            public void parseJson(Message msg) {

                String obj = String.valueOf(msg.obj);

                // There is no empty or null check here: any text, including "null" from a null
                // msg.obj, goes to the parser, and msg.obj takes its result unchanged.
                StarBriefHttpResponseBean bean = JacksonHelper.getHelper()
                        .readValue(obj, StarBriefHttpResponseBean.class);

                msg.obj = bean;
            }
        }.start();
    }

    /**
     * 日程接口
     */
    public static void newSchedule(NetHandler dataHandler, String starid) {

        // Unlike the other star helpers, this one takes the id as a String.
        String str = "/newSchedule/" + starid;

        new RequestThread(634,
                RequestThread.GET, dataHandler, str) {

            @Override
            public void parseJson(Message msg) {

                String obj = String.valueOf(msg.obj);

                // Only non-empty text replaces msg.obj. Empty text leaves the original value there
                // unconverted, while a null parse result gives an empty list.
                if (!TextUtils.isEmpty(obj)) {
                    ArrayList<ScheduleHttpResponseBean> bean = new ArrayList<ScheduleHttpResponseBean>();

                    List<ScheduleHttpResponseBean> user = JacksonHelper
                            .getHelper()
                            .readValue(
                                    obj,
                                    new TypeReference<ArrayList<ScheduleHttpResponseBean>>() {
                                    });
                    if (user != null) {
                        bean.addAll(user);
                    }

                    msg.obj = bean;
                }
            }
        }.start();
    }

    /**
     * 获取用户基本信息
     */
    public static void userInfo(NetHandler dataHandler, StringBuilder userId) {
        String url = "/user/info/basic";
        // The id segment is added only for a non-empty userId, so a null or empty builder requests
        // /user/info/basic with no id. TextUtils.isEmpty takes any CharSequence, so the builder
        // needs no toString.
        if (!TextUtils.isEmpty(userId)) {
            url += "/" + userId;
        }
        new RequestThread(635,
                RequestThread.GET, dataHandler, url) {

            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);
                UserHomeHttpResponseBean bean = JacksonHelper.getHelper()
                        .readValue(obj, UserHomeHttpResponseBean.class);
                msg.obj = bean;
            }
        }.start();
    }

    /**
     * 用户分享接口
     */
    public static void topicWithUser(NetHandler dataHandler, String lastindex,
                                     StringBuilder userID, int rowNum, int requestOID) {
        // For example, userID 8, lastindex "0" and rowNum 10 give /topic/user/8/0/10.
        String url = "/topic/user/" + userID + "/" + lastindex + "/" + rowNum;
        new RequestThread(requestOID, RequestThread.GET, dataHandler, url) {

            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);
                List<TopicBean> topicBeans;
                // As in newSchedule, empty text leaves msg.obj unconverted, and a null parse
                // result becomes an empty list.
                if (!TextUtils.isEmpty(obj)) {
                    topicBeans = JacksonHelper.getHelper().readValue(obj,
                            new TypeReference<ArrayList<TopicBean>>() {
                            });
                    if (topicBeans != null) {
                        // Each topic's createTime is overwritten with its publishTime, so code
                        // reading createTime from this list sees the publish time.
                        for (int i = 0; i < topicBeans.size(); i++) {
                            TopicBean bean = topicBeans.get(i);
                            bean.setCreateTime(bean.getPublishTime());
                        }
                    } else {
                        topicBeans = new ArrayList<TopicBean>();
                    }
                    msg.obj = topicBeans;
                }
            }
        }.start();
    }

    /**
     * 消息中心之评论
     */
    public static void messageComment(NetHandler dataHandler,
                                      String lastIndex, StringBuilder userId, int rowCount, int actionCode) {
        // The path is user id, cursor, then row count; for example, 5, "0" and 10 give
        // /message/comment/5/0/10.
        String url = "/message/comment/" + userId + "/" + lastIndex + "/"
                + rowCount;

        new RequestThread(actionCode, RequestThread.GET, dataHandler, url) {

            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);

                // There is no empty-text check. The reply goes straight to the parser, and a null
                // result leaves this list empty, so msg.obj is always a list on a normal return.
                List<ReplyHttpResponseBean> responseList = new ArrayList<ReplyHttpResponseBean>();

                List<ReplyHttpResponseBean> replyHttpResponseBean = JacksonHelper
                        .getHelper()
                        .readValue(
                                obj,
                                new TypeReference<ArrayList<ReplyHttpResponseBean>>() {
                                });

                if (replyHttpResponseBean != null) {
                    responseList.addAll(replyHttpResponseBean);
                }

                msg.obj = responseList;
            }
        }.start();
    }

    /**
     * 用户关注接口
     */
    public static void userFollow(NetHandler dataHandler, String lastIndex,
                                  StringBuilder userID, int rowCount, int actionCode) {
        // The path has the same user, cursor and row-count shape as messageComment, under
        // /user/follow/basic.
        String url = "/user/follow/basic/" + userID + "/" + lastIndex + "/"
                + rowCount;
        new RequestThread(actionCode, RequestThread.GET, dataHandler, url) {

            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);
                // As in messageComment, parsed items are copied into a fresh list, so a null parse
                // still yields an empty list.
                List<FollowTopicBean> topicBeans = new ArrayList<FollowTopicBean>();
                List<FollowTopicBean> httpResponseBeans = JacksonHelper
                        .getHelper().readValue(obj,
                                new TypeReference<ArrayList<FollowTopicBean>>() {
                                });
                if (httpResponseBeans != null) {
                    topicBeans.addAll(httpResponseBeans);
                }
                msg.obj = topicBeans;
            }
        }.start();
    }

    /**
     * 评论列表
     */
    public static void commentList(NetHandler dataHandler, int type,
                                   String sourceId, String lastIndex) {
        // The page size is fixed at 10. For example, type 1, sourceId "5" and lastIndex "0" give
        // /comment/1/5/0/10.
        String url = "/comment/" + type + "/" + sourceId + "/" + lastIndex
                + "/10";
        new RequestThread(639,
                RequestThread.GET, dataHandler, url) {

            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);
                // The same fresh-list copy as above means a null parse result still leaves an
                // empty list in msg.obj.
                List<CommentWithUserBean> list = new ArrayList<CommentWithUserBean>();
                List<CommentWithUserBean> parsed = JacksonHelper.getHelper().readValue(obj,
                        new TypeReference<ArrayList<CommentWithUserBean>>() {
                        });
                if (parsed != null) {
                    list.addAll(parsed);
                }
                msg.obj = list;
            }
        }.start();
    }

    /**
     * This helper takes a plain Handler and a numeric id, and uses a fixed request code.
     */
    public static void getTopicDetail(Handler dataHandler, long sourceId) {
        String url = "/topic/" + sourceId;
        new RequestThread(646,
                RequestThread.GET, dataHandler, url) {

            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);
                if (!TextUtils.isEmpty(obj)) {
                    // One leading [ and one trailing ] are removed independently, so [{"id":1}]
                    // becomes {"id":1} and a single object reaches the parser. An array of several
                    // topics would leave text that is not one object.
                    if (obj.startsWith("[") || obj.endsWith("]")) {
                        if (obj.startsWith("[")) {
                            obj = obj.substring(1);
                        }
                        if (obj.endsWith("]")) {
                            obj = obj.substring(0, obj.length() - 1);
                        }
                    }
                    TopicBean topicBean = JacksonHelper.getHelper().readValue(
                            obj, TopicBean.class);
                    // msg.obj is replaced only for non-empty text; otherwise the original value
                    // stays.
                    msg.obj = topicBean;
                }
            }
        }.start();
    }

    /**
     * This sends DELETE on the same /topic/<id> path that getTopicDetail reads.
     */
    public static void deleteTopic(Handler dataHandler, long sourceId) {
        String url = "/topic/" + sourceId;
        new RequestThread(647,
                RequestThread.DELETE, dataHandler, url) {

            // parseJson makes no change, so msg.obj keeps whatever the thread placed there.
            @Override
            public void parseJson(Message msg) {
                String obj = String.valueOf(msg.obj);
            }
        }.start();
    }
}
