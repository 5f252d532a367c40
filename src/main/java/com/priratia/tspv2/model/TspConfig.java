package com.priratia.tspv2.model;

/**
 * The TSP library's settings: the address of the TSP server that the download and activation
 * clients call, and the callback through which the app hands over the car's data (vin, keys,
 * paths).
 */
public class TspConfig {

    /** What the app tells the TSP library about the car; the app's listener adds the members. */
    public interface TspCallback {
    }

    /**
     * Volatile so that a URL set on one thread is seen by TspCall's request threads.
     * RequestHelper.post throws an IOException while it is null.
     */
    private static volatile String serverUrl;

    /** The TSP server's base address, e.g. "http://host:port/"; null until set. */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }
}
