package com.qualatra.gwead.common.widget.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.qualatra.gwead.common.widget.PasswordViewPupupWindow;
import com.qualatra.gwead.tools.SecurityUtils;

/**
 * Asks for the safety password before a remote command: opens the password pad at the bottom of
 * the screen and hands the encrypted password on, with flag 0 (password sent as typed, encrypted).
 */
public class SafetyPasswordUtil {

    /** The password was typed in: the listener gets it encrypted. */
    public static final int FLAG_PASSWORD = 0;

    /**
     * Held statically, so it keeps its activity and listener until release clears them.
     */
    private static SafetyPasswordUtil instance;

    private Activity activity;
    private PasswordViewPupupWindow passwordPopup;
    private SafetyPasswordUtilListener safetyPasswordUtilListener;

    public SafetyPasswordUtil(Activity activity) {
        this.activity = activity;
    }

    /** The instance shared by the screens of the main page; MainActivity releases it. */
    public static SafetyPasswordUtil getInstance(Activity activity) {
        // After the first call, the activity passed here is ignored. Use setActivity to point the
        // shared instance at another screen.
        if (instance == null) {
            instance = new SafetyPasswordUtil(activity);
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSafetyPasswordUtilListener(SafetyPasswordUtilListener listener) {
        this.safetyPasswordUtilListener = listener;
    }

    /**
     * Opens the password pad over the view with this id.
     *
     * @param viewId a view of the current screen, the popup's parent
     */
    public void show(int viewId) {
        // No pad on a finishing or released activity, where showing a popup can fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View parent = activity.findViewById(viewId);
        // If the id is not on this screen, the pad anchors to the window's root view.
        if (parent == null) {
            parent = activity.getWindow().getDecorView();
        }
        // At most one pad is open: an earlier one is closed before the new one replaces it.
        if (passwordPopup != null && passwordPopup.isShowing()) {
            passwordPopup.dismiss();
        }
        passwordPopup = new PasswordViewPupupWindow(activity);
        passwordPopup.setOnPasswordIsTrueListener(new PasswordViewPupupWindow.OnPasswordTrueListener() {
            @Override
            public void onPasswordTrue(String passwordString) {
                if (safetyPasswordUtilListener != null) {
                    // The listener is read when the password comes in, so the latest one set gets
                    // it. With none set, the password goes nowhere.
                    safetyPasswordUtilListener.onPasswordConfirmed(SecurityUtils.encrypt(passwordString), FLAG_PASSWORD);
                }
            }
        });
        passwordPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** Closes the pad and forgets the screen, so the shared instance holds no finished activity. */
    public void release() {
        if (passwordPopup != null && passwordPopup.isShowing()) {
            passwordPopup.dismiss();
        }
        passwordPopup = null;
        activity = null;
        safetyPasswordUtilListener = null;
        // Only the shared instance clears the static field, so releasing a separately built one
        // leaves the shared one in place.
        if (instance == this) {
            instance = null;
        }
    }

    public interface SafetyPasswordUtilListener {
        /**
         * @param password the safety password, encrypted
         * @param flag     how it was given: 0 typed
         */
        void onPasswordConfirmed(String password, int flag);
    }
}
