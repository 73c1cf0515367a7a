/*
 * Stores string and boolean values under the key constants below in one private SharedPreferences
 * file. Each method opens that file again from the given context. Writes use commit(), which
 * writes synchronously on the caller's thread.
 */
package com.dorderex.lookstars.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存到本地的工具类
 */
public class CacheUtils {
	
	//用户名
	public static final String UserName = "username";
	//头像
	public static final String HeadUrl = "headUrl";
	//昵称
	public static final String NickName = "nickName";
	//是否登录过
	public static final String isLogin = "isLogin";
	//用户ID
	public static final String UserId = "userId";
	
	
	public static final String State= "State";
																								
	public static final String token = "token";
	/**
	 * All methods share this file name, so changing it hides every value stored before.
	 */
	private static String SP_NAME_CACHE = "kanxin";
	/**
	 * 取得本地的内容
	 */
	public static String getCache(Context ctx,String cacheKey){
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		// Returns null when the key has never been saved or after delCache.
		return sp.getString(cacheKey, null);
	}
	
	/**
	 * 读取本地存储的布尔值，没有时为false
	 */
	public static boolean isCache(Context ctx,String cache) {
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		return sp.getBoolean(cache, false);
	}
	
	/**
	 * 本地存储字符串
	 */
	public static void saveCache(Context ctx, String cachekey, String cacheValue) {
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		sp.edit().putString(cachekey, cacheValue).commit();
	}
	
	/**
	 * 本地存储布尔值
	 */
	public static void saveCache(Context ctx, String cachekey, boolean cacheValue) {
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		sp.edit().putBoolean(cachekey, cacheValue).commit();
	}
	/**
	 * 删除全部本地信息
	 */
	public static void delCache(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_CACHE, Context.MODE_PRIVATE);
		// Removes every key in the file, including login flags, the token and the user id.
		sp.edit().clear().commit(); 
	}
}
