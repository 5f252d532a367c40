/*
 * Callbacks from the select modes: a single date when a range cycle is confirmed, and the current
 * selected days after other changes.
 */
package com.qualatra.datepicker.view;

import com.qualatra.datepicker.model.SelectableDay;

import java.util.Calendar;
import java.util.List;

public interface OnDateSelectListener {
    void onDateSelected(Calendar selectedDate);

    void onDatesSelected(List<? extends SelectableDay> selectedDates);
}
