/*
 * Runs one HTTP request on its own thread and hands the reply to a Handler as a Message. The
 * caller gives a request id (mType), a method selector (State), a Handler or NetHandler, and
 * either a parameter map or a raw string, plus an optional path or list position. It then starts
 * the thread with startWithNetWork, startWithLogin or plain start. run maps the id to an API path
 * and sends the request through HttpUtil. It records a status in arg1, lets the subclass's
 * parseJson process a successful reply, and finally posts the Message. As with any Thread, each
 * instance can be started only once.
 */
package com.dorderex.lookstars.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.activity.LoginActivity;
import com.dorderex.lookstars.exception.AboutHttpException;
import com.dorderex.lookstars.net.NetHandler;

import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import com.torvidor.laikanxing.util.HttpUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;

public abstract class RequestThread extends Thread {

	/**
	 * Receives the single result Message at the end of run; the NetHandler constructors store into
	 * it too, so NetHandler must be a Handler subclass, and startWithNetWork and startWithLogin
	 * check for it to reach a Context.
	 */
	private Handler handler;

	/**
	 * Status codes placed in msg.arg1 so the receiving Handler can tell success, generic failure,
	 * timeout and server-reported error apart.
	 */
	public static final int REQUEST_DATA_SUCCESS = 0;
	public static final int REQUEST_DATA_FAIL = 1;
	public static final int REQUEST_DATA_TIMEOUT = 2;// 超时
	public static final int REQUEST_DATA_ERROR = 3;// 错误信息

	/**
	 * Optional suffix added after the base URL built from the API path, for ids or segments that
	 * vary per call.
	 */
	private String path;

	private int State;// 请求方式: GET/POST/DELETE/GET_NOTKEN/PUT

	/**
	 * Values compared against State in run; a State matching none of them sends nothing and still
	 * reports success with an empty reply.
	 */
	public static int GET = 1001;
	public static int POST = 1002;
	public static int DELETE = 1003;
	public static int GET_NOTKEN = 1004;
	public static int PUT = 1005;
	/**
	 * Request ids: run turns some into an API path, and every id is copied into msg.what; any id
	 * without a case in run gets an empty path, the same as the default branch.
	 */
	public static final int login = 101; //登录
	public static final int register = 102;//注册
	public static final int firstinformation = 103;//完善资料
	public static final int mall = 104; //商城列表
	public static final int productDetail = 105; //产品详情
	public static final int starpic = 106;
	public static final int createtopic = 107;//发表话题
	public static final int searchstar = 108;//查询明星
	public static final int productDetailHtml = 110; //产品详情(与上面的重合，用于获取html参数)
	public static final int AddProductInCart = 111; //添加商品到购物车
	public static final int NumProductInCart = 112; //购物车商品数量
	public static final int exclusive = 113;
	public static final int NewsStar = 115; //获取明星最新
	public static final int cart = 116; //购物车
	public static final int delcart = 117;//清空购物车
	public static final int addresscreate = 118;  // 添加收货地址
	public static final int alipaycreate = 119; // 支付宝
	public static final int getBriefAddresses = 120; // 获取所有收货地址
	public static final int deladdress = 121;  // 删除收货地址
	public static final int chagecreate = 122; // 修改收货地址
	public static final int recommand = 123;//最新推荐
	public static final int infobrief = 124; //咨询简介
	public static final int version = 125; // 版本更新
	public static final int deletetopic = 126;//删除话题
	public static final int follownumber = 129;//关注数

	public static final int banner = 201;
	public static final int brief = 202;
	public static final int getUserTopics = 203;
	public static final int creatFile = 204;
	public static final int updateHeadPicture = 205;
	public static final int updateNickname = 206;
	public static final int getUserInfo = 207;
	public static final int getUserBasicInfo = 208;
	public static final int getMobile = 209;
	public static final int getFollowBasicInfo = 210;
	public static final int getRecommendedStars = 211;
	public static final int getComments = 212;
	public static final int getBulletins = 213;
	public static final int getCollections = 214;
	public static final int getSchedule = 215;
	public static final int getVideo = 216;
	public static final int getNews = 217;
	public static final int getTopic = 218;
	public static final int getPhotoAlbum = 219;
	public static final int getAlbumPhotos = 220;
	public static final int follow = 221;
	public static final int deleteFollow = 222;
	public static final int createComment = 223;
	public static final int deleteComment = 224;
	public static final int praise = 225;
	public static final int unPraise = 226;
	public static final int createReport = 227;
	public static final int createCollection = 228;
	public static final int deleteCollection = 229;
	public static final int getNewsHtml = 230;
	public static final int hasUserCollectRes = 231;
	public static final int getMessageUnreadNumber = 232;
	public static final int getCommentUnreadNumber = 233;
	public static final int readComment = 234;
	public static final int readBulletin = 235;
	public static final int getOrders = 236;
	public static final int getOrdersByState = 237;
	public static final int takeDelivery = 238;
	public static final int deleteOrder = 239;
	public static final int getOrderDetails = 240;
	public static final int createTopic = 241;
	public static final int qqLogin = 242;
	public static final int weChatLogin = 243;
	public static final int bindMobile = 244;
	public static final int mobileBindVerify = 245;
	public static final int bindQQ = 246;
	public static final int bindWeChat = 247;
	public static final int unbindWeChat = 248;
	public static final int unbindQQ = 249;
	public static final int bindThirdParty = 250;
	public static final int follows = 251;
	public static final int thirdPartyLogin = 252;
	public static final int getBindQQ = 253;
	public static final int getBindWeChat = 254;
	public static final int mobileWithCaptchaLogin = 255;
	public static final int getCaptcha = 256;
	public static final int getUserState = 257;
	public static final int getTripByTime = 258;
	public static final int updatePassword = 259;
	public static final int readAllComment = 260;
	public static final int readAllBulletins = 261;
	public static final int getAdvertising = 262;
	public static final int praise_product = 263;
	public static final int unpraise_product = 264;
	public static final int product_order_remind = 265;
	public static final int product_order_logistics_detail = 266;
	public static final int product_order_confirm = 267;
	public static final int product_order_alipay_recreate = 268;

	public static final int about = 300;//关于
	public static final int customservice = 301;//客服
	public static final int createsuggestion = 302;//投诉建议
	public static final int questions = 303;//常见问题
	public static final int getScheduleTime = 304;//请求时刻表数据

	public static final int token = 444;//登录过期

	public static final int mobileRegisterVerify = 1021;
	public static final int mobileRetrieve = 1022;
	public static final int mobileRetrieveVerify = 1023;
	public static final int unbindThirdParty1 = 2511;
	public static final int unbindThirdParty2 = 2512;
	public static final int unbindThirdParty3 = 2513;

	public static final int leCloudLiveBroadcast = 500;// 乐视云直播

	public static final int popularizeToList = 5001;// 推广到本小节
	public static final int topBriefList = 5002;// 获取最新简介
	public static final int topBriefHomeList = 5003;// 获取主页最新简介
	public static final int popularizeHomeTopList = 5004;// 推广主页简介到顶部

	public static final int getHomeBrief = 600;// 首页简介
	public static final int starRecommand = 601;//明星推荐
	public static final int followVideo = 602;
	public static final int followStar = 603;
	public static final int followSingleVideo = 604;
	public static final int followSingleStar = 605;
	public static final int topicHot = 606;//热门话题
	public static final int liveList = 607;//直播列表
	public static final int liveDetail = 608;
	public static final int getHomeBanner = 609;
	public static final int userBrief = 610;
	public static final int orderBrief = 611; //商品订单
	public static final int address = 612; //获取收货地址
	public static final int addressDetail = 613; //获取收货地址详情
	public static final int addAddress = 614; //增加收货地址
	public static final int editAddress = 615; //编辑收货地址
	public static final int deleteAddress = 616; //删除收货地址
	public static final int bulletin = 618; //获取公告列表
	public static final int bulletinDetail = 619; //获取公告详情
	public static final int myPraise = 620;

	public static final int recommend = 621; //明星推荐
	public static final int homeEpisode = 622; //新闻列表
	public static final int homeVarity = 623; //视频列表
	public static final int homeStar = 624; //明星列表
	public static final int topBriefHome = 625; //获取顶部新闻列表
	public static final int homeBrief = 626; //获取首页简报
	public static final int recommandDiscover = 627; //获取首页发现简报
	public static final int categories = 628;

	public static final int userInfoBasic = 629; //用户基本信息
	public static final int videowithComment = 630;//视频与评论列表
	/**
	 * Shares 630 with videowithComment, just as several ids below share a value, so msg.what alone
	 * cannot tell such pairs apart.
	 */
	public static final int liveComment = 630;
	public static final int recommendStar = 631;//推荐明星
	public static final int join = 631;
	public static final int topicWithComment = 632;//话题与评论列表
	public static final int folderDetails = 632;
	public static final int videoDetails = 633;//视频详情
	public static final int briefStar = 633;
	public static final int newSchedule = 634;//新行程
	public static final int praiseList = 634;//点赞列表

	public static final int userInfo = 635;//详细信息
	public static final int topicUser = 636;//个人动态
	public static final int messageComment = 637;//消息
	public static final int userFollow = 638;//关注
	public static final int commentList = 639;//获取评论列表
	public static final int videowithCommentRefresh = 640;//视频与评论列表刷新
	public static final int topicWithCommentRefresh = 641;//话题与评论列表刷新
	public static final int userFollowRefresh = 642;//关注刷新
	public static final int messageCommentRefresh = 643;//消息刷新
	public static final int topicUserRefresh = 644;//我的刷新
	public static final int messageComments = 645;//消息公告
	public static final int topicDetail = 646;//话题详情
	public static final int deleteTopic = 647;//删除话题
	public static final int praiseCount = 648;//获取点赞数
	public static final int messageBulletionReadall = 649;//公告全部已读
	public static final int praiseReadall = 650;//点赞全部已读
	public static final int messageCommentReadAll = 651;//评论全部已读
	public static final int homeActivity = 652;//获取活动
	public static final int homeBrief_pulldown = 653;//首页简报下拉刷新
	public static final int share = 654;
	public static final int deleteMyFollow = 666;

	/**
	 * 赛程编辑
	 */
	public static final int liveMarqueeWord = 667;//滚动消息
	public static final int liveSpeechWord = 668;//消息推送
	public static final int liveControlLiveWordShow = 669;

	/**
	 * For POST and PUT, a non-empty map is serialised to JSON and sent as the body in place of
	 * httpStr.
	 */
	private Map<String, String> mMap;

	/**
	 * Chooses the API path in run and is echoed back as msg.what.
	 */
	private int mType;

	/**
	 * For GET, GET_NOTKEN and DELETE it is appended to the URL; for POST and PUT it is the body
	 * only when mMap is null or empty.
	 */
	private String httpStr;

	/**
	 * The map-based constructors leave httpStr null, so they suit POST or PUT; a GET would
	 * concatenate the text "null" onto the URL.
	 */
	public RequestThread(int mType, int state, Handler handler, Map<String, String> mMap) {
		super();
		this.mType = mType;
		this.mMap = mMap;
		this.State = state;
		this.handler = handler;
	}

	/**
	 * Same as above plus a path that run appends to the base URL.
	 */
	public RequestThread(int mType, int state, Handler handler, Map<String, String> mMap, String path) {
		super();
		this.mType = mType;
		this.mMap = mMap;
		this.State = state;
		this.path = path;
		this.handler = handler;
	}

	public RequestThread(int mType, int state, NetHandler handler, Map<String, String> mMap) {
		super();
		this.mType = mType;
		this.mMap = mMap;
		this.State = state;
		this.handler = handler;
	}

	// 大部分情况
	public RequestThread(int mType, int state, Handler handler, String httpStr) {
		super();
		this.mType = mType;
		this.httpStr = httpStr;
		this.State = state;
		this.handler = handler;
	}

	public RequestThread(int mType, int state, NetHandler handler, Map<String, String> mMap, String path) {
		super();
		this.mType = mType;
		this.mMap = mMap;
		this.State = state;
		this.path = path;
		this.handler = handler;
	}

	public RequestThread(int mType, int state, NetHandler handler, String httpStr) {
		super();
		this.mType = mType;
		this.httpStr = httpStr;
		this.State = state;
		this.handler = handler;
	}

	/**
	 * position is copied into msg.arg2 by run so a list adapter can find the row that started the
	 * request.
	 */
	public RequestThread(int mType, int state, NetHandler handler, String httpStr, int position) {
		super();
		this.mType = mType;
		this.httpStr = httpStr;
		this.State = state;
		this.handler = handler;
		this.position = position;
	}

	/**
	 * Field initialisers run before the constructor body, so the position constructor overrides
	 * this -1, while all others keep it and leave arg2 untouched.
	 */
	private int position = -1;

	/**
	 * Called on this worker thread, not the Handler's thread, and only when the request succeeded;
	 * it may rewrite msg.obj, and a RuntimeException it throws turns the result into
	 * REQUEST_DATA_FAIL.
	 */
	public abstract void parseJson(Message msg);

	@Override
	public void run() {

		// Stays empty for ids with no case below, so the URL is then just the base from
		// Constants.getRequestUrl plus any path.
		String apiid = "";

		switch (mType) {

			case login:
				apiid = "/login/mobile?";
				break;
			case AddProductInCart://添加商品到购物车
				apiid = "/cart/add";
				break;
			case addresscreate://添加收货地址
				apiid = "/address";
				break;
			case alipaycreate://支付宝
				apiid = "/pay/alipay/create";
				break;
			case unbindThirdParty1:
				apiid = "/unbind/thirdparty/1?";
				break;
			case unbindThirdParty2:
				apiid = "/unbind/thirdparty/2?";
				break;
			case unbindThirdParty3:
				apiid = "/unbind/thirdparty/3?";
				break;
			case readBulletin://读一条公告
				apiid = "/message/bulletin/read";
				break;
			case readComment:
				apiid = "/message/comment/read";
				break;
			case unPraise://取消点赞
				apiid = "/praise/dec?";
				break;
			case praise://点赞
				apiid = "/praise/inc?";
				break;
			case qqLogin:
				apiid = "/login/qq?";
				break;
			case weChatLogin:
				apiid = "/login/wechat?";
				break;
			case register:
				apiid = "/register/mobile?";
				break;
			case bindQQ://绑定QQ
				apiid = "/bind/qq?";
				break;
			case unbindWeChat:// 解绑微信
				apiid = "/unbind/wechat?";
				break;
			case bindWeChat:// 绑定微信
				apiid = "/bind/wechat?";
				break;
			case mobileBindVerify://绑定手机验证码验证
				apiid = "/bind/mobile/verify?";
				break;
			case bindMobile://绑定手机
				apiid = "/bind/mobile?";
				break;
			case mobileRegisterVerify://注册验证
				apiid = "/register/mobile/verify?";
				break;
			case mobileWithCaptchaLogin://验证码登录
				apiid = "/login/mobilewithcaptcha?";
				break;
			case follow:
				apiid = "/user/follow?";
				break;
			case unbindQQ://解绑QQ
				apiid = "/unbind/qq?";
				break;
			case bindThirdParty:
				apiid = "/bind/thirdparty?";
				break;
			case getAdvertising://请求广告
				apiid = "/app/entranceadvertisement";
				break;
			case thirdPartyLogin://第三方登录
				apiid = "/login/thirdparty?";
				break;
			case mobileRetrieve://找回密码验证码发送
				apiid = "/account/mobile/retrieve?";
				break;
			case mobileRetrieveVerify://找回密码验证码验证
				apiid = "/account/mobile/retrieve/verify?";
				break;
			case updateHeadPicture://修改资料中头像
				apiid = "/user/headpicture/update?";
				break;
			case updateNickname://修改昵称
				apiid = "/user/nickname/update?";
				break;
			case deleteFollow://取消关注
				// Ends with a slash because the followed item's id is expected from path or, for
				// DELETE, from httpStr.
				apiid = "/user/follow/";
				break;
			case createComment://创建评论
				apiid = "/comment?";
				break;
			case createReport://举报
				apiid = "/report/create?";
				break;
			case createCollection://创建收藏
				apiid = "/collection?";
				break;
			case takeDelivery://收货
				apiid = "/order/takedelivery?";
				break;
			case createTopic://发表话题
				apiid = "/topic/create?";
				break;
			case token://用户状态
				// Paired with the token id; the device or user segment is expected in path,
				// appended below.
				apiid = "/user/device/state/";
				break;
			case updatePassword://密码修改
				apiid = "/user/password/update";
				break;
			case readAllComment://全部已读评论
				apiid = "/message/comment/readall";
				break;
			case readAllBulletins://全部已读公告
				apiid = "/message/bulletin/read";
				break;
			case praise_product://产品点赞
				apiid = "/product/praise/add?";
				break;
			case unpraise_product://取消点赞
				apiid = "/product/praise/reduce?";
				break;
			case product_order_remind://发货提醒
				apiid = "/order/remind";
				break;
			case product_order_logistics_detail://物流详情
				apiid = "/order/express/";
				break;
			case product_order_confirm://确认收货
				apiid = "/order/confirm?";
				break;
			case product_order_alipay_recreate://重新支付
				apiid = "/pay/alipay/recreate/";
				break;
			case about:
				apiid = "";
				break;
			case customservice:
				apiid = "";
				break;
			case createsuggestion://投诉建议
				apiid = "/help/suggestion/create";
				break;
			case questions:
				apiid = "";
				break;
			case getScheduleTime:
				apiid = "";
				break;
			case share://分享
				apiid = "/share/";
				break;

			default:
				break;
		}

		String requestURL;

		// For example share with path "12" requests getRequestUrl("/share/") followed by "12";
		// without a path only the base is used.
		if (path != null) {
			requestURL = Constants.getRequestUrl(apiid) + path;
		} else {
			requestURL = Constants.getRequestUrl(apiid);
		}


		// msg.what carries the request id back so one Handler can serve many request types.
		Message msg = new Message();

		msg.what = mType;

		try {
			String ret = "";
			if (State == POST) {
				String source = "";
				// A map takes priority over httpStr; an empty map falls back to httpStr, which may
				// itself be null.
				if (mMap != null && !mMap.isEmpty()) {
					source = MethodUtils.map2json(mMap);
				} else {
					source = httpStr;
				}

				ret = HttpUtil.Post(requestURL, source);
				MethodUtils.myLog("post请求地址=" + requestURL);
			} else if (State == GET) {
				ret = HttpUtil.get(requestURL + httpStr);
				MethodUtils.myLog("get请求地址=" + requestURL + httpStr);
			} else if (State == GET_NOTKEN) {
				// Goes through HttpUtil.fetch with two null arguments, unlike the GET branch,
				// which uses HttpUtil.get.
				ret = HttpUtil.fetch("GET", requestURL + httpStr, null, null);
				MethodUtils.myLog("get请求地址=" + requestURL + httpStr);
			} else if (State == DELETE) {
				// DELETE sends an empty body; all parameters must already be in the URL via path
				// or httpStr.
				ret = HttpUtil.Delete(requestURL + httpStr, "");
				MethodUtils.myLog("DELETE请求地址=" + requestURL + httpStr);
			} else if (State == PUT) {
				String source = "";
				if (mMap != null && !mMap.isEmpty()) {
					source = MethodUtils.map2json(mMap);
				} else {
					source = httpStr;
				}

				ret = HttpUtil.Put(requestURL, source);
				MethodUtils.myLog("post请求地址=" + requestURL);
			}

			MethodUtils.myLog("服务器返回数据 :  " + ret);

			// Reached for every State, including one that matched no branch, in which case ret is
			// still the empty string.
			msg.arg1 = REQUEST_DATA_SUCCESS;
			msg.obj = ret;

		} catch (ConnectTimeoutException e) {
			msg.arg1 = REQUEST_DATA_TIMEOUT;
			msg.obj = "";
		} catch (AboutHttpException e) {
			// The server error payload from the exception travels in msg.obj for the Handler to
			// show.
			msg.arg1 = REQUEST_DATA_ERROR;
			msg.obj = e.getException();
		} catch (Exception e) {
			e.printStackTrace();
			msg.arg1 = REQUEST_DATA_FAIL;
			msg.obj = "";
		}
		// Parsing happens before sendMessage so the Handler receives already processed data and a
		// final status.
		if (msg.arg1 == REQUEST_DATA_SUCCESS) {
			try {
				parseJson(msg);
			} catch (RuntimeException e) {
				e.printStackTrace();
				msg.arg1 = REQUEST_DATA_FAIL;
				msg.obj = "";
			}
		}
		// Without a position, arg2 keeps the int default of 0, which a receiver cannot tell from
		// row 0.
		if (position >= 0) {
			msg.arg2 = position;
		}

		// Sent exactly once per run, whatever the outcome, so the Handler always gets a reply for
		// a started thread.
		handler.sendMessage(msg);
		MethodUtils.myLog("ProcessThread--end  :请求的数据  =\t" + mType);
	}

	/**
	 * Only a NetHandler supplies a Context, so with a plain Handler the network check is skipped
	 * and the thread starts anyway; with no network, nothing starts and the Handler never gets a
	 * message.
	 */
	public synchronized void startWithNetWork() {
		Context context = null;
		if (handler instanceof NetHandler) {
			NetHandler netHandler = (NetHandler) handler;
			context = netHandler.getContext();
		}

		if (context == null || NetWorkUtils.isNetworkAvailable(context)) {// 判断网络是否可用
			super.start();
		}
	}

	/**
	 * Starts at once for a plain Handler or a NetHandler without a Context; otherwise a user who
	 * is not logged in is sent to LoginActivity and the request is dropped, not queued.
	 */
	public synchronized void startWithLogin() {// 带登录验证的
		if (handler instanceof NetHandler) {
			NetHandler netHandler = (NetHandler) handler;
			Context context = netHandler.getContext();
			if (context != null && !MyApplication.isLogin) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				return;
			}
		}

		super.start();
	}

}
