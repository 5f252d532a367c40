/*
 * Stand-in for the map SDK's native environment (com.ellaza.mapdal.NativeEnv), whose real one is
 * native code that Maven Central does not serve. It keeps the lock that the SDK's Java classes
 * take around native calls, the id of the main thread, and the environment's start-up. Starting
 * includes the SDK's licence check against its maker's licence server, which is not here: the
 * stand-in always refuses the licence, as that server's stand-in must.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeEnv {

    /** Held around every call into the native core. */
    public static final Object SyncObject = new Object();

    /** Result code of a refused licence. */
    public static final int AUTH_REFUSED = 5;

    public interface AuthCallback {
        void onAuthResult(int errorCode, String message);
    }

    private static boolean inited = false;
    private static boolean inRunMessageLoop = false;
    private static boolean inTimerPump = false;

    private NativeEnv() {
    }

    public static long getMainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }

    public static boolean isInited() {
        return inited;
    }

    public static boolean isInRunMessageLoop() {
        return inRunMessageLoop;
    }

    public static boolean isInTimerPump() {
        return inTimerPump;
    }

    /**
     * Starts the environment for the app's key and reports the licence check on the main thread.
     * The environment stays down while the licence is refused.
     */
    public static void init(Context context, String key, final AuthCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inited = false;
                if (callback != null) {
                    callback.onAuthResult(AUTH_REFUSED, "地图授权失败");
                }
            }
        });
    }

    public static void cleanup() {
        inited = false;
    }
}
