/*
 * Drives the car share's calendar screen under Robolectric. It waits for the picker's day list to
 * get its adapter, checks the layout of the first two months in the adapter's flat list, then taps
 * tomorrow and the day three days on. Finally it checks the screen returns both days as text.
 * indexOf and format both count days from the current clock, so they refer to the same dates.
 */
package com.qualatra.datepicker.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualatra.datepicker.model.CalendarDay;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.HostActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.share.calendar.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The date picker as the car share's calendar uses it: a year of months, each a title and
 * its days under the weekday they fall on, a start and an end day tapped, the period returned.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    @Test
    public void picksAPeriodOfDays() {
        // Makes KernelService bindable, since the screen binds it and Robolectric would not create
        // it on its own.
        HostActivity.bindableKernelService();
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, new Intent()).setup().get();
        NavDataPicker picker = screen.findViewById(R.id.date_picker_calendar);
        // A one-element array lets the lambda in await store the list it finds.
        RecyclerView[] dates = new RecyclerView[1];
        // The picker must have exactly two children, the second being the day list, and the wait
        // ends once that list has an adapter.
        await("the dates", () -> picker.getChildCount() == 2
                && (dates[0] = (RecyclerView) picker.getChildAt(1)).getAdapter() != null);
        DateSelectAdapter adapter = (DateSelectAdapter) dates[0].getAdapter();
        List<? extends CalendarDay> days = adapter.dateList;

        // each month: its title, blank cells up to the first day's weekday (Sunday first), then its days
        Calendar first = days.get(0).getDate();
        assertEquals(2, days.get(0).getType());
        // Blank cells equal the weekday offset from Sunday. A month whose first shown day is a
        // Wednesday gives 4 - 1 = 3 blanks, at indexes 1 to 3.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 1; i <= blanks; i++) {
            assertEquals(0, days.get(i).getType());
            assertNull(days.get(i).getDate());
        }
        assertEquals(first.get(Calendar.DAY_OF_MONTH), days.get(blanks + 1).getDate().get(Calendar.DAY_OF_MONTH));
        // Index of the next month's title is its title and blanks plus the days from the first
        // shown day to month end. For example, a list starting on the 20th of a 31-day month with
        // 3 blanks gives 3 + 1 + 31 - 20 + 1 = 16, right after day 31 at index 15.
        int next = blanks + 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH) - first.get(Calendar.DAY_OF_MONTH) + 1;
        assertEquals(2, days.get(next).getType());
        // The modulo wraps December (11) to January (0).
        assertEquals((first.get(Calendar.MONTH) + 1) % 12, days.get(next).getDate().get(Calendar.MONTH));
        int nextBlanks = days.get(next).getDate().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // After the next month's title and its own blanks comes day 1, so the second month starts
        // on its first day even if the first did not.
        assertEquals(1, days.get(next + nextBlanks + 1).getDate().get(Calendar.DAY_OF_MONTH));

        // from tomorrow to three days on: a start, an end, and the period comes back
        int start = indexOf(days, 1);
        int end = indexOf(days, 3);
        dates[0].scrollToPosition(start);
        // Scrolls to the start, then waits until the end cell is bound, so both view holders exist
        // before they are clicked.
        await("the days laid out", () -> dates[0].findViewHolderForAdapterPosition(end) != null);
        dates[0].findViewHolderForAdapterPosition(start).itemView.performClick();
        dates[0].findViewHolderForAdapterPosition(end).itemView.performClick();
        // Tomorrow through three days on, inclusive, is 3 selected days.
        assertEquals(3, adapter.getSelectedDateList().size());
        ((TextView) screen.findViewById(R.id.custom_title).findViewById(R.id.right_tv)).performClick();
        // Tapping the title bar's right button confirms, and the screen finishes with result code
        // 2019.
        assertEquals(2019, shadowOf(screen).getResultCode());
        assertEquals(format(1), shadowOf(screen).getResultIntent().getStringExtra("startTime"));
        assertEquals(format(3), shadowOf(screen).getResultIntent().getStringExtra("endTime"));
    }

    private static int indexOf(List<? extends CalendarDay> days, int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        for (int i = 0; i < days.size(); i++) {
            Calendar d = days.get(i).getDate();
            // The type check comes first. That skips month titles, whose date could match the same
            // day, and blank cells, whose null date would otherwise throw here.
            if (days.get(i).getType() == 1 && d.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && d.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
        }
        // Fails the test when the day is not in the list at all.
        throw new AssertionError("no day " + fromToday);
    }

    private static String format(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        // Month is 0-based, hence the + 1, and there is no zero padding; for example, month index
        // 2, day 5 gives the "-3-5" ending.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }
}
