/*
 * Holds one alarm together with a copy of its fence's details. The alarm's own lon, lat and
 * address are kept apart from the elecFence* fields, so the alarm point and the fence centre can
 * differ. It implements Serializable, and every field is a String or a primitive.
 */
package com.qualatra.gwead.net.beans.elecfence;

import java.io.Serializable;

/**
 * 电子围栏告警：告警点、地址、时间与类型（"0" 入栏，"1" 出栏），以及所属围栏
 */
public class ElecFenceAlarm implements Serializable {
    private String vin;
    /**
     * Kept as a String, so the codes have to be compared with equals, not ==.
     */
    private String alarmType;
    /**
     * Kept as a long, unlike GetElecfenceAlarmListRequest.sinceTime, which is a String, so a
     * caller that pages from this value has to convert it.
     */
    private long alarmTime;
    /**
     * Longitude comes before latitude here and in the fence fields below.
     */
    private double lon;
    private double lat;
    private String address;
    private String description;
    /**
     * The fields from here down mirror ElecfenceBean's id, name, address, centre and radius.
     */
    private String elecFenceId;
    private String elecFenceName;
    private String elecFenceAddress;
    private double elecFenceLon;
    private double elecFenceLat;
    /**
     * An int like ElecfenceBean.radius, so only whole radius values can be held.
     */
    private int elecFenceRadius;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getElecFenceId() {
        return elecFenceId;
    }

    public void setElecFenceId(String elecFenceId) {
        this.elecFenceId = elecFenceId;
    }

    public String getElecFenceName() {
        return elecFenceName;
    }

    public void setElecFenceName(String elecFenceName) {
        this.elecFenceName = elecFenceName;
    }

    public String getElecFenceAddress() {
        return elecFenceAddress;
    }

    public void setElecFenceAddress(String elecFenceAddress) {
        this.elecFenceAddress = elecFenceAddress;
    }

    public double getElecFenceLon() {
        return elecFenceLon;
    }

    public void setElecFenceLon(double elecFenceLon) {
        this.elecFenceLon = elecFenceLon;
    }

    public double getElecFenceLat() {
        return elecFenceLat;
    }

    public void setElecFenceLat(double elecFenceLat) {
        this.elecFenceLat = elecFenceLat;
    }

    public int getElecFenceRadius() {
        return elecFenceRadius;
    }

    public void setElecFenceRadius(int elecFenceRadius) {
        this.elecFenceRadius = elecFenceRadius;
    }
}
