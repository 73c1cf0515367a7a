/*
 * Provides the server base URL, API path suffixes, content source-type codes, a broadcast action
 * name, and a list of activities in the login flow. init must run before getURL; otherwise
 * isOfficial keeps its default false and requests go to the test server. getRequestUrl joins the
 * chosen base URL with one of the apiid paths. The login-flow list is static shared state, so it
 * is filled and cleared across activities.
 */
package com.dorderex.lookstars.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class Constants {
	
	public static final String BASEURL = "http://photos.example/pic/item/sample.jpg";

	public static final String DATABASE_NAME = "lookstar.db";

	/**
	 * 正式
	 */
	public final static String URL_OFFICIAL = "http://app.example/android/v0";
	/**
	 * 测试
	 */
	public final static String URL_TEST = "http://test.app.example/android/v0";

	/**
	 * Both flags start false, so before init any request URL uses URL_TEST.
	 */
	public static boolean isDebug = false;
	public static boolean isOfficial = false;

	/**
	 * A debuggable build selects the test server and a non-debuggable build selects the official
	 * one, so the two flags always end up opposite.
	 */
	public static void init(Context context) {
		if (isApkDebugable(context)) {
			Constants.isDebug = true;
			Constants.isOfficial = false;
		} else {
			Constants.isDebug = false;
			Constants.isOfficial = true;
		}
	}

	/**
	 * Reads the FLAG_DEBUGGABLE bit of the application flags. Any exception returns false, which
	 * makes init pick the official server.
	 */
	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {

		}
		return false;
	}

	public static String getRequestUrl(String apiid) {
		return getURL() + apiid;
	}

	public static String getURL() {
		// A non-null "lkx.server.url" system property overrides both built-in URLs and is returned
		// as is.
		if (System.getProperty("lkx.server.url") != null) return System.getProperty("lkx.server.url");
		String strURL;
		if (isOfficial) {
			strURL = URL_OFFICIAL;
		} else {
			strURL = URL_TEST;
		}
		return strURL;
	}

	 /**
	  * These ids are empty, so getRequestUrl returns just the base URL for them.
	  */
	 public static final String apiid_about_official = "";
	 public static final String apiid_null_official = "";
	 public static final String apiid_questions_official = "";
	 public static final String apiid_firstinformation_official = "";
	 public static final String apiid_customservice_official = "";
	 public static final String apiid_myfocusstar_official = "";
	 public static final String apiid_mall_official = "";
	 public static final String apiid_searchstar_official = "";
	 public static final String apiid_starpic_official = "";
	 public static final String apiid_getScheduleTime_official = "";
	 
	 /**
	  * Some paths end with "?" so query parameters can be appended directly, and others do not.
	  * Callers must add the separator for those.
	  */
	 public static final String apiid_createsuggestion_official = "/help/suggestion/create";
	 public static final String apiid_updatePassword_official = "/user/password/update";
	 public static final String apiid_bulletinRead_official = "/message/bulletin/read";
	 public static final String apiid_readComment_official = "/message/comment/read";
	 public static final String apiid_takeDelivery_official = "/order/takedelivery?";
	
	
	// action
	/**
	 * 注册
	 */
	public static final String apiid_register_official = "/register/mobile?";
	/**
	 * 手机注册验证码申请
	 */
	public static final String apiid_mobileRegisterVerify_official = "/register/mobile/verify?";
	/**
	 * 手机登录验证码申请
	 */
	public static final String apiid_mobileWithCaptchaLogin_official = "/login/mobilewithcaptcha?";
	/**
	 * 手机登录
	 */
	public static final String apiid_login_official = "/login/mobile?";
	/**
	 * 手机重置密码申请
	 */
	public static final String apiid_mobileRetrieve_official = "/account/mobile/retrieve?";
	/**
	 * 手机重置密码验证
	 */
	public static final String apiid_mobileRetrieveVerify_official = "/account/mobile/retrieve/verify?";
	/**
	 * 第三方登录
	 */
	public static final String apiid_thirdPartyLogin_official = "/login/thirdparty?";
	
	public static final String apiid_qqLogin_official = "/login/qq?";
	
	public static final String apiid_weChatLogin_official = "/login/wechat?";
	/**
	 * 第三方登录后手机绑定申请
	 */
	public static final String apiid_bindMobile_official = "/bind/mobile?";
	/**
	 * 手机绑定验证
	 */
	public static final String apiid_mobileBindVerify_official = "/bind/mobile/verify?";
	/**
	 * 第三方绑定
	 */
	public static final String apiid_bindThirdParty_official = "/bind/thirdparty?";
	/**
	 * 绑定QQ
	 */
	public static final String apiid_bindQQ_official = "/bind/qq?";
	/**
	 * 绑定微信
	 */
	public static final String apiid_bindWeChat_official = "/bind/wechat?";
	/**
	 * 解除第一种第三方绑定
	 */
	public static final String apiid_unbindThirdParty1_official = "/unbind/thirdparty/1?";
	/**
	 * 解除第二种第三方绑定
	 */
	public static final String apiid_unbindThirdParty2_official = "/unbind/thirdparty/2?";
	/**
	 * 解除第三种第三方绑定
	 */
	public static final String apiid_unbindThirdParty3_official = "/unbind/thirdparty/3?";
	/**
	 * 解除QQ绑定
	 */
	public static final String apiid_unbindQQ_official = "/unbind/qq?";
	/**
	 * 解除微信绑定
	 */
	public static final String apiid_unbindWeChat_official = "/unbind/wechat?";
	/**
	 * 更新昵称
	 */
	public static final String apiid_updateNickname_official = "/user/nickname/update?";
	/**
	 * 更新头像
	 */
	public static final String apiid_updateHeadPicture_official = "/user/headpicture/update?";
	/**
	 * 关注
	 */
	public static final String apiid_follow_official = "/user/follow/create?";
	/**
	 * 创建评论
	 */
	public static final String apiid_createComment_official = "/comment/create?";
	/**
	 * 创建话题
	 */
	public static final String apiid_createTopic_official = "/topic/create?";
	/**
	 * 创建收藏
	 */
	public static final String apiid_createCollection_official = "/collection/create?";
	/**
	 * 创建举报
	 */
	public static final String apiid_createReport_official = "/report/create?";
	/**
	 * 上传图片
	 */
	public static final String apiid_userImage_official = "/resource/create?";
	/**
	 * 点赞
	 */
	public static final String apiid_praise_official = "/praise/inc?";
	/**
	 * 商品点赞
	 */
	public static final String apiid_praise_product_official = "/product/praise/add?";
	
	/**
	 * 取消点赞
	 */
	public static final String apiid_unPraise_official = "/praise/dec?";
	/**
	 * 商品取消赞
	 */
	public static final String apiid_unpraise_product_official = "/product/praise/reduce?";
	/**
	 * 添加商品到购物车
	 */
	public static final String apiid_AddProductInCart_official = "/cart/add";
	/**
	 * 添加收货地址
	 */
	public static final String apiid_addresscreate_official = "/address/create";
	/**
	 * 创建支付宝支付
	 */
	public static final String apiid_alipaycreate_official = "/pay/alipay/create";

	 public static final int time=5000;
	 /**
	  * Soft references let the garbage collector reclaim these activities, so get() may return
	  * null for any entry.
	  */
	 public static ArrayList<SoftReference<Activity>> LoginTask=new ArrayList<SoftReference<Activity>>();
	 /**
	  * Finishes each entry that is still alive and not already finishing, then empties the list.
	  * Entries that were reclaimed are simply dropped.
	  */
	 public static void clearLoginTask(){
		 for(int i=0;i<LoginTask.size();i++){
			 Activity activity=LoginTask.get(i).get();
			 if(activity!=null&&!activity.isFinishing()){
				 activity.finish();
			 }
		 }
		 LoginTask.clear();
	 }
	 
	 public static void addToLoginTask(Activity activity){
		 LoginTask.add(new SoftReference<Activity>(activity));
	 }
	 
	 /**
	  * On an empty list the index is -1, and remove throws IndexOutOfBoundsException.
	  */
	 public static void removeLastFromLoginTask(){
		 LoginTask.remove(LoginTask.size()-1);
	 }
	 
	 public static String EMPTY_STR="";
	 
	 
	 
	 
	 
		/**
		 * 文章	
		 */
		public static final int SOURCETYPE_ADVISORY  = 1;
		/**
		 * 游记	
		 */
		public static final int SOURCETYPE_TRIP = 2;
		/**
		 * 相册
		 */
		public static final int SOURCETYPE_PHOTOALBUMS = 3;
		/**
		 * 图片
		 */
		public static final int SOURCETYPE_PHOTO = 4;
		/**
		 * 视频
		 */
		public static final int SOURCETYPE_VIDEO = 5;
		/**
		 * 话题
		 */
		public static final int SOURCETYPE_HUATI = 6;
		/**
		 * H5
		 */
		public static final int SOURCETYPE_H5 = 7;
		/**
		 * 直播
		 */
		public static final int SOURCETYPE_LIVE = 9;
		/*
		 * 商城发的消息中心的
		 */
		public static final int SOURCETYPE_PRODUCT = 11;
		
		public static Long ACTIVITY_REFRESH_NOT_NET_TIME_OUT = 1000L;
		
		
		/**
		 * MessageReceiver broadcasts on this action, so receivers must register for this exact
		 * string.
		 */
		public static final String ACTION_ACTIVITY_UPDATE_LISTVIEW = "com.dorderex.lookstars.activity.UPDATE_LISTVIEW";
		

}
