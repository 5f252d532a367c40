package com.ellaza.offline.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Hears the changes of the network connection that ConnectedReceiver picks up.
 */
public interface ConnectionListener {

    /**
     * Gets the context and intent of each connection change broadcast.
     */
    void onReceive(Context context, Intent intent);
}
