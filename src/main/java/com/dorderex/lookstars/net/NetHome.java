/*
 * Static request starters for the home screen: banners, briefs, recommendations, follows, topics,
 * live detail, adverts, search, and the episode, variety and star grids. Each builds a path from a
 * paging offset or an id, then starts an anonymous RequestThread with a fixed request code. Its
 * parseJson turns the response text in msg.obj into beans via Jackson, or into a Boolean for the
 * follow calls. Paged calls put lastIndex first and a fixed page size after it. Only homeSearch
 * starts its thread with startWithNetWork; every other method uses start.
 */
package com.dorderex.lookstars.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.bean.FanDramaBean;
import com.dorderex.lookstars.bean.DiscoverHttpResponseBean;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.dorderex.lookstars.bean.ImgBean;
import com.dorderex.lookstars.bean.LiveBean;
import com.dorderex.lookstars.bean.RecommendBean;
import com.dorderex.lookstars.bean.TopicBean;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.dorderex.lookstars.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetHome {

	/**
	 * 明星横栏目
	 * 
	 * @param handler
	 * @param lastIndex
	 */
	public static void getHomeBanner(Handler handler, int lastIndex) {
		String httpStr = "/home/banner/" + lastIndex + "/20";
		new RequestThread(609,
				RequestThread.GET, handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
				String result=String.valueOf(msg.obj);
				// Uses the same code 609 and path as NetDiscover.getHomeBanner, but the elements
				// are ImgBean and the page size is fixed at 20.
				List<ImgBean> imagBeanList=JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<ImgBean>>() {});
				msg.obj=imagBeanList;
			}
		}.start();
	}

	/**
	 * 首页节目列表
	 * 
	 * @param handler
	 * @param lastIndex
	 */
	public static void getHomeBrief(Handler handler, int lastIndex) {
		// Pages of 10, e.g. lastIndex 10 gives "/home/brief/10/10", requested under the fixed code
		// 600.
		String httpStr = "/home/brief/" + lastIndex + "/10";
		new RequestThread(600, RequestThread.GET,
				handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
                String  ret=String.valueOf(msg.obj);
                List<DiscoverHttpResponseBean> discoverBeanList=JacksonHelper.getHelper().readValue(ret, new TypeReference<ArrayList<DiscoverHttpResponseBean>>() {});
                msg.obj=discoverBeanList;
			}
		}.start();
	}

	/**
	 * 首节目推荐列表
	 * 
	 * @param handler
	 * @param lastIndex
	 */
	public static void getRecommand(Handler handler, int lastIndex) {
		// Pages of 10, read as RecommendBean elements.
		String httpStr = "/recommand/" + lastIndex + "/10";
		new RequestThread(601, RequestThread.GET,
				handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
                String  ret=String.valueOf(msg.obj);
                List<RecommendBean> recommendBeanList=JacksonHelper.getHelper().readValue(ret, new TypeReference<ArrayList<RecommendBean>>() {});
                msg.obj=recommendBeanList;
			}
		}.start();
	}

    public static void getFollowVideo(Handler handler) {
        // No id goes in the path, unlike the overload below, which appends one.
        String httpStr = "/user/follow/video";
        new RequestThread(602, RequestThread.POST, handler,
                httpStr) {
            @Override
            public void parseJson(Message msg) {
                String ret=String.valueOf(msg.obj);
                // Boolean.parseBoolean yields true only for the text "true" in any letter case.
                // Any other reply, including "null" from a null obj, becomes false, and the boxed
                // Boolean replaces the text in obj.
                boolean isSuccess=Boolean.parseBoolean(ret);
                msg.obj = isSuccess;
            }
        }.start();
    }


    public static void getFollowStar(Handler handler) {
        // Star counterpart of the no-argument follow call, using code 603 and the same Boolean
        // parsing.
        String httpStr = "/user/follow/star";
        new RequestThread(603, RequestThread.POST, handler,
                httpStr) {
            @Override
            public void parseJson(Message msg) {
                String ret=String.valueOf(msg.obj);
                boolean isSuccess=Boolean.parseBoolean(ret);
                msg.obj = isSuccess;
            }
        }.start();
    }

    /**
     * 关注视频
     * 
     * @param handler
     * @param videoId
     */
    public static void getFollowVideo(Handler handler, int videoId) {
        // This overload appends the video id, e.g. 15 gives "/user/follow/video/15". It uses code
        // 604 instead of 602.
        String httpStr = "/user/follow/video/" + videoId;
        new RequestThread(604, RequestThread.POST, handler,
                httpStr) {
            @Override
            public void parseJson(Message msg) {
                String ret=String.valueOf(msg.obj);
                boolean isSuccess=Boolean.parseBoolean(ret);
                msg.obj = isSuccess;
            }
        }.start();
    }

    /**
     * 关注明星
     * 
     * @param handler
     * @param starId
     */
    public static void getUserFollowStar(Handler handler, int starId) {
        // Appends starId, e.g. 9 gives "/user/follow/star/9", under code 605.
        String httpStr = "/user/follow/star/" + starId;
        new RequestThread(605, RequestThread.POST, handler,
                httpStr) {
            @Override
            public void parseJson(Message msg) {
                String ret=String.valueOf(msg.obj);
                boolean isSuccess=Boolean.parseBoolean(ret);
                msg.obj = isSuccess;
            }
        }.start();
    }

	/**
	 * 话题
	 * 
	 * @param handler
	 * @param lastIndex
	 */
	public static void getTopicHot(Handler handler, int lastIndex) {
		// Hot topics in pages of 10, read as TopicBean elements.
		String httpStr = "/topic/hot/" + lastIndex + "/10";
		new RequestThread(606,
		RequestThread.GET, handler,
				httpStr) {
			@Override
			public void parseJson(Message msg) {
                String ret=String.valueOf(msg.obj);
                List<TopicBean> topicBeanList=JacksonHelper.getHelper().readValue(ret, new TypeReference<ArrayList<TopicBean>>() {});
                msg.obj=topicBeanList;
			}
		}.start();
	}
	
	/**
    * 获得直播详细
    * 
    * @param handler
    * @param liveId
    */
    public static void getLiveDetail(Handler handler, int liveId) {
        String httpStr = "/live/" + liveId;
        new RequestThread(608,
                RequestThread.GET, handler, httpStr) {
            @Override
            public void parseJson(Message msg) {
            	String ret=String.valueOf(msg.obj);
                // A single object: obj becomes one LiveBean.
                LiveBean liveBean=JacksonHelper.getHelper().readValue(ret, LiveBean.class);
                msg.obj=liveBean;
            }
        }.start();
    }
    
    /**
     * 请求首页广告
     * @param handler
     */
    public static void getAdvertising(Handler handler) {
    	
		// Passes an empty path. parseJson is empty, so obj keeps whatever the request put there.
		new RequestThread(262, RequestThread.GET,
				handler, "") {
			@Override
			public void parseJson(Message msg) {
			}
			
		}.start();
    }

	/**
	 * app首页查询
	 * 
	 * @param handler
	 * @param key
	 */
	public static void homeSearch(Handler handler, String key) {
		// Always asks for offset 0 and 20 results, so only the first page of matches is requested,
		// e.g. key "abc" gives "/star/search/abc/0/20".
		String httpStr = "/star/search/" + key + "/0/20";
		// Started with startWithNetWork rather than start, the only such call in these request
		// classes. Elements are FanDramaBean.
		new RequestThread(108,
				RequestThread.GET, handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
				String result=String.valueOf(msg.obj);
				List<FanDramaBean> fanDramaBeanList=JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<FanDramaBean>>() {});
				msg.obj=fanDramaBeanList;
			}
		}.startWithNetWork();
	}
	
	
	/**
	 * 欢乐港你喜欢
	 * 
	 * @param handler
	 * @param lastIndex
	 */
	public static void homeYouLove(Handler handler, int lastIndex) {
		// Pages of 10 from the star recommendation path, parsed as FanDramaBean like the search
		// results.
		String httpStr = "/recommend/star/" + lastIndex + "/10";
		new RequestThread(631, RequestThread.GET, handler,
				httpStr) {
			@Override
			public void parseJson(Message msg) {
				String result=String.valueOf(msg.obj);
				List<FanDramaBean> fanDramaBeanList=JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<FanDramaBean>>() {});
				msg.obj=fanDramaBeanList;
			}
		}.start();
	}

	//推荐查询
    public static void queyRecommend(Handler handler, int lastIndex) {
		// Pages of 30, read as RecommendBean under code 621. queyRecommendSearch uses the same
		// path and code with pages of 18 but parses HomeEpisodeBean, so a reply with code 621 may
		// hold either element type.
		String httpStr = "/recommend/" + lastIndex + "/30";
		new RequestThread(621, RequestThread.GET, handler,
				httpStr) {
			@Override
			public void parseJson(Message msg) {
				String result=String.valueOf(msg.obj);
				List<RecommendBean> recommendBeanList=JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<RecommendBean>>() {});
				msg.obj=recommendBeanList;
			}
		}.start();
	}

	//查询节目列表
	public static void queryHomeEpisode(Handler handler,int lastIndex){
		// Pages of 18, e.g. lastIndex 36 gives "/home/episode/36/18".
		String httpStr="/home/episode/"+lastIndex+"/18";
		new RequestThread(622,RequestThread.GET,handler,httpStr){

			@Override
			public void parseJson(Message msg) {
				String result=String.valueOf(msg.obj);
				List<HomeEpisodeBean> homeEpisodeBeanList=JacksonHelper.getHelper().readValue(result,new TypeReference<ArrayList<HomeEpisodeBean>>(){});
				msg.obj = homeEpisodeBeanList;
			}
		}.start();
	}

	//综艺
	public static void queryHomeVariety(Handler handler,int lastIndex){
		// Same page size and HomeEpisodeBean element type as the episode grid; only the path and
		// code 623 differ.
		String httpStr="/home/variety/"+lastIndex+"/18";
		new RequestThread(623,RequestThread.GET,handler,httpStr){

			@Override
			public void parseJson(Message msg) {
				String result=String.valueOf(msg.obj);
				List<HomeEpisodeBean> homeVarietyBeanList=JacksonHelper.getHelper().readValue(result,new TypeReference<ArrayList<HomeEpisodeBean>>(){});
				msg.obj=homeVarietyBeanList;
			}
		}.start();
	}
	//查询明星
	 public static void queryHomeStar(Handler handler,int lastIndex,Context context){
		 // Star grid in pages of 18, also read as HomeEpisodeBean elements, under code 624.
		 String httpStr="/home/star/"+lastIndex+"/18";
		 new RequestThread(624,RequestThread.GET,handler,httpStr){

			@Override
			public void parseJson(Message msg) {
				String result=String.valueOf(msg.obj);
				List<HomeEpisodeBean> homeStarBeanList=JacksonHelper.getHelper().readValue(result,new TypeReference<ArrayList<HomeEpisodeBean>>(){});
				msg.obj=homeStarBeanList;
			}
		}.start();
	}

	//推荐查询
	public static void queyRecommendSearch(Handler handler, int lastIndex) {
		// Same "/recommend/" path and code 621 as queyRecommend, but with pages of 18 and
		// HomeEpisodeBean elements.
		String httpStr = "/recommend/" + lastIndex + "/18";
		new RequestThread(621, RequestThread.GET, handler,
				httpStr) {
			@Override
			public void parseJson(Message msg) {
				String result=String.valueOf(msg.obj);
				List<HomeEpisodeBean> recommendBeanList=JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<HomeEpisodeBean>>() {});
				msg.obj=recommendBeanList;
			}
		}.start();
	}
}
