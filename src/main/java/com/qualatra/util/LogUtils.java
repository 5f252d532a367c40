/*
 * Thin wrappers over android.util.Log at five levels plus System.out printing, all silenced
 * together by one static switch. A null or empty tag is replaced by the default tag.
 */
package com.qualatra.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    /**
     * On by default; the second flag of FileUtils.setLogEnabled changes it for every caller.
     */
    private static boolean enabled = true;

    public static void setEnabled(Boolean enable){
        enabled = enable;
    }
    /**
     * Goes to standard output rather than the Android log.
     */
    public static void print(String message){
        if (enabled){
            System.out.println(message);
        }
    }

    /**
     * 记Error级别的日志
     */
    public static void logError(String tag, String msg) {
        if (enabled){
            // Example: logError("", msg) and logError(null, msg) both log under the tag LogUtils.
            Log.e(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, msg);
        }
    }
    /**
     * 记Verbose级别的日志
     */
    public static void logVerbose(String tag, String msg) {
        if (enabled){
            Log.v(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, msg);
        }
    }
    /**
     * 记Warning级别的日志
     */
    public static void logWarning(String tag, String msg) {
        if (enabled){
            Log.w(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, msg);
        }
    }
    /**
     * 记Information级别的日志
     */
    public static void logInfo(String tag, String msg) {
        if (enabled){
            Log.i(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, msg);
        }
    }
    /**
     * 记Debug级别的日志
     */
    public static void logDebug(String tag, String msg) {
        if (enabled){
            Log.d(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, msg);
        }
    }

}
