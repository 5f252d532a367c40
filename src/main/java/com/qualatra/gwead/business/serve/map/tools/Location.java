/*
 * Immutable holder for one navigation point, read by the map-app launcher; name may be null, which
 * the launcher turns into an empty name.
 */
package com.qualatra.gwead.business.serve.map.tools;

/**
 * 导航的起点或终点：纬度、经度（GCJ-02）与名称
 */
public class Location {
    private double latitude;
    private double longitude;
    private String name;

    public Location(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }
}
