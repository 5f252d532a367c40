/*
 * EditText whose alignment depends on its line count: right when the text fits on one line and
 * left once it wraps. The rule is applied on every text change through a watcher added by both
 * constructors, and again after setText through a posted Runnable.
 */
package com.qualatra.gwead.business.serve.elecfence.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import com.qualatra.gwead.common.widget.MaxLengthEditText;

public class AlignLeftEditText extends MaxLengthEditText {

    public AlignLeftEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateGravity();
    }

    public AlignLeftEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateGravity();
    }

    private void updateGravity() {
        this.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of zero, before any layout, also counts as one line and right-aligns.
                if (getLineCount() <= 1) {
                    setGravity(Gravity.RIGHT);
                } else {
                    setGravity(Gravity.LEFT);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (getLineCount() <= 1) {
                    setGravity(Gravity.RIGHT);
                } else {
                    setGravity(Gravity.LEFT);
                }
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Deferred to the message queue so that getLineCount is read after the new text has gone
        // through layout, not from the old line count.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (getLineCount() <= 1) {
                    setGravity(Gravity.RIGHT);
                } else {
                    setGravity(Gravity.LEFT);
                }
            }
        });
    }

}
