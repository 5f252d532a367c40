/*
 * Converts between Date objects, epoch milliseconds and date-time strings, always through a fresh
 * strict SimpleDateFormat. String input that may be in either form goes through toDate, which
 * tries yyyy-MM-dd HH:mm:ss first and epoch milliseconds second. Only parseTime(String, String)
 * throws on bad input; elsewhere string results fall back to "", Dates to null and numbers to 0.
 */
package com.qualatra.gwead.tools;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils
{
    /** 默认显示格式 */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /** 带秒的标准格式 */
    public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Ordered Sunday first so that Calendar.DAY_OF_WEEK minus one indexes it directly.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private TimeUtils()
    {
    }

    /**
     * SimpleDateFormat is not thread-safe, so building one per call lets these static methods run
     * on any thread. Strict parsing rejects out-of-range fields, so a month of 13 fails instead of
     * rolling into the next year.
     */
    private static SimpleDateFormat format(String pattern)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setLenient(false);
        return sdf;
    }

    /** 当前时间的毫秒数 */
    public static long getCurrentTimestamp()
    {
        return System.currentTimeMillis();
    }

    /** 按指定格式返回当前时间 */
    public static String getCurrentTime(String pattern)
    {
        return format(pattern).format(new Date());
    }

    /** 按指定格式返回当前时间 */
    public static String formatCurrentTime(String pattern)
    {
        return getCurrentTime(pattern);
    }

    /** 当前时间，精度截到指定格式所含的部分 */
    public static Date getCurrentDate(String pattern)
    {
        // Formatting now and parsing it back drops every field the pattern lacks; with
        // "yyyy-MM-dd" the result is local midnight today. If the pattern cannot parse its own
        // output, the untruncated current time is returned instead.
        Date date = parseDate(getCurrentTime(pattern), pattern);
        return date != null ? date : new Date();
    }

    /** 毫秒数按默认格式显示 */
    public static String formatTime(long millis)
    {
        return formatTime(millis, DEFAULT_PATTERN);
    }

    /** 毫秒数按指定格式显示 */
    public static String formatTime(long millis, String pattern)
    {
        return format(pattern).format(new Date(millis));
    }

    /** 时间字符串（毫秒数或 yyyy-MM-dd HH:mm:ss）按默认格式显示，无法识别时返回空串 */
    public static String formatTime(String time)
    {
        return formatTime(time, DEFAULT_PATTERN);
    }

    /**
     * 时间字符串按指定格式显示：已是该格式的原样返回；毫秒数或 yyyy-MM-dd HH:mm:ss 形式的时间
     * 转为该格式；为空或无法识别时返回空串
     */
    public static String formatTime(String time, String pattern)
    {
        if (StringUtils.isEmpty(time))
        {
            return "";
        }
        // The parse counts only when it consumes the whole string. Under the default pattern, a
        // string ending in ":ss" seconds stops early and fails this check, so toDate reformats it
        // and the seconds are dropped.
        ParsePosition position = new ParsePosition(0);
        if (format(pattern).parse(time, position) != null && position.getIndex() == time.length())
        {
            return time;
        }
        Date date = toDate(time);
        return date != null ? format(pattern).format(date) : "";
    }

    /** 时间字符串从一种格式转为另一种格式，无法解析时返回空串 */
    public static String formatTime(String time, String fromPattern, String toPattern)
    {
        Date date = parseDate(time, fromPattern);
        return date != null ? format(toPattern).format(date) : "";
    }

    /** 时间字符串按 fromPattern 解析，加上 days 天后按 toPattern 显示，无法解析时返回空串 */
    public static String formatTimeWithOffset(String time, String fromPattern, int days, String toPattern)
    {
        Date date = parseDate(time, fromPattern);
        if (date == null)
        {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into the month and year, so one day past a month's last day gives
        // the first of the next month; negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(toPattern).format(calendar.getTime());
    }

    /** 日期按指定格式显示 */
    public static String formatDate(Date date, String pattern)
    {
        return date == null ? "" : format(pattern).format(date);
    }

    /** 时间字符串（毫秒数或 yyyy-MM-dd HH:mm:ss）按指定格式显示，无法识别时返回空串 */
    public static String formatDate(String time, String pattern)
    {
        Date date = toDate(time);
        return date != null ? format(pattern).format(date) : "";
    }

    /** 日期的毫秒数 */
    public static long formatDate(Date date)
    {
        return date == null ? 0L : date.getTime();
    }

    /** 日期按指定格式显示 */
    public static String formatTimestamp(Date date, String pattern)
    {
        return formatDate(date, pattern);
    }

    /** 日期的毫秒数 */
    public static long getTimeMillis(Date date)
    {
        return date == null ? 0L : date.getTime();
    }

    /** 按指定格式解析时间字符串，失败时返回 null */
    public static Date parseDate(String time, String pattern)
    {
        if (StringUtils.isEmpty(time))
        {
            return null;
        }
        try
        {
            // DateFormat.parse(String) need not consume the whole input, so trailing text after a
            // match is ignored here and in every method built on parseDate.
            return format(pattern).parse(time);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /** 毫秒数字符串转日期，不是数字时返回 null */
    public static Date parseTime(String millis)
    {
        if (StringUtils.isEmpty(millis))
        {
            return null;
        }
        try
        {
            return new Date(Long.parseLong(millis.trim()));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** 按指定格式解析时间字符串，返回毫秒数 */
    public static long parseTime(String time, String pattern) throws ParseException
    {
        // Unlike the other parsers, this one throws: a null time is reported as a ParseException
        // at offset 0 rather than returned as 0 millis.
        if (time == null)
        {
            throw new ParseException("null", 0);
        }
        return format(pattern).parse(time).getTime();
    }

    /** 是否为 yyyy-MM-dd HH:mm:ss 形式的时间字符串 */
    public static boolean isDateString(String time)
    {
        return parseDate(time, FULL_PATTERN) != null;
    }

    /** 是否已是 yyyy-MM-dd HH:mm:ss 形式的时间字符串 */
    public static boolean isFormattedTime(String time)
    {
        return isDateString(time);
    }

    /** yyyy-MM-dd HH:mm:ss 形式的时间字符串转毫秒数，无法解析时返回 0 */
    public static long dateToMillis(String time)
    {
        Date date = parseDate(time, FULL_PATTERN);
        return date != null ? date.getTime() : 0L;
    }

    /** 从 time（按 pattern 解析）到 date 相隔的整天数，无法解析时返回 0 */
    public static int getDaysBetween(String time, String pattern, Date date)
    {
        Date start = parseDate(time, pattern);
        if (start == null || date == null)
        {
            return 0;
        }
        // Integer division truncates toward zero, so 36 hours apart gives 1 and -36 hours gives
        // -1. A day that is not exactly 24 hours, such as one with a daylight-saving shift, is
        // still divided by 24 hours.
        return (int) ((date.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
    }

    /** yyyy-MM-dd 形式的日期对应的星期，如“周一”，无法解析时返回空串 */
    public static String getDateLabel(String date)
    {
        Date day = parseDate(date, "yyyy-MM-dd");
        if (day == null)
        {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one maps it onto
        // indices 0 to 6.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 毫秒数或 yyyy-MM-dd HH:mm:ss 形式的时间字符串转日期，无法识别时返回 null */
    private static Date toDate(String time)
    {
        if (StringUtils.isEmpty(time))
        {
            return null;
        }
        // The formatted form is tried first. A digit-only string has no '-' after its year digits,
        // so it fails here and parseTime reads it as epoch milliseconds.
        Date date = parseDate(time, FULL_PATTERN);
        return date != null ? date : parseTime(time);
    }
}
