/*
 * Holds a service station's distance, name and position as strings; the distance is text, not a
 * number, so any unit or format is whatever the setter was given.
 */
package com.qualatra.gwead.business.serve.orderarrival.beans;

/**
 * 服务站
 * */
public class ServerStationInfo {
    /**
     * 距离
     * */
    private String dist;
    /**
     * 名
     * */
    private String name;
    /**
     * 位置
     * */
    private String position;

    public String getDist() {
        return dist;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

}
