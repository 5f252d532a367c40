package com.qualatra.tracking;

import android.util.Log;

/**
 * Records a user action under a name (for example the tab chosen on the car page) in the log.
 */
public class Tracker {

    private static final String TAG = "Tracker";

    private Tracker() {
    }

    /**
     * Logs only, at info level under tag Tracker; a null event logs "event: null".
     */
    public static void track(String event) {
        Log.i(TAG, "event: " + event);
    }
}
