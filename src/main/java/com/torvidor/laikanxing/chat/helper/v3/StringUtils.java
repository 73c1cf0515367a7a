/*
 * Formats chat times using the device locale and time zone. friendlyTime compares the parsed time
 * first with now, and then with today's local midnight.
 */
package com.torvidor.laikanxing.chat.helper.v3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间的格式化工具
 */
public class StringUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按 format 格式化的当前时间
	 */
	public static String getDataTime(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}

	/**
	 * 把 "yyyy-MM-dd HH:mm:ss" 格式的时间转成友好的说法：刚刚、n分钟前、n小时前、昨天、前天、n天前，
	 * 再早的显示日期。解析不了时原样返回。
	 */
	public static String friendlyTime(String sdate) {
		Date time;
		try {
			// A null input makes parse throw NullPointerException, which is caught below and
			// returns an empty string.
			time = new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(sdate);
		} catch (ParseException e) {
			return sdate;
		} catch (NullPointerException e) {
			return "";
		}
		long diff = System.currentTimeMillis() - time.getTime();
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			// Whole minutes, rounded down: a message 150 seconds old gives "2分钟前". A future time
			// gives a negative diff and shows "刚刚".
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Times from today's midnight onward that are over an hour old show whole hours.
		if (time.getTime() >= today.getTimeInMillis()) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		// Days counted back from midnight, plus one. 1 hour before midnight gives 0+1 = 1, shown
		// as "昨天"; 30 hours before gives 1+1 = 2. Anything over 10 falls through to the plain
		// date.
		long days = (today.getTimeInMillis() - time.getTime()) / (24 * 60 * 60 * 1000L) + 1;
		if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days <= 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
	}
}
