/*
 * Compares timestamps by calendar date and by elapsed time. Date checks compare strings formatted
 * in the device's default time zone, while the interval checks subtract raw millisecond values.
 */
package com.ellevan.insave.utils;

import com.ellevan.insave.StringLookup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static String getDate(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads; it is not thread-safe.
        SimpleDateFormat sf = new SimpleDateFormat(StringLookup.decrypt("", ""));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sf.format(calendar.getTime());
    }

    public static boolean isSameDay(long now, long last) { //判断时间是否同一天
        return getDate(now).equals(getDate(last)); //若相等,则未过一天
    }

    public static boolean isSameDayStamp(long now, long last) { //时间戳以秒为单位
        // Seconds are scaled to milliseconds first, so 1700 becomes 1,700,000.
        return getDate(now*1000).equals(getDate(last*1000)); //若相等,则未过一天
    }

    /**
     * Returns true only when stamp equals the current time minus one calendar day, formatted with
     * the looked-up pattern; null returns false.
     */
    public static boolean isYesterday(String stamp) {
        if (stamp==null)
            return false;
        SimpleDateFormat sf = new SimpleDateFormat(StringLookup.decrypt("", ""));
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        return stamp.equals(sf.format(calendar.getTime()));
    }


    public static boolean intervalOneDay(long now, long last) { //间隔一天
        // The test is strictly greater, so a gap of exactly 86,400,000 ms (24 hours) returns
        // false.
        return now - last > 86400000; //若大于一天
    }

    public static boolean intervalOneWeek(long now, long last) { //间隔一周
        return now - last > 86400000*7; //若大于一周
    }
    public static boolean intervalOneMonth(long now, long last) { //间隔一月(30天)
        // The L suffix is needed: 30 days is 2,592,000,000 ms, above int's limit of 2,147,483,647,
        // while the week value of 604,800,000 still fits an int.
        return now - last > 86400000*30L; //若大于一月
    }


}
