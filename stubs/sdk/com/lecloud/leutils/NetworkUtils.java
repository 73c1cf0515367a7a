/* Stand-in for the LeCloud SDK's network helper (com.lecloud.leutils, not available here): reads
 * the connection state through ConnectivityManager; the no-argument forms use the context given
 * to LeCloudProxy.init (LeConstants). */
package com.lecloud.leutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lecloud.LeConstants;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {

	private static NetworkInfo activeInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** Without a context (SDK not initialised) the network counts as available. */
	public static boolean isNetworkAvailable() {
		Context context = LeConstants.getContext();
		return context == null || isNetworkAvailable(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** The first non-loopback IPv4 address of this device, or null. */
	public static String getIP() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LeLog.e("NetworkUtils", "getIP", e);
		}
		return null;
	}
}
