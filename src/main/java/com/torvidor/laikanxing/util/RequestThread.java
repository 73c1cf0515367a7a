/*
 * Runs one HTTP request per instance on its own thread and reports the outcome through an Android
 * Handler. run() maps the type code mType to a path fragment and builds the URL from
 * Constants.getRequestUrl, the optional path and, for GET, GET_NOTKEN and DELETE, the httpStr
 * suffix. requestMethod then picks the HttpUtil call. The outcome goes into one Message: what
 * holds the type code, arg1 a status, obj the reply or an exception, and arg2 the optional
 * position. On success, the subclass's parseJson sees that Message on the worker thread before it
 * is sent, and startWithLogin and startWithNetWork decide whether Thread.start is called at all.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.exception.AboutHttpException;
import com.torvidor.laikanxing.handler.NetHandler;

import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Subclasses supply parseJson. As with any Thread, an instance can be started only once, so each
 * request needs a new object.
 */
public abstract class RequestThread extends Thread {

    /**
     * Request method codes matched against requestMethod in run(). A value outside these five
     * sends nothing and is reported as a success with an empty string as the reply.
     */
    public static int GET = 1001;
    public static int POST = 1002;
    public static int DELETE = 1003;
    public static int GET_NOTKEN = 1004;
    public static int PUT = 1005;
    //请求状态：0成功、1失败、2连接超时、3请求出错

    public static final int REQUEST_DATA_SUCCESS = 0;
    /**
     * Status codes written to msg.arg1. FAIL covers any exception other than the two below, and
     * also a reply whose parseJson throws a RuntimeException; in both cases obj is the empty
     * string.
     */
    public static final int REQUEST_DATA_FAIL = 1;
    /**
     * Set only when the HTTP call throws ConnectTimeoutException; obj is then the empty string.
     */
    public static final int REQUEST_DATA_TIMEOUT = 2;
    /**
     * The only status whose obj is not a String: obj carries the AboutHttpException itself, so
     * handlers must cast obj according to arg1.
     */
    public static final int REQUEST_DATA_ERROR = 3;

    //登录
    public static final int login = 101;
    //注册
    public static final int register = 102;
    //精选
    public static final int firstinformation = 103;
    //频道
    public static final int mall = 104;
    //商品详情
    public static final int productDetail = 105;
    //发帖
    public static final int createtopic = 107;
    //明星搜索
    public static final int searchstar = 108;
    public static final int starpic = 106;
    //商品详情html
    public static final int productDetailHtml = 110;
    //添加商品到购物车
    public static final int AddProductInCart = 111;
    //购物车中商品种类数量
    public static final int NumProductInCart = 112;
    //明星风采
    public static final int exclusive = 113;
    //明星动态
    public static final int NewsStar = 115;
    //购物车
    public static final int cart = 116;
    //删除购物车商品条目
    public static final int delcart = 117;
    //创建地址
    public static final int addresscreate = 118;
    //创建支付宝
    public static final int alipaycreate = 119;
    //获取简洁型地址
    public static final int getBriefAddresses = 120;
    //删除地址
    public static final int deladdress = 121;
    //创建修改昵称
    public static final int chagecreate = 122;
    //推荐明星
    public static final int recommand = 123;
    //简略介绍
    public static final int infobrief = 124;
    //版本升级
    public static final int version = 125;
    //删除帖子
    public static final int deletetopic = 126;
    //关注
    public static final int follownumber = 129;
    //更新token
    public static final int token = 444;

    /**
     * Type codes end up in msg.what, which is how a shared handler tells replies apart. Codes with
     * no case in run() keep an empty urlpath, so their address comes only from the base URL plus
     * path and httpStr.
     */
    public static final int banner = 201;
    public static final int brief = 202;
    public static final int getUserTopics = 203;
    public static final int creatFile = 204;
    //修改头像
    public static final int updateHeadPicture = 205;
    //修改昵称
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
    //关注
    public static final int follow = 221;
    //取消关注
    public static final int deleteFollow = 222;
    //评论
    public static final int createComment = 223;
    public static final int deleteComment = 224;
    //点赞
    public static final int praise = 225;
    public static final int unPraise = 226;
    //创建报告
    public static final int createReport = 227;
    //收藏
    public static final int createCollection = 228;
    public static final int deleteCollection = 229;
    public static final int getNewsHtml = 230;
    public static final int hasUserCollectRes = 231;
    public static final int getMessageUnreadNumber = 232;
    public static final int getCommentUnreadNumber = 233;
    //已读评论消息
    public static final int readComment = 234;
    //已读公告消息
    public static final int readBulletin = 235;
    public static final int getOrders = 236;
    public static final int getOrdersByState = 237;
    //确认收货
    public static final int takeDelivery = 238;
    public static final int deleteOrder = 239;
    public static final int getOrderDetails = 240;
    //创建话题
    public static final int createTopic = 241;
    //QQ登录
    public static final int qqLogin = 242;
    //微信登录
    public static final int weChatLogin = 243;
    //绑定手机号
    public static final int bindMobile = 244;
    //验证手机号与密码
    public static final int mobileBindVerify = 245;
    //绑定QQ
    public static final int bindQQ = 246;
    //绑定微信
    public static final int bindWeChat = 247;
    //解绑定微信
    public static final int unbindWeChat = 248;
    //解绑定QQ
    public static final int unbindQQ = 249;
    //第三方绑定
    public static final int bindThirdParty = 250;
    public static final int follows = 251;
    //第三方登录
    public static final int thirdPartyLogin = 252;
    public static final int getBindQQ = 253;
    public static final int getBindWeChat = 254;
    //手机验证码登录
    public static final int mobileWithCaptchaLogin = 255;
    public static final int getCaptcha = 256;
    public static final int getUserState = 257;
    public static final int getTripByTime = 258;
    //修改密码
    public static final int updatePassword = 259;
    //全部已读评论
    public static final int readAllComment = 260;
    //全部已读通告
    public static final int readAllBulletins = 261;
    //订单
    public static final int product_order_remind = 265;
    public static final int product_order_logistics_detail = 266;
    public static final int product_order_confirm = 267;
    public static final int product_order_alipay_recreate = 268;
    //关于
    public static final int about = 300;
    //客服
    public static final int customservice = 301;
    //意见反馈
    public static final int createsuggestion = 302;
    //手机号注册验证
    public static final int mobileRegisterVerify = 1021;
    //手机号找回密码
    public static final int mobileRetrieve = 1022;
    //手机号找回密码验证
    public static final int mobileRetrieveVerify = 1023;
    //解绑第三方账号
    public static final int unbindThirdParty1 = 2511;
    /**
     * Together with unbindThirdParty1 and unbindThirdParty3, each of the three codes selects its
     * own numbered /unbind/thirdparty path in run().
     */
    public static final int unbindThirdParty2 = 2512;
    public static final int unbindThirdParty3 = 2513;

    //发现-推荐明星
    public static final int starRecommand = 601;
    //发现-关注明星
    public static final int followStar = 603;
    //发现-关注视频
    public static final int followVideo = 602;
    //发现-关注单个明星
    public static final int followSingleStar = 605;
    //发现-关注单个直播视频
    public static final int followSingleVideo = 604;
    //发现-热门话题
    public static final int topicHot = 606;

    //直播视频
    //发现-直播列表
    public static final int liveList = 607;
    //发现-直播视频详情
    public static final int liveDetail = 608;

    //首页-banner
    public static final int getHomeBanner = 609;
    //首页-简介
    public static final int getHomeBrief = 600;
    //首页-地址简介
    public static final int address = 612;
    //首页-地址详情
    public static final int addressDetail = 613;
    //首页-用户简介
    public static final int userBrief = 610;
    //创建地址
    public static final int addAddress = 614;
    //修改地址
    public static final int editAddress = 615;
    //删除地址
    public static final int deleteAddress = 616;
    //订单简介
    public static final int orderBrief = 611;
    //首页-明星公告
    public static final int bulletin = 618;
    //首页-公告详情
    public static final int bulletinDetail = 619;
    //首页-我的赞
    public static final int myPraise = 620;
    //首页-推荐
    public static final int recommend = 621;
    //首页-剧集
    public static final int homeEpisode = 622;
    //首页-综艺
    public static final int homeVarity = 623;
    //首页-明星
    public static final int homeStar = 624;
    //首页-头条
    public static final int topBriefHome = 625;
    //首页-简介
    public static final int homeBrief = 626;
    //当日精选与往日精选
    public static final int recommandDiscover = 627;
    //分类
    public static final int categories = 628;
    //用户基本信息
    public static final int userInfoBasic = 629;
    //视频评论
    public static final int videowithComment = 630;
    public static final int liveComment = 630;
    //推荐明星
    public static final int recommendStar = 631;
    public static final int join = 631;
    public static final int topicWithComment = 632;
    //通告详情
    public static final int newSchedule = 634;
    //视频详情
    public static final int videoDetails = 633;
    public static final int briefStar = 633;
    public static final int praiseList = 634;
    public static final int userInfo = 635;
    public static final int topicUser = 636;
    public static final int messageComment = 637;
    public static final int userFollow = 638;

    //评论列表
    public static final int commentList = 639;
    //视频文字直播刷新
    public static final int videowithCommentRefresh = 640;
    //综艺文字直播刷新
    public static final int topicWithCommentRefresh = 641;
    //明星关注刷新
    public static final int userFollowRefresh = 642;
    //通告文字直播刷新
    public static final int messageCommentRefresh = 643;
    //明星主页刷新
    public static final int topicUserRefresh = 644;
    public static final int messageComments = 645;
    //话题详情
    public static final int topicDetail = 646;
    //我的帖子-删除帖子
    public static final int deleteTopic = 647;
    //点赞数量
    public static final int praiseCount = 648;
    //公告全部已读
    public static final int messageBulletionReadall = 649;
    //点赞全部已读
    public static final int praiseReadall = 650;
    //评论全部已读
    public static final int messageCommentReadAll = 651;
    //我的主页
    public static final int homeActivity = 652;
    //首页刷新
    public static final int homeBrief_pulldown = 653;
    //分享
    public static final int share = 654;
    //更新日历
    public static final int updateCalendar = 655;
    //热门评论
    public static final int getHotComments = 656;

    //管家文字直播刷新
    public static final int liveCommentRefresh = 657;
    //管家文字直播返回
    public static final int liveCommentBack = 659;
    //管家文字直播上一页
    public static final int liveCommentPrevious = 658;
    //管家文字直播最新评论
    public static final int liveCommentNewComments = 660;
    //评论(处理连续回复的情况)(新)
    public static final int liveCommentCreateComment = 661;
    //评论(处理连续回复的情况) 第二次发射
    public static final int liveCommentCreateComment2 = 662;
    //剧集列表
    public static final int getEpisodeList = 663;
    //综艺&剧集的图片评论详情
    public static final int getEpisodePotoList = 664;
    public static final int starActivity = 672;
    //剧集详情&视频详情的评论图片
    public static final int createPictureComment = 680;
    //获得大表情接口
    public static final int getBigEmojicon = 679;
    public static final int liveMarqueeWord = 667;
    public static final int liveSpeechWord = 668;
    //微博主题
    public static final int weiboKeyWord = 666;
    //发现-删除关注
    public static final int deleteMyFollow = 666;
    public static final int liveControlLiveWordShow = 669;
    //订单-重新确认
    public static final int product_order_reconfirm = 670;
    //设置-显示评分
    public static final int showscoreInSettings_v3 = 673;
    //明星主页-直播列表
    public static final int liveListInStarHome = 681;
    //首页-预告片列表
    public static final int trailerlistInFramgeHome_v3 = 675;
    //直播-剧集列表
    public static final int dramalistInFramgeLive_v3 = 674;
    public static final int folderDetails = 671;
    public static final int starhome_tab_all = 682;
    public static final int starhome_tab_video = 683;
    public static final int starhome_tab_topic = 684;
    public static final int starhome_tab_live = 685;
    public static final int discover_starrandom = 670;
    public static final int discover_followStarAll = 671;
    public static final int discover_followStar = 669;
    //乐视云直播
    public static final int leCloudLiveBroadcast = 500;
    //视频详情（含评论）
    public static final int videoDetailsWithComment = 686;
    //资源详情页--综艺
    public static final int sourcewithdrama=676;
    public static final int sourcewithdrama_pulldown = 677;
    //直播列表（含剧集）
    public static final int liveListWithDrama=678;

    //更新版本信息
    public static final int getVersionUpgradeInfo = 681;
    //启动广告
    public static final int getAdvertising = 262;

    //行程时间
    public static final int getScheduleTime = 304;
    //问题
    public static final int questions = 303;


    //商品详情-取消点赞商品
    public static final int unpraise_product = 264;
    //商品详情-点赞商品
    public static final int praise_product = 263;

    /**
     * The 5000-range codes have no case in run(), so their requests use an empty urlpath.
     */
    public static final int popularizeToList = 5001;
    public static final int popularizeHomeTopList = 5004;
    public static final int topBriefList = 5002;
    public static final int topBriefHomeList = 5003;
    public static final int topBriefHomeNoComment = 667;
    public static final int homeBriefNoComment = 668;

    /**
     * Holds one of the method codes GET, POST, DELETE, GET_NOTKEN or PUT.
     */
    private int requestMethod;
    /**
     * Type code: it picks urlpath in run() and is copied into msg.what, so the handler can tell
     * which request answered.
     */
    private int mType;
    /**
     * Optional caller index, where -1 means unset. Only the NetHandler constructor with an int
     * parameter sets it, and run() copies it into msg.arg2 only when it is zero or more; otherwise
     * arg2 keeps the Message default of 0.
     */
    private int position = -1;
    /**
     * Parameters for POST and PUT: when non-null and non-empty they become the JSON body and
     * httpStr is ignored. GET, GET_NOTKEN and DELETE never read the map.
     */
    private Map<String, String> mMap;
    /**
     * Raw suffix or body: it is appended to the URL for GET, GET_NOTKEN and DELETE, and sent as
     * the body for POST and PUT when mMap is null or empty.
     */
    private String httpStr;
    /**
     * Extra address segment appended right after the base URL and before httpStr; only the
     * constructors that take a path set it.
     */
    private String path;
    /**
     * Receives the one Message built by run(). A NetHandler stored here also lets the two start
     * methods reach a Context.
     */
    private Handler handler;

    /**
     * Called on the worker thread only when arg1 is REQUEST_DATA_SUCCESS, with obj holding the
     * reply string. Because the same Message is sent afterwards, whatever this method writes into
     * it reaches the handler, except arg2 when position is set.
     */
    public abstract void parseJson(Message msg);

    /**
     *
     * @param mType 请求类型
     * @param requestMethod 请求方式
     * @param handler 消息回调
     * @param mMap 请求集
     * @param path 请求地址
     */
    public RequestThread(
            final int mType,
            final int requestMethod,
            final Handler handler,
            final Map<String, String> mMap,
            final String path) {
        // Leaves httpStr null and position at -1, so with POST or PUT the map is the only body
        // source, and path is added to the URL.
        this.mType = mType;
        this.mMap = mMap;
        this.requestMethod = requestMethod;
        this.path = path;
        this.handler = handler;
    }

    /**
     *
     * @param mType 请求类型
     * @param requestMethod 请求方式
     * @param handler 消息回调
     * @param httpStr 请求参数
     */
    public RequestThread(
            final int mType,
            final int requestMethod,
            final Handler handler,
            final String httpStr) {
        // Without a path, the URL is the base for mType followed directly by httpStr for GET,
        // GET_NOTKEN and DELETE. mMap stays null, so POST and PUT send httpStr as the body.
        this.mType = mType;
        this.httpStr = httpStr;
        this.requestMethod = requestMethod;
        this.handler = handler;
    }

    /**
     * Map-only form with no path and no httpStr, so POST and PUT carry the map as JSON.
     */
    public RequestThread(
            final int mType,
            final int requestMethod,
            final Handler handler,
            final Map<String, String> mMap) {
        this.mType = mType;
        this.mMap = mMap;
        this.requestMethod = requestMethod;
        this.handler = handler;
    }

    /**
     *
     * @param mType 请求类型
     * @param requestMethod 请求方式
     * @param netHandler 消息回调
     * @param mMap 请求集
     * @param path 请求地址
     */
    public RequestThread(
            final int mType,
            final int requestMethod,
            final NetHandler netHandler,
            final Map<String, String> mMap,
            final String path) {
        // Same as the Handler form with a path. The NetHandler is kept in the Handler field, which
        // is what lets startWithLogin and startWithNetWork fetch its Context.
        this.mType = mType;
        this.mMap = mMap;
        this.requestMethod = requestMethod;
        this.path = path;
        this.handler = netHandler;
    }

    /**
     *
     * @param mType 请求类型
     * @param requestMethod 请求方式
     * @param netHandler 消息回调
     * @param httpStr 请求参数
     */
    public RequestThread(
            final int mType,
            final int requestMethod,
            final NetHandler netHandler,
            final String httpStr) {
        // NetHandler counterpart of the httpStr constructor; position stays -1.
        this.mType = mType;
        this.httpStr = httpStr;
        this.requestMethod = requestMethod;
        this.handler = netHandler;
    }

    /**
     *
     * @param mType 请求类型
     * @param requestMethod 请求方式
     * @param netHandler 消息回调
     * @param httpStr 请求参数
     * @param position   消息体参数
     */
    public RequestThread(
            final int mType,
            final int requestMethod,
            final NetHandler netHandler,
            final String httpStr,
            final int position) {
        // The only place position is set, so only requests built here get arg2 filled. For
        // example, a list index of 3 comes back as msg.arg2 == 3.
        this.mType = mType;
        this.httpStr = httpStr;
        this.requestMethod = requestMethod;
        this.handler = netHandler;
        this.position = position;
    }

    /**
     * NetHandler counterpart of the map-only constructor; path and httpStr stay null.
     */
    public RequestThread(
            final int mType,
            final int requestMethod,
            final NetHandler netHandler,
            final Map<String, String> mMap) {
        this.mType = mType;
        this.mMap = mMap;
        this.requestMethod = requestMethod;
        this.handler = netHandler;
    }


    /**
     * 联网请求操作
     */
    public void run() {
        // Stays empty for any code with no case below, and about, customservice, questions and
        // getScheduleTime set it empty explicitly. For example, getUserInfo (207) has no case, so
        // its URL is Constants.getRequestUrl("") plus path and httpStr.
        String urlpath = "";
        switch (mType) {
            case login:
                // Paths ending in ? are completed by httpStr only for GET, GET_NOTKEN and DELETE.
                // With POST or PUT, the ? stays at the end of the URL (before any path) and the
                // data travels in the body.
                urlpath = "/login/mobile?";
                break;
            case register:
                urlpath = "/register/mobile?";
                break;
            case AddProductInCart:
                //添加到购物车
                urlpath = "/cart/add";
                break;
            case addresscreate:
                //创建地址
                urlpath = "/address";
                break;
            case alipaycreate:
                urlpath = "/pay/alipay/create";
                break;
            case updateHeadPicture:
                //修改头像
                urlpath = "/user/headpicture/update?";
                break;
            case updateNickname:
                //修改昵称
                urlpath = "/user/nickname/update?";
                break;
            case follow:
                //关注
                urlpath = "/user/follow?";
                break;
            // The path ends with /, so an id must follow. With DELETE, no path and httpStr "42",
            // url becomes Constants.getRequestUrl("/user/follow/") followed by "42".
            case deleteFollow:
                //取消关注
                urlpath = "/user/follow/";
                break;
            case createComment:
                //评论
                urlpath = "/comment?";
                break;
            case praise:
                //点赞
                urlpath = "/praise/inc?";
                break;
            case unPraise:
                urlpath = "/praise/dec?";
                break;
            case createReport:
                //创建报告
                urlpath = "/report/create?";
                break;
            case createCollection:
                //收藏
                urlpath = "/collection?";
                break;
            case readComment:
                //已读评论消息
                urlpath = "/message/comment/read";
                break;
            case readBulletin:
                //已读公告消息
                urlpath = "/message/bulletin/read";
                break;
            case takeDelivery:
                //确认收货
                urlpath = "/order/takedelivery?";
                break;
            case createTopic:
                //创建话题
                urlpath = "/topic/create?";
                break;
            case qqLogin:
                //QQ登录
                urlpath = "/login/qq?";
                break;
            case weChatLogin:
                //微信登录
                urlpath = "/login/wechat?";
                break;
            case bindMobile:
                //绑定手机号
                urlpath = "/bind/mobile?";
                break;
            case mobileBindVerify:
                //验证手机号与密码
                urlpath = "/bind/mobile/verify?";
                break;
            case bindQQ:
                //绑定QQ
                urlpath = "/bind/qq?";
                break;
            case bindWeChat:
                //绑定微信
                urlpath = "/bind/wechat?";
                break;
            case unbindWeChat:
                //解绑定微信
                urlpath = "/unbind/wechat?";
                break;
            case unbindQQ:
                //解绑定QQ
                urlpath = "/unbind/qq?";
                break;
            case bindThirdParty:
                //第三方绑定
                urlpath = "/bind/thirdparty?";
                break;
            case thirdPartyLogin:
                //第三方登录
                urlpath = "/login/thirdparty?";
                break;
            case mobileRegisterVerify:
                //手机号注册验证
                urlpath = "/register/mobile/verify?";
                break;
            case mobileRetrieve:
                //手机号找回密码
                urlpath = "/account/mobile/retrieve?";
                break;
            case mobileRetrieveVerify:
                //手机号找回密码验证
                urlpath = "/account/mobile/retrieve/verify?";
                break;
            case mobileWithCaptchaLogin:
                //手机验证码登录
                urlpath = "/login/mobilewithcaptcha?";
                break;
            case updatePassword:
                //修改密码
                urlpath = "/user/password/update";
                break;
            case readAllComment:
                //全部已读评论
                urlpath = "/message/comment/readall";
                break;
            case readAllBulletins:
                //全部已读通告
                urlpath = "/message/bulletin/read";
                break;
            case getAdvertising:
                urlpath = "/app/entranceadvertisement";
                break;
            case praise_product:
                urlpath = "/product/praise/add?";
                break;
            case unpraise_product:
                urlpath = "/product/praise/reduce?";
                break;
            case product_order_remind:
                urlpath = "/order/remind";
                break;
            case product_order_logistics_detail:
                // Trailing /, so the order identifier has to arrive through path or httpStr.
                urlpath = "/order/express/";
                break;
            case product_order_confirm:
                urlpath = "/order/confirm?";
                break;
            case product_order_alipay_recreate:
                urlpath = "/pay/alipay/recreate/";
                break;
            case about:
                urlpath = "";
                break;
            case createsuggestion://意见反馈
                urlpath = "/feedback/create";
                break;
            case customservice://客服
                urlpath = "";
                break;

            case questions:
                urlpath = "";
                break;
            case getScheduleTime:
                urlpath = "";
                break;
            case share:
                urlpath = "/share/";
                break;
            case token:
                // Trailing /, so the remaining segment comes from path or httpStr.
                urlpath = "/user/device/state/";
                break;
            // Same path as createComment; the two requests differ only in the msg.what the handler
            // receives.
            case createPictureComment:
                //图片评论
                urlpath = "/comment?";
                break;
            // The three unbind codes differ only in the number in the path.
            case unbindThirdParty1:
                urlpath = "/unbind/thirdparty/1?";
                break;
            case unbindThirdParty2:
                urlpath = "/unbind/thirdparty/2?";
                break;
            case unbindThirdParty3:
                urlpath = "/unbind/thirdparty/3?";
                break;

        }
        String url;
        // Order matters: the base URL for urlpath comes first, then path, then (inside the try)
        // httpStr for GET, GET_NOTKEN and DELETE.
        url = Constants.getRequestUrl(urlpath);
        if (path != null) {
            url += path;
        }
        // One Message per run. It is filled in across the try blocks and sent at the end, even
        // when the request throws an Exception.
        Message msg = new Message();
        try {
            msg.what = mType;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        try {
            String result;
            // Stays empty for GET, GET_NOTKEN and DELETE, which carry their data only in the URL.
            String body = "";
            if (requestMethod == POST) {
                // A non-empty map wins over httpStr. With mMap {id=7} and any httpStr, the body is
                // the JSON that MethodUtils.map2json makes from the map; an empty map falls back
                // to httpStr.
                body = mMap != null && !mMap.isEmpty() ? MethodUtils.map2json(mMap) : httpStr;
                result = HttpUtil.Post(url, body);
                // Logging follows the call, so a request that throws is never logged here.
                MethodUtils.myLog("post请求地址=" + url);
            } else if (requestMethod == GET) {
                // httpStr is appended after path, so both end up in the URL in that order.
                url += httpStr;
                result = HttpUtil.get(url);
                MethodUtils.myLog("get请求地址=" + url);
            } else if (requestMethod == GET_NOTKEN) {
                url += httpStr;
                // Same GET URL as above, but sent through HttpUtil.fetch with both trailing
                // arguments null instead of HttpUtil.get.
                result = HttpUtil.fetch("GET", url, null, null);
                MethodUtils.myLog("get请求地址=" + url);
            } else if (requestMethod == DELETE) {
                url += httpStr;
                // The body is always the empty string, so any id must already be in the URL via
                // path or httpStr.
                result = HttpUtil.Delete(url, "");
                MethodUtils.myLog("DELETE请求地址=" + url);
            } else if (requestMethod == PUT) {
                // The body is chosen by the same rule as for POST.
                body = mMap != null && !mMap.isEmpty() ? MethodUtils.map2json(mMap) : httpStr;
                result = HttpUtil.Put(url, body);
                MethodUtils.myLog("post请求地址=" + url);
            } else {
                // An unrecognised requestMethod makes no request, yet still reaches parseJson as a
                // success with an empty reply.
                result = "";
            }
            // Logs the reply for every branch, including the empty string from an unknown method.
            MethodUtils.myLog("服务器返回数据 :  " + result);
            // Reached only when the HTTP call returned without throwing; obj holds the raw reply
            // for parseJson.
            msg.arg1 = REQUEST_DATA_SUCCESS;
            msg.obj = result;
        } catch (ConnectTimeoutException e) {
            // The catches go from specific to generic, since Java requires a subclass catch before
            // its superclass. Anything not matched by the first two ends as REQUEST_DATA_FAIL.
            msg.arg1 = REQUEST_DATA_TIMEOUT;
            msg.obj = "";
        } catch (AboutHttpException e) {
            msg.arg1 = REQUEST_DATA_ERROR;
            msg.obj = e;
        } catch (Exception e) {
            msg.arg1 = REQUEST_DATA_FAIL;
            msg.obj = "";
        }
        // A runtime exception thrown by parseJson turns the reply into a failure, so the handler
        // still gets a message.
        if (msg.arg1 == REQUEST_DATA_SUCCESS) {
            try {
                parseJson(msg);
            } catch (RuntimeException e) {
                e.printStackTrace();
                msg.arg1 = REQUEST_DATA_FAIL;
                msg.obj = "";
            }
        }
        // arg2 is written after parsing, so when position is set it overwrites any arg2 that
        // parseJson stored.
        if (position >= 0) {
            msg.arg2 = position;
        }
        // sendMessage queues the Message on the handler's Looper, so the handler's code runs on
        // that thread and not on this worker.
        handler.sendMessage(msg);
    }

    /**
     * 判断用户是否登录
     */
    public synchronized void startWithLogin() {
        // Only a NetHandler can supply a Context, so any other handler skips the login check and
        // the thread starts directly.
        if (handler instanceof NetHandler) {
            final Context context = ((NetHandler) handler).getContext();
            if (context != null) {
                // When not logged in, the login screen opens and the thread is never started: no
                // request is made and the handler gets no message.
                if (!MyApplication.isLogin) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    super.start();
                }
            } else {
                // Without a Context, the Application instance launches the login screen instead.
                // The same rule holds: the request starts only when MyApplication.isLogin is true.
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    // 从Application启动Activity需要新任务栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                } else {
                    super.start();
                }
            }
        }
        else{
            super.start();
        }
    }


    /**
     * Casts handler to NetHandler without a check, so the request must come from one of the
     * NetHandler constructors. A Context is needed to test connectivity; without one, the thread
     * starts with no check.
     */
    public synchronized void startWithNetWork() {
        final Context context = ((NetHandler) handler).getContext();
        if(context!=null) {
            // When JumpToDetailPageUtil reports no network, the thread is not started and no
            // message reaches the handler.
            if(!JumpToDetailPageUtil.detectNetWorkAvailable(context)) {
            } else {
                super.start();
            }
        }else {
            super.start();
        }

    }

}
