/*
 * Static helpers that turn epoch milliseconds or the current clock into strings through shared
 * SimpleDateFormat patterns, parse date strings to measure their distance from now, and build
 * countdown and clock-slot strings. Parsing and formatting use the device's default time zone.
 * Each parsing helper handles unreadable input its own way: the input unchanged, zero, false, an
 * empty string, or an IllegalArgumentException. The format constants are the only state the
 * methods share.
 */
package com.framework.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {
    
    /**
     * Compact patterns with no separators give sortable digit keys; for example yyyyMMddHH yields
     * ten digits ending in the 24-hour hour.
     */
    public static final SimpleDateFormat CALENDAR_MONTH_FORMAT_DATE = new SimpleDateFormat("yyyyMM");
    public static final SimpleDateFormat CALENDAR_DAY_FORMAT_DATE = new SimpleDateFormat("yyyyMMdd");
    /**
     * The two patterns below put literal CJK year, month and day markers after the numbers.
     */
    public static final SimpleDateFormat YMONTH_FORMAT_DATE = new SimpleDateFormat("yyyy年MM月");
    public static final SimpleDateFormat YMONTHDAY_FORMAT_DATE = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat TIME_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat YMDH_FORMAT_DATE = new SimpleDateFormat("yyyyMMddHH");
    public static final SimpleDateFormat MINUTE_FORMAT_DATE = new SimpleDateFormat("yyyyMMddHHmm");
    public static final SimpleDateFormat EVENT_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
    public static String getCurrentDate(SimpleDateFormat format) {
        return format.format(new Date(System.currentTimeMillis()));
    }
    
    public static String getDate(Date date, SimpleDateFormat format) {
    	return format.format(date);
    }
    
    public static String getEventTime(long time) {
       return EVENT_FORMAT_DATE.format(new Date(time));
    }
    
    public static String getMinute() {
      return MINUTE_FORMAT_DATE.format(new Date(System.currentTimeMillis()));
   }
    
    /**
     * Zero means no time and gives an empty string rather than the epoch formatted as a date.
     */
    public static String getTime(long milliseconds) {
        return (milliseconds == 0) ? "" : getTime(milliseconds, TIME_FORMAT_DATE);
    }

    public static String getTime(long milliseconds, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(milliseconds));
    }

    public static String getDate(long milliseconds) {
        return (milliseconds == 0) ? "" : getTime(milliseconds, DATE_FORMAT_DATE);
    }
    
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
    
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from zero, so adding one gives 1 for January through 12 for
        // December.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
    
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
    
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
    
    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
    
    /**
     * February follows the leap rule for the current year, not for any other year: divisible by 4
     * but not by 100, or divisible by 400, so 2000 gives 29 and 1900 gives 28.
     */
    public static int getDayNumber(int month) {
        int day;
        int year = getCurrentYear();
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
        // Any month outside 1 to 12 falls through to the default and gets 31.
        default:
            day = 31;
            break;
        case 2:
            if (((year % 4 == 0) && (year % 100 != 0)) || ((year % 400) == 0)) {
                day = 29;
            } else {
                day = 28;
            }
            break;
        case 4:
        case 6:
        case 9:
        case 11:
            day = 30;
            break;
        }
        return day;
    }
    
    public static String getYearMonthDayHour() {
        return getTime(System.currentTimeMillis(), YMDH_FORMAT_DATE);
    }
    
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
    
    public static String getCurrentTimeInString() {
        // Returns only the yyyy-MM-dd date, with no time of day.
        return getDate(getCurrentTimeInLong());
    }
    
    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }
    
    /**
     * Parsing and then formatting with the same pattern normalizes the text, so a month written as
     * 3 comes back as 03; on a ParseException the input is returned unchanged.
     */
    public static String formatDate(String pattern, String format) {      
        SimpleDateFormat formater = new SimpleDateFormat(format);   
        try {   
        	pattern = formater.format(formater.parse(pattern));   
        } catch (ParseException e) {      
        }      
        return pattern;   
    } 
    
    
    public static String getFormatHourMinute(long time) {
        String str;
        try {
            DateFormat df = new SimpleDateFormat("HH:mm");
            Date date = new Date(time);
            String hourTime = df.format(date);
            // The local hour picks the prefix: below 11 gives morning, above 13 gives afternoon,
            // and 11 through 13 inclusive gives noon, so 13:45 counts as noon.
            int hour = date.getHours();
            //判断
            if (hour < 11) {
                //小于11点，上午
                str = "上午" + hourTime;
            } else if (hour > 13) {
                //大于13点，下午  
                str = "下午" + hourTime;
            } else {
                //大于11点小于13点，中午
                str = "中午" + hourTime;
            }
        } catch (Exception e) {
            // If anything fails, the raw millisecond value is returned as text.
            str = time + "";
        }
        return str;
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds; for example 3725
     * gives hour 1, minute (3725 - 3600) / 60 = 2 and second 5, so "01:02:05". An hour count of
     * 100 or more prints with three digits.
     */
    public static String getCountDownTime(long second) {
          int hour = (int) (second / 3600);
          int minute = (int) ((second - hour * 3600) / 60);
          int sec = (int) (second % 60);
          
          String time;
  		String shour;
  		if (hour >= 10) {
  			shour = hour + "";
  		} else {
  			shour = "0" + hour;
  		}
  		String sminute;
  		if (minute >= 10) {
  			sminute = minute + "";
  		} else {
  			sminute = "0" + minute;
  		}
  		String s;
  		if (sec >= 10) {
  			s = sec + "";
  		} else {
  			s =  "0"+sec;
  		}
  		time=shour+":"+sminute+":"+s;
        return time;
  }

  /**
   * The date parses to local midnight, so the result is the milliseconds from that midnight to
   * now: positive for a past date, negative for a future one, and 0 if the text fails to parse.
   */
  public static long getMillisSince(String enddate) {
        Date now = new Date();
        long millis=0;
        Date date;
        try {
              date = DATE_FORMAT_DATE.parse(enddate);
              millis = now.getTime() - date.getTime();
        } catch (ParseException e) {
              e.printStackTrace();
        }
        return millis;
  }
  
  /**
   * Moves today forward by the given number of days (backward if negative) and returns the 1-based
   * month of the result; Calendar rolls over month and year ends.
   */
  public static int getMonthAfter(int day){
    	Calendar rig = Calendar.getInstance();
		rig.add(Calendar.DATE, day);
		Date date_after = rig.getTime();
		return  date_after.getMonth()+1;
  }
  
  /**
   * Same shift as getMonthAfter, but returns the day of the month of the shifted date.
   */
  public static int getDayAfter(int day){
	    Calendar rig = Calendar.getInstance();
		rig.add(Calendar.DATE, day);
		Date date_after = rig.getTime();
		return  date_after.getDate();
 }
  
  /**
   * Maps a slot index to half-hour steps starting at 08:00; for example 3 gives hour 8 + 1 = 9 and
   * minute 30, so "09:30", and 20 gives "18:00".
   */
  public static String getHourMinuteAfter(int start){
	    int hour = 8+start/2;
	    int minute ;
	    if(start%2 == 0){
	    	minute = 0;
	    }
	    else {
	    	minute = 30;
	    }
		String time ="";
		
	    if(hour<10){
	    	    if(minute<10){
	    	    	time = "0"+hour+":0"+minute;
	    	    }
	    	    else {
	    	    	time = "0"+hour+":"+minute;
				}
	    }
	    else {
	    	 if(minute<10){
	    	    	time = hour+":0"+minute;
	    	    }
	    	 else {
	    		 time = hour+":"+minute;
			}
		}
		return time;
  }
  
  //比较是否是当前时间之前
  public static boolean compareDate(String time) {
	    boolean result = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
			// The parsed date is local midnight, so today's date already counts as before now;
			// text that fails to parse leaves the result false.
			Date date = sdf.parse(time);
			Date date2 = new Date();
			 result = date.before(date2);
		} catch (ParseException e) {//无法解析时返回false
			System.out.println(e.getMessage());
		}
		return result;
 }
 
    //计算所求天数与现在的差值
    public static int getBetweenDays(String enddate) {
          // The target date is read as local midnight in yyyyMMdd form, and unreadable text
          // becomes an IllegalArgumentException carrying that text.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
          Calendar cal = Calendar.getInstance();
        	
          try {
                cal.setTime(sdf.parse(enddate));
          } catch (ParseException e) {//无法解析时抛出，不当作有效日期
                throw new IllegalArgumentException(enddate, e);
          }
          long time1 = cal.getTimeInMillis();
          long time2 = System.currentTimeMillis();
          // A partial day rounds up. Example: 1.5 days ahead gives 2, exactly 2 days gives 2, and
          // half a day past gives 0.
          if ((time1-time2)%(24*60*60*1000) <= 0){
                // Java division truncates toward zero, so a target 1.5 days in the past gives -1,
                // not -2.
                return (int) ((time1-time2)/(24*60*60*1000));
          }else{
                return (int) ((time1-time2)/(24*60*60*1000)+1);
          }
    }
    
  //计算所求时间与现在的差值
    public static String getBetweentime(String enddate) {
          // The target must be a full yyyy-MM-dd HH:mm:ss timestamp; text that fails to parse
          // gives an empty string, so nothing is shown.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          Calendar cal = Calendar.getInstance();
        	
          try {
                cal.setTime(sdf.parse(enddate));
          } catch (ParseException e) {//无法解析时不显示时间
                e.printStackTrace();
                return "";
          }
          long time1 = cal.getTimeInMillis();
          long time2 = System.currentTimeMillis();
          long showTime = (time1-time2);
          // A target that is now or already past shows a finished countdown instead of a negative
          // time.
          if(showTime<=0)
          {
              return "00:00:00";
          }
          return formatTime(showTime);
    }
    
    /**
     * Splits ms into days, hours, minutes, seconds and milliseconds. Each part under 10 is
     * zero-padded. Whole days are shown as hours, so two days gives "48:00:00".
     */
    public static String formatTime(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;
 
        // Each unit is taken from what remains after the larger units are removed; for example
        // 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;
        // Whole days are folded into the hour count, so the example above becomes hour 25.
        hour += day * 24;
 
        String strDay = day < 10 ? "0" + day : day + "";
        String strHour = hour < 10 ? "0" + hour : hour + "";
        String strMinute = minute < 10 ? "0" + minute : minute + "";
        String strSecond = second < 10 ? "0" + second : second + "";
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : milliSecond
                + "";
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond
                : strMilliSecond + "";
        // Only hours, minutes and seconds are joined and the remaining milliseconds are dropped,
        // so the example gives "25:01:01".
        return strHour + ":" + strMinute + ":" + strSecond;
    }
 
}
