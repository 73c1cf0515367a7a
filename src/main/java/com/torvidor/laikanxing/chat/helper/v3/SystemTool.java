/*
 * Reads this app's version name from the package manager. It returns an empty string instead of
 * null when the name is absent or the package lookup fails.
 */
package com.torvidor.laikanxing.chat.helper.v3;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统信息工具
 */
public class SystemTool {

	/**
	 * 当前应用的版本名（manifest的versionName），取不到时为空串
	 */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
