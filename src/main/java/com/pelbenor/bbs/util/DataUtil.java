/*
 * Formats and parses times in milliseconds with China-locale patterns. It also derives relative
 * labels, day-truncated dates and ages from them.
 */
package com.pelbenor.bbs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DataUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 相对当前时间显示，如 刚刚、5分钟前、3小时前、昨天，更早显示日期
     */
    public static String getDate(long now, long time) {
        // A time in the future gives a negative diff, which is below MINUTE and shows 刚刚.
        long diff = now - time;
        if (diff < MINUTE)
            return "刚刚";
        if (diff < HOUR)
            return diff / MINUTE + "分钟前";
        if (diff < DAY)
            return diff / HOUR + "小时前";
        // Anything from 24 hours up to just under 48 hours shows 昨天, whatever the calendar day.
        if (diff < 2 * DAY)
            return "昨天";
        return longToString(time, "yyyy-MM-dd");
    }

    public static String longToString(long time, String pattern) {
        // A new formatter is made for each call, since a shared SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 按格式解析时间，无法解析时返回 0
     */
    public static long stringToLong(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 按格式截取精度后的时间
     */
    public static Date longToDate(long time, String pattern) {
        // Round-trips through the pattern to drop finer fields. With yyyy-MM-dd, the result is
        // that day's midnight in the default time zone.
        return new Date(stringToLong(longToString(time, pattern), pattern));
    }

    /**
     * 到今天为止的周岁
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)))
            age--;
        return age;
    }
}
