/*
 * Compares a Calendar with a picker day by year, month and day of month only, ignoring the time of
 * day.
 */
package com.qualatra.datepicker.model;

import java.util.Calendar;

/**
 * @Class : 日期工具
 */
public class CalendarUtils {

    /**
     * 是否同一天（年、月、日相同）；日历项没有日期时（如月初的占位格）为否
     */
    public static boolean isSameDay(Calendar date, CalendarDay day) {
        // Blank cells carry no date, so they never match, and neither does a null argument.
        if (date == null || day == null || day.getDate() == null) {
            return false;
        }
        Calendar other = day.getDate();
        return date.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && date.get(Calendar.MONTH) == other.get(Calendar.MONTH)
                && date.get(Calendar.DAY_OF_MONTH) == other.get(Calendar.DAY_OF_MONTH);
    }
}
