/*
 * Runs one HTTP request on its own thread and reports the result to a Handler. A caller gives a
 * request code, an HTTP method and either a raw string or a key/value map. run() maps the code to
 * an API path and joins it with the URL from Constants and an optional extra path. It then sends
 * the call through HttpUtil and posts one Message whose what is the request code, arg1 the status
 * and obj the response text. The many int constants are those request codes, and the handler tells
 * finished requests apart by them.
 */
package com.dorderex.lookstars.tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import com.torvidor.laikanxing.util.HttpUtil;
import com.torvidor.laikanxing.util.MethodUtils;

/**
 * 功能：网络请求基类
 */
public class RequestThread extends Thread {
    /**
     * Status values placed in Message.arg1; the handler reads them to tell a usable response from
     * a failure or a connection timeout.
     */
    public final static int REQUEST_DATA_SUCCESS = 0;// 网络请求数据成功
    public final static int REQUEST_DATA_FAIL = 1;// 网络请求数据失败
    public final static int REQUEST_DATA_TIMEOUT = 2;// 网络请求超时

    private Handler mHandler;// 返回信息处理器(可以根据传入的值区分)
    private int mType;// 当前线程的类型(标示作用)
    /**
     * Parameters for POST; when non-null and non-empty they are turned into a JSON body and
     * httpStr is not used for POST.
     */
    private Map<String, String> mMap;
    /**
     * Raw request text: the POST body when no map is given, or the suffix appended to the URL for
     * GET and DELETE.
     */
    private String httpStr;

    /**
     * HTTP method selectors passed in as state; run() compares State against them, and any other
     * value sends no request.
     */
    public static int GET = 1001;
    public static int POST = 1002;
    public static int DELETE = 1003;
    /**
     * Which of GET, POST or DELETE run() performs.
     */
    private int State;
    private String path;//追加到请求地址后的路径
    /**
     * Request codes: run() switches on them to pick the API path and copies the chosen one into
     * Message.what. Codes with no case in the switch, such as token or mall, leave the API path
     * empty.
     */
    public final static int token = 444;//手机号验证处理
    public final static int login = 101;//手机号验证处理
    public final static int register = 102;//手机号验证处理
    public final static int firstinformation = 103;//个人信息
    public final static int mall = 104;//商品列表
    public final static int productDetail = 105;//商品详情
    public final static int starpic = 106;//星图
    public final static int createtopic = 107;//创建留言
    public final static int searchstar = 108;//搜索明星
    public final static int productDetailHtml = 110;// 商城详情爬取网页数据
    public final static int AddProductInCart = 111;// 购物车添加商品
    public final static int NumProductInCart = 112;// 购物车商品数量
    public final static int exclusive = 113;//专享横幅
    public final static int NewsStar = 115;// 关注明星新闻
    public final static int cart = 116;
    public final static int delcart = 117;
    public final static int addresscreate = 118;
    public final static int alipaycreate = 119;
    /***会员中心********************************************************************************/
    public final static int getBriefAddresses = 120;
    public final static int deladdress = 121;
    public final static int chagecreate = 122;
    public final static int recommand = 123;
    public final static int infobrief = 124;
    public final static int version = 125;
    public final static int deletetopic = 126;
    public final static int follownumber = 129;
    /*********意见反馈*******************************************/
    public final static int about = 300;
    public final static int customservice = 301;
    public final static int createsuggestion = 302;
    public final static int questions = 303;
    public final static int getScheduleTime = 304;

    public final static int leCloudLiveBroadcast = 500;//创建直播间

    public final static int bindMobile = 244;//绑定手机号
    public final static int mobileRegisterVerify = 1021;//手机号注册验证
    public final static int mobileRetrieve = 1022;//手机号找回密码
    public final static int mobileRetrieveVerify = 1023;//验证找回密码的验证码
    public final static int qqLogin = 242;//qq 登陆
    public final static int weChatLogin = 243;//微信 登陆
    public final static int mobileBindVerify = 245;//手机绑定
    public final static int bindQQ = 246;//qq  绑定
    public final static int bindWeChat = 247;//微信绑定
    public final static int unbindWeChat = 248;//解除绑定微信
    public final static int unbindQQ = 249;//解除绑定qq
    public final static int bindThirdParty = 250;//绑定第三方
    public final static int thirdPartyLogin = 252;//第三方登录
    public final static int getBindQQ = 253;//获取qq绑定
    public final static int getBindWeChat = 254;//获取微信绑定
    public final static int unbindThirdParty1 = 2511;//解除绑定第三方
    public final static int unbindThirdParty2 = 2512;//解除绑定第三方
    public final static int unbindThirdParty3 = 2513;//解除绑定第三方
    public final static int follows = 251;//我关注的明星列表
    public final static int mobileWithCaptchaLogin = 255;//手机验证码登录
    public final static int getCaptcha = 256;//获取验证码
    public final static int getUserState = 257;//获取用户状态
    public final static int getTripByTime = 258;//按时间获取行程
    public final static int updatePassword = 259;//修改密码

    public final static int praise_product = 263;//点赞商品
    public final static int unpraise_product = 264;//取消点赞商品
    public final static int product_order_remind = 265;//物流跟踪
    public final static int product_order_logistics_detail = 266;//物流详情
    public final static int product_order_confirm = 267;//确认收货
    public final static int product_order_alipay_recreate = 268;//重新获取订单付款Id
    public final static int readComment = 234;//消息——读取单条评论内容
    public final static int banner = 201;//横幅
    public final static int brief = 202;//简介
    public final static int getUserInfo = 207;//新版用户信息
    public final static int getUserBasicInfo = 208;//获取用户基本信息
    public final static int getMobile = 209;//获取手机号
    public final static int creatFile = 204;//新版创建图片
    public final static int updateHeadPicture = 205;//修改用户头像
    public final static int updateNickname = 206;//修改用户昵称
    public final static int getFollowBasicInfo = 210;//明星基本信息获取
    public final static int getRecommendedStars = 211;//获取推荐明星
    public final static int getComments = 212;//获取评论列表
    public final static int getBulletins = 213;//获取公告列表
    public final static int getCollections = 214;//获取收藏信息
    public final static int getSchedule = 215;//获取行程
    public final static int getVideo = 216;//获取视频
    public final static int getNews = 217;//获取资讯列表
    public final static int getTopic = 218;//获取话题列表
    public final static int getPhotoAlbum = 219;//获取相册列表
    public final static int getOrdersByState = 237; //根据状态获取订单
    public final static int getAlbumPhotos = 220;//获取相册图片列表
    public final static int follow = 221;//创建关注
    public final static int deleteFollow = 222;//删除关注
    public final static int createComment = 223;//创建评论
    public final static int deleteComment = 224;//删除评论
    public final static int praise = 225;//添加点赞
    public final static int unPraise = 226;//取消点赞
    public final static int createReport = 227;//创建举报
    public final static int createCollection = 228;//创建收藏
    public final static int deleteCollection = 229;//删除收藏
    public final static int getUserTopics = 203;// 获取个人话题
    public final static int getNewsHtml = 230;// 获取网页资讯
    public final static int hasUserCollectRes = 231;// 判断用户是否收藏了资源

    public final static int getMessageUnreadNumber = 232;// 未读消息数（maxId）
    public final static int getCommentUnreadNumber = 233;// 未读评论数（maxId）
    public final static int readBulletin = 235;// 消息——将公告标记为已读
    public final static int getOrders = 236; //获取用户订单
    public final static int readAllComment = 260;//消息——将评论标记为已读
    public final static int readAllBulletins = 261;//消息——将公告标记为已读
    public final static int takeDelivery = 238;//确认收货
    public final static int deleteOrder = 239;//删除订单
    public final static int getOrderDetails = 240;// 获取订单详情
    public final static int createTopic = 241;//新版创建话题
    public final static int getAdvertising = 262;//获取启动页广告

    //机顶盒
    public final static int popularizeToList = 5001;//现场资讯
    public final static int topBriefList = 5002;//今日头条
    public final static int topBriefHomeList = 5003;//今日头条首页
    public final static int popularizeHomeTopList = 5004;

    /**
     * Builds a request that carries only a raw string; mMap and path stay null, so a POST sends
     * httpStr as the body.
     */
    public RequestThread(int type, int state, Handler handler, String http) {
        this.mType = type;
        this.httpStr = http;
        this.mHandler = handler;
        this.State = state;
    }

    /**
     * Builds a request from a parameter map, leaving httpStr and path null; for POST the map is
     * sent as JSON when it has entries.
     */
    public RequestThread(int type, int state, Handler handler, Map<String, String> map) {
        this.mType = type;
        this.mMap = map;
        this.mHandler = handler;
        this.State = state;
    }

    /**
     * Same as the map constructor but also sets path, which run() appends after the API path; e.g.
     * path "42" with product_order_logistics_detail yields
     * Constants.getRequestUrl("/order/express/") followed by "42".
     */
    public RequestThread(int type, int state, Handler handler, Map<String, String> map, String path) {
        this.mType = type;
        this.mMap = map;
        this.mHandler = handler;
        this.State = state;
        this.path = path;
    }

    /**
     * Runs on the new thread once start() is called: resolves the URL, performs the request and
     * posts one Message to mHandler when the request finishes or fails.
     */
    @Override
    public void run() {
        // API path for mType; it starts empty, so codes the switch does not list are handled the
        // same as the cases that set it to an empty string.
        String apiid = "";
        // Many paths end in '?', so for GET the httpStr suffix becomes the query string directly;
        // e.g. qqLogin with httpStr "a=1" requests Constants.getRequestUrl("/login/qq?") + "a=1".
        switch (mType) {
            case login:
                apiid = "/login/mobile?";
                break;
            case register:
                apiid = "/register/mobile?";
                break;
            case AddProductInCart:
                apiid = "/cart/add";//购物车添加
                break;
            case addresscreate:
                apiid = "/address/create";//创建收货地址
                break;
            case alipaycreate:
                apiid = "/pay/alipay/create";//创建订单
                break;
            case about:
                apiid = "";
                break;
            case customservice:
                apiid = "";
                break;
            case createsuggestion:
                apiid = "/help/suggestion/create";
                break;
            case questions:
                apiid = "";
                break;
            case getScheduleTime:
                apiid = "";
                break;
            case bindMobile:
                apiid = "/bind/mobile?";//绑定手机号
                break;
            case mobileRegisterVerify:
                apiid = "/register/mobile/verify?";//手机号注册验证
                break;
            case mobileRetrieve:
                apiid = "/account/mobile/retrieve?";//手机号找回密码
                break;
            case mobileRetrieveVerify:
                apiid = "/account/mobile/retrieve/verify?";//验证找回密码的验证码
                break;
            case qqLogin:
                apiid = "/login/qq?";//qq 登陆
                break;
            case weChatLogin:
                apiid = "/login/wechat?";//微信 登陆
                break;
            case mobileBindVerify:
                apiid = "/bind/mobile/verify?";//手机绑定
                break;
            case bindQQ:
                apiid = "/bind/qq?";//绑定qq
                break;
            case bindWeChat:
                apiid = "/bind/wechat?";//绑定微信
                break;
            case unbindWeChat:
                apiid = "/unbind/wechat?";//解除绑定微信
                break;
            case unbindQQ:
                apiid = "/unbind/qq?";//解除绑定qq
                break;
            case bindThirdParty:
                apiid = "/bind/thirdparty?";//绑定第三方
                break;
            case unbindThirdParty1:
                apiid = "/unbind/thirdparty/1?";//解除绑定第三方
                break;
            case unbindThirdParty2:
                apiid = "/unbind/thirdparty/2?";//解除绑定第三方
                break;
            case unbindThirdParty3:
                apiid = "/unbind/thirdparty/3?";//解除绑定第三方
                break;
            case thirdPartyLogin:
                apiid = "/login/thirdparty?";//第三方登录
                break;
            case mobileWithCaptchaLogin:
                apiid = "/login/mobilewithcaptcha?";//手机验证码登录
                break;
            case updatePassword:

                apiid = "/user/password/update";//修改密码
                break;
            case readAllComment:
                apiid = "/message/comment/readall";//将评论标记为已读
                break;
            case readAllBulletins:
                apiid = "/message/bulletin/read";//将公告标记为已读
                break;
            case getAdvertising:
                apiid = "/app/entranceadvertisement";//获取广告
                break;
            case praise_product:
                apiid = "/product/praise/add?";//点赞商品
                break;
            case unpraise_product:
                apiid = "/product/praise/reduce?";//取消点赞商品
                break;

            case product_order_remind:
                apiid = "/order/remind";//物流跟踪
                break;
            case product_order_logistics_detail:
                // Ends with a slash so the separate path argument is appended straight after it.
                apiid = "/order/express/";//物流详情
                break;
            case product_order_confirm:
                apiid = "/order/confirm?";//确认收货
                break;
            case product_order_alipay_recreate:
                apiid = "/pay/alipay/recreate/";//重新获取订单付款Id
                break;

            case createReport://创建举报
                apiid = "/report/create?";
                break;
            case createCollection://创建收藏
                apiid = "/collection/create?";
                break;

            case readComment://消息——读取单条评论内容
                apiid = "/message/comment/read";
                break;

            // Maps to the same path as readAllBulletins.
            case readBulletin://消息——将公告标记为已读
                apiid = "/message/bulletin/read";
                break;
            case praise:// 创建赞
                apiid = "/praise/inc?";
                break;
            case createTopic:// 新版创建话题
                apiid = "/topic/create?";
                break;
            case unPraise:// 取消赞
                apiid = "/praise/dec?";
                break;
            case follow:// 创建关注
                apiid = "/user/follow/create?";
                break;
            case createComment:// 创建评论
                apiid = "/comment/create?";
                break;
            case updateHeadPicture:// 修改用户头像
                apiid = "/user/headpicture/update?";
                break;
            case updateNickname:// 修改用户昵称
                apiid = "/user/nickname/update?";
                break;
            case takeDelivery:// 确认收货
                apiid = "/order/takedelivery?";
                break;
            // Unlisted codes keep the empty API path set above.
            default:
                break;
        }

        String requestURL = "";
        // path is only appended when given, so the string-only constructor never adds one.
        if (path != null) {
            requestURL = Constants.getRequestUrl(apiid) + path;
        } else {
            requestURL = Constants.getRequestUrl(apiid);
        }
        // One Message per run; what carries the request code so a shared handler can route the
        // reply.
        Message msg = new Message();
        msg.what = mType;

        // Stays empty unless the HTTP call returns, so failures and timeouts deliver an empty obj.
        String ret = "";
        try {

            // POST sends the body to the resolved URL without any httpStr suffix.
            if (State == POST) {
                String message = "";
                // A map with entries takes priority over httpStr; a null or empty map falls back
                // to the raw string.
                if (mMap != null && !mMap.isEmpty())
                    message = MethodUtils.map2json(mMap);
                else
                    message = httpStr;

                Log.e("tag", message + "");
                MethodUtils.myLog("post请求地址=" + requestURL);
                ret = HttpUtil.Post(requestURL, message);
            } else if (State == GET) {
                // GET and DELETE put httpStr after the URL instead of in a body, so it carries the
                // query text.
                ret = HttpUtil.get(requestURL + httpStr);
                MethodUtils.myLog("get请求地址=" + requestURL + httpStr);
            } else if (State == DELETE) {
                // DELETE passes an empty body; its parameters travel only in the URL suffix.
                ret = HttpUtil.Delete(requestURL + httpStr, "");
                MethodUtils.myLog("DELETE请求地址=" + requestURL + httpStr);
            }
            MethodUtils.myLog("服务器返回数据 :  " + ret);
            // Reached after any State value, including one that matches no method, in which case
            // the reply is success with an empty body.
            msg.arg1 = REQUEST_DATA_SUCCESS;
        } catch (ConnectTimeoutException e) {
            msg.arg1 = REQUEST_DATA_TIMEOUT;
        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = REQUEST_DATA_FAIL;
        }

        // Set after the try so obj is filled on every path, empty on failure.
        msg.obj = ret;
        // sendMessage queues the reply on the handler's thread, so the caller's handling code does
        // not run on this background thread.
        mHandler.sendMessage(msg);
        MethodUtils.myLog("ProcessThread--end  :请求的数据  =\t" + mType);
    }
}
