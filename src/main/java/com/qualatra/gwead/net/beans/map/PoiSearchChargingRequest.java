/*
 * Request body for a charging-station search near a point, paged by page and size. It has the same
 * six fields as PoiSearch4SRequest but is a separate type.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 充电站搜索请求
 */
public class PoiSearchChargingRequest extends JsonBaseRequest {
    private double lon;
    private double lat;
    /**
     * A second coordinate pair, kept apart from lon/lat; unset doubles read as 0.0.
     */
    private double phlon;
    private double phlat;
    /**
     * No range check; both ints go out as set, or as 0 if never set.
     */
    private int page;
    private int size;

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

    public double getPhlon() {
        return phlon;
    }

    public void setPhlon(double phlon) {
        this.phlon = phlon;
    }

    public double getPhlat() {
        return phlat;
    }

    public void setPhlat(double phlat) {
        this.phlat = phlat;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
