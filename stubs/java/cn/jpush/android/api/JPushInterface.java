/*
 * Stand-in for the JPush Android client SDK (cn.jpush.android.api.JPushInterface), which Maven
 * Central does not serve. It holds no connection to a push cloud: init gives the device a
 * registration id (kept in the app's preferences) and announces it with the SDK's REGISTRATION
 * broadcast to this app. With no cloud there is no delivery for stopPush and resumePush to switch
 * and no log for setDebugMode.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Gives the device a registration id on first use and broadcasts it to this app. */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        // The id is broadcast at once inside init, whereas the real SDK announces it only after
        // registering with its push cloud.
        context.sendBroadcast(intent);
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** The id given by init, or "" before init has run. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
