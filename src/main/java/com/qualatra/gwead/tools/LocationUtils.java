/*
 * Computes the great-circle distance between two coordinates on a sphere of the mean Earth radius.
 */
package com.qualatra.gwead.tools;

/**
 * 位置计算
 */
public class LocationUtils
{
    /** 地球平均半径（米） */
    private static final double EARTH_RADIUS = 6371000.0;

    private LocationUtils()
    {
    }

    /**
     * 两个经纬度点间的球面距离（米），按 haversine 公式计算
     */
    public static double haversineDistance(double lon1, double lat1, double lon2, double lat2)
    {
        // Each point is passed longitude first, then latitude; swapping them gives a wrong
        // distance without any error.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Math.min caps sqrt(h) at 1, since rounding can push it past 1 and asin would then return
        // NaN.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
