/*
 * Keeps session data and flags in a single private SharedPreferences file named by SP_NAME_CACHE.
 * Each method looks the file up again, and every write uses commit, so it finishes synchronously
 * before returning. replace copies a login response into the fixed key constants declared below.
 * delCache wipes every key in the file in one step.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvidor.laikanxing.bean.LoginHttpResponseBean;

public class CacheUtils {
	private static String SP_NAME_CACHE = "kanxin";
	// 获取本地缓存
	public static String getCache(Context ctx, String cacheKey) {
		SharedPreferences sp = ctx
				.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		// Returns null when the key has never been saved.
		return sp.getString(cacheKey, null);
	}

	public static boolean isCache(Context ctx, String cacheKey) {
		SharedPreferences sp = ctx
				.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		// Returns false when the key is absent, so an unset flag reads as off.
		return sp.getBoolean(cacheKey, false);
	}
	// 保存本地缓存
	public static void saveCache(Context ctx, String cachekey, String cacheValue) {
		SharedPreferences sp = ctx
				.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		sp.edit().putString(cachekey, cacheValue).commit();
	}
	
	public static void saveCache(Context ctx, String cachekey, boolean cacheValue) {
		SharedPreferences sp = ctx
				.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		sp.edit().putBoolean(cachekey, cacheValue).commit();
	}
	// 清空所有缓存
	public static void delCache(Context ctx) {
		SharedPreferences sp = ctx
				.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		// Removes login keys along with every other entry stored in this file.
		sp.edit().clear().commit();
	}

	public static final String token = "token";
	public static final String UserName = "username";
	public static final String LoginByMobile = "LoginByMobile";
	public static final String UserId = "userId";
	public static final String HeadUrl = "headUrl";
	public static final String NickName = "nickName";
	public static final String isLogin = "isLogin";
	public static final String State = "State";
	/**
	 * UserName is filled from the phone number, and LoginByMobile is always set to true whatever
	 * the bean contains.
	 */
	public static void replace(Context context, LoginHttpResponseBean bean) {
		CacheUtils.saveCache(context, HeadUrl, bean.getHeadUrl());
		CacheUtils.saveCache(context, NickName, bean.getNickName());
		CacheUtils.saveCache(context, token, bean.getToken());
		CacheUtils.saveCache(context, UserId, bean.getUserId());
		CacheUtils.saveCache(context, LoginByMobile, true);
		CacheUtils.saveCache(context, UserName, bean.getPhone());
		CacheUtils.saveCache(context, isLogin, bean.isLogin());
	}
}
