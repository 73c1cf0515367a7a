/* Stand-in for the LeCloud SDK's time helper (com.lecloud.leutils, not available here). */
package com.lecloud.leutils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerUtils {

	/** Milliseconds since 1970 as text, or a "yyyyMMddHHmmss" time; null when neither parses. */
	public static Date stringToTimestamp(String time) {
		if (time == null) {
			return null;
		}
		try {
			return new Date(Long.parseLong(time.trim()));
		} catch (NumberFormatException e) {
			try {
				return new SimpleDateFormat("yyyyMMddHHmmss").parse(time.trim());
			} catch (Exception e2) {
				return null;
			}
		}
	}
}
