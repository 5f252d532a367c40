/*
 * Wraps two NumberPickers, hours 0 to 23 and minutes 0 to 59, in a popup. In half-hour mode the
 * minute picker's value is an index into HALF_HOURS. setTime, getTime and enableHalfHourMode
 * therefore convert between minutes and that index according to the mode flag. The right button
 * passes getTime to the listener and leaves the popup open for the owner to close.
 */
package com.qualatra.gwead.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.qualatra.gwead.R;

/**
 * Bottom popup to pick a time of day, hour and minute; the right button hands it on as "HH:mm",
 * the left one closes. In half-hour mode the minutes are 00 and 30 only.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

    private static final String[] HALF_HOURS = {"00", "30"};

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private boolean halfHourMode = false;
    private OnPopupRightBtnClickListener onPopupRightBtnClickListener;

    public TimePopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.time_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        hourPicker = (NumberPicker) root.findViewById(R.id.time_popup_hour_np);
        minutePicker = (NumberPicker) root.findViewById(R.id.time_popup_minute_np);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // TWO_DIGITS is a static field, set when the class loads, so it already exists here
        // although it is declared further down.
        hourPicker.setFormatter(TWO_DIGITS);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(TWO_DIGITS);
        root.findViewById(R.id.time_popup_left_btn).setOnClickListener(this);
        root.findViewById(R.id.time_popup_right_btn).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Pads each value to two digits, so 7 shows as 07.
     */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format("%02d", value);
        }
    };

    /** Shows this time in the pickers; in half-hour mode the minutes go to the half hour below. */
    public void setTime(String hour, String minute) {
        // Both strings are trimmed and parsed as decimal numbers; text that is not a number throws
        // NumberFormatException.
        hourPicker.setValue(Integer.parseInt(hour.trim()));
        int minutes = Integer.parseInt(minute.trim());
        // In half-hour mode 45 becomes index 1, shown as 30, and 29 becomes index 0, shown as 00.
        minutePicker.setValue(halfHourMode ? minutes / 30 : minutes);
    }

    /** Minutes only on the hour and the half hour. */
    public void enableHalfHourMode() {
        // Reads the current minutes before the picker changes. If the mode is already on, index 1
        // maps back to 30, so a second call keeps the value.
        int minutes = halfHourMode ? minutePicker.getValue() * 30 : minutePicker.getValue();
        halfHourMode = true;
        minutePicker.setFormatter(null);
        // The displayed values must cover the picker's whole range. So the old values are cleared
        // before the maximum drops to 1, and the two labels are set only after it.
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(HALF_HOURS.length - 1);
        minutePicker.setDisplayedValues(HALF_HOURS);
        minutePicker.setValue(minutes / 30);
    }

    public String getTime() {
        // With hour 9 and minute index 1 this yields "09:30"; outside half-hour mode, hour 9 and
        // minute 5 give "09:05".
        String minute = halfHourMode ? HALF_HOURS[minutePicker.getValue()]
                : String.format("%02d", minutePicker.getValue());
        return String.format("%02d", hourPicker.getValue()) + ":" + minute;
    }

    public void setOnPopupRightBtnClickListener(OnPopupRightBtnClickListener listener) {
        this.onPopupRightBtnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time_popup_right_btn && onPopupRightBtnClickListener != null) {
            onPopupRightBtnClickListener.onRightBtnClick(getTime());
        } else {
            // The left button, or the right one with no listener set, just closes the popup.
            dismiss();
        }
    }

    public interface OnPopupRightBtnClickListener {
        void onRightBtnClick(String time);
    }
}
