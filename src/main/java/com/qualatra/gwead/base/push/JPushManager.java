/*
 * Wraps the JPush SDK calls behind one process-wide instance that holds a Context, a cached
 * registration id and a single listener. JPushReceiver fetches this same instance to store the
 * registration id and to read the listener, so a listener must be set on the object returned by
 * getInstance for the receiver to reach it.
 */
package com.qualatra.gwead.base.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushManager {

    private static JPushManager instance;
    private String registrationId;
    private OnJPushReceivedListener listener;
    private Context context;
    private String logTag = "JPushManager";

    public JPushManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only, so the context from that first call is kept and
     * later context arguments are ignored.
     */
    public static JPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new JPushManager(context);
        }

        return instance;
    }

    public void init() {
        // Debug mode is turned on before the SDK starts; call setDebug(false) afterwards to quiet
        // it.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
    }

    public void resumePush() {
        JPushInterface.resumePush(context);
    }

    public void stopPush() {
        JPushInterface.stopPush(context);
    }

    public void setDebug(boolean debug) {
        JPushInterface.setDebugMode(debug);
    }

    public void setRegistrationID(String registrationID) {
        this.registrationId = registrationID;
    }

    /**
     * Returns the id the receiver stored from a registration broadcast; if none has arrived yet,
     * asks the SDK once and caches that answer.
     */
    public String getRegistrationID() {
        if (registrationId == null) {
            registrationId = JPushInterface.getRegistrationID(context);
        }
        return registrationId;
    }

    public void setListener(OnJPushReceivedListener listener) {
        this.listener = listener;
    }

    public OnJPushReceivedListener getListener() {
        return listener;
    }

}
