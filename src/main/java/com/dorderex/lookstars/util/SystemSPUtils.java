/*
 * Keeps device-local settings in one private SharedPreferences file: the push switch, a read-once
 * "more stars" flag, an ad string, and two JSON lists of verification-code send records, one for
 * registration and one for password reset. The record methods append a bean to a list serialized
 * with Jackson. The get methods parse that list and treat a record as active for 60 seconds from
 * its start time, and the remove methods rewrite the list without the given bean. An empty string
 * marks "no records", so a non-empty value holds at least one entry.
 */
package com.dorderex.lookstars.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorderex.lookstars.bean.VeriCodeTimeBean;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import com.torvidor.laikanxing.util.JacksonHelper;

/**
 * 保存与服务器无关的配置信息
 */
public class SystemSPUtils {

    private static String SP_NAME_SYSTEM = "kanxin_system";
    public static final String SP_PUSH = "push";
    public static final String SP_MORE_STAR = "morestar";
    public static final String SP_AD = "ad";
    public static final String SP_VERICODETIME_REGISTER = "vericodetime_register";
    public static final String SP_VERICODETIME_FORGETPASS = "vericodetime_password";

    /**
     * Defaults to true when nothing has been stored yet.
     */
    public static boolean getPushSwitch(Context ctx) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_PUSH, true);
    }

    /**
     * Stores the inverse of getPushSwitch, so the first call on a fresh install stores false.
     */
    public static void changePushSwitch(Context ctx) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        boolean current = getPushSwitch(ctx);
        sp.edit().putBoolean(SP_PUSH, (current == true ? false : true)).commit();
    }

    //更多明星
    public static boolean getMoreStarSwitch(Context ctx) {
        // Read-once flag: the first call returns false and stores true, and every later call
        // returns true.
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        boolean bool = sp.getBoolean(SP_MORE_STAR, false);
        if(!bool){
            sp.edit().putBoolean(SP_MORE_STAR, true).commit();
        }
        return bool;
    }
    //广告信息
    public static String getAdMessage(Context ctx) {
        // Returns an empty string when no ad has been stored.
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        return sp.getString(SP_AD,"");
    }
    //广告信息
    public static void setAdMessage(Context ctx,String result) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putString(SP_AD, result).commit();
    }
    
    /**
     * 取出注册时用的验证码
     */
    public static VeriCodeTimeBean getVercodeTimeRegister(Context ctx) {
		// Looks only at the last appended record, e.g. a start 30000 ms ago gives 30000 < 60000,
		// so that record is returned. At 90000 ms it returns null and leaves the stored list as it
		// is.
		SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
		String userTimeJson = sp.getString(SP_VERICODETIME_REGISTER, "");
		if (userTimeJson != null && !"".equals(userTimeJson)) {
			List<VeriCodeTimeBean> liveBeanList = JacksonHelper.getHelper()
					.readValue(userTimeJson, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
			
			long startTime = liveBeanList.get(liveBeanList.size() -1).getStartTime();
			if(System.currentTimeMillis() - startTime < 60 * 1000) {
				return liveBeanList.get(liveBeanList.size() -1);
			}
		}
		return null;
    }
    
    
    //根据手机号取出验证码，时间
    public static VeriCodeTimeBean getVercodeTimeRegister(Context ctx,String phone) {
    	// The phone is matched through VeriCodeTimeBean.equals against a bean built from the phone
    	// alone. indexOf returns the first match, which is the oldest record for that phone,
    	// because records are appended.
    	SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
    	String userTimeJson = sp.getString(SP_VERICODETIME_REGISTER, "");
    	
    	if (userTimeJson != null && !"".equals(userTimeJson)) {
			List<VeriCodeTimeBean> liveBeanList = JacksonHelper.getHelper()
					.readValue(sp.getString(SP_VERICODETIME_REGISTER, ""),
							new TypeReference<ArrayList<VeriCodeTimeBean>>() {
							});
			int indexOf = liveBeanList.indexOf(new VeriCodeTimeBean(phone));
			if (indexOf >= 0) {
				VeriCodeTimeBean all = liveBeanList.get(indexOf);
				long startTime = all.getStartTime();
				if(System.currentTimeMillis() - startTime < 60 * 1000) {
					return all;//返回该手机号匹配到的那一个
				}else {
					// An expired match clears the whole registration list, records for other
					// phones included.
					liveBeanList.clear();
					sp.edit().putString(SP_VERICODETIME_REGISTER, "").commit();
					return null;
				}
			}
		}
    	return null;
    }
    
    //移除时间
    public static void removeVercodeTimeRegister(Context ctx,VeriCodeTimeBean veriCodeTimeBean) {
    	// Does nothing when nothing is stored. When the last record goes, it writes an empty
    	// string rather than an empty array, which keeps the last-element reads above safe.
    	SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
    	String userTimeJson = sp.getString(SP_VERICODETIME_REGISTER, "");
    	if (userTimeJson != null && !"".equals(userTimeJson)) {
			List<VeriCodeTimeBean> liveBeanList = JacksonHelper.getHelper()
					.readValue(sp.getString(SP_VERICODETIME_REGISTER, ""),
							new TypeReference<ArrayList<VeriCodeTimeBean>>() {
							});
			liveBeanList.remove(veriCodeTimeBean);
			if(liveBeanList.size() > 0) {
				String writeValueAsString = JacksonHelper.getHelper().writeValueAsString(liveBeanList);
				sp.edit().putString(SP_VERICODETIME_REGISTER, writeValueAsString).commit();
			}else {
				sp.edit().putString(SP_VERICODETIME_REGISTER, "").commit();
			}
    	}
    }
    
    //保存注册时的验证码的时间
    public static void recordVercodeTimeRegister(Context ctx,VeriCodeTimeBean veriCodeTimeBean) {
    	// Appends without checking for duplicates, so one phone can hold several records. Lookups
    	// by phone then see the earliest of them.
    	SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
    	String userTimeJson = sp.getString(SP_VERICODETIME_REGISTER, "");
    	List<VeriCodeTimeBean> liveBeanList;
    	if(userTimeJson != null && !"".equals(userTimeJson)) {
    		liveBeanList = JacksonHelper.getHelper().readValue(userTimeJson,
					new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
    	}else {//还没有存value是空
			liveBeanList = new ArrayList<VeriCodeTimeBean>();
		}
    	liveBeanList.add(veriCodeTimeBean);
    	String writeValueAsString = JacksonHelper.getHelper().writeValueAsString(liveBeanList);
    	sp.edit().putString(SP_VERICODETIME_REGISTER, writeValueAsString).commit();
    }
    
    /**
     * 取出忘记密码时用的验证码
     */
    public static VeriCodeTimeBean getVercodeTimeForgetPass(Context ctx) {
    	// Like the registration lookup, but an expired last record clears the stored
    	// password-reset list.
    	SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
    	String userTimeJson = sp.getString(SP_VERICODETIME_FORGETPASS, "");
    	if (userTimeJson != null && !"".equals(userTimeJson)) {
    		List<VeriCodeTimeBean> liveBeanList = JacksonHelper.getHelper()
    				.readValue(userTimeJson, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
    		
			long startTime = liveBeanList.get(liveBeanList.size() -1).getStartTime();
			if(System.currentTimeMillis() - startTime < 60 * 1000) {
				return liveBeanList.get(liveBeanList.size() -1);//返回上一个，上一个是最后时间
			}else {
				liveBeanList.clear();
				sp.edit().putString(SP_VERICODETIME_FORGETPASS, "").commit();
			}
    	}
    	return null;
    }
    
    //根据手机号取出验证码，时间
    public static VeriCodeTimeBean getVercodeTimeForgetPass(Context ctx,String phone) {
    	// An expired match returns null without clearing anything, unlike the registration lookup
    	// by phone.
    	SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
    	String userTimeJson = sp.getString(SP_VERICODETIME_FORGETPASS, "");
    	if (userTimeJson != null && !"".equals(userTimeJson)) {
    		List<VeriCodeTimeBean> liveBeanList = JacksonHelper.getHelper()
    				.readValue(userTimeJson,
    						new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
    		int indexOf = liveBeanList.indexOf(new VeriCodeTimeBean(phone));
    		if (indexOf >= 0) {
    			VeriCodeTimeBean all = liveBeanList.get(indexOf);
    			long startTime = all.getStartTime();
    			if(System.currentTimeMillis() - startTime < 60 * 1000) {
					return all;//返回该手机号匹配到的那一个
				}
    		}
    	}
    	return null;
    }
    
    //保存忘记密码时的验证码的时间
    public static void recordVercodeTimeForgetPass(Context ctx,VeriCodeTimeBean veriCodeTimeBean) {
    	// Appends to the password-reset list in the same way as recordVercodeTimeRegister,
    	// creating the list when nothing is stored.
    	SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
    	String userTimeJson = sp.getString(SP_VERICODETIME_FORGETPASS, "");
    	List<VeriCodeTimeBean> liveBeanList;
    	if(userTimeJson != null && !"".equals(userTimeJson)) {
    		liveBeanList = JacksonHelper.getHelper().readValue(userTimeJson,
    				new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
    	}else {//还没有存value是空
    		liveBeanList = new ArrayList<VeriCodeTimeBean>();
    	}
    	liveBeanList.add(veriCodeTimeBean);
    	String writeValueAsString = JacksonHelper.getHelper().writeValueAsString(liveBeanList);
    	sp.edit().putString(SP_VERICODETIME_FORGETPASS, writeValueAsString).commit();
    }
    //移除时间
    public static void removeVercodeTimeForgetPass(Context ctx,VeriCodeTimeBean veriCodeTimeBean) {
    	// Mirrors removeVercodeTimeRegister for the password-reset key, writing an empty string
    	// once the list is empty.
    	SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
    	String userTimeJson = sp.getString(SP_VERICODETIME_FORGETPASS, "");
    	if (userTimeJson != null && !"".equals(userTimeJson)) {
    		List<VeriCodeTimeBean> liveBeanList = JacksonHelper.getHelper()
    				.readValue(userTimeJson,
    						new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
    		liveBeanList.remove(veriCodeTimeBean);
    		if(liveBeanList.size() > 0) {
    			String writeValueAsString = JacksonHelper.getHelper().writeValueAsString(liveBeanList);
    			sp.edit().putString(SP_VERICODETIME_FORGETPASS, writeValueAsString).commit();
    		}else {
    			sp.edit().putString(SP_VERICODETIME_FORGETPASS, "").commit();
    		}
    	}
    }
}
