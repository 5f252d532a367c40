/*
 * Writes info messages to the Android log under the tag MXMapUpdate while the static debug flag,
 * on by default, is set; setIsDebug changes the flag for every caller.
 */
package com.qualatra.gwead.business.serve.mapupdate;

import android.util.Log;

public class MapUpdateLog {

    private static boolean isDebugEnabled = true;

    public static void logInfo(String msg) {
        if(isDebugEnabled) {
            Log.i("MXMapUpdate", msg);
        }
    }

    public static void setIsDebug(Boolean isDebug) {
        isDebugEnabled = isDebug;
    }

}
