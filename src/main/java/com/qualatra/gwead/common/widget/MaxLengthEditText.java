package com.qualatra.gwead.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field that keeps its text within the length set by android:maxLength in the layout,
 * also for text set from code or pasted in.
 */
public class MaxLengthEditText extends EditText {

    private int maxLength = -1;

    public MaxLengthEditText(Context context) {
        super(context);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxLength(attrs);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readMaxLength(attrs);
    }

    private void readMaxLength(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
        if (maxLength >= 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public int getMaxLength() {
        return maxLength;
    }
}
