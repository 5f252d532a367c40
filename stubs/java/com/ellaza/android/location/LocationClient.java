/*
 * Stand-in for the location SDK's client (com.ellaza.android.location.LocationClient), which Maven
 * Central does not serve. Before it delivers fixes, the SDK checks the app's key with its maker's
 * licence server, which is not here: the stand-in always refuses the key, reports that to the
 * QFAuthResultListener on the main thread, and so delivers no fixes.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final String key;
    private final QFAuthResultListener authListener;
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context, String key, QFAuthResultListener authListener) {
        this.context = context;
        this.key = key;
        this.authListener = authListener;
    }

    public void setOption(LocationClientOption option) {
        this.option = option;
    }

    public void addListener(LocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAllListener() {
        listeners.clear();
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        checkKey();
    }

    public void reStart() {
        stop();
        start();
    }

    public void stop() {
        started = false;
    }

    private void checkKey() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (authListener != null) {
                    authListener.onAuthResult(false, "定位授权失败");
                }
                started = false;
            }
        });
    }
}
