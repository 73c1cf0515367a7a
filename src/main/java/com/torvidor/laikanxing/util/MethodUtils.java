/*
 * Static helpers used across the app: short toasts, debug and error logging under one default tag,
 * a single app-wide loading dialog, device and package lookups, phone and password checks, MD5
 * hashing, map-to-JSON text, URL encoding of search text, dates, month names and clipboard
 * copying. The only shared mutable state is the static loadingDialog. LoadingDialog replaces it
 * and DismissDialog clears it, so at most one dialog is tracked at a time. isShowLog gates debug
 * output only, never error output. Many helpers return a fallback such as "", null, 0 or the input
 * instead of throwing.
 */
package com.torvidor.laikanxing.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torvidor.laikanxing.exception.AboutHttpException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * 常用的小工具：提示、日志、加载框、设备号、校验、MD5、JSON拼装等
 */
public class MethodUtils {

	private static final String TAG = "laikanxing";

	/** 打印调试日志的开关 */
	public static boolean isShowLog = true;

	/** 当前显示的加载框，同一时间只有一个 */
	private static ProgressDialog loadingDialog;

	/**
	 * Holds the next id that generateViewId hands out below API 17. It starts at 1 and wraps back
	 * to 1 after 0x00FFFFFF.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Indexed by month minus one in getMonth.
	 */
	private static final String[] MONTHS = { "一月", "二月", "三月", "四月", "五月", "六月", "七月",
			"八月", "九月", "十月", "十一月", "十二月" };

	// ---------------- 提示 ----------------

	public static void myToast(Context context, String text) {
		// A null message is silently dropped rather than throwing.
		if (context == null || text == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示加载框（不可取消），再次调用先关掉旧的
	 */
	public static void LoadingDialog(Context context) {
		// Dismissing first drops the reference to any earlier dialog, so repeated calls never
		// stack dialogs that DismissDialog could no longer reach.
		DismissDialog();
		try {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage("加载中...");
			// Neither the back key nor an outside touch closes it, so it stays until DismissDialog
			// or another LoadingDialog call.
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		} catch (Exception e) {
			// 页面已关闭等情况下无法显示
			loadingDialog = null;
			myErrorLog(TAG, e.getMessage());
		}
	}

	/**
	 * 关闭加载框，没有加载框时什么也不做
	 */
	public static void DismissDialog() {
		if (loadingDialog != null) {
			try {
				// isShowing skips dialogs that were never shown or are already closed. A dismiss
				// that throws, for example when the window is gone, is only logged.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} catch (Exception e) {
				myErrorLog(TAG, e.getMessage());
			}
			// The reference is cleared even when dismiss failed, so the next call starts fresh.
			loadingDialog = null;
		}
	}

	// ---------------- 日志 ----------------

	public static void myLog(String msg) {
		myLog(TAG, msg);
	}

	public static void myLog(String tag, String msg) {
		if (isShowLog) {
			// String.valueOf logs a null message as the text "null" instead of passing null on.
			Log.d(tag == null ? TAG : tag, String.valueOf(msg));
		}
	}

	/**
	 * 带Context的调试日志，Context只用来取类名作标签
	 */
	public static void myLog(Context context, String msg) {
		// The caller's simple class name, e.g. MainActivity, becomes the tag.
		myLog(context == null ? TAG : context.getClass().getSimpleName(), msg);
	}

	public static void myErrorLog(String msg) {
		myErrorLog(TAG, msg);
	}

	public static void myErrorLog(String tag, String msg) {
		// Error logging ignores isShowLog, so failures are always written.
		Log.e(tag == null ? TAG : tag, String.valueOf(msg));
	}

	// ---------------- 网络结果 ----------------

	/**
	 * RequestThread失败消息的obj转为提示文字：AboutHttpException取其内容，其它转字符串，null为""
	 */
	public static String getErrText(Object obj) {
		if (obj == null) {
			return "";
		}
		if (obj instanceof AboutHttpException) {
			String text = ((AboutHttpException) obj).getException();
			return text == null ? "" : text;
		}
		return String.valueOf(obj);
	}

	/**
	 * null、空白或"null"都算空
	 */
	public static boolean isEmpty(String str) {
		// The check trims first and ignores case, so "  NULL " also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	// ---------------- 设备 ----------------

	/**
	 * 设备唯一标识：IMEI，取不到（没有权限、没有电话模块）时用ANDROID_ID，都没有返回null
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getImei(Context context) {
		String imei = null;
		if (context == null) {
			return null;
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			imei = null;
		}
		// TextUtils.isEmpty covers both a null and an empty device id before falling back to
		// ANDROID_ID.
		if (TextUtils.isEmpty(imei)) {
			try {
				imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				imei = null;
			}
		}
		// An empty ANDROID_ID is normalised to null too, so callers only need a null check.
		return TextUtils.isEmpty(imei) ? null : imei;
	}

	/**
	 * 渠道名（AndroidManifest中的UMENG_CHANNEL），没有时为""
	 */
	public static String getChannelName(Context context) {
		String channel = AppUtil.getApplicationMetaData(context, Constants.UMENG_CHANNEL);
		return channel == null ? "" : channel;
	}

	/**
	 * 当前版本号（versionCode），取不到时为0
	 */
	public static int getCurrentVersion(Context context) {
		try {
			// Any failure, including a null context, yields 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 生成不重复的View id
	 */
	@SuppressLint("NewApi")
	public static int generateViewId() {
		// API 17 and up use the platform generator. The loop below does the same job on older
		// systems.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return View.generateViewId();
		}
		for (;;) {
			// Compare-and-set loop: if another thread took the same value, the CAS fails and the
			// loop retries with the fresh value. With the counter at 0x00FFFFFF, that value is
			// returned and the counter resets to 1.
			final int result = sNextGeneratedId.get();
			// aapt生成的id在0x00FFFFFF以上，这里只用低位
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * 4.4（API 19）及以上，没有LayoutParams的列表行也能正常测量
	 */
	public static boolean checkVersionForMeasure() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	// ---------------- 校验 ----------------

	/**
	 * 11位手机号，1开头，第二位3-9
	 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		// The number is trimmed first, so " 13912345678 " passes. "12912345678" fails because the
		// second digit must be 3-9.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles.trim());
	}

	/**
	 * 密码6-16位，只能包含数字与字母
	 */
	public static boolean isPassword(String password) {
		if (password == null) {
			return false;
		}
		// No trimming here, so a space anywhere makes the password invalid.
		return Pattern.matches("^[0-9A-Za-z]{6,16}$", password);
	}

	// ---------------- 字符串 ----------------

	/**
	 * MD5，32位小写十六进制
	 */
	public static String Md5sum(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Each of the 16 digest bytes becomes two hex digits, giving 32 characters. b & 0xff
			// keeps a negative byte such as -128 printing as "80" rather than "ffffff80".
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			myErrorLog(TAG, e.getMessage());
			// After logging, the input string itself is returned unhashed.
			return str;
		}
	}

	/**
	 * Map转JSON对象字符串，值都写成字符串
	 */
	public static String map2json(Map<String, String> map) {
		JSONObject object = new JSONObject();
		if (map != null) {
			try {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// Null values become JSON null and keep their key, because JSONObject.put with
					// a Java null would remove the key instead.
					object.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
				}
			} catch (Exception e) {
				myErrorLog(TAG, e.getMessage());
			}
		}
		return object.toString();
	}

	/**
	 * Map列表转JSON数组字符串，每个Map一个对象
	 */
	@SuppressWarnings("rawtypes")
	public static String listmap2json(List<? extends Map> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			try {
				for (Map map : list) {
					JSONObject object = new JSONObject();
					if (map != null) {
						for (Object key : map.keySet()) {
							Object value = map.get(key);
							// Keys and non-null values go through String.valueOf, so the number 3
							// is written as the string "3".
							object.put(String.valueOf(key), value == null ? JSONObject.NULL : String.valueOf(value));
						}
					}
					// A null map still adds an empty object, which keeps array positions aligned
					// with the list.
					array.put(object);
				}
			} catch (Exception e) {
				myErrorLog(TAG, e.getMessage());
			}
		}
		return array.toString();
	}

	/**
	 * 搜索关键字放进URL路径前：去掉首尾空白并做URL编码（空格为%20）
	 */
	public static String getRightFomateString(CharSequence s) {
		if (s == null) {
			return "";
		}
		String str = s.toString().trim();
		try {
			// URLEncoder writes spaces as +. Replacing them gives %20 for path use, e.g. " a b "
			// becomes "a%20b". A literal + in the input was already encoded as %2B, so the replace
			// does not touch it.
			return URLEncoder.encode(str, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * 当前时间，格式yyyyMMddHHmmss，用作文件名
	 */
	public static String getStringToday() {
		// A formatter is created per call, so no SimpleDateFormat is shared between threads.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 月份数字（1-12）转中文，如3为“三月”
	 */
	public static String getMonth(int month) {
		if (month >= 1 && month <= 12) {
			return MONTHS[month - 1];
		}
		// Out-of-range values fall back to digits, e.g. 13 gives "13月" and 0 gives "0月".
		return month + "月";
	}

	// ---------------- 剪贴板 ----------------

	/**
	 * 复制文字到剪贴板
	 */
	public static void copy(String content, Context context) {
		// context must not be null because it is dereferenced here.
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cmb != null) {
			// Content is trimmed and a null copies an empty string. "text" is only the clip label.
			cmb.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content.trim()));
		}
	}

	/**
	 * 复制文字到剪贴板（同copy）
	 */
	public static void setTextToClip(String content, Context context) {
		copy(content, context);
	}
}
