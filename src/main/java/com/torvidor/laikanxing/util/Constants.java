/*
 * Gathers the app's shared keys, request codes, broadcast actions and API path fragments, plus a
 * little mutable static state. init reads the APK's debuggable flag and sets isDebug and
 * isOfficial. getURL then picks the official or test base URL from isOfficial, unless the system
 * property lkx.server.url is set, and getRequestUrl appends an apiid path to that base. Until init
 * runs both flags are false, so requests go to the test server. LoginTask and ShopTask hold soft
 * references to activities that are added one at a time and later finished together by the
 * matching clear method.
 */
package com.torvidor.laikanxing.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class Constants {
	public static final String VERSION_UPGRADE_INGORE_PERIOD_KEY = "version_upgrade_ingore_period_key";
	public static final String VERSION_UPGRADE_INGORE_KEY = "version_upgrade_ingore_key";
    // 详情页传递
    public static final String ACTIVITY_ID = "activityId";
    public static final String STAR_ID = "starId";
    public static final String BASEURL = "http://hiphotos.baidu.com/by_sampleuser/pic/item/c8cb59a538fdf8a5d0435894.jpg";
    /**
     * A separate, smaller cap than PICTURE_MAX_SUM, which allows 50.
     */
    public static final int PICTURE_MAX_SUM_NINE = 9;
    // 传递参数
    public static final String EXTRA_ID = "ID";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_FROM_SOURCE = "extra_from_source";
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    // 表情类型
    public static final int FACE_TYPE_SMALL = 1;
    public static final int FACE_TYPE_BIG = 2;
    public static final int FACE_TYPE_EMOJI = 3;

    // 分享 type
    public static final int  SOURCETYPE_NON = 0;// 没有类型
    public static final int  SOURCETYPE_ADVISORY = 1;// 仿媒资讯
    public static final int  SOURCETYPE_TRIP = 2;// 去旅行
    public static final int  SOURCETYPE_PHOTOALBUMS = 3;// 仿媒集锦
    public static final int  SOURCETYPE_PHOTO = 4;// 仿媒图片
    public static final int  SOURCETYPE_VIDEO = 5;// 仿媒视频
    /**
     * Carries the same value 5 as SOURCETYPE_VIDEO, so any check on the number alone treats a
     * video and a video detail alike.
     */
    public static final int SOURCETYPE_VIDEO_DETAIL = 5;// 仿媒视频详情
    public static final int  SOURCETYPE_TOPIC = 6;// 话题/评论/屌图/日记
    public static final int  SOURCETYPE_H5 = 7;// 商店页面
    public static final int  SOURCETYPE_COMMENT = 8;// 评论
    public static final int  SOURCETYPE_LIVE = 9;// 仿媒直播
    public static final int  SOURCETYPE_PRODUCT = 11;// 直播产品
    public static final int  SOURCETYPE_VIDEO_AGGRETATION = 12;// 视频集锦
    public static final int  SOURCETYPE_STAR = 13;// 明星页面

    public static final String  apiid_customservice_official = "";// customservice
    public static final String  apiid_getScheduleTime_official = "";// getScheduleTime
    public static final String  apiid_about_official = "";// about
    public static final String  apiid_mall_official = "";// mall
    public static final String  apiid_starpic_official = "";// starpic
    public static final String  apiid_questions_official = "";// questions
    public static final String  apiid_myfocusstar_official = "";// myfocusstar
    public static final String  apiid_firstinformation_official = "";// firstinformation
    public static final String  apiid_null_official = "";// null
    public static final String  apiid_searchstar_official = "";// searchstar
    /**
     * Each apiid value with a path is appended directly to getURL() by getRequestUrl, so it needs
     * its leading slash. For example, with isOfficial true, getRequestUrl(apiid_praise_official)
     * yields URL_OFFICIAL followed by /praise/inc?. Paths ending in ? leave the query string for
     * the caller to append.
     */
    public static final String  apiid_praise_official = "/praise/inc?";// 点赞
    public static final String  apiid_unPraise_official = "/praise/dec?";// 取消点赞
    public static final String  apiid_share_official = "/share/";// 分享
    public static final String  apiid_follow_official = "/user/follow?";// 关注
    /**
     * Ends in a slash instead of ?, so whatever a caller appends after getRequestUrl becomes a
     * further path segment rather than query parameters.
     */
    public static final String  apiid_unfollow_official = "/user/follow/";// 取消关注
    public static final String  apiid_userImage_official = "/resource/create?";// 发表图片
    public static final String  apiid_createTopic_official = "/topic/create?";// 发表话题
    public static final String  apiid_createComment_official = "/comment?";// 发表评论
    public static final String  apiid_alipaycreate_official = "/pay/alipay/create";// AlipayCreate
    public static final String  apiid_addresscreate_official = "/address";// AddressCreate
    public static final String  apiid_createsuggestion_official = "/feedback/create";// Suggestion
    public static final String  apiid_AddProductInCart_official = "/cart/add";// cartAdd
    public static final String  apiid_register_official = "/register/mobile?";// 注册
    public static final String  apiid_thirdPartyLogin_official = "/login/thirdparty?";// 第三方注册
    public static final String  apiid_weChatLogin_official = "/login/wechat?";// 微信注册
    public static final String  apiid_qqLogin_official = "/login/qq?";// QQ注册
    public static final String  apiid_mobileRegisterVerify_official = "/register/mobile/verify?";// mobile/register/verify

    public static final String  apiid_login_official = "/login/mobile?";// 登录
    public static final String  apiid_mobileWithCaptchaLogin_official = "/login/mobilewithcaptcha?";// 用户动态验证码登录
    public static final String  apiid_mobileRetrieve_official = "/account/mobile/retrieve?";// 手机号+密码找回密码
    public static final String  apiid_mobileRetrieveVerify_official = "/account/mobile/retrieve/verify?";// 手机验证码验证接口
    public static final String  apiid_updatePassword_official = "/user/password/update";// 修改手机号绑定的密码
    public static final String  apiid_readComment_official = "/message/comment/read";// 评论已读

    public static final String  apiid_bindThirdParty_official = "/bind/thirdparty?";// 第三方账号绑定
    public static final String  apiid_bindMobile_official = "/bind/mobile?";// 手机账号绑定
    public static final String  apiid_bindWeChat_official = "/bind/wechat?";// 微信账号绑定
    public static final String  apiid_bindQQ_official = "/bind/qq?";// QQ账号绑定
    /**
     * The trailing 1, 2 and 3 are part of the path itself, so the account type is chosen by which
     * constant is used, not by a parameter.
     */
    public static final String  apiid_unbindThirdParty1_official = "/unbind/thirdparty/1?";// 第三方账号解绑-手机账号
    public static final String  apiid_unbindThirdParty2_official = "/unbind/thirdparty/2?";// 第三方账号解绑-QQ账号
    public static final String  apiid_unbindThirdParty3_official = "/unbind/thirdparty/3?";// 第三方账号解绑-微信账号
    public static final String  apiid_unbindWeChat_official = "/unbind/wechat?";// 解绑微信接口
    public static final String  apiid_unbindQQ_official = "/unbind/qq?";// 解绑QQ接口
    public static final String  apiid_mobileBindVerify_official = "/bind/mobile/verify?";// 手机绑定验证接口
    public static final String  apiid_takeDelivery_official = "/order/takedelivery?";// 确认收货
    public static final String  apiid_updateNickname_official = "/user/nickname/update?";// 修改昵称
    public static final String  apiid_updateHeadPicture_official = "/user/headpicture/update?";// 修改头像
    public static final String  apiid_praise_product_official = "/product/praise/add?";// 爱豆点赞
    public static final String  apiid_unpraise_product_official = "/product/praise/reduce?";// 爱豆取消点赞
    public static final String  apiid_createReport_official = "/report/create?";// 举报
    public static final String  apiid_createCollection_official = "/collection?";// 收藏
    public static final String  apiid_bulletinRead_official = "/message/bulletin/read";// 首页活动点击发送已读消息
 //首页活动点击数据统计
	public static final String HOME_BANNER_EVENT = "home_banner_event";
	public static final String LIVE_DETAIL_PAGE_FOR_FIXED_ID_EVENT = "live_detail_page_for_fixed_id_event";
	public static final String FIND_ACTIVITY_EVENT = "find_activity_event";
	public static final String STAR_HOMEPAGE_VIDEO_EVENT = "star_homepage_video_event";
	public static final String STAR_HOMEPAGE_TOPIC_EVENT = "star_homepage_topic_event";
	public static final String EPISODE_HOMEPAGE_VIDEO_EVENT = "episode_homepage_video_event";
	public static final String EPISODE_HOMEPAGE_TOPIC_EVENT = "episode_homepage_topic_event";
	
    
    // 分享删除的字符串
    public static final String DELETE_SPACE = "delete_space";
    public static final String BLANK_SPACE = "blank_space";

    public static final int ACTION_SEND_PIC = 10;
    public static final int ACTION_TAKE_PICTURE = 11;
    public static final int REQUEST_CODE_KEYBOARD = 99;

    // 广播 话题修改
    public static final String EXTRA_SOURCE_DATA = "source_data";
    /**
     * Only this action string is package-qualified; the other ACTION_ values are bare strings, so
     * senders and receivers must use these constants exactly for a broadcast to match.
     */
    public static final String ACTION_ACTIVITY_UPDATE_LISTVIEW = "com.torvidor.laikanxing.activity.UPDATE_LISTVIEW";
    public static final String ACTION_ACTIVITY_PUBLISH_TOPIC_SUCCESS = "action_activity_publish_topic_success";
    public static final String ACTION_ACTIVITY_ADDRESS_MODIFY = "action_activity_address_modify";
    public static final String ACTION_ACTIVITY_TOPIC_MODIFY = "action_activity_topic_modify";
    public static final String ACTION_ACTIVITY_SUGGESTION_MODIFY = "action_activity_suggestion_modify";
    public static final String ACTION_FROM_SOURCE = "fromsource";
    public static final String FROMSOURCE_TOPIC_COMMENT = "fromSource_comment";
    public static final String ACTION_SOURCE_KEYBOARD = "action_source_keyboard";
    public static final String KEY_ALL_EMOJI = "key_all_emoji";

    // login
    public static ArrayList<SoftReference<Activity>> LoginTask = new ArrayList<SoftReference<Activity>>();
    /**
     * Like LoginTask above, this list is static, mutable and shared by every caller. Soft
     * references let the garbage collector reclaim a listed activity under memory pressure, which
     * is why every reader checks get() for null before using it.
     */
    public static ArrayList<SoftReference<Activity>> ShopTask = new ArrayList<SoftReference<Activity>>();

    public static final String DATABASE_NAME = "lookstar.db";

    public static final int time = 5000;

    // 表情id
    public static final int TYPE_COMMENT_PIC = 0;
    public static final int TYPE_COMMENT_BIG_EMOJI = 1;

    // 备注类型
    public static final String VERSION_INFO_KEY = "version_info_key";

    // 图片最大选择张数
    public static final int PICTURE_MAX_SUM= 50;

    // 长按界面type
    public static final int LONG_CLICK_TYPE_PIC = 1;
    public static final int LONG_CLICK_TYPE_BIG_EMOJI = 2;
    public static final String SYMBOL_COLON_STR = ":";
    public final static String GIF_SUFFIX = ".gif";
    
    public static String EXTRA_FROME = "fromActivity";
    
    public static String EMPTY_STR = "";
    
    public static Long ACTIVITY_REFRESH_NOT_NET_TIME_OUT = (long) 1000;
    
 // 发布活动入口类型
    public static final String PUBLISH_EPISODE = "publish_episode"; 
    
    //发布直播
    //0走仿媒、直播h5页面
     public static final int SOURCE_LIVE_SKIP_TO_H5 = 0;
    //-------代表发布直播入口-----
    public static final String HOME_TAB_HOME = "home_tab_home";
    public static final String HOME_TAB_LIVE = "home_tab_live";
    public static final String HOME_TAB_DISCOVER = "home_tab_discover";
    public static final String HOME_TAB_SHOP = "home_tab_shop";
    /**
     * These reuse 6 and 8, the same values as SOURCETYPE_TOPIC and SOURCETYPE_COMMENT, so praise
     * and share codes agree for topics and comments.
     */
    public static final int PRAISE_SOURCETYPE_TOPIC = 6;
    public static final int PRAISE_SOURCETYPE_COMMENT = 8;
    /**
     * Both flags default to false and only init changes them, so getURL falls back to URL_TEST
     * until init has run.
     */
    public static boolean isDebug = false ;
    public static boolean isOfficial = false ;
    // 正式服务器
    public final static String URL_OFFICIAL = "https://app.example/android/v3";
    // 测试服务器
    public final static String URL_TEST = "https://app.test.example/android/v3";
    
    /** start 系统启动时初始化，判断是否为debugsign，将启动正式服服务器地址状态设置为false和true */
    public static void init(Context context) {
    	// Debuggable builds go to the test server and all others to the official one; the two
    	// flags are always set as opposites here.
    	if (isApkDebugable(context)) {
    		isDebug = true ;
    		isOfficial = false ;
    	} else {
    		isDebug = false ;
    		isOfficial = true ;
    	}
    }
    /** 判断当前应用程序是否是Debug状态 */
    public static boolean isApkDebugable(Context context) {
	   	 // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception, such as a
	   	 // NullPointerException from a null context, is swallowed and reported as not debuggable,
	   	 // which makes init choose the official server.
	   	 try {
	        ApplicationInfo info = context.getApplicationInfo();
	        return ( 0 != ( info.flags & ApplicationInfo.FLAG_DEBUGGABLE ));
   	  	} catch (Exception e) {
        
   	  	}
	   	return false;
    }
    
   /**
    * Plain string concatenation with no separator added: the apiid must begin with a slash, and a
    * null apiid appends the text null.
    */
   public static String getRequestUrl(String apiid) {
    	return getURL() + apiid;
    }
    
    public static String getURL() {
    	// The system property is read on every call and, when present, overrides both flags
    	// entirely; otherwise isOfficial alone decides between the two base URLs.
    	if (System.getProperty("lkx.server.url") != null) return System.getProperty("lkx.server.url");
    	if (Constants.isOfficial) {
    		return Constants.URL_OFFICIAL ;
    	} else {
    		return Constants.URL_TEST ;
    	}
    }
    /* end */
    
    /** 添加到登陆的activity队列 */
    public static void addToLoginTask(Activity activity){
        // Appends without checking for duplicates, so adding the same activity twice leaves two
        // entries. The removeLast methods below pop by position, so adds and removes must stay
        // paired as the note says.
        LoginTask.add(new SoftReference<Activity>(activity));
    }

    /** 添加到商城的activity队列 */
    public static void addToShopTask(Activity activity){
        ShopTask.add(new SoftReference<Activity>(activity));
    }
    /** 清除登陆相关的队列的activity */
    public static void clearLoginTask(){
    	// Finishes each listed activity that is still reachable and not already finishing, in the
    	// order added; the isFinishing check avoids calling finish a second time on an activity
    	// already closing.
    	for (int i = 0; i < LoginTask.size(); i++) {
			SoftReference<Activity> reference = LoginTask.get(i);
			Activity activity = reference.get();
			if(activity!= null && !activity.isFinishing()){
				activity.finish();
			}
		}
    	// The list is emptied after the loop rather than during it, so the index-based loop visits
    	// every entry, including ones whose referent was already collected.
    	LoginTask.clear();

    }

    /** 清除商城相关的队列的activity */
    public static void clearShopTask(){
        // Same procedure as clearLoginTask, applied to ShopTask: finish what is still alive, then
        // empty the list.
        for (int i = 0; i < ShopTask.size(); i++) {
            SoftReference<Activity> reference = ShopTask.get(i);
            Activity activity = reference.get();
            if(activity!= null && !activity.isFinishing()){
                activity.finish();
            }
        }
        ShopTask.clear();

    }
    /** PS：添加到LoginTask or ShopTask的activity逻辑要与截取对应的LoginTask or ShopTask的条数逻辑一致 */

    /**删除队列到最后一个元素	*/
    public static void removeLastFromLoginTask(){
    	// Drops only the newest entry and does not finish its activity; on an empty list it does
    	// nothing.
    	if(LoginTask.size()>0){
    		LoginTask.remove(LoginTask.size()-1);
    	}
    }


    /**删除队列到最后一个元素    */
    public static void removeLastFromShopTask(){
        // Same as removeLastFromLoginTask for ShopTask: the latest entry leaves the list, but its
        // activity keeps running.
        if(ShopTask.size()>0){
            ShopTask.remove(ShopTask.size()-1);
        }
    }

}
