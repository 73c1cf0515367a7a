/*
 * Collects app-wide settings: API base hosts, endpoint path fragments, source-type codes, intent
 * extra keys and broadcast action names. init sets isDebug and isOfficial from the package's
 * debuggable flag, and getURL uses isOfficial to choose the host. Until init runs, isOfficial is
 * false, so requests go to the test host. A lkx.server.url system property overrides both hosts.
 * Two static lists of soft activity references let a chain of login or shop screens be finished
 * together. All of this state is static and shared across the whole process.
 */
package com.dorderex.lookstars.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class Constants {
	// ****Config***************************************************
	public static final String URL_TEST = "http://test.app.api-host.example/android/v1";
	public static final String URL_OFFICIAL = "http://app.api-host.example/android/v1";
	public static final String DATABASE_NAME = "lookstar.db";
	// ****Constants***************************************************
	public static final int time = 5000;
	/**
	 * Written only by init; false before then, so getURL falls back to URL_TEST.
	 */
	public static boolean isOfficial;
	public static boolean isDebug;
	public static final String apiid_null_official = "";

	// ****公用***************************************************
	public static final String apiid_login_official = "/login/mobile?";
	public static final String apiid_register_official = "/register/mobile?";
	// 计算列表里面点赞接口
	public static final int PRAISE_SOURCETYPE_TOPIC = 6;
	public static final int PRAISE_SOURCETYPE_COMMENT = 8;
	public static final int SOURCETYPE_H5 = 7;
	// *****************************
	
	public static final String apiid_follow_official = "/user/follow?";
	public static final String apiid_unfollow_official = "/user/follow/";
	public static final String apiid_unpraise_product_official = "/product/praise/reduce?";
	public static final String apiid_praise_product_official = "/product/praise/add?";
	public static final String apiid_praise_official = "/praise/inc?";
	public static final String apiid_unPraise_official = "/praise/dec?";
	public static final String apiid_createComment_official = "/comment?";
	public static final String apiid_about_official = "";
	public static final String apiid_share_official = "/share/";
	public static final String apiid_AddProductInCart_official = "/cart/add";
	public static final String apiid_userImage_official = "/resource/create?";
	public static final String apiid_addresscreate_official = "/address";
	public static final String apiid_alipaycreate_official = "/pay/alipay/create";
	public static final String apiid_updateNickname_official = "/user/nickname/update?";
	public static final String apiid_mobileRetrieveVerify_official = "/account/mobile/retrieve/verify?";
	public static final String apiid_mobileRetrieve_official = "/account/mobile/retrieve?";
	public static final String apiid_mobileBindVerify_official = "/bind/mobile/verify?";
	public static final String apiid_bindMobile_official = "/bind/mobile?";
	public static final String apiid_unbindWeChat_official = "/unbind/wechat?";
	public static final String apiid_unbindQQ_official = "/unbind/qq?";
	public static final String apiid_unbindThirdParty1_official = "/unbind/thirdparty/1?";
	public static final String apiid_unbindThirdParty2_official = "/unbind/thirdparty/2?";
	public static final String apiid_unbindThirdParty3_official = "/unbind/thirdparty/3?";
	public static final String apiid_qqLogin_official = "/login/qq?";
	public static final String apiid_weChatLogin_official = "/login/wechat?";
	public static final String apiid_thirdPartyLogin_official = "/login/thirdparty?";
	public static final String apiid_bindWeChat_official = "/bind/wechat?";
	public static final String apiid_bindQQ_official = "/bind/qq?";
	public static final String apiid_bindThirdParty_official = "/bind/thirdparty?";
	public static final String apiid_updateHeadPicture_official = "/user/headpicture/update?";
	public static final String apiid_createReport_official = "/report/create?";
	public static final String apiid_createCollection_official = "/collection?";
	public static final String apiid_mobileWithCaptchaLogin_official = "/login/mobilewithcaptcha?";
	public static final String apiid_mobileRegisterVerify_official = "/register/mobile/verify?";
	public static final String apiid_customservice_official = "";
	public static final String apiid_getScheduleTime_official = "";
	public static final String apiid_myfocusstar_official = "";
	public static final String apiid_firstinformation_official = "";
	public static final String apiid_searchstar_official = "";
	public static final String apiid_starpic_official = "";
	public static final String apiid_questions_official = "";
	public static final String apiid_mall_official = "";
	public static final String apiid_takeDelivery_official = "/order/takedelivery?";
	public static final String apiid_readComment_official = "/message/comment/read";
	public static final String apiid_bulletinRead_official = "/message/bulletin/read";
	public static final String apiid_updatePassword_official = "/user/password/update";
	public static final String apiid_createsuggestion_official = "/help/suggestion/create";
	public static final String apiid_createTopic_official = "/topic/create?";

	/**
	 * The system property takes priority when it is set; otherwise isOfficial picks the official
	 * or the test host.
	 */
	public static String getURL() {
		if (System.getProperty("lkx.server.url") != null) return System.getProperty("lkx.server.url");
		if (isOfficial) {
			return URL_OFFICIAL;
		} else {
			return URL_TEST;
		}
	}

	/**
	 * Plain concatenation with no separator handling: the fragment must start with "/", e.g.
	 * apiid_login_official becomes the chosen host followed by /login/mobile?.
	 */
	public static String getRequestUrl(String url) {

		url = getURL() + url;
		return url;
	}

	/**
	 * Debuggable builds get the test host with isDebug on; any other build gets the official host
	 * with isDebug off.
	 */
	public static void init(Context context) {

		if (isApkDebugable(context)) {
			isDebug = true;
			isOfficial = false;
		} else {
			isDebug = false;
			isOfficial = true;
		}
	}

	/**
	 * 使用一个数组保存登录流程的界面,当进行完成操作后,可以直接调用finish()
	 * 销毁所有相关界面
	 * */
	public static ArrayList<SoftReference<Activity>> LoginTask = new ArrayList<SoftReference<Activity>>();

	/**
	 * Finishes each screen that is still reachable through its soft reference and not already
	 * finishing. Entries the garbage collector has cleared return null and are skipped.
	 */
	public static void clearLoginTask() {
		for (int i = 0; i < LoginTask.size(); i++) {
			Activity activity = LoginTask.get(i).get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Emptied only after the loop, so the list does not keep entries for screens that are
		// already closed.
		LoginTask.clear();
	}

	/**
	 * 使用一个数组保存商城的界面跳转, 可以一次性关闭按照顺序开启的界面
	 * */
	public static ArrayList<SoftReference<Activity>> ShopTask = new ArrayList<SoftReference<Activity>>();

	/**
	 * Wrapped in a SoftReference, so the list does not by itself keep a destroyed screen in
	 * memory.
	 */
	public static void addToShopTask(Activity activity) {
		ShopTask.add(new SoftReference<Activity>(activity));
	}

	public static void clearShopTask() {
		for (int i = 0; i < ShopTask.size(); i++) {
			Activity activity = ShopTask.get(i).get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		ShopTask.clear();
	}

	/**
	 * Drops the newest entry without finishing its activity; does nothing on an empty list.
	 */
	public static void removeLastFromShopTask() {
		if (ShopTask.size() > 0) {
			ShopTask.remove(ShopTask.size() - 1);
		}
	}

	/**
	 * Screens are added in opening order, so removeLastFromLoginTask pops the most recent one.
	 */
	public static void addToLoginTask(Activity activity) {
		LoginTask.add(new SoftReference<Activity>(activity));
	}

	/**
	 * Like removeLastFromShopTask: it only removes the entry, and an empty list is left unchanged.
	 */
	public static void removeLastFromLoginTask() {
		if (LoginTask.size() > 0) {
			LoginTask.remove(LoginTask.size() - 1);
		}
	}

	public static String EMPTY_STR = "";

	// constant string
	public static final String BASEURL = "http://hiphotos.baidu.com/sample_user/pic/item/c8cb59a538fdf8a5d0435894.jpg";

	// Time out
	public static Long ACTIVITY_REFRESH_NOT_NET_TIME_OUT = 1000l;

	// ***Topic SourceType****************************
	/*   				1-资讯
	    				2-行程
	    				3-照片集
	    				4-照片
	    				5-视频
	    				6-话题
	    				7-H5
	    				8-评论
	    				9-直播
	    				10-红包
	    				11-商品
	    				12 视频聚合页
						13 明星百宝箱*/
	public static final int SOURCETYPE_ADVISORY = 1;
	public static final int SOURCETYPE_TRIP = 2;
	public static final int SOURCETYPE_PHOTOALBUMS = 3;
	public static final int SOURCETYPE_PHOTO = 4;
	public static final int SOURCETYPE_VIDEO = 5;
	/**
	 * Shares the value 5 with SOURCETYPE_VIDEO, so the two cannot be told apart by their code.
	 */
	public static final int SOURCETYPE_VIDEO_DETAIL = 5;
	public static final int SOURCETYPE_TOPIC = 6;
	public static final int SOURCETYPE_COMMENT = 8;
	/**
	 * Codes 7 and 8 appear only as SOURCETYPE_H5 and SOURCETYPE_COMMENT, and 10 has no constant
	 * here.
	 */
	public static final int SOURCETYPE_LIVE = 9;
	public static final int SOURCETYPE_PRODUCT = 11;
	public static final int SOURCETYPE_VIDEO_AGGRETATION = 12;
	public static final int SOURCETYPE_STAR = 13;
	// *****************************************

	// ***intent extra string*********************************
	public static final String EXTRA_ID = "ID";
	public static String EXTRA_FROME = "fromActivity";
	// ******************************************************
	public static final String ACTION_ACTIVITY_ADDRESS_MODIFY = "action_activity_address_modify";
	/**
	 * Broadcast action strings; sender and receiver must use the same constant for a message to
	 * arrive.
	 */
	public static final String ACTION_ACTIVITY_UPDATE_LISTVIEW = "com.dorderex.lookstars.activity.UPDATE_LISTVIEW";
	public static final String ACTION_ACTIVITY_SUGGESTION_MODIFY = "action_activity_suggestion_modify";
	// 标识话题修改的请求码
	public static final String ACTION_ACTIVITY_TOPIC_MODIFY = "action_activity_topic_modify";
	// 标识话话题发布成功之后重新刷新列表界面
	public static final String ACTION_ACTIVITY_PUBLISH_TOPIC_SUCCESS = "action_activity_publish_topic_success";
	// *********
	public static final String ACTION_FROM_SOURCE = "fromsource";

	/**
	 * Tests FLAG_DEBUGGABLE in the application flags. Any exception leaves the result false, and
	 * init then treats the build as official.
	 */
	public static boolean isApkDebugable(Context context) {
		boolean isDebuggable = false;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			isDebuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
		}
		return isDebuggable;
	}

}
