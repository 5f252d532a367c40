/*
 * Stand-in for the map SDK's logger (com.ellaza.mapdal.Logger), which Maven Central does not
 * serve: it writes to the Android log.
 */
package com.ellaza.mapdal;

import android.util.Log;

public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
