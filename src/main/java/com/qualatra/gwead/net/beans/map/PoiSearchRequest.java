/*
 * Request body for a POI search by keyword, city or nearby point. It carries coordinates, a
 * radius, a sort choice, and page and size, on top of JsonBaseRequest's fields. Numeric fields
 * default to 0 and string fields to null when not set, and nothing here checks them or ties them
 * together.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 关键字/周边 POI 搜索请求
 */
public class PoiSearchRequest extends JsonBaseRequest {
    /**
     * Null when unset; the class requires neither a keyword nor a city.
     */
    private String keyword;
    private String city;
    private double lon;
    private double lat;
    /**
     * Second coordinate pair, stored apart from lon/lat.
     */
    private double phlon;
    private double phlat;
    /**
     * Plain int with no unit or range check in this class.
     */
    private int radius;
    /**
     * Raw int code; no constants here name its values.
     */
    private int sortType;
    private int page;
    private int size;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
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
