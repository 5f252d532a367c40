/*
 * Holds map-wide values: mode and level constants, numeric codes, three fixed reference points,
 * string keys and three location labels. The labels live in static fields. They are read through
 * static getters but changed through instance setters, so a caller first gets the single instance
 * from getInstance. A label set through any instance is then seen by every static reader.
 */
package com.qualatra.nimapsdk.util;

import android.content.Context;

import com.qualatra.nimapsdk.bean.NIGeoPoint;

/**
 * 地图常量
 */
public class MapConstants {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;

    public static final int MAX_LEVEL = 100;

    public static final int DEFAULT_LEVEL = 10;
    
    
    public static final int ID_CODE_1001 = 1001;
    public static final int ID_CODE_11 = 11;

    /**
     * Public and not final, unlike the codes above, so any caller can change it at runtime.
     */
    public static int defaultCode = 2001;

    /**
     * Coordinates are given longitude first, the order CoordinateConverter.toGeoPoint also uses.
     */
    public static final NIGeoPoint BEIJING_CENTER = new NIGeoPoint(116.447174,39.906687);

    public static final NIGeoPoint BEIJING_POINT_2 = new NIGeoPoint(116.387174,39.904687);

    public static final NIGeoPoint BEIJING_POINT_3 = new NIGeoPoint(116.39125, 39.90735);

    
    public static final String lppId = "LPP_ID";
    public static final String cdpId = "CDP_ID";
    public static final String customId = "CUSTOM_ID";
    
    public static final String locationId = "Location_ID";
    public static final String search4sId = "SEARCH4S_ID";
    public static final String chargingId = "CHARGING_ID";
    
    public static final String mapCustomId = "MAP_CUSTOM_ID";
    public static final String mapCdpId = "MAP_CDP_ID";
    public static final String mapLppId = "MAP_LPP_ID";
    public static final String mapSmsId = "MAP_SMS_ID";

    private static String carLocationLabel = "车辆位置";
    private static String phoneLocationLabel = "手机位置";
    private static String customLocationLabel = "自定义位置";



    private static MapConstants instance = null;
    private static Context appContext = null;

    /**
     * Each call overwrites the stored context with the one passed in, even when the instance
     * already exists; only the first call creates the instance.
     */
    public static MapConstants getInstance(Context context){
        appContext = context;
        if (instance == null){
            instance = new MapConstants();
        }
        return instance;
    }

    public static String getCarLocationLabel() {
        return carLocationLabel;
    }

    /**
     * An instance method that writes a static field, so the new label is what every static getter
     * call returns from then on.
     */
    public void setCarLocationLabel(String carLocationLabel) {
        MapConstants.carLocationLabel = carLocationLabel;
    }

    public static String getPhoneLocationLabel() {
        return phoneLocationLabel;
    }

    public void setPhoneLocationLabel(String phoneLocationLabel) {
        MapConstants.phoneLocationLabel = phoneLocationLabel;
    }

    public static String getCustomLocationLabel() {
        return customLocationLabel;
    }

    public void setCustomLocationLabel(String customLocationLabel) {
        MapConstants.customLocationLabel = customLocationLabel;
    }
}
