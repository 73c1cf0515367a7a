/*
 * Static queries about the running app: its version name as a float, a manifest meta-data value as
 * text, and whether an activity is showing or the app has any task; each returns a default instead
 * of throwing.
 */
package com.torvidor.laikanxing.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torvidor.laikanxing.MyApplication;

import java.util.List;

/**
 * 应用自身的信息：版本、meta-data、前台状态
 */
public class AppUtil {

	/**
	 * 当前版本名转为数字（如"2.1"为2.1），用于和服务器的版本号比较；取不到或不是数字时为0
	 */
	public static float getCurrentVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A name such as "2.1.3" is not a float, so parsing throws and 0 is returned.
			return Float.valueOf(name);
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * 读取AndroidManifest中application的meta-data（如UMENG_CHANNEL），没有时返回null
	 */
	public static String getApplicationMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null) {
				return null;
			}
			Object value = metaData.get(key);
			// Any value type comes back as text: integer meta-data 5 returns "5".
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 应用在前台时返回最前面的Activity的简单类名，不在前台返回""
	 */
	public static String isAppForeground(Context context) {
		Activity activity = MyApplication.currentActivity;
		if (activity == null || activity.isFinishing()) {
			return "";
		}
		return activity.getClass().getSimpleName();
	}

	/**
	 * 应用是否已打开（任务栈中有本应用的Activity）
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAppOpen(Context context) {
		// The static current activity answers first; the task scan runs only when none is
		// recorded.
		if (MyApplication.currentActivity != null) {
			return true;
		}
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Scans at most 100 tasks and matches any whose base activity belongs to this package.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
			if (tasks != null) {
				for (ActivityManager.RunningTaskInfo task : tasks) {
					if (task.baseActivity != null
							&& context.getPackageName().equals(task.baseActivity.getPackageName())) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			MethodUtils.myErrorLog("AppUtil", e.getMessage());
		}
		return false;
	}
}
