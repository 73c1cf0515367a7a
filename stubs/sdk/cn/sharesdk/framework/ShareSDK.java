/* Stand-in for ShareSDK's entry point (not available here): set-up calls are no-ops; getPlatform
 * hands out one stand-in Platform per name (SinaWeibo, QQ, Wechat, WechatMoments). */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Each name gets one cached platform that keeps the context of its first request. registerPlatform
 * ignores its class, so only the four built-in names resolve and any other name gives null.
 */
public class ShareSDK {

	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();
	private static Context appContext;

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void registerPlatform(Class<?> platformClass) {
	}

	public static void setConnTimeout(int timeout) {
	}

	public static void setReadTimeout(int timeout) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return getPlatform(appContext, name);
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(context);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return platform;
	}
}
