package com.qualatra.gwead.tools;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtil
{
    /** 两次点击的最小间隔（毫秒） */
    private static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Shared by every screen, so two clicks on different views within 500 ms also count as one.
     */
    private static long lastClickTime;

    private ClickUtil()
    {
    }

    /**
     * 距上一次点击不足间隔时返回 true（本次点击应忽略），否则记下本次点击时间并返回 false。
     * A check repeated within the same click (BaseActivity.onClick, then the screen's own onClick)
     * comes at the same time and is not a second click.
     */
    public static synchronized boolean isFastDoubleClick()
    {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now > lastClickTime && now - lastClickTime < MIN_CLICK_INTERVAL)
        {
            return true;
        }
        // Ignored clicks never update this time, so tapping fast does not extend the block.
        lastClickTime = now;
        return false;
    }
}
