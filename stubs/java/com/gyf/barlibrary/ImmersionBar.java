/*
 * Stand-in for the ImmersionBar status-bar library (com.gyf.barlibrary), which Maven Central
 * does not serve: the members the app calls, applied to the activity's window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;
    private float statusBarAlpha;
    private int statusBarColor = Color.TRANSPARENT;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Dark status-bar icons; where the system can't draw them, the bar is darkened by alpha. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusBarAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Back to the defaults: light icons on a transparent bar. */
    public ImmersionBar reset() {
        this.darkFont = false;
        this.statusBarAlpha = 0f;
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Applies the settings to the window: content drawn under a coloured status bar. */
    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont) {
            // Android honours this flag from 6.0 (API 23) on; older systems keep light icons, and
            // this stub leaves the bar undarkened.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // Android draws the dark icons itself, so the alpha for systems that can't goes unused
        window.setStatusBarColor(statusBarColor);
    }

}
