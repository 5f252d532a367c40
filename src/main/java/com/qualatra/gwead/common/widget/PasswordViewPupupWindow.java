/*
 * Keeps one shared popup that collects up to six digits in a StringBuilder and mirrors them as
 * dots in six text views. Key taps append or delete, every tap redraws the dots, and the sixth
 * digit closes the popup and passes the digits on. Every dismissal runs the dismiss listener and
 * clears the buffer, so each showing starts empty. This covers the close key, a touch outside and
 * a completed entry.
 */
package com.qualatra.gwead.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatra.gwead.R;

/**
 * Bottom popup with a number pad for the six-digit safety password. When the sixth digit is in,
 * the listener gets the password and the popup closes.
 */
public class PasswordViewPupupWindow extends PopupWindow implements View.OnClickListener {

    public static final int PASSWORD_LENGTH = 6;

    /**
     * Index i holds the view for the i-th entered digit, in order.
     */
    private static final int[] DIGIT_IDS = {R.id.password_popup_digit_1, R.id.password_popup_digit_2,
            R.id.password_popup_digit_3, R.id.password_popup_digit_4, R.id.password_popup_digit_5,
            R.id.password_popup_digit_6};
    /**
     * The index of each key id in this array is the digit that key types, so key_0 must stay first
     * and key_9 last.
     */
    private static final int[] KEY_IDS = {R.id.password_popup_key_0, R.id.password_popup_key_1,
            R.id.password_popup_key_2, R.id.password_popup_key_3, R.id.password_popup_key_4,
            R.id.password_popup_key_5, R.id.password_popup_key_6, R.id.password_popup_key_7,
            R.id.password_popup_key_8, R.id.password_popup_key_9};

    /**
     * Every getInstance caller shares this popup until clearInstance runs; it keeps the Context it
     * was first built with.
     */
    private static PasswordViewPupupWindow instance;

    private final StringBuilder password = new StringBuilder();
    private final TextView[] digitViews = new TextView[PASSWORD_LENGTH];
    private OnPasswordTrueListener onPasswordTrueListener;

    /**
     * Only the first call's context is used; later calls get the same popup whatever context they
     * pass.
     */
    public static PasswordViewPupupWindow getInstance(Context context) {
        if (instance == null) {
            instance = new PasswordViewPupupWindow(context);
        }
        return instance;
    }

    /** Drops the shared popup, closing it first, so the next getInstance builds a new one. */
    public void clearInstance() {
        if (isShowing()) {
            dismiss();
        }
        instance = null;
    }

    public PasswordViewPupupWindow(Context context) {
        // The last argument makes the popup focusable, so it receives touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.password_view_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            digitViews[i] = (TextView) root.findViewById(DIGIT_IDS[i]);
        }
        for (int keyId : KEY_IDS) {
            root.findViewById(keyId).setOnClickListener(this);
        }
        root.findViewById(R.id.password_popup_key_del).setOnClickListener(this);
        root.findViewById(R.id.password_popup_close).setOnClickListener(this);
        // A transparent background, together with outside touches enabled, lets a tap outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                clearPassword();
            }
        });
    }

    public void setOnPasswordIsTrueListener(OnPasswordTrueListener listener) {
        this.onPasswordTrueListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.password_popup_close) {
            dismiss();
            return;
        }
        if (id == R.id.password_popup_key_del) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else {
            for (int digit = 0; digit < KEY_IDS.length; digit++) {
                // At six digits, further key taps add nothing. Tapping the key at index 7 appends
                // the text 7.
                if (KEY_IDS[digit] == id && password.length() < PASSWORD_LENGTH) {
                    password.append(digit);
                }
            }
        }
        showDigits();
        if (password.length() == PASSWORD_LENGTH) {
            // The text is copied before dismiss because the dismiss listener empties the buffer.
            String entered = password.toString();
            dismiss();
            if (onPasswordTrueListener != null) {
                onPasswordTrueListener.onPasswordTrue(entered);
            }
        }
    }

    private void clearPassword() {
        password.setLength(0);
        showDigits();
    }

    private void showDigits() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Filled positions show a dot and the rest stay blank: with three digits in, views 0
            // to 2 show dots.
            digitViews[i].setText(i < password.length() ? "●" : "");
        }
    }

    public interface OnPasswordTrueListener {
        void onPasswordTrue(String passwordString);
    }
}
