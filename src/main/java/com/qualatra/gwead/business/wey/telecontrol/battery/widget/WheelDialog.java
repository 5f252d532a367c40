/*
 * Holds the choices, the start choice and the extra text until the dialog is first created, then
 * builds the wheel from them in onCreate. onClick reads the wheel back into the same form.
 * Dialog.onCreate runs once per dialog, so setters called after the first show no longer change
 * what the wheel shows, though onClick still reads items and loopViewExtra as they are then. A tap
 * on either button closes the dialog, and only OK with a non-empty list reports a choice.
 */
package com.qualatra.gwead.business.wey.telecontrol.battery.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.qualatra.gwead.R;

/**
 * Bottom dialog with one wheel of choices. Each choice is shown with the extra text appended
 * (for example "80" with "%" shows "80%"), and the listener gets the chosen text in that form
 * with its index.
 */
public class WheelDialog extends Dialog implements View.OnClickListener {

    private NumberPicker picker;
    /**
     * Starts as an empty array so onCreate and onClick can read its length before setItems is ever
     * called.
     */
    private String[] items = new String[0];
    private String selectedText;
    /**
     * Starts empty, and the setter turns null into empty, so concatenation never appends the text
     * "null".
     */
    private String loopViewExtra = "";
    private OnWheelDialogSelectListener listener;

    public WheelDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setLoopViewExtra(String extra) {
        this.loopViewExtra = extra == null ? "" : extra;
    }

    /**
     * @param items        the choices, without the extra text
     * @param selectedText the choice to start on, with or without the extra text
     */
    public void setItems(String[] items, String selectedText) {
        // Both values are only stored here and read later in onCreate, not when this is called.
        this.items = items;
        this.selectedText = selectedText;
    }

    public void setOnWheelDialogSelectListener(OnWheelDialogSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        picker = (NumberPicker) findViewById(R.id.wheel_dialog_picker);
        // Example: items {"60","70","80"}, extra "%", selectedText "80%" matches shown[2], and
        // selectedText "80" matches items[2], so selected becomes 2 either way; with no match it
        // stays 0, and if several match the last one wins.
        String[] shown = new String[items.length];
        int selected = 0;
        for (int i = 0; i < items.length; i++) {
            shown[i] = items[i] + loopViewExtra;
            if (shown[i].equals(selectedText) || items[i].equals(selectedText)) {
                selected = i;
            }
        }
        // An empty list skips the range and labels, so the picker keeps its own defaults.
        if (items.length > 0) {
            picker.setMinValue(0);
            picker.setMaxValue(items.length - 1);
            picker.setDisplayedValues(shown);
            picker.setValue(selected);
        }
        // Stops the wheel from scrolling past the last choice back to the first.
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so the choices can't be typed
        // over.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ((Button) findViewById(R.id.wheel_dialog_ok)).setOnClickListener(this);
        ((Button) findViewById(R.id.wheel_dialog_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The items.length check keeps the picker's index inside items.
        if (v.getId() == R.id.wheel_dialog_ok && listener != null && items.length > 0) {
            int index = picker.getValue();
            listener.onSelect(items[index] + loopViewExtra, index);
        }
        dismiss();
    }

    public interface OnWheelDialogSelectListener {
        void onSelect(String item, int index);
    }
}
