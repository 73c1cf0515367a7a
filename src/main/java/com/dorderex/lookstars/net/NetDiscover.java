/*
 * Static request starters for the discover, brief, recommendation, folder, video, praise and
 * collection screens. Each method builds a server path from its arguments, creates an anonymous
 * RequestThread with a request code, an HTTP method and the caller's Handler, and starts it. The
 * overridden parseJson receives the Message whose obj holds the response text. For the list and
 * detail calls it replaces obj with beans parsed by Jackson; the collection and praise-count calls
 * leave obj as it came. The class has no fields of its own, so its methods can be called in any
 * order.
 */
package com.dorderex.lookstars.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorderex.lookstars.bean.DiscoverBannerHttpResponseBean;
import com.dorderex.lookstars.bean.DiscoverHttpResponseBean;
import com.dorderex.lookstars.bean.PraiseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.bean.VideoAggregationBean;
import com.dorderex.lookstars.bean.VideoDetailBean;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.dorderex.lookstars.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class NetDiscover {
	/**
	 * 首页横栏目
	 * 
	 * @param handler
	 * @param lastIndex
	 * @param pageNum
	 */
	public static void getHomeBanner(Handler handler, int lastIndex, int pageNum) {
		// The path is lastIndex then pageNum, e.g. lastIndex 40 and pageNum 20 give
		// "/home/banner/40/20". NetHome.getHomeBanner uses the same code 609 and path prefix, but
		// it fixes the page size at 20 and parses ImgBean instead.
		String httpStr = "/home/banner/" + lastIndex + "/" + pageNum;
		new RequestThread(609,
				RequestThread.GET, handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
				// String.valueOf reads the raw response held in obj. The anonymous TypeReference
				// keeps the generic element type, so Jackson builds DiscoverHttpResponseBean
				// objects rather than maps, and the list then replaces the text in obj.
				String result = String.valueOf(msg.obj);
				List<DiscoverHttpResponseBean> tempList = JacksonHelper
						.getHelper()
						.readValue(result,
								new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
								});
				msg.obj = tempList;
			}
		}.start();
	}

    public static void getDiscoverActivity(Handler handler,int lastIndex,int pageno){
        // Uses the same offset/page-size paging as getHomeBanner, e.g. 0 and 10 give
        // "/home/activity/0/10". The response is read as DiscoverBannerHttpResponseBean elements
        // under code 652.
        String httpStr = "/home/activity/" + lastIndex + "/"+pageno;
        new RequestThread(652,
                RequestThread.GET, handler, httpStr) {
            @Override
            public void parseJson(Message msg) {
                String result = String.valueOf(msg.obj);
                List<DiscoverBannerHttpResponseBean> tempList = JacksonHelper
                        .getHelper()
                        .readValue(result,
                                new TypeReference<ArrayList<DiscoverBannerHttpResponseBean>>() {
                                });
                msg.obj = tempList;
            }
        }.start();
    }

	public static void getTopBriefHome(Handler handler, int lastIndex) {
		// The page size is fixed at 20, so lastIndex 0 gives "/top/brief/home/0/20".
		String httpStr = "/top/brief/home/" + lastIndex + "/20";
		new RequestThread(625, RequestThread.GET,
				handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
				String result = String.valueOf(msg.obj);
				List<DiscoverHttpResponseBean> tempList = JacksonHelper
						.getHelper()
						.readValue(result,
								new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
								});
				msg.obj = tempList;
			}
		}.start();
	}

	/**
	 * 首页简报/栏目简报
	 * 
	 * @param handler
	 * @param lastIndex
	 * @param logo
	 */
	public static void getHomeBrief(Handler handler, String lastIndex, int logo) {
		String httpStr = "/home/brief/" + lastIndex + "/20";
		// The request code comes from the caller's logo argument rather than a constant. lastIndex
		// is a String and is inserted as given, e.g. "35" gives "/home/brief/35/20".
		new RequestThread(logo, RequestThread.GET, handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
				String result = String.valueOf(msg.obj);
				List<DiscoverHttpResponseBean> tempList = JacksonHelper
						.getHelper()
						.readValue(result,
								new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
								});
				msg.obj = tempList;
			}
		}.start();
	}

	/**
	 * 推荐列表
	 * 
	 * @param handler
	 * @param lastIndex
	 */
	public static void getRecommand(Handler handler, int lastIndex) {
		// The page size is fixed at 20. Elements are typed as DiscoverHttpResponseBean, unlike
		// NetHome's recommendation calls, which parse RecommendBean.
		String httpStr = "/recommend/" + lastIndex + "/20";
		new RequestThread(627, RequestThread.GET,
				handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
				String result = String.valueOf(msg.obj);
				List<DiscoverHttpResponseBean> imagBeanList = JacksonHelper
						.getHelper()
						.readValue(result,
								new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {
								});
				msg.obj = imagBeanList;
			}
		}.start();
	}

    public static void getFolderDetails(Handler handler,String folderId,int lastIndex){
        // Pages of 100 items start at lastIndex, e.g. folderId "f7" and lastIndex 0 give
        // "/FolderDetails/f7/0/100".
        String httpStr="/FolderDetails/" + folderId + "/" + lastIndex + "/" + 100;
        new RequestThread(632,RequestThread.GET,handler,httpStr){
            @Override
            public void parseJson(Message msg) {
                String result=String.valueOf(msg.obj);
                // The TypeReference names only List, so the concrete list class is left to
                // Jackson.
                List<VideoAggregationBean> videoList= JacksonHelper.getHelper().readValue(result,new TypeReference<List<VideoAggregationBean>>(){});
                msg.obj=videoList;
            }
        }.start();
    }

    public static void getVideo(Handler handler, String videoId) {
        // This is a single-object response: obj becomes one VideoDetailBean rather than a list.
        String httpStr = "/video/" + videoId;
        new RequestThread(633, RequestThread.GET, handler,
                httpStr) {
            @Override
            public void parseJson(Message msg) {
                String result = String.valueOf(msg.obj);
                VideoDetailBean videoDetailBean = JacksonHelper.getHelper().readValue(result,VideoDetailBean.class);
                msg.obj = videoDetailBean;
            }
        }.start();
    }

        //根据sourceId和sourceType判断当前用户是否收藏该资源
        public static void hasUserCollectRes(
                Handler handler, String sourceId, int sourceType) {
            // sourceType comes before sourceId in the path, e.g. type 2 and id "88" give
            // "/collection/usercollected/check/2/88".
            String httpString = "/collection/usercollected/check/" + sourceType
                    + "/" + sourceId;
            new RequestThread(231,
                    RequestThread.GET, handler, httpString) {

                @Override
                public void parseJson(Message msg) {
                    // obj is not reassigned, so the message keeps the raw response text.
                    String.valueOf(msg.obj);
                }
            }.start();
        }

        //根据sourceId,sourceType,lastIndex查询点赞用户列表
        public static void getPraiseList(Handler handler, String sourceId,
                                         int sourceType, int lastIndex) {
            // Uses the same type-then-id order as the collection check, followed by lastIndex and
            // a page size of 20.
            String httpString = "/praise/" + sourceType
                    + "/" + sourceId + "/" + lastIndex + "/20";
            new RequestThread(634,
                    RequestThread.GET, handler, httpString) {
                @Override
                public void parseJson(Message msg) {
                    String result = String.valueOf(msg.obj);
                    // Parsing is skipped for an empty response; in that case obj keeps its
                    // original value instead of becoming a PraiseBean list.
                    if (!TextUtils.isEmpty(result)) {
                        List<PraiseBean> praiseBeanList = JacksonHelper
                                .getHelper().readValue(result,
                                        new TypeReference<List<PraiseBean>>() {
                                        });

                        msg.obj=praiseBeanList;
                    }
                }
            }.start();
        }


        //获取赞的数量
        public static void getPraiseCount(
                Handler handler, String sourceId, int sourceType) {
            // The path order is type then id. obj is never reassigned, so the count stays as the
            // raw response text.
            String httpString = "/praise/number/" + sourceType
                    + "/" + sourceId;
            new RequestThread(648,
                    RequestThread.GET, handler, httpString) {
                @Override
                public void parseJson(Message msg) {
                    String result = String.valueOf(msg.obj);
                    if (!TextUtils.isEmpty(result)) {
                    }
                }
            }.start();
        }

        /**
         * 用户收藏资源
         *
         * @param handler
         * @param sourceId
         * @param sourceType
         */
        public static void createCollection(
                Handler handler, String sourceId, int sourceType){
            // POST sends these form values instead of a path. Concatenating with "" turns the int
            // sourceType and the user id into strings. The user id is read from the UserInfo
            // singleton at call time, so it reflects its value at that moment.
            Map<String, String> map = new HashMap<String, String>();
            map.put("sourceId", "" + sourceId);
            map.put("sourceType", "" + sourceType);
            map.put("userId", "" + UserInfo.getInstance().getUserId());
            new RequestThread(228, RequestThread.POST,
                    handler, map) {
                @Override
                public void parseJson(Message msg) {
                    String.valueOf(msg.obj);
                }
            }.start();
        }

        /**
         * 取消收藏
         *
         * @param handler
         * @param sourceId
         * @param sourceType
         */
        public static void deleteCollection(
                Handler handler, String sourceId, int sourceType){
            // Sends DELETE on type then id, e.g. type 2 and id "88" give "/collection/2/88". The
            // empty parseJson leaves obj untouched.
            String httpString = "/collection/" + sourceType
                    + "/" + sourceId;
            new RequestThread(229,
                    RequestThread.DELETE, handler, httpString) {
                @Override
                public void parseJson(Message msg) {
                }
            }.start();
        }
}
