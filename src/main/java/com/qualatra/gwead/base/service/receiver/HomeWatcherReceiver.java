/*
 * Watches the close-system-dialogs broadcast and checks its reason extra. For the home key, recent
 * apps, lock or assist reasons, it calls one optional listener. All four reasons end in the same
 * onHomeKeyPressed callback, so the listener cannot tell them apart. Other reasons and other
 * actions are only logged through LogUtils. The listener is set after construction and may stay
 * null; the reason is then still logged, but no callback runs.
 */
package com.qualatra.gwead.base.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualatra.util.LogUtils;

public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String logTag = "HomeWatcherReceiver123";
    private static final String reasonExtraKey = "reason";
    private static final String recentAppsReason = "recentapps";
    private static final String homeKeyReason = "homekey";
    private static final String lockReason = "lock";
    private static final String assistReason = "assist";

    /**
     * Holds a single listener. Setting a new one replaces the old one, and setting null turns
     * callbacks off.
     */
    private OnHomeWatcherListener homeWatcherListener;


    public void setOnHomeWatcherListener(OnHomeWatcherListener onHomeWatcherListener) {
        this.homeWatcherListener = onHomeWatcherListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logInfo(logTag, "onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra(reasonExtraKey);
            LogUtils.logInfo(logTag, "reason: " + reason);

            // The reason extra may be missing, which makes reason null. No branch below matches
            // then, because each one compares with the constant first.
            if (homeKeyReason.equals(reason)) {
                // 短按Home键
                LogUtils.logInfo(logTag, homeKeyReason);
                if (homeWatcherListener != null) {
                    homeWatcherListener.onHomeKeyPressed();
                }
            } else if (recentAppsReason.equals(reason)) {
                // 长按Home键 或者 activity切换键
                LogUtils.logInfo(logTag, "long press home key or activity switch");
                if (homeWatcherListener != null) {
                    homeWatcherListener.onHomeKeyPressed();
                }

            } else if (lockReason.equals(reason)) {
                // 锁屏
                LogUtils.logInfo(logTag, lockReason);
                if (homeWatcherListener != null) {
                    homeWatcherListener.onHomeKeyPressed();
                }

            } else if (assistReason.equals(reason)) {
                // samsung 长按Home键
                LogUtils.logInfo(logTag, assistReason);
                if (homeWatcherListener != null) {
                    homeWatcherListener.onHomeKeyPressed();
                }
            }
        }
    }

    /**
     * Callback that onReceive invokes for each of the four recognised reasons.
     */
    public interface OnHomeWatcherListener {
        void onHomeKeyPressed();
    }
}
