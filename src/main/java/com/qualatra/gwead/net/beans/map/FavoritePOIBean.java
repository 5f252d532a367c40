/*
 * Describes one saved place as exchanged in favorite sync: server id, place id, name, address,
 * note, phone, dealer code, coordinates and a last-update time. SyncFavoritePOIRequest sends these
 * objects in its add and update lists, and SyncFavoritePOIResponse returns them. Deletions go by
 * id alone. Plain accessors only; Serializable lets the whole object be written with Java
 * serialization.
 */
package com.qualatra.gwead.net.beans.map;

import java.io.Serializable;

/**
 * 与服务器同步的收藏地点；id 是服务器给的收藏 id
 */
public class FavoritePOIBean implements Serializable {
    /**
     * The string that a deletion puts in SyncFavoritePOIRequest's delList, since that list carries
     * ids and not whole beans.
     */
    private String id;
    private String poiId;
    private String poiName;
    private String poiAddress;
    private String explain;
    private String tel;
    private String dealerCode;
    /**
     * Coordinates default to 0.0 when unset, which is a real point and not a missing value.
     */
    private double lon;
    private double lat;
    /**
     * Stored as a long with no conversion here; 0 when unset.
     */
    private long lastUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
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

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
