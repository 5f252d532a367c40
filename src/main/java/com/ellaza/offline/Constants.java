package com.ellaza.offline;

/**
 * Settings of the offline data download.
 */
public class Constants {

    /**
     * The folder the data parts are downloaded into, set by OfflineDataManager.init; the parts'
     * temp paths are appended to it as they are.
     */
    public static String APPPATH = "";
}
