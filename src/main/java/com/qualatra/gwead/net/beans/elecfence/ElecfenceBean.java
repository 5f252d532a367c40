/*
 * One fence. It is the element type of GetElecfenceListResponse and the payload of
 * SaveElecfenceRequest and SaveElecfenceResponse. It implements Serializable, and all its fields
 * are Strings or primitives.
 */
package com.qualatra.gwead.net.beans.elecfence;

import java.io.Serializable;

/**
 * 电子围栏：名称、中心点经纬度与地址、半径（km）、是否激活（"1" 激活）
 */
public class ElecfenceBean implements Serializable {
    /**
     * A String, the same type that DeleteElecfenceRequest's idList holds.
     */
    private String id;
    private String name;
    private String address;
    private double lon;
    private double lat;
    /**
     * An int, so fractional radii cannot be stored.
     */
    private int radius;
    /**
     * A String flag, compared by its text value with equals.
     */
    private String valid;
    private long lastUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
