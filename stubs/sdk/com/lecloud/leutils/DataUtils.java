/* Stand-in for the LeCloud SDK's device-data helper (com.lecloud.leutils, not available here):
 * device names from android.os.Build, ids kept in SharedPreferences. */
package com.lecloud.leutils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DataUtils {

	private static final String SP_NAME = "lecloud_data";
	private static final String KEY_UUID = "uuid";

	/** A random id made once per install and kept. */
	public static String getUUID(Context context) {
		SPHelper sp = new SPHelper(context, SP_NAME);
		String uuid = sp.getString(KEY_UUID, null);
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString().replace("-", "");
			sp.putString(KEY_UUID, uuid);
		}
		return uuid;
	}

	/** The value, or "" for null. */
	public static String getData(String data) {
		return data == null ? "" : data.trim();
	}

	/** A new id for each play session: the install id plus the current time. */
	public static String createJsUUID(Context context) {
		return getUUID(context) + System.currentTimeMillis();
	}

	public static String generateDeviceId(Context context) {
		String androidId = getAndroidId(context);
		return TextUtils.isEmpty(androidId) ? getUUID(context) : androidId;
	}

	public static String getAndroidId(Context context) {
		try {
			return getData(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getBrandName() {
		return getData(Build.BRAND);
	}

	public static String getDeviceName() {
		return getData(Build.MODEL);
	}

	public static String getOSVersionName() {
		return getData(Build.VERSION.RELEASE);
	}

	/** The Wi-Fi network name, or "" when it can't be read. */
	public static String getSSID(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			return info == null ? "" : getData(info.getSSID());
		} catch (Exception e) {
			return "";
		}
	}
}
