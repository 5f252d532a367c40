/*
 * Request body that sends one place to the car named by vin: the place's id, name, address and
 * coordinates, plus a source code. Its place fields share names with those of SearchPoiBean and
 * FavoritePOIBean, but nothing here converts between them, so values are copied one by one.
 */
package com.qualatra.gwead.net.beans.map;

import com.qualatra.gwead.base.http.JsonBaseRequest;

/**
 * 把地点发送到车机的请求；source 为 0 表示来自地图
 */
public class SendToCarRequest extends JsonBaseRequest {
    private String vin;
    /**
     * The int default is 0, the map source, so a request whose source is never set reads as coming
     * from the map.
     */
    private int source;
    private String poiId;
    private String poiName;
    private String poiAddress;
    private double lon;
    private double lat;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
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
}
