/*
 * Static helpers for live screens. Each starts a GET RequestThread on a built path with a fixed
 * request code and overrides parseJson to turn the reply text in msg.obj into a LiveBean, a
 * LiveCommentInfoBean or a list of LiveScreenBean. None of them adds an empty-list fallback. The
 * subtitle helpers replace msg.obj only for non-empty text, and the subtitle close call leaves the
 * reply unconverted.
 */
package com.dorderex.lookstars.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorderex.lookstars.bean.LiveBean;
import com.torvidor.laikanxing.bean.LiveCommentInfoBean;
import com.torvidor.laikanxing.bean.LiveScreenBean;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetLive {

    public static void getLive(Handler mNetHandler, long lastIndex) {
        // The page size is fixed at 10; for example, lastIndex 0 gives /live/brief/0/10.
        String url = "/live/brief/" + lastIndex + "/10";
        new RequestThread(607,
                RequestThread.GET, mNetHandler, url) {

            @Override
            public void parseJson(Message msg) {

                String body = String.valueOf(msg.obj);
                // There is no empty or null check: msg.obj takes whatever the parser returns, and
                // a null msg.obj reaches it as the text "null".
                List<LiveBean> liveBeanList = JacksonHelper.getHelper().readValue(
                        body, new TypeReference<ArrayList<LiveBean>>() {
                        });
                msg.obj = liveBeanList;
            }
        }.start();
    }

    public static void getLiveDetail(Handler mNetHandler, String liveId) {
        String url = "/live/info/" + liveId;
        new RequestThread(608,
                RequestThread.GET, mNetHandler, url) {

            @Override
            public void parseJson(Message msg) {
                String body = String.valueOf(msg.obj);

                // Like getLive, the result goes into msg.obj with no empty check.
                LiveBean liveBan = JacksonHelper.getHelper().readValue(
                        body, LiveBean.class);
                msg.obj = liveBan;
            }
        }.start();
    }

    public static void getLiveComment(Handler mNetHandler, long sourceid,
                                      long lastIndex) {

        // Comment pages are fixed at 20; for example, sourceid 3 and lastIndex 0 give
        // /comment/live/3/0/20.
        String url = "/comment/live/" + sourceid + "/" + lastIndex + "/20";

        new RequestThread(630,
                RequestThread.GET, mNetHandler, url) {

            @Override
            public void parseJson(Message msg) {
                String body = String.valueOf(msg.obj);

                LiveCommentInfoBean liveCommentInfoBean = JacksonHelper
                        .getHelper().readValue(body, LiveCommentInfoBean.class);

                msg.obj = liveCommentInfoBean;

            }
        }.start();
    }

    public static void getMarqueeWord(Handler mNetHandler, String sourceid,
                                      int commentID) {
        // The top and bottom subtitle paths differ only in the top/bottom segment. commentID fills
        // the cursor slot, and the trailing 1 sits where other paths put the row count.
        String httpStr = "/live/subtitle/top/" + sourceid + "/" + commentID + "/1";
        new RequestThread(667,
                RequestThread.GET, mNetHandler, httpStr) {

            @Override
            public void parseJson(Message msg) {
                String body = String.valueOf(msg.obj);

                // Only non-empty text is parsed and stored; an empty reply leaves msg.obj as it
                // was.
                if (!TextUtils.isEmpty(body)) {
                    List<LiveScreenBean> liveScreenBeanList = JacksonHelper
                            .getHelper()
                            .readValue(
                                    body,
                                    new TypeReference<ArrayList<LiveScreenBean>>() {
                                    });

                    msg.obj = liveScreenBeanList;
                }
            }
        }.start();
    }

    public static void getSpeechWord(Handler mNetHandler, String sourceid,
                                     int commentID) {
        // This is the same request as getMarqueeWord but on the bottom subtitle path with its own
        // request code.
        String httpStr = "/live/subtitle/bottom/" + sourceid + "/"
                + commentID + "/1";
        new RequestThread(668,
                RequestThread.GET, mNetHandler, httpStr) {

            @Override
            public void parseJson(Message msg) {
                String body = String.valueOf(msg.obj);

                if (!TextUtils.isEmpty(body)) {
                    List<LiveScreenBean> liveScreenBeanList = JacksonHelper
                            .getHelper()
                            .readValue(
                                    body,
                                    new TypeReference<ArrayList<LiveScreenBean>>() {
                                    });

                    msg.obj = liveScreenBeanList;
                }
            }
        }.start();
    }

    /**
     * This sends a GET to the subtitle close path for this source.
     */
    public static void controlLiveWordShow(Handler mNetHandler, String sourceID) {
        String httpStr = "/live/subtitle/close/" + sourceID ;
        new RequestThread(669,
                RequestThread.GET, mNetHandler, httpStr) {

            // No conversion is done, so msg.obj keeps the reply as the thread left it.
            @Override
            public void parseJson(Message msg) {
                String body = String.valueOf(msg.obj);

            }
        }.start();
    }

}
