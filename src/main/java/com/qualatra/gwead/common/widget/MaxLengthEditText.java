package com.qualatra.gwead.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field whose text stays within android:maxLength in the layout, also for text set from code
 * or pasted in: EditText applies that attribute as a length filter itself.
 */
public class MaxLengthEditText extends EditText {

    public MaxLengthEditText(Context context) {
        super(context);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every constructor passes attrs on unchanged; that is what carries android:maxLength into the
     * field.
     */
    public MaxLengthEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
