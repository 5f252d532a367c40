package com.priratia.tspv2.datashare;

import org.json.JSONObject;

/**
 * Hears the reading of the head unit's data: the data itself, a lost connection, and the end of
 * the reading task.
 */
public interface DataListener extends BroadcastListener {

    void onGetDataFromCarDevice(JSONObject info);

    /**
     * A lost connection, apart from onStopGetDataFromCarDevice, which ends the task.
     */
    void onDisConnect();

    void onStopGetDataFromCarDevice();
}
