/*
 * Reports connectivity from the system's active network. The instance method classifies it as
 * NONE, WIFI or MOBILE for the context given at construction. Two static checks answer "any
 * connection" and "Wi-Fi connection" for a passed context. All three read through
 * getActiveNetworkInfo, which turns a null context or any lookup failure into null, so they report
 * no connection instead of throwing.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

	/** 当前连接的类型 */
	public enum NetWorkState {
		NONE, WIFI, MOBILE
	}

	private final Context mContext;

	public NetWorkUtils(Context context) {
		mContext = context;
	}

	/**
	 * 当前连接类型：无连接、WIFI或移动网络
	 */
	public NetWorkState getConnectState() {
		NetworkInfo info = getActiveNetworkInfo(mContext);
		if (info == null || !info.isConnected()) {
			return NetWorkState.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetWorkState.WIFI;
		}
		// Any connected non-Wi-Fi type, such as Ethernet or Bluetooth, is reported as MOBILE.
		return NetWorkState.MOBILE;
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 是否连着WIFI
	 */
	public static boolean isWifiConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	@SuppressWarnings("deprecation")
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}
}
