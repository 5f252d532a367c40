package com.qualatra.datepicker.model;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Class : 日期加载
 * Builds the picker's list month by month: a month title (type 2), blank cells (type 0, no date)
 * up to the first day's weekday, with Sunday in the first column as in WeekHeaderAdapter, then one
 * item per day (type 1, or type 4 with its lunar date when lunar dates are asked for).
 */
public class DateLoader<T extends CalendarDay> {

    public static final int TYPE_BLANK = 0;
    public static final int TYPE_DAY = 1;
    public static final int TYPE_MONTH_TITLE = 2;
    public static final int TYPE_DAY_WITH_LUNAR = 4;

    /**
     * Loads every day from start to end, both included, as instances of the given class, which
     * needs a public no-argument constructor.
     */
    public List<T> loadDates(Calendar start, Calendar end, Class<T> dayClass, boolean withLunar)
            throws IllegalAccessException, InstantiationException {
        List<T> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // clear() drops the time of day, so day and last compare by date alone, and end is
        // included whatever its time.
        day.clear();
        day.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        Calendar last = Calendar.getInstance();
        last.clear();
        last.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));

        int month = -1;
        // One ChineseCalendar is reused for every day, and it exists only when lunar dates are
        // asked for.
        ChineseCalendar lunar = withLunar ? new ChineseCalendar() : null;
        // The bound is inclusive: start equal to end gives one title plus one day, and start after
        // end gives an empty list.
        while (!day.after(last)) {
            // Only the month is compared, not the year. That is enough because days advance one at
            // a time, so December to January still changes the month.
            if (day.get(Calendar.MONTH) != month) {
                month = day.get(Calendar.MONTH);
                T title = dayClass.newInstance();
                title.setType(TYPE_MONTH_TITLE);
                title.setDate((Calendar) day.clone());
                dates.add(title);
                // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a Wednesday gets 3 blanks.
                // In the first month the blanks count from start's weekday, which need not be the
                // 1st.
                int blanks = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
                for (int i = 0; i < blanks; i++) {
                    T blank = dayClass.newInstance();
                    blank.setType(TYPE_BLANK);
                    dates.add(blank);
                }
            }
            T item = dayClass.newInstance();
            item.setDate((Calendar) day.clone());
            if (withLunar) {
                lunar.setTimeInMillis(day.getTimeInMillis());
                LunarDate lunarDate = new LunarDate();
                lunarDate.setYear(lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637);
                // ChineseCalendar's MONTH counts from 0, hence the +1. A leap month keeps its
                // number, with the flag set.
                lunarDate.setMonth(lunar.get(ChineseCalendar.MONTH) + 1);
                lunarDate.setDay(lunar.get(ChineseCalendar.DAY_OF_MONTH));
                lunarDate.setLeapMonth(lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1);
                item.setChineseDate(lunarDate);
                item.setType(TYPE_DAY_WITH_LUNAR);
            } else {
                item.setType(TYPE_DAY);
            }
            dates.add(item);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
