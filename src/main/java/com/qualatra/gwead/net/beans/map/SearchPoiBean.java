/*
 * Holds one search result for all three searches, since PoiSearchResponse, PoiSearch4SResponse and
 * PoiSearchChargingResponse each list this type. It carries the union of their fields, and any
 * field never set stays null or 0, so callers read the group that fits their search. The fields
 * fall into a general POI group, a dealer group and a charging group, with coordinates, distance
 * and phone shared. Plain accessors only.
 */
package com.qualatra.gwead.net.beans.map;

import java.io.Serializable;

/**
 * POI 搜索结果的一条：普通 POI、4S 店或充电站
 */
public class SearchPoiBean implements Serializable {
    /**
     * General POI group; poiId, poiName and poiAddress use the same names as in FavoritePOIBean
     * and SendToCarRequest.
     */
    private String poiId;
    private String poiName;
    private String poiAddress;
    private String adminregionCode;
    /**
     * Doubles default to 0.0, so an unset pair looks like a real point rather than a missing one.
     */
    private double lon;
    private double lat;
    /**
     * Whole int, 0 when unset; no unit is fixed in this class.
     */
    private int distance;
    private String tel;
    /**
     * Dealer group: dealerNo, name, shortName, address and brandAgent sit beside the POI fields
     * instead of replacing them. So name and poiName, or address and poiAddress, are separate
     * values that may both be set.
     */
    private String dealerNo;
    private String name;
    private String shortName;
    private String address;
    private String brandAgent;
    /**
     * Charging group; pid is the same kind of string that PoiChargingDetailRequest sends.
     */
    private String pid;
    private int chargerNum;
    /**
     * Stored apart from chargerNum; neither value is derived from the other.
     */
    private int remainChargerNum;
    /**
     * Free text, not parsed here.
     */
    private String service;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getAdminregionCode() {
        return adminregionCode;
    }

    public void setAdminregionCode(String adminregionCode) {
        this.adminregionCode = adminregionCode;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDealerNo() {
        return dealerNo;
    }

    public void setDealerNo(String dealerNo) {
        this.dealerNo = dealerNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrandAgent() {
        return brandAgent;
    }

    public void setBrandAgent(String brandAgent) {
        this.brandAgent = brandAgent;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getChargerNum() {
        return chargerNum;
    }

    public void setChargerNum(int chargerNum) {
        this.chargerNum = chargerNum;
    }

    public int getRemainChargerNum() {
        return remainChargerNum;
    }

    public void setRemainChargerNum(int remainChargerNum) {
        this.remainChargerNum = remainChargerNum;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
