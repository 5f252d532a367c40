/*
 * Holds a lunar-calendar year, month, day and leap-month flag. The setters are package-private, so
 * only code in the model package fills it, while views only read it, as DayGridAdapter does with
 * getDay.
 */
package com.qualatra.datepicker.model;

/**
 * @Class : 农历
 */
public class LunarDate {
    private int day;
    private int month;
    private int year;
    private boolean isLeapMonth;

    public int getDay() {
        return day;
    }

    void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    void setYear(int year) {
        this.year = year;
    }

    public boolean isLeapMonth() {
        return isLeapMonth;
    }

    void setLeapMonth(boolean leapMonth) {
        isLeapMonth = leapMonth;
    }
}
