/*
 * Keeps app-wide flags and small records in one private SharedPreferences file, `kanxin_system`,
 * through static getters and setters. Each method opens that file and reads a single key, or
 * writes one and saves it with a blocking `commit()`. Booleans cover push, first-run and red-dot
 * flags, and the generic save/get helpers share the same key space as the named keys. Arbitrary
 * objects are stored as Base64 text of Java serialization. Two JSON lists of `VeriCodeTimeBean`
 * hold verification-code start times, one for registration and one for password reset, and their
 * record/get/remove methods give a 60-second countdown that survives leaving the screen.
 */
package com.torvidor.laikanxing.util.v3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.torvidor.laikanxing.bean.VeriCodeTimeBean;
import com.torvidor.laikanxing.chat.bean.v3.EmojiBigBean;
import com.torvidor.laikanxing.chat.bean.v3.EmojiTypeBean;
import com.torvidor.laikanxing.util.JacksonHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 
 * @Description : SP的操作 
 */
@SuppressLint("CommitPrefEdits")
public class SystemSPUtils {

	/**
	 * 设置SP中保存的文件name
	 */
	private static final String SP_NAME_SYSTEM = "kanxin_system";
	/**
	 * 推送SP中的key
	 */
	public static final String SP_PUSH = "push";
	/**
	 * 设置明星SP中的key
	 */
	public static final String SP_MORE_STAR = "morestar";
	/**
	 * 红点通知——评论
	 */
	public static final String SP_COMMENT_RED_DOT = "comment_redot";
	/**
	 * 红点通知——赞
	 */
	public static final String SP_PRAISE_RED_DOT = "praise_redot";
	/**
	 * 首页返回获取广告信息
	 */
	public static final String SP_AD = "ad";
	/**
	 * 验证码60秒，注册过程
	 */
	public static final String SP_VERICODETIME_REGISTER = "vericodetime_register";
	/**
	 * 验证码60秒，忘记密码
	 */
	public static final String SP_VERICODETIME_FORGETPASS = "vericodetime_password";
	/**
	 * 第一次进入直播间点击点赞的提示
	 */
	public static final String SP_LIVE_PRAISE_TIP = "sp_live_praise_tip";
	/**
	 * Tabbar明星的红点
	 */
	public static final String SP_STARTAB_RED_DOT = "startab_redot";
	/**
	 * Tabbar直播的红点
	 */
	public static final String SP_LIVE_RED_DOT = "live_redot";
	/**
	 * Tabbar商城的红点
	 */
	public static final String SP_SHOPTAB_RED_DOT = "shoptab_redot";
	
	/**
	 * 改变push 开关
	 */
	public static void changePushSwitch(Context context) {
		// Toggles the stored push flag by reading its current value and writing back the opposite.
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		// Reading through `getPushSwitch` applies its default of true, so on a fresh install the
		// first toggle stores false.
		boolean pushSwitch = getPushSwitch(context);
		mySharedPreferences.edit().putBoolean(SP_PUSH, !pushSwitch).commit();
	}

	/**
	 * 改变push 开关,人为控制
	 */
	public static void changePushSwitch(Context context,boolean result) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		// Overwrites the flag outright, whatever it held before.
		mySharedPreferences.edit().putBoolean(SP_PUSH, result).commit();
	}

	/**
	 * 推送开关的值
	 */
	public static boolean getPushSwitch(Context context) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);

		// Push counts as on until something has been stored under this key.
		return mySharedPreferences.getBoolean(SP_PUSH, true);
	}

	/**
	 * 设置更多明星popupWindow，是否是第一次赋值
	 */
	public static boolean getMoreStarSwitch(Context context) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);

		// Is false only while the key is absent or false, which on a fresh install means the first
		// call.
		boolean firstGo = mySharedPreferences.getBoolean(SP_MORE_STAR, false);

		// Sets the key on the first call, so every later call returns true. Callers therefore see
		// false exactly once.
		if (!firstGo) {
			mySharedPreferences.edit().putBoolean(SP_MORE_STAR, true).commit();
		}
		
		return firstGo;
	}

	/**
	 * 通知推送的占位信息
	 */
	public static String getAdMessage(Context context) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);

		// An empty string means nothing has been saved yet.
		return mySharedPreferences.getString(SP_AD, "");

	}
	
	/**
	 * 推送返回本地保存在sp中的信息，key为ad
	 */
	public static void setAdMessage(Context context,String value) {
		// Uses the given context rather than its application context; both open the same named
		// file.
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		mySharedPreferences.edit().putString(SP_AD, value).commit();
	}
	

	/**
	 * The red-dot getters and setters for comment and praise follow one pattern: they default to
	 * false and `commit` writes synchronously.
	 */
	public static boolean getCommentRedDot(Context context) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);

		return mySharedPreferences.getBoolean(SP_COMMENT_RED_DOT, false);
	}
	
	public static void setCommentRedDot(Context context,boolean noticeComment) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		mySharedPreferences.edit().putBoolean(SP_COMMENT_RED_DOT, noticeComment).commit();
	}
	
	public static boolean getPraiseRedDot(Context context) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		return mySharedPreferences.getBoolean(SP_PRAISE_RED_DOT, false);
	}
	
	public static void setPraiseRedDot(Context context,boolean noticeComment) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		mySharedPreferences.edit().putBoolean(SP_PRAISE_RED_DOT, noticeComment).commit();
	}
		
	/**
	 * 根据key保存到SP中，默认为"0"<br />
	 * 注意使用此方法，不要再使用那三个特定的key保存值到SP中,否则会出现乱码，因为这些值都是string<br />
	 * 没有的值默认是0
	 */
	public static void saveStringForKey(Context context, String key,String value) {

		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		// Any key is accepted, including the class's named keys. A string stored under a key later
		// read with `getBoolean` makes SharedPreferences throw `ClassCastException`.
		mySharedPreferences.edit().putString(key, value).commit();
	}
	
	/**
	 * 获取SP中存的值值
	 */
	public static String getStringForKey(Context context, String key) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);

		// Returns "0" when the key is absent. If the key holds a non-string value,
		// SharedPreferences throws `ClassCastException`.
		return mySharedPreferences.getString(key,"0");
	}
	
	/**
	 * 根据key保存到SP中，默认为false
	 */
	public static void saveBooleanValueForKey(Context context, String key,boolean value) {

		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		// Shares the file and key space with the named flags, so passing one of the named keys
		// overwrites that flag.
		mySharedPreferences.edit().putBoolean(key, value).commit();

	}
	
	/**
	 * 获取key的值值
	 */
	public static boolean getBooleanValueForKey(Context context, String key) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		// Returns false for absent keys. A value of another type under the key throws
		// `ClassCastException`.
		return mySharedPreferences.getBoolean(key, false);
	}

	/**
	 * 保存对象，save object
	 */
	public static void saveObject(Context context,String key,Object obj) {
		// Pairs with `getObject`: the object goes through Java serialization, then Base64, and is
		// stored as a string.
		SharedPreferences mySharedPreferences = null;
		mySharedPreferences = context.getSharedPreferences(SP_NAME_SYSTEM,
				Activity.MODE_PRIVATE);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(bao);
			// The object graph must be `Serializable`. Otherwise `NotSerializableException`, which
			// is an `IOException`, lands in the catch below and nothing is stored.
			out.writeObject(obj); // 把对象写到流里
			// `Base64.DEFAULT` inserts line breaks. `getObject` decodes with the same flag, so the
			// two must stay in step.
			String encoded = new String(Base64.encode(bao.toByteArray(),
					Base64.DEFAULT));

			SharedPreferences.Editor e = mySharedPreferences.edit();
			e.putString(key, encoded);
			// The write happens only if serialization fully succeeded, so a failure leaves any
			// earlier value under the key untouched.
			e.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing happens in both outcomes. Closing the `ByteArrayOutputStream` has no effect,
			// so `out` is what needs closing.
			try {
				bao.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取key-对象，get object
	 */
	public static <T> T getObject(Context context,String key,Class<T> clazz) {
		// Returns null when the key is absent or when decoding or deserialization fails; callers
		// must handle null.
		Object obj = null;
		SharedPreferences mySharedPreferences = null;
		mySharedPreferences = context.getSharedPreferences(
				SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		// Checks `contains` first so a missing key skips decoding entirely rather than passing
		// null to `Base64.decode`.
		if(mySharedPreferences.contains(key)){  
              String encoded = mySharedPreferences.getString(key, null);  
              ByteArrayInputStream bai = new ByteArrayInputStream(Base64.decode(encoded,  
                      Base64.DEFAULT));  
              ObjectInputStream in = null;  
              try {  
                  in = new ObjectInputStream(bai);  
                  // The stored class must still be loadable and serialization-compatible.
                  // Otherwise `ClassNotFoundException` or an `IOException` is caught and null
                  // results.
                  obj = in.readObject(); // 从流中读取对象  
              } catch (StreamCorruptedException e) {  
                  e.printStackTrace();  
              } catch (IOException e1) {  
                  e1.printStackTrace();  
              } catch (ClassNotFoundException e2) {  
                  e2.printStackTrace();  
              } finally{  
                  try {  
                      bai.close();  
                      if(in!=null){  
                          in.close();  
                      }  
                  } catch (IOException e) {  
                      e.printStackTrace();  
                  }  
              }
		}  
		// The cast is unchecked because of erasure. If the stored object is of another type, the
		// `ClassCastException` surfaces at the caller's assignment, not here.
		return (T) obj;

	}

	/**
	 * 获取所有的表情牌关联的所有单个表情
	 */
	public static List<EmojiBigBean> getAllEmojiBigBeans(List<EmojiTypeBean> emojiTypeBeans) {
		// Flattens every type's expression list into one new list in iteration order. A null
		// argument gives an empty list.
		List<EmojiBigBean> emojiList = new ArrayList<EmojiBigBean>();
		if(emojiTypeBeans!=null){
			for(EmojiTypeBean typeBean:emojiTypeBeans){
				// `addAll` needs a non-null list from each `EmojiTypeBean`. A null one throws
				// `NullPointerException` and aborts the whole flattening.
				emojiList.addAll(typeBean.getExpressionList());
			}			
		}
		return emojiList;		
	}

	/**
	 * 点击直播间下面的一键点赞时，需要有一个提示，
	 */
	public static boolean isClickPraiseTip(Context context) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		
		// False until `setClickPraiseTip` stores true, so callers can show the tip only while this
		// returns false.
		return mySharedPreferences.getBoolean(SP_LIVE_PRAISE_TIP, false);
	}
	
	public static void setClickPraiseTip(Context context,boolean clickpraisetip) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		
		mySharedPreferences.edit().putBoolean(SP_LIVE_PRAISE_TIP, clickpraisetip).commit();
	}
	
	/**
	 * 设置Tabbar上面明星的红点
	 */
	public static boolean getStarTabRedDot(Context context) {
		// The star, shop and live tab red-dot pairs each default to false when unset. Each pair
		// uses its own key.
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		return mySharedPreferences.getBoolean(SP_STARTAB_RED_DOT, false);
	}
	
	public static void setStarTabRedDot(Context context,boolean starRedDot) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		mySharedPreferences.edit().putBoolean(SP_STARTAB_RED_DOT, starRedDot).commit();
	}
	
	/**
	 * 设置Tabbar上面商城的红点
	 */
	public static boolean getShopTabRedDot(Context context) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		return mySharedPreferences.getBoolean(SP_SHOPTAB_RED_DOT, false);
	}
	
	public static void setShopTabRedDot(Context context,boolean shopRedDot) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		mySharedPreferences.edit().putBoolean(SP_SHOPTAB_RED_DOT, shopRedDot).commit();
	}
	
	/**
	 * 设置Tabbar上直播的红点
	 */
	public static boolean getLiveTabRedDot(Context context) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		return mySharedPreferences.getBoolean(SP_LIVE_RED_DOT, false);
	}
	
	public static void setLiveTabRedDot(Context context,boolean liveRedDot) {
		SharedPreferences mySharedPreferences = context.getApplicationContext()
				.getSharedPreferences(SP_NAME_SYSTEM, Activity.MODE_PRIVATE);
		
		mySharedPreferences.edit().putBoolean(SP_LIVE_RED_DOT, liveRedDot).commit();
	}
	
	/*
	 * 一下方法时关于注册过程中60秒倒计时的控制，退出时仍60秒不变，多次点击后60秒不变，退出时获取保存的时间，进行相应的计算
	 */
	public static void recordVercodeTimeRegister(Context context,VeriCodeTimeBean veriCodeTimeBean){
        // Appends one bean to the registration list, stored as a JSON array under
        // `SP_VERICODETIME_REGISTER`.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);;
        String veriCodeTimeValue = mySharedPreferences.getString(SP_VERICODETIME_REGISTER, "");
        List<VeriCodeTimeBean> veriCodeTimeRegisterBeans = null;
        // An empty string is the "no list" marker that the remove and get methods also write and
        // test for.
        if(veriCodeTimeValue == null || "".equals(veriCodeTimeValue)){
        	veriCodeTimeRegisterBeans = new ArrayList<VeriCodeTimeBean>();
        }else{
        	// Parses the existing JSON array so the new entry is added to all earlier ones rather
        	// than replacing them.
        	veriCodeTimeRegisterBeans = JacksonHelper.getHelper().readValue(veriCodeTimeValue, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
        }
        
        // No duplicate check is made, so the same mobile can appear several times. Lookups by
        // mobile then find the oldest matching entry, and the no-argument getter reads the newest.
        veriCodeTimeRegisterBeans.add(veriCodeTimeBean);
        
        String veriCodeTimeValueNew = JacksonHelper.getHelper().writeValueAsString(veriCodeTimeRegisterBeans);
        // The whole list is re-serialized and written back, so each record costs a full read and
        // write of the array.
        mySharedPreferences.edit().putString(SP_VERICODETIME_REGISTER, veriCodeTimeValueNew).commit();           
          
    }
	
	/**
	 * remove,删除里面保存的对应时间，列表为空时清空保存的值
	 */
	public static void removeVercodeTimeRegister(Context context,VeriCodeTimeBean veriCodeTimeBean){
		SharedPreferences mySharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		String veriCodeTimeValue = mySharedPreferences.getString(SP_VERICODETIME_REGISTER, "");

		// Does nothing when no list is stored.
		if(veriCodeTimeValue != null && !"".equals(veriCodeTimeValue)){
			String value = mySharedPreferences.getString(SP_VERICODETIME_REGISTER, "");
			List<VeriCodeTimeBean> veriCodeTimeRegisterBeans = JacksonHelper.getHelper().readValue(value, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
			// `List.remove(Object)` drops only the first element equal to the argument under
			// `VeriCodeTimeBean.equals`; later duplicates stay.
			veriCodeTimeRegisterBeans.remove(veriCodeTimeBean);
			
			// An emptied list is stored as "" rather than "[]", keeping the empty-string marker
			// the other methods check.
			if(veriCodeTimeRegisterBeans.size() > 0){
				String veriCodeTimeValueNew = JacksonHelper.getHelper().writeValueAsString(veriCodeTimeRegisterBeans);
				mySharedPreferences.edit().putString(SP_VERICODETIME_REGISTER, veriCodeTimeValueNew).commit();
			}else{
				mySharedPreferences.edit().putString(SP_VERICODETIME_REGISTER, "").commit();
			}
		}
	}
	
	/**
	 * 根据电话号码，获取相应的setTimeBeckString
	 */
	public static VeriCodeTimeBean getVercodeTimeRegister(Context context,String mobile){
		SharedPreferences mySharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		String veriCodeTimeValue = mySharedPreferences.getString(SP_VERICODETIME_REGISTER, "");
		
		if(veriCodeTimeValue != null && !"".equals(veriCodeTimeValue)){
			String value = mySharedPreferences.getString(SP_VERICODETIME_REGISTER, "");
			List<VeriCodeTimeBean> veriCodeTimeRegisterBeans = JacksonHelper.getHelper().readValue(value, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
			// Builds a probe bean from the mobile alone, so a match depends on
			// `VeriCodeTimeBean.equals` treating that probe as equal to a stored entry.
			int index = veriCodeTimeRegisterBeans.indexOf(new VeriCodeTimeBean(mobile));
			if(index>=0){
				VeriCodeTimeBean vBean = veriCodeTimeRegisterBeans.get(index);
				// The countdown is 60,000 ms. For example, with startTime 10,000 and now 65,000
				// the difference is 55,000, so the bean is returned; at now 71,000 the difference
				// is 61,000, so it is not.
				if(System.currentTimeMillis()-vBean.getStartTime()<60*1000){
					return vBean;
				}else{
					// An expired match wipes the entire stored registration list, every mobile
					// included. Clearing the local copy alone would not touch storage; the
					// following put does that.
					veriCodeTimeRegisterBeans.clear();
					mySharedPreferences.edit().putString(SP_VERICODETIME_REGISTER,"").commit();
					return null;
				}		
			}			
		}
		return null;		
	}
	
	/**
	 * 根据时间获取最新的TimeBeckString
	 */
	public static VeriCodeTimeBean getVercodeTimeRegister(Context context){
		SharedPreferences mySharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		String veriCodeTimeValue = mySharedPreferences.getString(SP_VERICODETIME_REGISTER, "");
		
		if(veriCodeTimeValue != null && !"".equals(veriCodeTimeValue)){
			String value = mySharedPreferences.getString(SP_VERICODETIME_REGISTER, "");
			List<VeriCodeTimeBean> veriCodeTimeRegisterBeans = JacksonHelper.getHelper().readValue(value, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
			
			// Only the last-appended entry, the newest record, is checked. An expired one returns
			// null but stays stored, unlike in the password variant.
			if(System.currentTimeMillis()-veriCodeTimeRegisterBeans.get(veriCodeTimeRegisterBeans.size()-1).getStartTime()<60*1000){
				return veriCodeTimeRegisterBeans.get(veriCodeTimeRegisterBeans.size()-1);
			}
		}
		return null;		
	}
	
	/**
	 * 忘记密码
	 */
	public static void recordVercodeTimeForgetPass(Context context,VeriCodeTimeBean veriCodeTimeBean){
		// Mirrors `recordVercodeTimeRegister`, but for the password-reset list under
		// `SP_VERICODETIME_FORGETPASS`. Entries append without de-duplication.
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);;
		String veriCodeTimeValue = mySharedPreferences.getString(SP_VERICODETIME_FORGETPASS, "");
		List<VeriCodeTimeBean> veriCodeTimeForgetPassBeans = null;
        if(veriCodeTimeValue == null || "".equals(veriCodeTimeValue)){
        	veriCodeTimeForgetPassBeans = new ArrayList<VeriCodeTimeBean>();
        }else{
        	veriCodeTimeForgetPassBeans = JacksonHelper.getHelper().readValue(veriCodeTimeValue, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
        }
        veriCodeTimeForgetPassBeans.add(veriCodeTimeBean);   
        
        String veriCodeTimeValueNew = JacksonHelper.getHelper().writeValueAsString(veriCodeTimeForgetPassBeans);
        mySharedPreferences.edit().putString(SP_VERICODETIME_FORGETPASS, veriCodeTimeValueNew).commit(); 

	}
	
	/**
	 * remove,删除里面保存的对应时间，列表为空时清空保存的值
	 */
	public static void removeVercodeTimeForgetPass(Context context,VeriCodeTimeBean veriCodeTimeBean){
		SharedPreferences mySharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		String veriCodeTimeValue = mySharedPreferences.getString(SP_VERICODETIME_FORGETPASS, "");

		if(veriCodeTimeValue != null && !"".equals(veriCodeTimeValue)){
			String value = mySharedPreferences.getString(SP_VERICODETIME_FORGETPASS, "");
			List<VeriCodeTimeBean> veriCodeTimeForgetPassBeans = JacksonHelper.getHelper().readValue(value, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
			// Removes the first equal entry only. When the list becomes empty it is stored as ""
			// below.
			veriCodeTimeForgetPassBeans.remove(veriCodeTimeBean);
			
			if(veriCodeTimeForgetPassBeans.size() > 0){
				String veriCodeTimeValueNew = JacksonHelper.getHelper().writeValueAsString(veriCodeTimeForgetPassBeans);
				mySharedPreferences.edit().putString(SP_VERICODETIME_FORGETPASS, veriCodeTimeValueNew).commit();
			}else{
				mySharedPreferences.edit().putString(SP_VERICODETIME_FORGETPASS, "").commit();
			}
		}
	}
	
	/**
	 * 根据电话号码，获取相应的setTimeBeckString,忘记密码
	 */
	public static VeriCodeTimeBean getVercodeTimeForgetPass(Context context,String mobile){
		SharedPreferences mySharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		String veriCodeTimeValue = mySharedPreferences.getString(SP_VERICODETIME_FORGETPASS, "");
		
		if(veriCodeTimeValue != null && !"".equals(veriCodeTimeValue)){
			String value = mySharedPreferences.getString(SP_VERICODETIME_FORGETPASS, "");
			List<VeriCodeTimeBean> veriCodeTimeForgetPassBeans = JacksonHelper.getHelper().readValue(value, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
			// Finds the first entry equal to a probe built from the mobile, so the oldest record
			// for that number wins.
			int index = veriCodeTimeForgetPassBeans.indexOf(new VeriCodeTimeBean(mobile));
			if(index>=0){
				VeriCodeTimeBean vBean = veriCodeTimeForgetPassBeans.get(index);
				// Same 60,000 ms window as registration. Unlike the registration lookup, an
				// expired entry is left in storage and null is returned.
				if(System.currentTimeMillis()-vBean.getStartTime()<60*1000){
					return vBean;
				}		
			}			
		}
		return null;		
	}
	
	/**
	 * 根据时间获取最新的TimeBeckString，超过60秒时清空保存的值
	 */
	public static VeriCodeTimeBean getVercodeTimeForgetPass(Context context){
		SharedPreferences mySharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM,Activity.MODE_PRIVATE);
		String veriCodeTimeValue = mySharedPreferences.getString(SP_VERICODETIME_FORGETPASS, "");
		
		if(veriCodeTimeValue != null && !"".equals(veriCodeTimeValue)){
			String value = mySharedPreferences.getString(SP_VERICODETIME_FORGETPASS, "");
			List<VeriCodeTimeBean> veriCodeTimeForgetPassBeans = JacksonHelper.getHelper().readValue(value, new TypeReference<ArrayList<VeriCodeTimeBean>>() {});
			
			// Checks the newest entry, the last one appended. It is returned while under 60,000 ms
			// old.
			if(System.currentTimeMillis()-veriCodeTimeForgetPassBeans.get(veriCodeTimeForgetPassBeans.size()-1).getStartTime()<60*1000){
				return veriCodeTimeForgetPassBeans.get(veriCodeTimeForgetPassBeans.size()-1);
			}
			// Past the window the whole password-reset list is replaced by "". Later lookups,
			// including by mobile, then find nothing until a new record is made.
			veriCodeTimeForgetPassBeans.clear();
			mySharedPreferences.edit().putString(SP_VERICODETIME_FORGETPASS,"").commit();
		}
		return null;		
	}
	
	
	
}
