/*
 * Static date helpers for the booking screens. They build "M月d日" labels, yyyy-MM-dd strings and
 * weekday names, with most of them taking the current time in GMT+8. Several methods write the
 * shared static year, month and day fields as scratch space, so each call overwrites what the last
 * one left there. The other helpers call getDaysInMonth to cap a day value at the month's length.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DateUtils {
    /**
     * These fields are shared scratch values, not a stored date. Their contents after a call
     * reflect only the most recent method that wrote them.
     */
    private static String year;
    private static String month;
    private static String day;
    private static String lastDate;

    /**
     * Sets the static year, month and day from the current date before using them.
     */
    public static String getDateString() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = String.valueOf(c.get(Calendar.YEAR));
        month = String.valueOf(c.get(Calendar.MONTH) + 1);
        day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        if (Integer.parseInt(day) > DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month))) {
            day = String.valueOf(DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month)));
        }
        // The month and day are not zero-padded, so the fifth day of month 3 becomes "3月5日".
        return month + "月" + day + "日";

    }

    // yyyy-MM-dd
    public static String getTodayString() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = String.valueOf(c.get(Calendar.YEAR));
        month = String.valueOf(c.get(Calendar.MONTH) + 1);
        day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        if (Integer.parseInt(day) > DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month))) {
            day = String.valueOf(DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month)));
        }
        // Pads single-digit parts, so month 3 and day 5 become "03" and "05". This keeps the
        // result comparable with the strings from get7date.
        return year + "-" + (month.length() == 1 ? ("0" + month) : month) + "-" + (day.length() == 1 ? ("0" + day) : day);
    }

    /**
     * @param count 需要返回的日期个数
     * @return List<String>
     */
    public static List<String> getMonthDayList(int count, String date) {// yyyy-MM-dd
        // date must be at least 10 characters in yyyy-MM-dd form. The year, month and day are read
        // from fixed offsets, and the month is reduced by one for Calendar's zero-based months. A
        // count of zero or less returns an empty list.
        List<String> monthDayList = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));


        // Starting from the given date, each iteration advances the Calendar by one day.
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
        for (int k = 0; k < count; k++) {
            year = String.valueOf(c.get(Calendar.YEAR));
            month = String.valueOf(c.get(Calendar.MONTH) + 1);
            day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            if (Integer.parseInt(day) > DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month))) {
                day = String.valueOf(DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month)));
            }
            monthDayList.add(month + "月" + day + "日");
            c.add(Calendar.DATE, 1);
        }

        return monthDayList;
    }


    /**
     * 日期转化成周几
     *
     * @param date yyyy-MM-dd
     * @return 周几
     */
    public static String getWeekdayName(String date) {
        String weekOfDay = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, cal keeps the current time, so the method returns today's weekday
            // instead of an empty string.
            cal.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar numbers the days of the week from Sunday (1) to Saturday (7), so exactly one of
        // these branches matches.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            weekOfDay += "周天";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            weekOfDay += "周一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            weekOfDay += "周二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            weekOfDay += "周三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            weekOfDay += "周四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            weekOfDay += "周五";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            weekOfDay += "周六";
        }
        return weekOfDay;
    }


    /**
     * @param count 需要返回的日期个数
     * @return List<String>
     */
    public static List<String> getUpcomingDates(int count) {
        // Starts from the current day in GMT+8 and gives count labels in "M月d日" form, one per
        // consecutive day.
        List<String> futureDays = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int k = 0; k < count; k++) {
            year = String.valueOf(c.get(Calendar.YEAR));
            month = String.valueOf(c.get(Calendar.MONTH) + 1);
            // The day is advanced through Calendar, so month and year ends roll over.
            day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            if (Integer.parseInt(day) > DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month))) {
                day = String.valueOf(DateUtils.getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month)));
            }
            futureDays.add(month + "月" + day + "日");
            c.add(Calendar.DATE, 1);
        }
        return futureDays;
    }


    /**
     * @return List<String> 返回未来7天 周几 信息
     */
    public static List<String> get7week() {
        List<String> dateList = new ArrayList<String>();
        for (String date : get7date()) {
            // Each entry is compared with today's padded yyyy-MM-dd string. The matching entry,
            // normally the first, becomes "今天" and the others get weekday names.
            if (date.equals(getTodayString())) {
                dateList.add("今天");
            } else {
                dateList.add(getWeekdayName(date));
            }
        }
        return dateList;
    }

    /**
     * @return List<String>
     * @yyyy-MM-dd
     */
    public static List<String> get7date() {
        List<String> dateList = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Holds today plus the six following days, seven entries in total, each formatted as
        // yyyy-MM-dd.
        dateList.add(simpleDateFormat.format(c.getTime()));
        for (int i = 0; i < 6; i++) {
            c.add(Calendar.DATE, 1);
            dateList.add(simpleDateFormat.format(c.getTime()));
        }
        return dateList;
    }


    /**
     * 获取一个月天数
     */
    public static int getDaysInMonth(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        // Clearing the calendar resets the day of month to 1 before the month is set. Without it,
        // a current day of 31 set to month 2 would roll into the next month and return that
        // month's length instead. For example, month 2 of a leap year returns 29.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);

        return calendar.getActualMaximum(Calendar.DATE);
    }

}
