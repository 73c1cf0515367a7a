/*
 * Builds and parses Chinese-style date and duration strings for display. calculateDate, driven by
 * getCalendarUpdateArray, produces 13 labels of the form weekday:M月D日 around today, and
 * getDateFormatStr turns such a label back into year/MM/DD using the current year. getLiveTime
 * picks between an absolute start time from getTimeLongFormated and a countdown from
 * getTimeShortFormated, while getBetweentime turns a timestamp into a relative phrase.
 * getTimeLongFormated shares one static formatter; the other SimpleDateFormat users create their
 * own on each call.
 */
package com.torvidor.laikanxing.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
	public static Long MAX_TIME_STAMP = 356400000L;
	 public static String FORMATTIMESTR = "yyyy-MM-dd HH:mm" ;
	 public static String FORMATTIMESTR_2 = "yyyy-MM-dd" ;
    /**
     * Moves the passed calendar to the given time, so the caller's calendar is changed, then
     * appends one label. Calendar.MONTH counts from 0, hence the +1, and DAY_OF_WEEK runs from 1
     * for Sunday, so subtracting 1 gives 0 to 6. Month and day are not zero-padded; for example, a
     * Wednesday in March on the 5th gives 周三:3月5日.
     */
    private static void calculateDate(Calendar ca, long time, List<String> l) {
        ca.setTime(new Date(time));
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DATE);
        int week = ca.get(Calendar.DAY_OF_WEEK)-1;
        String weekday = "";
        if (week == 0) {
            weekday = "周日";
        } else if (week == 1) {
            weekday = "周一";
        } else if (week == 2) {
            weekday = "周二";
        } else if (week == 3) {
            weekday = "周三";
        } else if (week == 4) {
            weekday = "周四";
        } else if (week == 5) {
            weekday = "周五";
        } else if (week == 6) {
            weekday = "周六";
        }
        l.add(weekday + ":" +month + "月" + day + "日");
    }
    static String formateStr = "MM月dd日 HH:mm";
    static SimpleDateFormat formate = new SimpleDateFormat(formateStr,Locale.CHINA);
    
    /**
     * DAY_OF_WEEK is 1 to 7, so the index is 0 to 6; the clamp only guards against a negative
     * value.
     */
    public static String getWeekOfDate(Calendar ca) { 
    		 String[] weekDaysName = { "周日",  "周一", "周二",   "周三", "周四",   "周五",   "周六" };
    		 // DAY_OF_WEEK 从 1(周日) 开始
    		 int intWeek = ca.get(Calendar.DAY_OF_WEEK) - 1;
    		 return weekDaysName[intWeek<0?0:intWeek];
    }
    
    /**
     * For example, 12 becomes 十 plus numToUpper(2), giving 十二. Ten is handled on its own because
     * numToUpper(0) would produce 〇 rather than an empty tail.
     */
    public static String monthToUppder(int month){
    		String result;
    		if(month < 10){
    			result = numToUpper(month);
    		}else if(month == 10){
    			result = "十";
    		}else{
    			result = "十"+numToUpper(month-10);
    		}
    		return result;
    	}
    
    /**
     * Converts digit by digit, so 2016 becomes 二〇一六 rather than a spoken numeral. A negative
     * number throws NumberFormatException on the minus sign.
     */
    public static String numToUpper(int month){
    		
    		String u[] = {"〇","一","二","三","四","五","六","七","八","九"};
    		char[] str = String.valueOf(month).toCharArray();
    		String rstr = "";
    		for (int i = 0; i < str.length; i++) {
				rstr = rstr + u[Integer.parseInt(str[i]+"")];
			}
    		return rstr;
    	}
    		
    	
    	
    
    	/**
    	 * Delegates to the platform formatter with date and time shown in abbreviated form, so the
    	 * output follows the device locale and settings, unlike the fixed Chinese patterns
    	 * elsewhere in this class.
    	 */
    	public static String formatDate(Context context,long timestamp){
    		 return android.text.format.DateUtils.formatDateTime(context, timestamp,
    				android.text.format.DateUtils.FORMAT_SHOW_TIME
     				| android.text.format.DateUtils.FORMAT_SHOW_DATE
     				| android.text.format.DateUtils.FORMAT_CAP_AMPM
     				| android.text.format.DateUtils.FORMAT_NO_NOON
     				| android.text.format.DateUtils.FORMAT_NO_MIDNIGHT
     				| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
    	}
    
    /**
     * Fills index 0 to 12 with six days before today, today at index 6, then six days after, each
     * stepped from the current millisecond value in whole 24-hour amounts. The 13 labels exactly
     * fill the 13-slot array.
     */
    public static String[] getCalendarUpdateArray() {
        String[] calendarUpdateArray = new String[13];
        List<String> l = new ArrayList<String>();
        Calendar ca = Calendar.getInstance();
        int dayNums = 6;
        long centertime = System.currentTimeMillis();
        for (int i = dayNums; i >= 0; i--) {
            long time = centertime - i * 24 * 60 * 60 * 1000L;
            calculateDate(ca, time, l);
        }
        // 第一个表示第七天 第七个表示第十三天
        for (int i = 1; i <= dayNums; i++) {
            long time = centertime + i * 24 * 60 * 60 * 1000L;
            calculateDate(ca, time, l);
        }
        for (int i = 0; i < l.size(); i++) {
            calendarUpdateArray[i] = l.get(i);
        }
        return calendarUpdateArray;
    }
    
    
    // 毫秒
    public static String getTimeLongFormated(Long timemillis) {
        // Uses the shared MM月dd日 HH:mm formatter in Locale.CHINA; a null argument fails when it is
        // unboxed for new Date.
        return formate.format(new Date(timemillis));
    }
    
    
    /**
     * Parses yyyyMMdd text; on a ParseException it prints the trace and returns the current time
     * instead. The formatter is lenient by default, so an out-of-range day rolls into the
     * following month.
     */
    @SuppressLint("SimpleDateFormat")
	public static Date getDate(String string) {
        Date currentTime = new Date(System.currentTimeMillis());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            currentTime = formatter.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTime;
    }
    /** 返回格式为 year++month++day */
    public static String getDateFormatStr(String dateStr) {
        // Keeps the text after the first colon, then splits on 月, the full-width bar or 日. For
        // example, 周三:3月5日 gives 3 and 5, which are padded to 03 and 05 and prefixed with the
        // current calendar year, giving the year followed by /03/05. A label without digits in
        // those places throws NumberFormatException.
        dateStr = dateStr.substring(dateStr.indexOf(":")+1);
        String[] dateStrArr = dateStr.split("[月｜日]");
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (Integer.valueOf(dateStrArr[0]) < 10) {
            dateStrArr[0] = "0" + dateStrArr[0];
        }
        if (Integer.valueOf(dateStrArr[1]) < 10) {
            dateStrArr[1] = "0" + dateStrArr[1];
        }
        return year + "/" +dateStrArr[0] + "/" + dateStrArr[1];
    }
    /**
     * Uses the absolute difference, so a future timestamp also reads as 前. Under 60 s it shows
     * seconds, under 60 min minutes, under 24 h hours; otherwise it shows yyyy-MM-dd HH:mm. For
     * example, 3,700 s becomes 61 minutes and then 1 hour, giving 1小时前. Any exception, such as
     * unboxing a null, yields TimeError.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getBetweentime(Long starttime) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATTIMESTR);
        String einterval = "TimeError";
        try {
            Date now = new Date();
            long offset = Math.abs(starttime - now.getTime()) / 1000L;
            if( offset < 60){
            	einterval = offset + "秒前";
                return einterval;
            }
            offset = offset / 60L;
            if( offset < 60){
                einterval = offset + "分钟前";
                return einterval;
            }
            offset = offset / 60L;
            if( offset < 24){
                einterval = offset + "小时前";
                return einterval;
            }
            einterval = sdf.format(starttime);
        } catch (Exception e) {
        }
        return einterval;
    }

    /**
     * Formats the current moment with the same yyyy-MM-dd HH:mm pattern as getBetweentime uses for
     * older times.
     */
    @SuppressLint("SimpleDateFormat")
	public static String getNowtime(){
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATTIMESTR);
        Date now = new Date();
        return  sdf.format(now);
      
    }
    
    /**
     * The long is boxed and accepted by the formatter as a millisecond count, giving a date-only
     * string.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFormatDate(long starttime){
    	
    	SimpleDateFormat sdf = new SimpleDateFormat(FORMATTIMESTR_2);
    
        return  sdf.format(starttime);
    	
    }

    
    /**
     * Uses a 24-hour HH:mm pattern in Locale.CHINA, with a new formatter on each call.
     */
    public static String getHour(Long starttime){
    	String formateStr = "HH:mm";
        SimpleDateFormat formate = new SimpleDateFormat(formateStr, Locale.CHINA);
        return formate.format(new Date(starttime));
    }


    
    /**
     * The threshold 3600*2*1000 is 7,200,000 ms, two hours. Beyond it, the title reads 预计开始时间 and
     * the holder shows starttime; at or under it, the title reads 倒计时 and the holder shows the
     * remaining time as HH:mm:ss.
     */
    public static void getLiveTime(TextView title,long timeout, TextView holder,long starttime){
    		String timeValue="";
    		 if(timeout > 3600*2*1000){
    			 title.setText("预计开始时间");
    			 timeValue = DateUtils.getTimeLongFormated(starttime);
    		 }else{
    			 title.setText("倒计时");
    			 timeValue = DateUtils.getTimeShortFormated(timeout);
    		 }
    		 holder.setText(timeValue);
    }
    
    
 // 毫秒
    public static String getTimeShortFormated(Long timemillis) {
        // For example, 3,725,000 ms gives hour 1, shown as 01; minute (3,725,000 - 3,600,000) /
        // 60,000 = 2, shown as :02; and second 5, shown as :05, giving 01:02:05. Hours are not
        // capped, so 100 hours prints 100.
        StringBuffer sb = new StringBuffer();
        Long hour = 0l;
        Long minute = 0l;
        Long second = 0l;
        hour = timemillis / (1000 * 60 * 60);
        if (0 == hour) {
            sb.append("00");
        } else if (0 < hour && hour < 10) {
            sb.append("0").append(hour);
        } else {
            sb.append(hour);
        }
        minute = (timemillis - hour * (1000 * 60 * 60)) / (1000 * 60);
        if (0 == minute) {
            sb.append(":00");
        } else if (0 < minute && minute < 10) {
            sb.append(":0").append(minute);
        } else {
            sb.append(":").append(minute);
        }
        second = (timemillis - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / (1000);
        if (0 == second) {
            sb.append(":00");
        } else if (0 < second && second < 10) {
            sb.append(":0").append(second);
        } else {
            sb.append(":").append(second);
        }
        
        return sb.toString();
    }



    /**
     * Takes seconds, not milliseconds. Values under 60 become 00:SS, for example 7 gives 00:07.
     * Larger values split into minutes and seconds, for example 125 gives 02:05; minutes are not
     * capped, so 6000 gives 100:00.
     */
    public static String getShortTimeFormat(long time) {
    	 String shortTimeFormat = "";
	     if (time < 60) {
	    	 long seconds = time / 60;
	    	 if (seconds == 0) {
	    		 if (time < 10) {
	    			 shortTimeFormat = "00:0" + time;
	    		 } else {
	    			 shortTimeFormat = "00:" + time;
	    		 }
    		 } else if (seconds < 10) {
    			 shortTimeFormat = "00:0" + seconds;
    		 } else {
    			 shortTimeFormat = "00:" + String.valueOf(seconds);
    		 }
		 } else {
			 long minutes = time / 60;
			 long seconds = time % 60;
			 if (minutes < 10) {
				 shortTimeFormat = "0" + minutes + ":";
			 } else {
				 shortTimeFormat = minutes + ":";
			 }
			 if (seconds < 10) {
				 shortTimeFormat = shortTimeFormat + "0" + seconds; 
			 } else {
				 shortTimeFormat = shortTimeFormat + seconds;
			 }
		 }
    	return shortTimeFormat;
    }
    
    /**
	 * 获取当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getShortFormattorCurrentTime(){
		String formateStr = "HH:mm:ss";
	    	SimpleDateFormat formate = new SimpleDateFormat(formateStr, Locale.CHINA);
    		Long time = System.currentTimeMillis();// 当前毫秒时间
    		return formate.format(new Date(time));
	}
	
	/**
	 * Returns true only when the millisecond value in endTimeStr is strictly greater than the
	 * current time. Non-numeric text throws NumberFormatException.
	 */
	public static boolean timeBeforeNow(String endTimeStr){
		String curTimeStr = String.valueOf(System.currentTimeMillis());
		return Long.parseLong(endTimeStr) > Long.parseLong(curTimeStr) ?true:false;
	}
	
}
