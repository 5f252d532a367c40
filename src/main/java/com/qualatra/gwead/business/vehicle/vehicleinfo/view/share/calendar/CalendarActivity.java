/*
 * Shows a calendar from which the user picks a date range and returns it to the screen that opened
 * it. onCreate wires the title bar and installs the week header. handleForceQuit then builds a
 * year of CalenderDate cells, disables those before today, and posts the list to messageHandler.
 * On the main thread, setupDatePicker builds the picker adapter from that list. The picker's
 * callbacks store the chosen range in selectedDates and enable the right title button. Pressing
 * that button makes checkAppVersion turn the range into "year-month-day" strings, set them as the
 * result and finish.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualatra.datepicker.model.DateLoader;
import com.qualatra.datepicker.model.SelectableDay;
import com.qualatra.datepicker.view.NavDataPicker;
import com.qualatra.datepicker.view.OnDateSelectListener;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 用车日历
 */
public class CalendarActivity extends BaseActivity {

    /**
     * Index 0 is blank and indexes 1 to 7 are Monday to Sunday; WeekTitleAdapter shows
     * titles[position], so the first header cell is empty.
     */
    private static final String[] weekTitles = {"", "一", "二", "三", "四", "五", "六", "日"};
    private CustomTitleView titleView;
    private NavDataPicker datePicker;
    private WeekTitleAdapter weekTitleAdapter;
    private CalenderDatePickerAdapter datePickerAdapter;
    /**
     * Read from the launching intent; a non-empty startTime is parsed as yyyy-MM-dd and both moves
     * the calendar range back and pins the range start.
     */
    private String startTime, endTime;

    /**
     * Null until the picker reports a full selection through onDatesSelected; read only when the
     * right title button is pressed.
     */
    private List<? extends SelectableDay> selectedDates;

    @Override
    protected int getLayoutId() {
        return R.id.custom_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_calendar_alayout);

        titleView = (CustomTitleView) this.findViewById(R.id.custom_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setRightViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkAppVersion();
            }
        });
        // The confirm button stays disabled until onDatesSelected fires, so checkAppVersion
        // normally runs with a selection present.
        titleView.setRightViewClickable(false);

        datePicker = (NavDataPicker) this.findViewById(R.id.date_picker_calendar);

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // The week header is installed before any dates are loaded.
        getVersionCode();

        // Dates are loaded once here on the main thread and again by DatesLoaderThread after 200
        // ms; each run posts its own list, and each message builds a new adapter.
        handleForceQuit();
        DatesLoaderThread thread = new DatesLoaderThread();
        thread.start();
    }

    /**
     * Scans every selected day by select state: 2 is the start, 3 is the end, and 4 is a one-day
     * range. A later match overwrites an earlier one.
     */
    private void checkAppVersion() {
        String startTime = null;
        String endTime = null;
        Intent intent = getIntent();
        // With nothing selected, no result is set, so the caller receives the activity's default
        // result.
        if (selectedDates != null && selectedDates.size() > 0) {
            for (int i = 0; i < selectedDates.size(); i++) {
                Calendar date = selectedDates.get(i).getDate();
                if (selectedDates.get(i).getSelectState() == 2) {
                    // MONTH is zero-based and nothing is zero-padded, so the 5th of January
                    // becomes "year-1-5" rather than "year-01-05".
                    startTime = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
                } else if (selectedDates.get(i).getSelectState() == 3) {
                    endTime = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
                } else if (selectedDates.get(i).getSelectState() == 4) {
                    startTime = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
                    endTime = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
                }
            }

            if (!StringUtils.isEmpty(endTime)) {
            }
            // Reuses the launching intent, so the extras it arrived with are replaced; a state
            // that never appeared leaves that extra null.
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            // Result code 2019 is used instead of RESULT_OK.
            this.setResult(2019, intent);
        }
        CalendarActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Gives the picker a week header built from the eight weekTitles labels.
     */
    private void getVersionCode() {
        weekTitleAdapter = new WeekTitleAdapter(this, weekTitles);
        datePicker.setTitleAdapter(weekTitleAdapter);
    }

    /**
     * 当前日期之前的日期为不可点击状态
     */
    @SuppressLint("CheckResult")
    private void handleForceQuit() {
        Calendar nowDate = Calendar.getInstance();
        // If the passed start date is today or earlier, the visible range is anchored to its month
        // instead of the current one.
        if (!StringUtils.isEmpty(startTime)) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(TimeUtils.parseDate(startTime, "yyyy-MM-dd"));
            if (nowDate.compareTo(calendar) >= 0) {
                nowDate = calendar;
            }
        }

        int year = nowDate.get(Calendar.YEAR);
        int month = nowDate.get(Calendar.MONTH);
        Calendar calendarMin = Calendar.getInstance();
        // Day 0 rolls back to the last day of the previous month, so a March anchor gives a
        // minimum of the last day of February.
        calendarMin.set(year, month, 0);

        Calendar calendarMax = Calendar.getInstance();
        // Same rule a year on, so the range covers twelve months, ending on the last day of the
        // month before the anchor month of the next year.
        calendarMax.set(year + 1, month, 0);

        DateLoader<CalenderDate> loader = new DateLoader<>();
        try {
            List<CalenderDate> dateList = loader.loadDates(calendarMin, calendarMax, CalenderDate.class, false);
            // Holds the current time of day, not midnight; the disabling rule below compares
            // against this instant.
            Calendar nowCalenderDate = Calendar.getInstance();

            for (CalenderDate date : dateList) {
                // The same-day test comes first. If today's cell carries an earlier time of day
                // than now, compareTo alone would disable it.
                if (date.getDate() != null && isSameDay(date.getDate(), nowCalenderDate)) {
                    date.setEnable(true);
                } else if (date.getDate() != null && date.getDate().compareTo(nowCalenderDate) < 0) {
                    // 小于当前系统时间的不可点击
                    date.setEnable(false);
                } else {
                    // Later days and cells with a null date stay enabled.
                    date.setEnable(true);
                }
            }

            // Views may only change on the main thread, so the list is handed to messageHandler
            // instead of being bound here.
            Message msg = new Message();
            msg.obj = dateList;
            msg.what = 0;
            messageHandler.sendMessage(msg);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the
     * activity's main thread, so handleMessage can touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setupDatePicker((List<CalenderDate>) msg.obj);
                    break;
                default:
            }
        }
    };

    /**
     * Builds a fresh adapter from the loaded list each time it is called and installs it last,
     * after the listener and any pinned start date are in place.
     */
    private void setupDatePicker(List<CalenderDate> ls) {
        datePickerAdapter = new CalenderDatePickerAdapter(this);
        datePickerAdapter.setDateList(ls);
        datePickerAdapter.setSelectMode(1);

        datePickerAdapter.setOnDateSelectListener(new OnDateSelectListener() {

            @Override
            public void onDateSelected(Calendar date) {
                // A single tap means the range is incomplete, so confirming is blocked again until
                // a full range arrives.
                titleView.setRightViewClickable(false);
                updateStartDate(date);
            }

            @Override
            public void onDatesSelected(List<? extends SelectableDay> dates) {
                titleView.setRightViewClickable(true);
                CalendarActivity.this.selectedDates = dates;
            }
        });

        // With a null date this only applies a pinned startTime; without one it does nothing.
        updateStartDate(null);
        datePicker.setDataPickerAdapter(datePickerAdapter);
    }

    /**
     * A non-empty startTime always wins: the tapped date is ignored and the start stays pinned.
     * Otherwise the tapped date becomes the start and the user is prompted to pick an end date.
     */
    private void updateStartDate(Calendar date) {
        if (!StringUtils.isEmpty(startTime)) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(TimeUtils.parseDate(startTime, "yyyy-MM-dd"));
            datePickerAdapter.setStartDate(calendar);
        } else {
            if (date != null) {
                ToastUtil.showToast(this, "请选择结束日期");
                datePickerAdapter.setStartDate(date);
            }
        }
    }

    /**
     * Compares only year, month and day-of-month, so two instants at different times on the same
     * calendar day match.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日期加载
     */
    private class DatesLoaderThread extends Thread {
        /**
         * Waits 200 ms, then reloads the dates off the main thread; an interrupt only prints a
         * trace and the load still runs.
         */
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handleForceQuit();
        }
    }
}
