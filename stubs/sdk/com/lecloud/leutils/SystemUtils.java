/* Stand-in for the LeCloud SDK's system helper (com.lecloud.leutils, not available here). */
package com.lecloud.leutils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class SystemUtils {

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** HLS (m3u8) plays through the platform player from Android 3.0 on. */
	public static boolean isSupportM3u8() {
		return getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** 1 when the device can play HLS, 0 otherwise. */
	public static int getSupportLevel() {
		return isSupportM3u8() ? 1 : 0;
	}

	/** The maximum CPU clock in kHz as text, or "" when it can't be read. */
	public static String getCPUClock() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
