/*
 * Formats and parses times for display using SimpleDateFormat with the default locale and time
 * zone. It also turns digits and weekdays into Chinese text. Every method builds its own
 * formatter, so calls share nothing except the static pattern strings. getBetweentime produces
 * relative times, and getTimeShortFormated produces clock-style durations.
 */
package com.dorderex.lookstars.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
	public static Long MAX_TIME_STAMP = 356400000L;
	public static String FORMATTIMESTR = "yyyy-MM-dd HH:mm";
	public static String FORMATTIMESTR_2 = "yyyy-MM-dd";
	
	public static Date getDate( String time ){
		// Returned unchanged when parsing fails, so bad input yields the current time instead of
		// an error.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			date = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 功能描述：时间格式化
	 */
	public static String formatDate(Context c, long time) {
		return android.text.format.DateUtils.formatDateTime(
				c,
				time,
				android.text.format.DateUtils.FORMAT_SHOW_TIME
						| android.text.format.DateUtils.FORMAT_SHOW_DATE
						| android.text.format.DateUtils.FORMAT_CAP_AMPM
						| android.text.format.DateUtils.FORMAT_NO_NOON
						| android.text.format.DateUtils.FORMAT_NO_MIDNIGHT
						| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
	}

	
	public static String getNowtime(){
		SimpleDateFormat format = new SimpleDateFormat(FORMATTIMESTR);
		return format.format(new Date());
	}
	
	/**
	 * SimpleDateFormat accepts the long directly as a Number of epoch milliseconds.
	 */
	public static String getFormatDate(long tmp){
		Date date = new Date(tmp);
		SimpleDateFormat format = new SimpleDateFormat(FORMATTIMESTR_2);
		return format.format(tmp);
	}
	
	/**
	 * Uses the absolute difference, so future times also read as "ago". Example: 125000 ms apart
	 * gives 125 s, which is not under 60 but is under 3600, so the result is 125/60 = 2 minutes.
	 * From one day on, the full date-time is shown. A null t throws inside the try, and
	 * "TimeError" is returned.
	 */
	public static String getBetweentime(Long t) {
		SimpleDateFormat mSimpleDataformate = new SimpleDateFormat(FORMATTIMESTR);
		String s = "TimeError";
		try {
			Date cuData = new Date();
			long lcuData = cuData.getTime();
			long lPublishDate = t.longValue();
			long lcha = Math.abs(lPublishDate - lcuData) / 1000;
			if (lcha < 60) {
				s = lcha + "秒前";
			} else if (lcha < 3600) {
				s = (lcha / 60) + "分钟前";
			} else if (lcha < 24 * 3600) {
				s = (lcha / 3600) + "小时前";
			} else {
				s = mSimpleDataformate.format(t);
			}
		} catch (Exception e) {
		}

		return s;
	}

	/**
	 * Maps each decimal digit to its character, e.g. 205 becomes 二〇五. A negative number throws,
	 * because "-" cannot be parsed as a digit.
	 */
	public static String numToUpper(int num) {
		String u[] = { "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		char[] str = String.valueOf(num).toCharArray();
		String rstr = "";
		for (int i = 0; i < str.length; i++) {
			rstr = rstr + u[Integer.parseInt(str[i] + "")];
		}
		return rstr;
	}

	/**
	 * Values over 10 are written as 十 followed by the remainder, e.g. 12 becomes 十 plus 二.
	 */
	public static String monthToUppder(int num) {
		String retult = "";
		if (num < 10) {
			retult = numToUpper(num);
		} else if (num == 10) {
			retult = "十";
		} else {
			retult = "十" + numToUpper(num - 10);
		}
		return retult;
	}

	/**
	 * Splits milliseconds into HH:mm:ss, with each part padded to two digits. Hours are not capped
	 * at 24. Example: 3725000 ms gives 1 h, then 125000 ms left gives 2 min, then 5 s, so the
	 * result is 01:02:05.
	 */
	public static String getTimeShortFormated(Long time) {
		StringBuffer sb = new StringBuffer();
		Long theTime = time;
		Long mHour = 0l;
		Long mMin = 0l;
		Long mSecond = 0l;
		mHour = theTime / (1 * 60 * 60 * 1000);
		if (0l == mHour) {
			sb.append("00");
		} else if (0 < mHour && mHour < 10) {
			sb.append("0").append(mHour);
		} else {
			sb.append(mHour);
		}
		theTime = theTime - mHour * (1 * 60 * 60 * 1000);
		mMin = theTime / (1 * 60 * 1000);
		if (0l == mMin) {
			sb.append(":").append("00");
		} else if (0 < mMin && mMin < 10) {
			sb.append(":0").append(mMin);
		} else {
			sb.append(":").append(mMin);
		}
		theTime = theTime - mMin * 60 * 1000;
		mSecond = theTime / 1000;
		if (0l == mSecond) {
			sb.append(":").append("00");
		} else if (0 < mSecond && mSecond < 10) {
			sb.append(":0").append(mSecond);
		} else {
			sb.append(":").append(mSecond);
		}
		return sb.toString();
	}

	/**
	 * 功能描述：获取当前时间
	 */
	public static String getShortFormattorCurrentTime() {
		Long now = System.currentTimeMillis();
		SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
		return formate.format(new Date(now));
	}

	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes weekDays starting at
		// 周日.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}
	
	public static String getHour(Long time){
		SimpleDateFormat formate = new SimpleDateFormat("HH:mm");
		return formate.format(new Date(time));
	}
	
}
