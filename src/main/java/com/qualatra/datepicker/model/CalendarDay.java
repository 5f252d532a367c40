/*
 * Model for one cell of the date list: a Calendar date, an int type that the adapters use as the
 * RecyclerView view type, and an optional lunar date. Ordering compares only year, month and day.
 */
package com.qualatra.datepicker.model;

import android.support.annotation.NonNull;

import java.util.Calendar;

/**
 * @Class : 日历
 */
public class CalendarDay implements Comparable {
    private Calendar date;
    private int type;
    private LunarDate chineseDate;

    /**
     * Package-private, so instances are made only inside the model package.
     */
    CalendarDay() {
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LunarDate getChineseDate() {
        return chineseDate;
    }

    public void setChineseDate(LunarDate chineseDate) {
        this.chineseDate = chineseDate;
    }

    /**
     * 比较日期大小
     *
     * @param another 比较的对象
     * @return 正数：本日期较晚或对方无日期；零：同一天；负数：本日期较早
     */
    @Override
    public int compareTo(@NonNull Object another) {
        return compareByDate((CalendarDay) another);
    }

    /**
     * 比较年、月、日的先后顺序
     *
     * @return 正数：本日期较晚或对方无日期；零：同一天；负数：本日期较早
     */
    public int compareByDate(@NonNull CalendarDay another) {
        // Starts at 1 so that a day compared with one that has no date sorts after it. The first
        // non-zero difference wins: in the same year, months 2 and 3 (zero-based) give -1 without
        // the day being read. This day's own date must be set, since it is read without a check,
        // and the time of day never matters.
        int value = 1;
        if (another.getDate() != null) {
            value = date.get(Calendar.YEAR) - another.getDate().get(Calendar.YEAR);
            if (value == 0) {
                value = date.get(Calendar.MONTH) - another.getDate().get(Calendar.MONTH);
                if (value == 0) {
                    value = date.get(Calendar.DAY_OF_MONTH) - another.getDate().get(Calendar.DAY_OF_MONTH);
                }
            }
        }
        return value;
    }
}
