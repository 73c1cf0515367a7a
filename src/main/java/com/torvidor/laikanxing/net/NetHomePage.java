/*
 * Starts the home page's background network requests and turns each raw response into the object
 * its handler expects. Each public request method builds a request path from its arguments, or for
 * the follow calls a small JSON array string. It then creates an anonymous RequestThread with a
 * message code and an HTTP method, and starts it with start(), or with startWithLogin() for the
 * follow and unfollow calls. The overridden parseJson reads msg.obj as the response text and
 * replaces it with the parsed result. The list parsers mostly replace a null parse with an empty
 * list. The two static parse helpers can also be called directly on saved JSON.
 */
package com.torvidor.laikanxing.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torvidor.laikanxing.bean.CommentWithUserBean;
import com.torvidor.laikanxing.bean.FollowStarHttpResponseBean;
import com.torvidor.laikanxing.bean.FollowTopicBean;
import com.torvidor.laikanxing.bean.ParticipateBean;
import com.torvidor.laikanxing.bean.ReplyHttpResponseBean;
import com.torvidor.laikanxing.bean.ScheduleHttpResponseBean;
import com.torvidor.laikanxing.bean.StarActivityBean;
import com.torvidor.laikanxing.bean.StarBriefHttpResponseBean;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.bean.UnFollowStarHttpResponseBean;
import com.torvidor.laikanxing.bean.UserHomeHttpResponseBean;
import com.torvidor.laikanxing.bean.VideoWithStarHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

/**
 * 首页的网络请求
 */
public class NetHomePage {

	/**
	 * parseJson is empty here, so the handler gets msg.obj as the thread set it.
	 * briefStarInActivity uses the same code and path but hands over a StarBriefHttpResponseBean
	 * instead.
	 */
	public static void briefStar(NetHandler handler, long starId){
		String fetchUrl = "/star/info/brief/" + starId;
		RequestThread requestThread = new RequestThread(RequestThread.briefStar, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
			}
		};
		requestThread.start();
	}

	public static void briefStarInActivity(NetHandler handler, long starId){
		String fetchUrl = "/star/info/brief/" + starId;
		RequestThread requestThread = new RequestThread(RequestThread.briefStar, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				// msg.obj is replaced with whatever readValue returns for the brief star JSON,
				// with no null or empty check first.
				msg.obj = JacksonHelper.getHelper().readValue(json, StarBriefHttpResponseBean.class);
			}
		};
		requestThread.start();
	}

	public static void commentList(NetHandler handler, int sourceType, long sourceId, String imsi){
		// The path always ends in the fixed segment 10. For example, sourceType 1, sourceId 42 and
		// imsi "abc" give /comment/regexp/1/42/abc/10.
		String fetchUrl = "/comment/regexp/" + sourceType + "/" + sourceId + "/" + imsi + "/10";
		RequestThread requestThread = new RequestThread(RequestThread.commentList, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				// Parsing into a separate list and copying it into this one means msg.obj is
				// always a non-null list, empty when readValue returns null.
				ArrayList<CommentWithUserBean> commentList = new ArrayList<CommentWithUserBean>();
				ArrayList<CommentWithUserBean> httpList = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<CommentWithUserBean>>() { });
				if(httpList != null){
					commentList.addAll(httpList);
				}
				msg.obj = commentList;
			}
		};
		requestThread.start();
	}

	/**
	 * Takes a plain Handler rather than a NetHandler, and leaves the response in msg.obj unparsed.
	 */
	public static void deleteTopic(Handler handler, long topicId) {
		String fetchUrl = "/topic/" + topicId;
		RequestThread r = new RequestThread(RequestThread.deleteTopic, RequestThread.DELETE, handler, fetchUrl) {

			@Override
			public void parseJson(Message msg) {
			}
			
		};
		r.start();
	}

	public static void followStar(long starID,NetHandler handler,int position){
		// The value passed as fetchUrl is a JSON array, not a path. For example, starID 7 gives
		// [{"resourceID":"7"}].
		String fetchUrl = "[{\"resourceID\":\""+ starID +"\"}]";
		// The extra position argument goes to the thread along with the request. The overload
		// without position does not pass one.
		RequestThread requestThread = new RequestThread(RequestThread.follow, RequestThread.POST, handler, fetchUrl,position) {
			@Override
			public void parseJson(Message msg) {
				if (msg.obj != null) {
					String isSuccess = (String) msg.obj;
					FollowStarHttpResponseBean followStarHttpResponseBean = new FollowStarHttpResponseBean();
					// Boolean.parseBoolean gives true only for the text "true" in any letter case.
					// Any other response text, such as an error body, gives a false result.
					followStarHttpResponseBean.setResult(Boolean.parseBoolean(isSuccess));
					msg.obj = followStarHttpResponseBean;
				}
			}
		};
		requestThread.startWithLogin();
	}

	public static void followStar(String userIds, NetHandler handler){
		// userIds goes into the JSON string unchanged, so any quote or bracket in it changes the
		// JSON that is sent.
		String fetchUrl = "[{\"resourceID\":\""+ userIds +"\"}]";
		RequestThread requestThread = new RequestThread(RequestThread.follow, RequestThread.POST, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				if (msg.obj != null) {
					String isSuccess = (String) msg.obj;
					FollowStarHttpResponseBean followStarHttpResponseBean = new FollowStarHttpResponseBean();
					followStarHttpResponseBean.setResult(Boolean.parseBoolean(isSuccess));
					msg.obj = followStarHttpResponseBean;
				}
			}
		};
		requestThread.startWithLogin();
	}

	public static void followStarDelete(String userIds, NetHandler handler){
		// Unlike the overload that takes position, userIds is passed as is, without the
		// [{"resourceID":...}] wrapper.
		String fileUrl = userIds;
		RequestThread requestThread = new RequestThread(RequestThread.deleteFollow, RequestThread.DELETE, handler, fileUrl) {

			@Override
			public void parseJson(Message msg) {
				if (msg.obj != null) {
					// String.valueOf turns any non-null object into text, so this overload does
					// not need msg.obj to be a String, unlike followStar.
					String isSuccess = String.valueOf(msg.obj);
					Log.e("isSuccess", isSuccess);
					boolean result = Boolean.parseBoolean(isSuccess);
					// This overload reports an UnFollowStarHttpResponseBean. The overload taking
					// position reports a FollowStarHttpResponseBean, so handlers must
					// expect the type that matches the call they made.
					UnFollowStarHttpResponseBean bean = new UnFollowStarHttpResponseBean();
					bean.setResult(result);

					msg.obj = bean;
				}
			}

		};
		requestThread.startWithLogin();
	}

	/**
	 * 取消关注
	 * @param userIds
	 * @param handler
	 * @param position
	 */
	public static void followStarDelete(String userIds, NetHandler handler,int position){
		// Same wrapper as followStar, so userIds "9" becomes [{"resourceID":"9"}].
		String fetchUrl = "[{\"resourceID\":\""+ userIds +"\"}]";
		RequestThread requestThread = new RequestThread(RequestThread.deleteFollow, RequestThread.DELETE, handler, fetchUrl,position) {
			@Override
			public void parseJson(Message msg) {
				if (msg.obj != null) {
					String isSuccess = String.valueOf(msg.obj);
					Log.e("isSuccess", isSuccess);
					boolean result = Boolean.parseBoolean(isSuccess);
					FollowStarHttpResponseBean followStarHttpResponseBean = new FollowStarHttpResponseBean();
					followStarHttpResponseBean.setResult(result);
					msg.obj = followStarHttpResponseBean;
				}
			}
		};
		requestThread.startWithLogin();
	}

	/**
	 * 获取明星活动数据
	 */
	public static void getStarActivity(NetHandler starActivityNetHandler, String sType) {
		// sType is added as the last path segment, so "hot" would request /starActivity/hot.
		String fetchUrl = "/starActivity/"+sType;
		RequestThread requestThread = new RequestThread(RequestThread.starActivity, RequestThread.GET,  starActivityNetHandler, fetchUrl){
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				// A null msg.obj becomes the text "null" through String.valueOf, so that case is
				// skipped here as well as empty text. When parsing is skipped, msg.obj stays as it
				// was.
				if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
					ArrayList<StarActivityBean> bean = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<StarActivityBean>>() { });
					msg.obj = bean;
				}
			}
			
		};
		requestThread.start();
	}

	public static void getTopicDetail(NetHandler handler, long channelId) {
		// The segment 2.6 is fixed in the path, and channelId is put after it.
		String fetchUrl = "/topic/2.6/" + channelId;
		RequestThread requestThread = new RequestThread(RequestThread.topicDetail, RequestThread.GET, handler, fetchUrl){
			@Override
			public void parseJson(Message msg) {
				// Delegates to parseTopicDetail, so msg.obj becomes null when the response text is
				// empty.
				msg.obj = parseTopicDetail(String.valueOf(msg.obj));
			}
		};
		requestThread.start();
	}

	public static void getTopicDetailWithNoParse(NetHandler handler, long channelId) {
		String fetchUrl = "/topic/2.6/" + channelId;
		RequestThread requestThread = new RequestThread(RequestThread.topicDetail, RequestThread.GET, handler, fetchUrl){
			@Override
			public void parseJson(Message msg) {
				// The response is kept as text, but a null msg.obj becomes the four-character
				// string "null".
				msg.obj = String.valueOf(msg.obj);
			}
		};
		requestThread.start();
	}

	public static void join(StringBuilder ids, NetHandler handler) {
		// The StringBuilder is added to the path through its toString value, as it is in the other
		// methods that take ids.
		String fetchUrl = "/star/join/" + ids;
		RequestThread requestThread = new RequestThread(RequestThread.join, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				// Both branches end with a list, so msg.obj is never null. It is empty for an
				// empty response or when readValue returns null.
				ArrayList<ParticipateBean> list = null;
				if (!TextUtils.isEmpty(json)) {
					list = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<ParticipateBean>>() {});
					if (list == null){
						list = new ArrayList<ParticipateBean>();
					}
				} else {
					list = new ArrayList<ParticipateBean>();
				}
				msg.obj = list;
			}
		};
		requestThread.start();
	}

	public static void messageComment(NetHandler handler, String timestamp, StringBuilder ids, int limit, int msg) {
		// The segment order is ids, timestamp, limit. For example, ids "12", timestamp "1000" and
		// limit 20 give /message/regexp/comment/12/1000/20.
		String fetchUrl = "/message/regexp/comment/" + ids + "/" + timestamp + "/" + limit;
		// The int msg argument takes the slot where other calls pass a RequestThread constant, so
		// the caller picks the message code. Inside parseJson, the name msg means the Message
		// instead.
		RequestThread r = new RequestThread(msg, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				ArrayList<ReplyHttpResponseBean> commentList = new ArrayList<ReplyHttpResponseBean>();
				ArrayList<ReplyHttpResponseBean> httpList = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<ReplyHttpResponseBean>>() { });
				if(httpList != null){
					commentList.addAll(httpList);
				}
				msg.obj = commentList;
			}
		};
		r.start();
	}

	public static void newSchedule(NetHandler handler, String channelId) {
		String fetchUrl = "/newSchedule/" + channelId;
		RequestThread requestThread = new RequestThread(RequestThread.newSchedule, RequestThread.GET, handler, fetchUrl){
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				// As in getStarActivity, empty or "null" text leaves msg.obj as it was. Otherwise
				// the result is copied into a new list that is never null.
				if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
					ArrayList<ScheduleHttpResponseBean> bean = new ArrayList<ScheduleHttpResponseBean>();
					ArrayList<ScheduleHttpResponseBean> list = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<ScheduleHttpResponseBean>>() { });
					if (list != null) {
						bean.addAll(list);
					}
					msg.obj = bean;
				}
			}
		};
		requestThread.start();
	}

	/**
	 * Parses the same JSON shape that briefStarInActivity parses, for callers that already hold
	 * the text.
	 */
	public static StarBriefHttpResponseBean parseBriefStar(String json) {
		return JacksonHelper.getHelper().readValue(json, StarBriefHttpResponseBean.class);
	}

	public static TopicBean parseTopicDetail(String json) {
		// 话题详情可能是 json 对象，也可能是包在 json 数组里的对象
		TopicBean topicBean = null;
		String jsonTrim = json;
		if (!TextUtils.isEmpty(jsonTrim)) {
			// Only the outer pair of brackets is removed. Example: [{"id":1}] becomes {"id":1},
			// which is read as one TopicBean.
			if(jsonTrim.startsWith("[")){
				jsonTrim = jsonTrim.substring(1);
			}
			// Each bracket is checked on its own, and nothing removes leading whitespace first. So
			// " [..." keeps its opening bracket and loses only the closing one.
			if(jsonTrim.endsWith("]")){
				jsonTrim = jsonTrim.substring(0, jsonTrim.length() - 1);
			}
			topicBean = JacksonHelper.getHelper().readValue(jsonTrim, TopicBean.class);
		}
		return topicBean;
	}

	public static void topicWithComment(NetHandler handler, long timestamp, StringBuilder ids, int limit, int msg) {
		// Same segment order as messageComment: ids, then timestamp, then limit.
		String fetchUrl = "/topic/regexp/" + ids + "/" + timestamp + "/" + limit;
		RequestThread requestThread = new RequestThread(msg, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				ArrayList<TopicBean> httpList = null;
				String json = String.valueOf(msg.obj);
				if(!TextUtils.isEmpty(json)){
					httpList = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<TopicBean>>() { });
					if(httpList == null){
						httpList = new ArrayList<TopicBean>();
					}
				}else{
					httpList = new ArrayList<TopicBean>();
				}
				// This loop runs only after both branches have made sure httpList is a list. Every
				// topic is tagged with Constants.SOURCETYPE_TOPIC so later code can tell it from
				// other source types.
				for (TopicBean bean : httpList) {
					bean.setSourceType(Constants.SOURCETYPE_TOPIC);
				}
				msg.obj = httpList;
			}
		};
		requestThread.start();
	}

	/**
	 * 网络请求用户的话题列表
	 * @param handler
	 * @param timeStamp
	 * @param ids
	 * @param limit
	 * @param msgType
	 */
	public static void topicWithUser(NetHandler handler, long timeStamp, StringBuilder ids, int limit, int msgType) {
		// The path adds the noComment and user segments, followed by ids, timeStamp and limit in
		// that order.
		String fetchUrl = "/topic/noComment/regexp/user/" + ids + "/" + timeStamp + "/" + limit;
		RequestThread requestThread = new RequestThread(msgType, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				ArrayList<TopicBean> topicList = null;
				if(!TextUtils.isEmpty(json)){
					topicList = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<TopicBean>>() {});
					if(topicList != null){
						for (int i = 0; i < topicList.size(); i++) {
							TopicBean bean = topicList.get(i);
							// createTime is overwritten with publishTime, so later code that reads
							// createTime sees the publish time.
							bean.setCreateTime(bean.getPublishTime());
							bean.setSourceType(Constants.SOURCETYPE_TOPIC);
						}
					}else{
						topicList = new ArrayList<TopicBean>();
					}
					// msg.obj is set only inside this branch. For empty text it stays as it was,
					// unlike topicWithComment, which sends an empty list.
					msg.obj = topicList;
				}
			}
		};
		requestThread.start();
	}

	public static void userFollow(NetHandler handler, String channelId, StringBuilder ids, int limit, int msg) {
		// Here channelId comes between ids and limit. For example, ids "5", channelId "3" and
		// limit 10 give /user/follow/basic/5/3/10.
		String fetchUrl = "/user/follow/basic/" + ids + "/" + channelId + "/" + limit;
		RequestThread r = new RequestThread(msg, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				ArrayList<FollowTopicBean> userList = new ArrayList<FollowTopicBean>();
				ArrayList<FollowTopicBean> httpList = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<FollowTopicBean>>() { });
				if(httpList != null){
					userList.addAll(httpList);
				}
				msg.obj = userList;
			}
		};
		r.start();
	}

	public static void userInfo(NetHandler handler, StringBuilder ids) {
		String fetchUrl;
		// An empty ids builder requests /user/info/basic with no id segment. Otherwise the ids
		// text is added after a slash.
		if(!"".equals(ids.toString())){
			fetchUrl = "/user/info/basic/" + ids;
		}else{
			fetchUrl = "/user/info/basic";
		}
		RequestThread r = new RequestThread(RequestThread.userInfo, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				// The result replaces msg.obj without a check, so the handler may get null if
				// readValue returns null.
				msg.obj = JacksonHelper.getHelper().readValue(json, UserHomeHttpResponseBean.class);
			}
		};
		r.start();
	}

	public static void videoWithComment(NetHandler handler, long timestamp, StringBuilder ids, int limit, int msg) {
		// Built like topicWithComment's path but under /video/regexp. The parsed list is returned
		// without tagging a source type.
		String fetchUrl = "/video/regexp/" + ids + "/" + timestamp + "/" + limit;
		RequestThread requestThread = new RequestThread(msg, RequestThread.GET, handler, fetchUrl) {
			@Override
			public void parseJson(Message msg) {
				String json = String.valueOf(msg.obj);
				ArrayList<VideoWithStarHttpResponseBean> httpList = null;
				if(!TextUtils.isEmpty(json)){
					httpList = JacksonHelper.getHelper().readValue(json, new TypeReference<ArrayList<VideoWithStarHttpResponseBean>>() { });
					if(httpList == null){
						httpList = new ArrayList<VideoWithStarHttpResponseBean>();
					}
				}else{
					httpList = new ArrayList<VideoWithStarHttpResponseBean>();
				}
				// msg.obj is always a list here, empty for an empty response or a null parse.
				msg.obj = httpList;
			}
		};
		requestThread.start();
	}

	/**
	 * Takes a plain Handler, and its empty parseJson leaves the keyword response in msg.obj
	 * unparsed.
	 */
	public static void getPublishLangDramaShareTip(Handler handler){
		String fetchUrl = "/share/weibo/keyWord";
		RequestThread requestThread = new RequestThread(RequestThread.weiboKeyWord, RequestThread.GET, handler, fetchUrl){
			@Override
			public void parseJson(Message msg) {
			}
		};
		requestThread.start();
	}
}
